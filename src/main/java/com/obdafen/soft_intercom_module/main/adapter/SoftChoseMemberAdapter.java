/*
 * Shows project members with avatar, name and role, and either a checkbox or an exit icon for
 * members whose getExist is true. Selection is tracked by member id in mCheckIdList, with the
 * matching beans kept in mCheckList, so it follows the member rather than the row position.
 * convert re-derives each bean's selector flag from the id list. The listener updates both lists
 * and calls the host.
 */
package com.obdafen.soft_intercom_module.main.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.commonlib.utils.LoggerUtils;
import com.obdafen.commonlib.utils.RequestOptionsUtils;
import com.obdafen.soft_intercom_module.R;
import com.obdafen.soft_intercom_module.network.bean.SoftProMemberBean;

import java.util.ArrayList;
import java.util.List;

public class SoftChoseMemberAdapter extends BaseQuickAdapter<SoftProMemberBean.UserBean, BaseViewHolder> {

    /**
     * Called after every checkbox change; null until setOnCheckBoxClickListener is called.
     */
    private setOnCheckClickListener mClickListener;

    // 选择的list列表
    private List<SoftProMemberBean.UserBean> mCheckList = new ArrayList<>();

    /**
     * Ids of checked members, kept in step with mCheckList; convert reads only this list to decide
     * the check state.
     */
    private List<String> mCheckIdList = new ArrayList<>();


    public SoftChoseMemberAdapter() {
        super(R.layout.soft_item_selector_member_2);

    }

    /**
     * 选择的数据
     */
    public List<SoftProMemberBean.UserBean> getCheckList() {

        // Returns the live list that the checkbox listener edits, not a snapshot.
        return mCheckList;

    }

    public List<String> getCheckIdList() {
        // Logs the number of checked ids before returning the live list.
        LoggerUtils.d(Integer.valueOf(mCheckIdList.size()));
        return mCheckIdList;
    }


    /**
     * Only the beans' selector flags are cleared; both lists keep their entries, and the next
     * convert sets the flag again from mCheckIdList.
     */
    public void cleanCheckList() {
        List<SoftProMemberBean.UserBean> data = getData();
        for (int i = 0; i < data.size(); i++) {
            SoftProMemberBean.UserBean userBean = data.get(i);
            userBean.setSelector(false);
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SoftProMemberBean.UserBean item) {

        CheckBox cb = baseViewHolder.getView(R.id.item_selector_checkbox);
        ImageView iv = baseViewHolder.getView(R.id.item_selector_head_iv);
        ImageView imgOne = baseViewHolder.getView(R.id.item_selector_one);
        // Set on every bind, so imgOne always shows the exit icon here.
        imgOne.setImageResource(R.drawable.soft_member_exit);

        cb.setTag(Integer.valueOf(baseViewHolder.getAdapterPosition()));

        Glide.with(mContext).load(item.getImage_url()).apply(RequestOptionsUtils.defaultError(R.drawable.icon_user_head2)).into(iv);

        baseViewHolder.setText(R.id.item_selector_name_tv, item.getName() + "-" + item.getRoleName());


        // Members that already exist get the icon in place of the checkbox and cannot be checked
        // from their row.
        if (item.getExist()) {
            cb.setVisibility(View.GONE);
            imgOne.setVisibility(View.VISIBLE);
        } else {
            cb.setVisibility(View.VISIBLE);
            imgOne.setVisibility(View.GONE);

        }

        // The id list decides the flag and overrides whatever the bean held before.
        if (mCheckIdList.contains(item.getId())) {
            item.setSelector(true);

        } else {
            item.setSelector(false);

        }


        // This runs before the listener is replaced, so a recycled view's earlier listener can
        // fire here; it looks up the bean by the current position, so it affects this row with a
        // value that matches the id list.
        cb.setChecked(item.getSelector());

        cb.setOnCheckedChangeListener((buttonView, isChecked) -> {

            // Uses the holder's current position, not the captured item, so a listener from an
            // earlier bind still acts on the bean now at this row.
            SoftProMemberBean.UserBean userBean = getData().get(baseViewHolder.getAdapterPosition());

            getData().get(baseViewHolder.getAdapterPosition()).setSelector(isChecked);

            // Unchecking removes the member from both lists. Checking adds to both only if the id
            // is absent, so checking member "a" twice stores it once.
            if (!isChecked) {

                mCheckList.remove(userBean);
                if (mCheckIdList.contains(userBean.getId())) {
                    mCheckIdList.remove(userBean.getId());
                }
            } else {
                if (!mCheckIdList.contains(userBean.getId())) {
                    mCheckIdList.add(userBean.getId());
                    mCheckList.add(userBean);
                }
            }

            // Runs after both lists are updated, so the host reads the new selection.
            if (mClickListener != null) {
                mClickListener.onCheckListen();
            }


        });


    }


    public void setOnCheckBoxClickListener(setOnCheckClickListener listener) {
        mClickListener = listener;
    }

    public interface setOnCheckClickListener {
        void onCheckListen();
    }


}
