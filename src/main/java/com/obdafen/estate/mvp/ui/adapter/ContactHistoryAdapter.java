/*
 * Binds call history rows: a date and a time from the contact time, the name, and an icon and name
 * color chosen from the call direction, type and uid. A callType of "calling" takes priority over
 * the type switch. Otherwise type "0" or "2" gives red text with hang-up icons, and "1" gives the
 * base color with call-in icons. Rows whose type or uid is empty, and types other than these, keep
 * the reset default color and no icon.
 */
package com.obdafen.estate.mvp.ui.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.commonlib.utils.DateUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.estate.R;
import com.obdafen.estate.net.bean.vo.contact.VideoHistoryVo;

import java.util.List;

public class ContactHistoryAdapter extends BaseQuickAdapter<VideoHistoryVo.Item, BaseViewHolder> {
    public ContactHistoryAdapter(int layoutResId, List<VideoHistoryVo.Item> items) {
        super(layoutResId, items);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoHistoryVo.Item item) {
        // 拼接日期
        helper.setText(R.id.date, DateUtils.getStringTime(item.getContactTime(), "yyyy/MM/dd"));
        // Both fields come from the same contact time, split into a yyyy/MM/dd date and an HH:mm
        // time.
        helper.setText(R.id.time, DateUtils.getStringTime(item.getContactTime(), "HH:mm"));
        helper.setText(R.id.name, item.getName());
        // Taps on the row's item view go to the adapter's child-click listener rather than to the
        // plain item-click listener.
        helper.addOnClickListener(R.id.item);

        String uid = item.getUid();
        String type = item.getType();
        // Rows with an empty type or uid get only date, time and name, with the default name color
        // and no icon.
        helper.setTextColor(R.id.name, mContext.getResources().getColor(R.color.common_base_text_color));
        // Color and icon are reset on every bind, because a recycled row may still show another
        // call's state.
        helper.setImageDrawable(R.id.icon, null);
        if (StringUtils.isEmpty(type) || StringUtils.isEmpty(uid)) {
            return;
        }

        //分为拨打和被拨两种iCON
        if (item.getCallType().equals("calling")) {
            //已拨打标志文字为黑色
            helper.setTextColor(R.id.name, mContext.getResources().getColor(R.color.common_base_text_color));
            // Order matters here: "indoor" also contains "door", so it is tested first, and a uid
            // such as "indoor01" gets the indoor icon, not the door one. The two branches below
            // use the same order.
            if (uid.contains("staffweb")) {
                helper.setImageResource(R.id.icon, R.drawable.icon_history_callto_web);
            } else if (uid.contains("indoor")) {
                helper.setImageResource(R.id.icon, R.drawable.icon_history_callto_indoor);
            } else if (uid.contains("door")) {
                helper.setImageResource(R.id.icon, R.drawable.icon_history_callto_door);
            } else if (uid.contains("user")) {
                helper.setImageResource(R.id.icon, R.drawable.icon_history_callto_user);

            } else {
                helper.setImageResource(R.id.icon, R.drawable.icon_history_callto);
            }
            return;
        }

        // Reached only for calls whose callType is not "calling".
        switch (type) {
            case "0":
            case "2":
                //标志文字为红色
                helper.setTextColor(R.id.name, Color.RED);
                // 通过当前的id来判断显示哪种图片
                if (!StringUtils.isEmpty(uid)) {
                    if (uid.contains("staffweb")) {
                        helper.setImageResource(R.id.icon, R.drawable.icon_history_hangup_web);
                    } else if (uid.contains("indoor")) {
                        helper.setImageResource(R.id.icon, R.drawable.icon_history_hangup_indoor);
                    } else if (uid.contains("door")) {
                        helper.setImageResource(R.id.icon, R.drawable.icon_history_hangup_door);
                    } else if (uid.contains("user")) {
                        helper.setImageResource(R.id.icon, R.drawable.icon_history_hangup_user);

                    } else {
                        helper.setImageResource(R.id.icon, R.drawable.icon_history_hangup);
                    }

                }
                break;
            case "1":
                //标志文字为黑色
                helper.setTextColor(R.id.name, mContext.getResources().getColor(R.color.common_base_text_color));
                if (!StringUtils.isEmpty(uid)) {
                    if (uid.contains("staffweb")) {
                        helper.setImageResource(R.id.icon, R.drawable.icon_history_callin_web);
                    } else if (uid.contains("indoor")) {
                        helper.setImageResource(R.id.icon, R.drawable.icon_history_callin_indoor);
                    } else if (uid.contains("door")) {
                        helper.setImageResource(R.id.icon, R.drawable.icon_history_callin_door);
                    } else if (uid.contains("user")) {
                        helper.setImageResource(R.id.icon, R.drawable.icon_history_callin_user);
                    } else {
                        helper.setImageResource(R.id.icon, R.drawable.icon_history_callin);
                    }
                }
                break;
            // Any other type keeps the defaults set above: the base color and no icon.
            default:
                break;
        }
    }
}
