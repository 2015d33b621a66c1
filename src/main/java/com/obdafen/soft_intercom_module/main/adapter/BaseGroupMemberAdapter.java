/*
 * Shows group members with avatar, name and role, and a checkbox, and keeps checked state per
 * adapter position in a SparseBooleanArray. getCheckList and setSingleSelect read and rewrite that
 * array. Row 0 is drawn differently from the rest: it always shows the name-end label, and in
 * selectable mode it shows imgOne in place of the checkbox. Row 0 can therefore only become
 * checked through setSingleSelect(0).
 */
package com.obdafen.soft_intercom_module.main.adapter;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.commonlib.utils.RequestOptionsUtils;
import com.obdafen.soft_intercom_module.R;
import com.obdafen.soft_intercom_module.network.bean.GroupAllMemberBean;

import java.util.ArrayList;
import java.util.List;

public class BaseGroupMemberAdapter extends BaseQuickAdapter<GroupAllMemberBean.MemberListBean, BaseViewHolder> {


    /**
     * Called after each checkbox change; null until setOnCheckBoxClickListener is called.
     */
    private setOnCheckClickListener mClickListener;


    /**
     * Checked state keyed by adapter position; positions that were never put read as false.
     */
    private SparseBooleanArray mSparseArray = new SparseBooleanArray();
    // 选择的list列表
    private List<GroupAllMemberBean.MemberListBean> mCheckList = new ArrayList<>();


    /**
     * When true, convert hides imgOne and the checkbox on every row.
     */
    private boolean isShow;

    //是不是不能点的
    public BaseGroupMemberAdapter(boolean isShow) {
        super(R.layout.soft_item_selector_member_2);
        this.isShow = isShow;


    }

    /**
     * Clears positions 0 to size-1, then marks the given position, which is not range-checked, and
     * redraws all rows.
     */
    public void setSingleSelect(int position) {
        List<GroupAllMemberBean.MemberListBean> data = getData();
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
    public List<GroupAllMemberBean.MemberListBean> getCheckList() {


        List<GroupAllMemberBean.MemberListBean> data = getData();
        if (data == null) {
            return mCheckList;
        }
        // The list is reused and cleared on each call, so earlier returned references change too.
        mCheckList.clear();

        // Example: with four members and positions 1 and 3 checked, this returns members 1 and 3.
        for (int i = 0; i < data.size(); i++) {
            if (mSparseArray.get(i)) {
                mCheckList.add(data.get(i));
            }
        }
        return mCheckList;

    }


    /**
     * Resets the array without notifying, so visible checkboxes keep their state until they are
     * rebound.
     */
    public void cleanCheckList() {
        List<GroupAllMemberBean.MemberListBean> data = getData();
        for (int i = 0; i < data.size(); i++) {

            mSparseArray.put(i, false);
        }


    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, GroupAllMemberBean.MemberListBean item) {

        ImageView iv = baseViewHolder.getView(R.id.item_selector_head_iv);
        ImageView imgOne = baseViewHolder.getView(R.id.item_selector_one);
        CheckBox cb = baseViewHolder.getView(R.id.item_selector_checkbox);
        TextView nameEndTv = baseViewHolder.getView(R.id.item_selector_name_end);
        // Stores the row position in the checkbox tag, boxed as an Integer.
        cb.setTag(Integer.valueOf(baseViewHolder.getAdapterPosition()));

        // Falls back to icon_user_head2 when the avatar URL fails to load.
        Glide.with(mContext).load(item.getImage_url()).apply(RequestOptionsUtils.defaultError(R.drawable.icon_user_head2)).into(iv);
        // Both branches set every view's visibility explicitly, so a recycled view never keeps row
        // 0's layout.
        if (isShow){
            imgOne.setVisibility(View.GONE);
            cb.setVisibility(View.GONE);
            if (baseViewHolder.getAdapterPosition() == 0) {
                nameEndTv.setVisibility(View.VISIBLE);
            }else {
                nameEndTv.setVisibility(View.GONE);
            }

        }else {
            // In selectable mode row 0 gets imgOne instead of a checkbox; every other row gets a
            // checkbox.
            if (baseViewHolder.getAdapterPosition() == 0) {
                nameEndTv.setVisibility(View.VISIBLE);
                imgOne.setVisibility(View.VISIBLE);
                cb.setVisibility(View.GONE);
            } else {
                nameEndTv.setVisibility(View.GONE);
                imgOne.setVisibility(View.GONE);
                cb.setVisibility(View.VISIBLE);
            }

        }


        baseViewHolder.setText(R.id.item_selector_name_tv, item.getName() + "-" + item.getRoleName());


        baseViewHolder.addOnClickListener(R.id.item_selector_checkbox);
        // Replaces the listener from any earlier bind, then records the change under the holder's
        // current position.
        cb.setOnCheckedChangeListener((buttonView, isChecked) -> {

            mSparseArray.put(baseViewHolder.getAdapterPosition(), isChecked);

            if (mClickListener != null) {
                mClickListener.onCheckListen();
            }

        });


        // Restores the stored state after the listener is attached, so a change here puts the same
        // value again and calls onCheckListen.
        cb.setChecked(mSparseArray.get(baseViewHolder.getAdapterPosition()));

    }

    public void setOnCheckBoxClickListener(setOnCheckClickListener listener) {
        mClickListener = listener;
    }

    public interface setOnCheckClickListener {
        void onCheckListen();
    }


}
