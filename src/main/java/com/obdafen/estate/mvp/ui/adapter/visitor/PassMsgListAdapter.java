/*
 * Renders pass-message rows: publish time, an optional category header, a priority icon for type
 * 3, title, content and an optional image loaded with Glide. The category header is looked up in
 * two parallel arrays built once in the constructor and indexed by type minus one. Clicks on the
 * image are registered as child clicks, so the owning screen handles them through the adapter's
 * child-click listener.
 */
package com.obdafen.estate.mvp.ui.adapter.visitor;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.commonlib.utils.DateUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.estate.R;
import com.obdafen.estate.net.bean.vo.userinfo.PushMsgVo;

import java.util.List;

public class PassMsgListAdapter extends BaseQuickAdapter<PushMsgVo.Msg, BaseViewHolder> {
    /**
     * Category names, in the same order as msgTypeRes. Type 1 reads index 0, and so on up to type
     * 5 at index 4.
     */
    private String[] msgType;
    /**
     * Icons matching msgType entry for entry, so one index yields both the header name and its
     * icon.
     */
    private int[] msgTypeRes;

    public PassMsgListAdapter(int layoutResId, List<PushMsgVo.Msg> data) {
        super(layoutResId, data);
        msgType = new String[]{
                UIUtils.getString(R.string.common_platform_inform),
                UIUtils.getString(R.string.common_sjgl),
                UIUtils.getString(R.string.common_in_out_manager),
                UIUtils.getString(R.string.common_equipment_manager),
                UIUtils.getString(R.string.app_cloud_eye_management),
        };
        msgTypeRes = new int[]{
                R.drawable.icon_push_msg_web,
                R.drawable.icon_push_msg_safe,
                R.drawable.icon_push_msg_person,
                R.drawable.icon_push_msg_device,
                R.drawable.icon_push_msg_yt
        };
    }

    @Override
    protected void convert(BaseViewHolder helper, PushMsgVo.Msg item) {
        helper.setText(R.id.time, DateUtils.formatDisplayTime(item.getPublishTime()));

        int type = item.getType();

        // The type header is shown only when getCurrType() is 0; otherwise it is hidden.
        if (item.getCurrType() == 0) {
            helper.setVisible(R.id.msg_type_container, true);
            // A type of zero or less would give a negative index, so the header text and icon are
            // set only for positive types.
            if (type > 0) {
                helper.setText(R.id.msg_type_name, msgType[type - 1]);
                helper.setImageResource(R.id.msg_type_icon, msgTypeRes[type - 1]);
            }
        } else {
            // GONE collapses the header so that it takes no space in the row.
            helper.getView(R.id.msg_type_container).setVisibility(View.GONE);
        }

        if (type == 3) {
            helper.setVisible(R.id.person_priority, true);
            int lv = item.getAlarmLevel();
            // Alarm level 2 shows the important icon and level 3 the error icon. Any other level
            // sets resource 0, which clears the image.
            if (lv == 2) {
                helper.setImageResource(R.id.person_priority, R.drawable.icon_push_person_important);
            } else if (lv == 3) {
                helper.setImageResource(R.id.person_priority, R.drawable.icon_push_person_error);
            } else {
                helper.setImageResource(R.id.person_priority, 0);
            }
        } else {
            helper.setVisible(R.id.person_priority, false);
        }

        helper.setText(R.id.title, item.getTheme());
        helper.setText(R.id.content, item.getContent());

        ImageView img = helper.getView(R.id.msg_img);
        String url = item.getImageURL();
        // The listener is registered even when the image is hidden.
        helper.addOnClickListener(R.id.msg_img);
        // Without a URL the image view is removed from the layout. With one, Glide loads the URL
        // into the view, tied to the adapter's context.
        if (!StringUtils.isEmpty(url)) {
            img.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(url).into(img);
        } else {
            img.setVisibility(View.GONE);
        }
    }
}
