/*
 * Bottom-sheet dialog that lets the user toggle each weekday on or off and hands the result back
 * as a JSON string. init inflates the list layout, attaches the adapter and wires the cancel,
 * confirm and row-tap handlers. initData then fills the adapter from the current user's work-day
 * flags, so it relies on the adapter that init creates. Row taps flip a bean's chose flag in
 * place, and confirm reads those flags back out of the adapter.
 */
package com.obdafen.estate.mview.alertdialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.customview.dialog.BaseBottomDialog;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.ui.adapter.DateChoseAdapter;
import com.obdafen.estate.net.bean.vo.DateChoseBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseWeekDialog extends BaseBottomDialog {
    /**
     * Kept so initData can resolve the localized weekday labels.
     */
    private Context mContext;

    private RecyclerView recyclerView;
    private TextView mCancelTv;
    private TextView mConfirmTv;
    private TextView mTitleTv;

    private DateChoseAdapter mChoseAdapter;
    private OnConfirmListener onConfirmListener;

    public ChooseWeekDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_bottom_recycle_dialog, null, false);
        setContentView(view);
        recyclerView = view.findViewById(R.id.date_chose);
        mCancelTv = view.findViewById(R.id.tv_cancel);
        mConfirmTv = view.findViewById(R.id.tv_confirm);
        mTitleTv = view.findViewById(R.id.tv_title);
        mTitleTv.setText(R.string.common_repetition);
        mChoseAdapter = new DateChoseAdapter();
        recyclerView.setAdapter(mChoseAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mCancelTv.setOnClickListener(v -> dismiss());

        // If no listener is set, tapping confirm does nothing, and this handler never dismisses
        // the dialog.
        mConfirmTv.setOnClickListener(v -> {
            if (onConfirmListener != null) {
                List<DateChoseBean> beans = mChoseAdapter.getData();
                JsonObject object = new JsonObject();
                for (int i = 0; i < beans.size(); i++) {
                    // Each bean's tag becomes a key holding its boolean, so with only Monday
                    // picked the result reads
                    // {"Sun":false,"Mon":true,"Tus":false,...,"Sat":false}; a repeated tag would
                    // overwrite the earlier key.
                    object.addProperty(beans.get(i).getJsonTag(), beans.get(i).getChose());
                }
                onConfirmListener.onConfirm(object.toString());
            }
        });

        // The bean is flipped in place and the same list is passed back to setNewData so the row
        // redraws with its new state.
        mChoseAdapter.setOnItemClickListener((adapter, view1, position) -> {
            List<DateChoseBean> beans = adapter.getData();
            DateChoseBean bean = beans.get(position);
            if (bean.getChose()) {
                bean.setChose(false);
            } else {
                bean.setChose(true);
            }
            mChoseAdapter.setNewData(beans);
        });

    }

    @Override
    protected void initData() {
        // When status is null the list is never filled, and confirm then sends "{}".
        User.Status status = MainApplication.get().getUser_2().status;
        if (status != null) {
            List<DateChoseBean> beans = new ArrayList<>();
            beans.add(new DateChoseBean(mContext.getString(R.string.common_sun), "Sun", status.workDayObj.Sun));
            beans.add(new DateChoseBean(mContext.getString(R.string.common_mon), "Mon", status.workDayObj.Mon));
            // The JSON key is the literal "Tus", which becomes the key in the confirmed string.
            beans.add(new DateChoseBean(mContext.getString(R.string.common_tues), "Tus", status.workDayObj.Tus));
            beans.add(new DateChoseBean(mContext.getString(R.string.common_wed), "Wed", status.workDayObj.Wed));
            beans.add(new DateChoseBean(mContext.getString(R.string.common_thur), "Thu", status.workDayObj.Thu));
            beans.add(new DateChoseBean(mContext.getString(R.string.common_fri), "Fri", status.workDayObj.Fri));
            beans.add(new DateChoseBean(mContext.getString(R.string.common_sat), "Sat", status.workDayObj.Sat));
            mChoseAdapter.setNewData(beans);
        }
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    /**
     * Receives the JSON weekday map built in the confirm handler.
     */
    public interface OnConfirmListener {
        void onConfirm(String tag);
    }

}
