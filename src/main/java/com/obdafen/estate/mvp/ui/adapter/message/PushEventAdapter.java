package com.obdafen.estate.mvp.ui.adapter.message;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.utils.DateUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.estate.R;
import com.obdafen.estate.net.bean.vo.userinfo.PushMsgVo;

import java.util.List;

/**
 * 消息详情
 */

public class PushEventAdapter extends BaseMultiItemQuickAdapter<PushMsgVo.Msg, BaseViewHolder> {
    /**
     * Types 2 to 5 share layout two and types 6 and 7 share layout three; a new type needs its own
     * addItemType call below.
     */
    public static final int MESSAGE_TYPE_1 = 1;
    public static final int MESSAGE_TYPE_2 = 2;
    public static final int MESSAGE_TYPE_3 = 3;
    public static final int MESSAGE_TYPE_4 = 4;
    public static final int MESSAGE_TYPE_5 = 5;
    public static final int MESSAGE_TYPE_6 = 6; //装修
    public static final int MESSAGE_TYPE_7 = 7; //物品放行

    public PushEventAdapter(List<PushMsgVo.Msg> data) {
        super(data);
        addItemType(MESSAGE_TYPE_1, R.layout.item_message_layout_one);
        addItemType(MESSAGE_TYPE_2, R.layout.item_message_layout_two);
        addItemType(MESSAGE_TYPE_3, R.layout.item_message_layout_two);
        addItemType(MESSAGE_TYPE_4, R.layout.item_message_layout_two);
        addItemType(MESSAGE_TYPE_5, R.layout.item_message_layout_two);
        addItemType(MESSAGE_TYPE_6, R.layout.item_message_layout_three);
        addItemType(MESSAGE_TYPE_7, R.layout.item_message_layout_three);
    }

    @Override
    protected void convert(BaseViewHolder helper, PushMsgVo.Msg item) {
        // iv_icon, tv_time, tv_content and iv_red_dot are used for every type, so each registered
        // layout must contain them.
        ImageView iconImageView = helper.getView(R.id.iv_icon);
        helper.setText(R.id.tv_time, DateUtils.formatDisplayTime(item.getPublishTime()));
        helper.setText(R.id.tv_content, item.getTheme());

        ImageView imgView = helper.getView(R.id.msg_img);
        String url = item.getImageURL();

        //小红点是否走显示
        ImageView iv_red_dot = (ImageView)helper.getView(R.id.iv_red_dot);
        // Unread messages show the dot; it is set on every bind because holders are recycled.
        iv_red_dot.setVisibility(item.isRead()?View.GONE:View.VISIBLE);

        switch (item.getItemType()) {
            case MESSAGE_TYPE_1:
                iconImageView.setImageDrawable(MainApplication.xhDrawable( R.drawable.icon_push_msg_web));
                helper.setText(R.id.tv_title, "平台通知");
                break;
            case MESSAGE_TYPE_2:
                iconImageView.setImageDrawable(MainApplication.xhDrawable( R.drawable.icon_push_msg_safe));
                helper.setText(R.id.tv_title, "事件管理");
                helper.setText(R.id.tv_sub_content, item.getContent());


                // Types 2 to 5 share a layout, so the priority badge is hidden here in case the
                // holder last showed an in-and-out message.
                helper.setVisible(R.id.person_priority, false);

                // Taps on the image reach the adapter's child click listener.
                helper.addOnClickListener(R.id.msg_img);

                // An empty URL hides the image view, so a recycled holder does not keep a previous
                // picture.
                if (!StringUtils.isEmpty(url)) {
                    imgView.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(url).into(imgView);
                } else {
                    imgView.setVisibility(View.GONE);
                }
                break;
            case MESSAGE_TYPE_3:
                iconImageView.setImageDrawable(MainApplication.xhDrawable( R.drawable.icon_push_msg_person));
                helper.setText(R.id.tv_title, "出入管理");
                helper.setText(R.id.tv_sub_content, item.getContent());
                helper.setVisible(R.id.person_priority, true);
                // Alarm level 2 and 3 choose a badge; any other level clears it with resource 0.
                int lv = item.getAlarmLevel();
                if (lv == 2) {
                    helper.setImageResource(R.id.person_priority, R.drawable.icon_push_person_important);
                } else if (lv == 3) {
                    helper.setImageResource(R.id.person_priority, R.drawable.icon_push_person_error);
                } else {
                    helper.setImageResource(R.id.person_priority, 0);
                }

                helper.addOnClickListener(R.id.msg_img);
                if (!StringUtils.isEmpty(url)) {
                    imgView.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(url).into(imgView);
                } else {
                    imgView.setVisibility(View.GONE);
                }
                break;
            case MESSAGE_TYPE_4:
                iconImageView.setImageDrawable(MainApplication.xhDrawable( R.drawable.icon_push_msg_device));
                helper.setText(R.id.tv_title, "设备管理");
                helper.setText(R.id.tv_sub_content, item.getContent());
                helper.setVisible(R.id.person_priority, false);

                helper.addOnClickListener(R.id.msg_img);
                if (!StringUtils.isEmpty(url)) {
                    imgView.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(url).into(imgView);
                } else {
                    imgView.setVisibility(View.GONE);
                }
                break;
            case MESSAGE_TYPE_5:
                iconImageView.setImageDrawable(MainApplication.xhDrawable( R.drawable.icon_push_msg_yt));
                helper.setText(R.id.tv_title, "云瞳管理");
                helper.setText(R.id.tv_sub_content, item.getContent());
                helper.setVisible(R.id.person_priority, false);

                helper.addOnClickListener(R.id.msg_img);
                if (!StringUtils.isEmpty(url)) {
                    imgView.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(url).into(imgView);
                } else {
                    imgView.setVisibility(View.GONE);
                }
                break;
            case MESSAGE_TYPE_6:
                iconImageView.setImageDrawable(MainApplication.xhDrawable( R.drawable.icon_push_msg_check));
                helper.setText(R.id.tv_title, "验收审批");

                // Content must hold two "@@"-separated parts, room code then user name, e.g.
                // "X@@Y" gives {"X", "Y"}. split drops trailing empty parts, so "X@@" gives one
                // element and msgs[1] is out of range.
                String[] msgs = item.getContent().split("@@");
                helper.setText(R.id.tv_content_one, String.format(MainApplication.xhString(R.string.common_renovation_room_code),
                        msgs[0]));
                helper.setText(R.id.tv_content_two, String.format(MainApplication.xhString(R.string.common_renovation_user_name),
                        msgs[1]));

                break;
            case MESSAGE_TYPE_7:
                iconImageView.setImageDrawable(MainApplication.xhDrawable( R.drawable.icon_push_msg_goods_pass));
                helper.setText(R.id.tv_title, "物品放行");

                // Same "@@" format as type 6: releasing user name first, goods explanation second.
                String[] goodsPass = item.getContent().split("@@");
                helper.setText(R.id.tv_content_one, String.format(MainApplication.xhString(R.string.common_release_user_name),
                        goodsPass[0]));
                helper.setText(R.id.tv_content_two, String.format(MainApplication.xhString(R.string.common_release_goods_explain),
                        goodsPass[1]));
                break;
            // For an unknown type the title, icon and type-specific views keep whatever the holder
            // last showed.
            default:
                break;
        }
    }
}
