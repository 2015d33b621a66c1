/*
 * Bottom dialog with a list of chosen strings in an upper RecyclerView above a list of
 * RenovationBuilding items in a lower one, plus OK and cancel buttons. init inflates the layout
 * and creates both adapters over their own backing lists. Callers then fill the lower list through
 * setData or refreshData, append to the upper list with selected or selectedRoom, and hear about
 * the buttons through ComitLinstener. Both buttons dismiss the dialog before calling the listener.
 */
package com.obdafen.module_renovation.articles.view.dialog.dialoglink;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdafen.commonlib.customview.dialog.BaseBottomDialog;
import com.obdafen.module_renovation.R;
import com.obdafen.module_renovation.articles.adapter.RenovationDialogBaseAdapter;
import com.obdafen.module_renovation.articles.adapter.RenovationDialogBuildingAdapter;
import com.obdafen.module_renovation.articles.adapter.RenovationDialogLinkageHeaderAdapter;
import com.obdafen.module_renovation.articles.bean.RenovationBuilding;

import java.util.ArrayList;
import java.util.List;

public class RenovationDialgoLinkageBottom extends BaseBottomDialog {

    private RecyclerView recyclerOne;
    private RecyclerView recyclerTwo;
    private RenovationDialogLinkageHeaderAdapter mAdapterOne;
    private List<String> dataOne;
    private RenovationDialogBuildingAdapter mAdapterTwo;
    private List<RenovationBuilding> dataTwo;
    private int flag_type = 0;
    public int getFlag_type() {
        return flag_type;
    }

    /**
     * Needs init to have created mAdapterTwo; the value is passed on to that adapter.
     */
    public void setFlag_type(int flag_type) {
        this.flag_type = flag_type;
        mAdapterTwo.setFlagType(flag_type);
    }
    private ComitLinstener listener;

    public RenovationDialgoLinkageBottom(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.renovation_dialog_linkage, null, false);
        setContentView(rootView);
        tvOk = (TextView) rootView.findViewById(R.id.tv_ok);
        tvCancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        //第一个rv
        recyclerOne = (RecyclerView) rootView.findViewById(R.id.recycler_one);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerOne.setLayoutManager(layoutManager);
        dataOne = new ArrayList<>();
        mAdapterOne = new RenovationDialogLinkageHeaderAdapter(getContext(), dataOne);
        recyclerOne.setAdapter(mAdapterOne);
        //第二个rv
        recyclerTwo = (RecyclerView) rootView.findViewById(R.id.recycler_two);
        LinearLayoutManager layoutManager_two = new LinearLayoutManager(getContext());
        recyclerTwo.setLayoutManager(layoutManager_two);
        dataTwo = new ArrayList<>();
        mAdapterTwo = new RenovationDialogBuildingAdapter(dataTwo);
        recyclerTwo.setAdapter(mAdapterTwo);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener is optional; with none set the buttons only dismiss.
                if (null != listener) listener.onClickCancel();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != listener) listener.onClickOk();
            }
        });

    }

    @Override
    protected void initData() {

    }

    public void refreshData(List<RenovationBuilding> data) {
       // Goes through the adapter's replaceData rather than the dataTwo list that setData fills.
       mAdapterTwo.replaceData(data);
    }

    public void setSelectIndex(int position) {
        mAdapterTwo.setSelectedIndex(position);
        mAdapterTwo.notifyDataSetChanged();
    }

    /**
     * A null listener keeps whatever click listener the adapter already has.
     */
    public void setData(List<RenovationBuilding> data, BaseQuickAdapter.OnItemClickListener listener) {
        if (listener != null) {
            mAdapterTwo.setOnItemClickListener(listener);
        }
        // When called with dataTwo itself, clearing first would empty the source before addAll, so
        // the copy is skipped and only a refresh happens.
        if (data != dataTwo) {
            dataTwo.clear();
            dataTwo.addAll(data);
        }
        mAdapterTwo.notifyDataSetChanged();
    }

    /**
     * Swaps the lower list's adapter; refreshData, setSelectIndex and setFlag_type keep working on
     * mAdapterTwo, the adapter created in init.
     */
    public void setData(RenovationDialogBaseAdapter adapter, RenovationDialogBaseAdapter.OnItemClickLinstenrt linstener) {
        adapter.setListener(linstener);
        recyclerTwo.setAdapter(adapter);
    }

    public void selected(String text) {
        // Appends with no size limit, unlike selectedRoom.
        dataOne.add(text);
        mAdapterOne.notifyDataSetChanged();
    }

    public void selectedRoom(String roomName) {
        // Keeps the upper list at three entries at most. Below three the name is appended; at
        // three the third entry is replaced, e.g. [A, B, C] plus D gives [A, B, D]. Above three
        // nothing is added, but the list is still refreshed.
        if (dataOne.size() < 3) {
            dataOne.add(roomName);
        } else if (dataOne.size() == 3) {
            dataOne.remove(2);//删除最后一个元素,然后再添加上去
            dataOne.add(roomName);
        }
        mAdapterOne.notifyDataSetChanged();
    }

    public void setHeadMax(int max){
        // The copy, clear and refill leaves dataOne with the same entries in the same order; the
        // notify makes the header adapter redraw them under the new maximum.
        mAdapterOne.setMaxSize(max);
        List<String> data = new ArrayList<>();
        data.addAll(dataOne);
        dataOne.clear();
        dataOne.addAll(data);
        mAdapterOne.notifyDataSetChanged();
    }

    private TextView tvCancel;
    private TextView tvOk;

    public interface ComitLinstener {
        void onClickCancel();

        void onClickOk();
    }

    public void setListener(ComitLinstener listener) {
        this.listener = listener;
    }
}
