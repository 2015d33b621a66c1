/*
 * Fills each row of the message center list from one message-category item: its name, reminder
 * text, formatted latest time, an unread-count badge and a category icon. The icon is chosen by
 * matching the item's type against the seven message-type constants held on PushEventAdapter. The
 * adapter depends on both classes agreeing on the numbering of those types.
 */
package com.obdafen.estate.mvp.ui.adapter.message;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.utils.DateUtils;
import com.obdafen.estate.R;
import com.obdafen.estate.net.bean.vo.userinfo.PushMsgPermissionTabVo;

import java.util.List;

/**
 * 消息中心
 */

public class PushNewMsgAdapter extends BaseQuickAdapter<PushMsgPermissionTabVo.Type, BaseViewHolder> {
    public PushNewMsgAdapter(List<PushMsgPermissionTabVo.Type> data) {
        super(R.layout.item_message_center, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PushMsgPermissionTabVo.Type item) {
        helper.setText(R.id.tv_title, item.getName())
                .setText(R.id.tv_sub_title, item.getReminder())
                .setText(R.id.tv_time, DateUtils.formatDisplayTime(item.getLatestTime()));

        // The badge view is looked up directly so that its visibility and text can both be set
        // from the same count.
        TextView txtView = helper.getView(R.id.tv_nums);
        // A count of zero or less removes the badge from the layout entirely instead of showing an
        // empty bubble.
        txtView.setVisibility(item.getAcount() > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 show the app_99_plus string instead of the number; for example, 150
        // shows that string and 42 shows "42".
        txtView.setText(item.getAcount() > 99 ? MainApplication.xhString(R.string.app_99_plus) :
                String.valueOf(item.getAcount()));

        int type = item.getType();
        // The case labels must be compile-time constants. A type matching none of the seven cases
        // leaves the icon view unchanged.
        switch (type) {
            case PushEventAdapter.MESSAGE_TYPE_1:
                helper.setImageDrawable(R.id.iv_icon, MainApplication.xhDrawable( R.drawable.icon_push_msg_web));
                break;
            case PushEventAdapter.MESSAGE_TYPE_2:
                helper.setImageDrawable(R.id.iv_icon, MainApplication.xhDrawable( R.drawable.icon_push_msg_safe));
                break;
            case PushEventAdapter.MESSAGE_TYPE_3:
                helper.setImageDrawable(R.id.iv_icon, MainApplication.xhDrawable( R.drawable.icon_push_msg_person));
                break;
            case PushEventAdapter.MESSAGE_TYPE_4:
                helper.setImageDrawable(R.id.iv_icon, MainApplication.xhDrawable( R.drawable.icon_push_msg_device));
                break;
            case PushEventAdapter.MESSAGE_TYPE_5:
                helper.setImageDrawable(R.id.iv_icon, MainApplication.xhDrawable( R.drawable.icon_push_msg_yt));
                break;
            case PushEventAdapter.MESSAGE_TYPE_6:
                helper.setImageDrawable(R.id.iv_icon, MainApplication.xhDrawable( R.drawable.icon_push_msg_check));
                break;
            case PushEventAdapter.MESSAGE_TYPE_7:
                helper.setImageDrawable(R.id.iv_icon, MainApplication.xhDrawable( R.drawable.icon_push_msg_goods_pass));
                break;
        }
    }
}
