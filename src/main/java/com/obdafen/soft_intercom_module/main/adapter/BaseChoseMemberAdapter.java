/*
 * Shows selectable member rows whose text is name and role, and keeps each row's checked state in
 * a SparseBooleanArray keyed by adapter position. The checkbox listener set in convert records
 * every change there and calls setOnCheckClickListener. getCheckList rebuilds the checked items
 * from that array. setSingleSelect rewrites the array so only one position is checked. Because
 * state is keyed by position, it stays with the position, not the item, when the data is replaced
 * or reordered.
 */
package com.obdafen.soft_intercom_module.main.adapter;

import android.util.SparseBooleanArray;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.commonlib.utils.LoggerUtils;
import com.obdafen.soft_intercom_module.R;
import com.obdafen.soft_intercom_module.network.bean.SoftProMemberBean;

import java.util.ArrayList;
import java.util.List;

public class BaseChoseMemberAdapter <T> extends BaseQuickAdapter<T, BaseViewHolder> {


    /**
     * Called after every checkbox change; stays null until setOnCheckBoxClickListener is called.
     */
    private setOnCheckClickListener mClickListener;


    /**
     * Positions that were never put read back as false.
     */
    private SparseBooleanArray mSparseArray = new SparseBooleanArray();
    /**
     * The same list instance is cleared and refilled by each getCheckList call, so a reference
     * kept by a caller changes on the next call.
     */
    private List<T> mCheckList = new ArrayList<>();


    private boolean isShow;

    //是不是不能点的
    public BaseChoseMemberAdapter(boolean isShow) {
        super(R.layout.soft_item_selector_member);
        this.isShow = isShow;
    }

    /**
     * Position is not bounds-checked: with three rows, setSingleSelect(5) leaves rows 0 to 2
     * unchecked.
     */
    public void setSingleSelect(int position) {
        List<T> data = getData();
        if (data == null) return;
        for (int j = 0; j < data.size(); j++) {
            mSparseArray.put(j, false);
        }
        mSparseArray.put(position, true);
        notifyDataSetChanged();

    }

    /**
     * 选择的数据
     */
    public List<T> getCheckList() {


        List<T> data = getData();
        if (data == null) {
            return mCheckList;
        }
        // Clearing first stops entries from piling up across calls.
        mCheckList.clear();

        // Example: with three items and positions 0 and 2 checked, this returns items 0 and 2 in
        // data order.
        for (int i = 0; i < data.size(); i++) {
            if (mSparseArray.get(i)) {
                mCheckList.add(data.get(i));
            }
        }
        return mCheckList;

    }


    /**
     * Only the array is reset; no notify call is made, so bound checkboxes keep their look until
     * they are rebound.
     */
    public void cleanCheckList() {
        List<T> data = getData();
        for (int i = 0; i < data.size(); i++) {

            mSparseArray.put(i, false);
        }


    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, T item) {

        CheckBox cb = baseViewHolder.getView(R.id.item_selector_checkbox);
        // Removing the listener left from an earlier bind of this recycled view keeps the
        // setChecked calls below from firing it.
        cb.setOnCheckedChangeListener(null);

        cb.setTag(Integer.valueOf(baseViewHolder.getAdapterPosition()));
        // Only UserBean items get text and an initial check from their selector flag.
        if (item instanceof SoftProMemberBean.UserBean) {
            baseViewHolder.setText(R.id.item_selector_name_tv, ((SoftProMemberBean.UserBean) item).getName() + "-" + ((SoftProMemberBean.UserBean) item).getRoleName());

            ((SoftProMemberBean.UserBean) item).getSelector();
            cb.setChecked(((SoftProMemberBean.UserBean) item).getSelector());
        }


        if (isShow) {
            baseViewHolder.setVisible(R.id.item_selector_checkbox, false);
        }


        baseViewHolder.addOnClickListener(R.id.item_selector_checkbox);
        // Records the new state under the row's current position, calls the host, then copies the
        // state into the UserBean.
        cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            LoggerUtils.d("---点击选择---" + isChecked);
            mSparseArray.put(baseViewHolder.getAdapterPosition(), isChecked);

            if (mClickListener != null) {
                mClickListener.onCheckListen();
            }
            if (item instanceof SoftProMemberBean.UserBean) {
                ((SoftProMemberBean.UserBean) item).setSelector(isChecked);
            }

        });


        // The new listener is already attached, so if this value differs from the one set from the
        // bean, it fires: the array value is written back into the bean and onCheckListen runs
        // during binding.
        cb.setChecked(mSparseArray.get(baseViewHolder.getAdapterPosition()));

    }

    public void setOnCheckBoxClickListener(setOnCheckClickListener listener) {
        mClickListener = listener;
    }

    public interface setOnCheckClickListener {
        void onCheckListen();
    }


}
