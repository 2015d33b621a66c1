/*
 * Binds rows of the alarm list. batchState shows or hides every row's checkbox. Each row's checked
 * state is stored on its ListBean, so it survives view reuse. Device type 5 shows the address and
 * alarm value in a value group. Other types show a location line and the first image.
 * setBatchState and selectedPosition change state and then redraw the whole list.
 */
package com.obdafen.warning_module.adapter;

import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.commonlib.utils.LogUtils;
import com.obdafen.warning_module.R;
import com.obdafen.warning_module.bean.WarningAlarmListBean;

public class WarningNewManageAdapter extends BaseQuickAdapter<WarningAlarmListBean.ListBean, BaseViewHolder> {

    /**
     * False at start, so checkboxes stay hidden until setBatchState(true).
     */
    private boolean batchState = false;
    public WarningNewManageAdapter() {
        super(R.layout.warning_new_item_manage_2);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final WarningAlarmListBean.ListBean item) {
        ImageView img = helper.getView(R.id.warning_list_iv);
        helper.setText(R.id.warning_title_tv, item.getTitle());
        helper.setText(R.id.warning_time_tv, item.getStartTime());


        if(batchState){
            helper.setGone(R.id.check_state,true);
        }else {
            helper.setGone(R.id.check_state,false);
        }

        // Status 0 shows the red dot, and status 3 shows the warningStatus text. Other statuses
        // hide both. Case 0 hides warning_state_tv.
        switch (item.getStatus()) {
            case 0://未处理
                helper.setGone(R.id.warning_state_tv, false);
                helper.setGone(R.id.warning_view_red_point, true);
                break;
            case 3://已处理
                // An empty warningStatus hides the label, so no blank tag is shown.
                if (!"".equals(item.getWarningStatus())) {
                    helper.setText(R.id.warning_state_tv, item.getWarningStatus());
                    helper.setGone(R.id.warning_state_tv, true);
                } else {
                    helper.setGone(R.id.warning_state_tv, false);
                }
                helper.setGone(R.id.warning_view_red_point, false);
                break;
            default:
                helper.setGone(R.id.warning_state_tv, false);
                helper.setGone(R.id.warning_view_red_point, false);
                break;
        }

        // Type 6 uses the fire icon as its placeholder and other non-5 types use the default
        // picture.
        if (item.getDeviceType() != 5) {
            helper.setText(R.id.warning_locate_tv, mContext.getString(R.string.common_warning_locate) + item.getAddress());
            helper.setGone(R.id.warning_view_group, false);
            helper.setGone(R.id.warning_list_iv, true);
            helper.setGone(R.id.cv_image, true);
            int icon;
            if (item.getDeviceType() == 6) {
                icon = R.drawable.icon_warning_fire_default;
            } else {
                icon = R.drawable.common_icon_pic_default;
            }

            if (!TextUtils.isEmpty(item.getImageUrl()) && item.getImageUrl() != null) {
                String s = item.getImageUrl();
                // Only the first comma-separated URL is shown: "a.jpg,b.jpg" loads "a.jpg". A
                // string of only commas splits to an empty array, so null is loaded instead of
                // reading index 0.
                String[] split = s.split(",");
                Glide.with(mContext).load(split.length < 1 ? null : split[0]).apply(new RequestOptions().placeholder(icon)).into(img);
            } else {
                Glide.with(mContext).clear(img);
                img.setImageResource(icon);
            }
        } else {
            helper.setGone(R.id.warning_view_group, true);
            helper.setGone(R.id.cv_image, false);
            helper.setText(R.id.warning_locate_tv, item.getAddress());
            helper.setText(R.id.warning_detail_tv, item.getAlarmValue());
        }
        // The box is set from the bean on each bind, so a reused view shows this item's state.
        if (item.isSelected()) {
            helper.setChecked(R.id.check_state,true);
        } else {
            helper.setChecked(R.id.check_state,false);
        }

        helper.setOnCheckedChangeListener(R.id.check_state, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The item is looked up by the holder's current position when the event fires, not
                // by the item captured at bind time.
                int adapterPosition = helper.getAdapterPosition();
                WarningAlarmListBean.ListBean listBean = mData.get(adapterPosition);
                listBean.setSelected(isChecked);
                LogUtils.d("WarningNewManageFragment", "id:"+item.getId());
            }
        });
    }

    /**
     * Redraws all rows so each checkbox shows or hides at once.
     */
    public void setBatchState(boolean batchState) {
        this.batchState = batchState;
        notifyDataSetChanged();
    }

    /**
     * Flips the stored flag, so false becomes true. The redraw then sets the checkbox from
     * isSelected.
     */
    public void selectedPosition(int position) {
        mData.get(position).setSelected(!mData.get(position).isSelected());
        notifyDataSetChanged();
    }
}
