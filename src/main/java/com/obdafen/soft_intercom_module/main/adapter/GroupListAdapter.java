/*
 * Binds each intercom group row: a shortened group name, a line saying who created the group or
 * who spoke most recently, a time, and an avatar. Rows with records also show a history button,
 * registered as a child click. After binding, the row's talk icon, time view and text view are
 * passed to onItemChildTouchListener so the host can attach behaviour to them.
 */
package com.obdafen.soft_intercom_module.main.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.utils.DateUtils;
import com.obdafen.commonlib.utils.RequestOptionsUtils;
import com.obdafen.soft_intercom_module.R;
import com.obdafen.soft_intercom_module.network.bean.SoftGroupListBean;

public class GroupListAdapter extends BaseQuickAdapter<SoftGroupListBean.GroupListBean, BaseViewHolder> {

    /**
     * These view fields are overwritten by every convert call, so they only hold the views of the
     * row bound last.
     */
    private TextView talkTextView;
    private ImageView headImg;

    private TextView itemTimeTv;
    private ImageView talkView;
    private onItemChildTouchListener listener;

    public GroupListAdapter() {
        super(R.layout.soft_item_group_list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SoftGroupListBean.GroupListBean listBean) {

        // Names longer than 10 characters are cut: a 12-character name shows its first 10
        // characters plus "...".
        if (listBean.getName().length() > 10) {
            baseViewHolder.setText(R.id.soft_group_name_tv, listBean.getName().substring(0, 10) + "...");
        } else {
            baseViewHolder.setText(R.id.soft_group_name_tv, listBean.getName());
        }

        if (listBean.getOwnerId().equals(MainApplication.get().getAccountId())) {

            baseViewHolder.setText(R.id.soft_recent_talk_tv, "我创建了对讲");
        } else {
            baseViewHolder.setText(R.id.soft_recent_talk_tv, listBean.getOwnerName() + "创建了对讲");
        }

        baseViewHolder.setText(R.id.soft_time_tv, DateUtils.format(listBean.getCreateTime()));
        // Lets the adapter's item-child click listener receive taps on the history button.
        baseViewHolder.addOnClickListener(R.id.soft_show_history);

        // With records present, the creator text and time set above are overwritten by record 0's
        // name and time, so record 0 is treated as the latest.
        if (listBean.getRecordList().size() == 0) {
            baseViewHolder.setVisible(R.id.soft_show_history, false);
        } else {
            baseViewHolder.setVisible(R.id.soft_show_history, true);
            baseViewHolder.setText(R.id.soft_recent_talk_tv, "最近讲话：" + listBean.getRecordList().get(0).getName());
            baseViewHolder.setText(R.id.soft_time_tv, DateUtils.format(listBean.getRecordList().get(0).getCreateTime()));

        }

        talkView = baseViewHolder.getView(R.id.soft_item_talk_iv);
        talkTextView = baseViewHolder.getView(R.id.soft_recent_talk_tv);
        itemTimeTv = baseViewHolder.getView(R.id.soft_time_tv);
        headImg = baseViewHolder.getView(R.id.soft_icon_iv);

        // Runs on every bind, including recycled rows, so the host must re-attach its handling
        // each time.
        if (listener != null) {
            listener.onTalkViewTouch(listBean, talkView, itemTimeTv, talkTextView, baseViewHolder.getAdapterPosition());
        }


        // Loads the group image, falling back to icon_user_head2 on error.
        Glide.with(mContext).load(listBean.getImg()).apply(RequestOptionsUtils.defaultError(R.drawable.icon_user_head2)).into(headImg);


    }

    public void setListener(onItemChildTouchListener listener) {

        this.listener = listener;
    }


    public interface onItemChildTouchListener {
        void onTalkViewTouch(SoftGroupListBean.GroupListBean listBean, ImageView talkView, TextView itemTimeTv, TextView talkTextView, int adapterPosition);
    }
}
