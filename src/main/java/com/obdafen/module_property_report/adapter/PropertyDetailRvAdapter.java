/*
 * Binds each report record into a card showing its category label, warning-source label, location,
 * label and remarks text, time, urgency and a remind action. Each card also holds a nested grid of
 * its media, built from the record's video and comma-separated picture urls. currentPosition,
 * changed through setPosition, picks what the remind action says for every card. Taps on nested
 * media go to one listener set on this adapter.
 */
package com.obdafen.module_property_report.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.utils.DateUtils;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.module_property_report.R;
import com.obdafen.module_property_report.bean.RecordBean;
import com.obdafen.commonlib.uiutils.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PropertyDetailRvAdapter extends BaseQuickAdapter<RecordBean.ListBean, BaseViewHolder> {
    /**
     * Selects the remind text and visibility in convert; values 1, 2 and 3 are handled and any
     * other value leaves the remind view as it was. Set it through setPosition so rows are
     * rebound.
     */
    public int currentPosition = 1;
    private OnItemMediaClickListener onItemMediaClickListener;


    public PropertyDetailRvAdapter(List<RecordBean.ListBean> data) {
        super(R.layout.property_item_property_detail_view, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordBean.ListBean item) {
        final RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        // Four columns with vertical scrolling turned off, so the media grid lays out at full
        // height inside the outer list instead of scrolling itself.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);
        // A new media adapter is made on every bind, so the click listener set at the end of
        // convert belongs to this row's media only.
        final PropertyDetailPictureRvAdapter adapter = new PropertyDetailPictureRvAdapter(null);
        recyclerView.setAdapter(adapter);
        // The RecyclerView is reused with its holder, so the spacing is added only on the first
        // bind; adding it on each bind would stack the gaps.
        if (recyclerView.getItemDecorationCount() == 0){
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, UIUtils.dp2px(5), false));
        }
        setDatas(adapter, item.getImage(), item.getVideo());

        final SpannableStringBuilder sb = new SpannableStringBuilder();
        // Prefix, label name and a newline are added only when the label is non-empty, then the
        // remarks. Label X and remarks R give prefix, X, newline, R; an empty label leaves the
        // remarks alone.
        sb.append(TextUtils.isEmpty(item.getLabelName()) ? "" : MainApplication.xhString(R.string.property_prefix))
                .append(TextUtils.isEmpty(item.getLabelName()) ? "" : item.getLabelName())
                .append(TextUtils.isEmpty(item.getLabelName()) ? "" : "\n")
                .append(TextUtils.isEmpty(item.getRemarks()) ? "" : item.getRemarks());
        String time = DateUtils.Ms2VisitorDate(item.getCreateTime());
        // Each listed type value picks its own string resource for the special-line text; values
        // not listed set no text here.
        switch (item.getType()) {
            case 1:
                helper.setText(R.id.tv_special_line, MainApplication.xhString(R.string.property_special_secyrity));
                break;
            case 2:
                helper.setText(R.id.tv_special_line, MainApplication.xhString(R.string.property_special_project));
                break;
            case 3:
                helper.setText(R.id.tv_special_line, MainApplication.xhString(R.string.property_special_environment));
                break;
            case 4:
                helper.setText(R.id.tv_special_line, MainApplication.xhString(R.string.property_special_customer_service));
                break;
        }
        // Each listed warning type value picks a string resource for the location-name view;
        // unlisted values set nothing.
        switch (item.getWarningType()) {
            case 13:
                helper.setText(R.id.tv_location_name, MainApplication.xhString(R.string.property_ai_alarm_property));
                break;
            case 3:
                helper.setText(R.id.tv_location_name, MainApplication.xhString(R.string.property_pupil_property));
                break;
            case 4:
                helper.setText(R.id.tv_location_name, MainApplication.xhString(R.string.property_periphery_property));
                break;
            case 12:
                helper.setText(R.id.tv_location_name, MainApplication.xhString(R.string.property_face_control_property));
                break;
            case 9:
                helper.setText(R.id.tv_location_name, MainApplication.xhString(R.string.property_room_property));
                break;
            case 10:
                helper.setText(R.id.tv_location_name, MainApplication.xhString(R.string.property_public_property));
                break;
            case 6:
                helper.setText(R.id.tv_location_name, MainApplication.xhString(R.string.property_access_control_property));
                break;
            case 2:
                helper.setText(R.id.tv_location_name, MainApplication.xhString(R.string.property_cloud_intercom_property));
                break;
            case 5:
                helper.setText(R.id.tv_location_name, MainApplication.xhString(R.string.property_video_inspection_property));
                break;
            case 18:
                helper.setText(R.id.tv_location_name, MainApplication.xhString(R.string.property_fire_property));
                break;
            case 8:
                helper.setText(R.id.tv_location_name, MainApplication.xhString(R.string.property_artificial_property));
                break;
            case 14:
                helper.setText(R.id.tv_location_name, MainApplication.xhString(R.string.property_quality_inspection_property));
                break;
            case 7:
                helper.setText(R.id.tv_location_name, MainApplication.xhString(R.string.property_computer_room_property));
                break;
        }

        helper.setText(R.id.tv_location, MainApplication.xhString(R.string.property_location, item.getAddress()))
                .setText(R.id.tv_property_info, sb.toString())
                .setText(R.id.tv_time, time)
                .setText(R.id.tv_urgency, MainApplication.xhString(item.isUrgency() ? R.string.property_urgency_yes : R.string.property_urgency_no))
                .setTextColor(R.id.tv_urgency, MainApplication.get().getResources().getColor(item.isUrgency() ? R.color.color_FF6060 : R.color.color_202020));

        switch (currentPosition) {
            case 1:
                helper.setText(R.id.tv_remind, MainApplication.xhString(R.string.property_remind_treated))
                        .setGone(R.id.tv_remind, false);
                break;
            case 2:
                helper.setText(R.id.tv_remind, MainApplication.xhString(R.string.property_urge_working))
                        .setGone(R.id.tv_remind, false);
                break;
            case 3:
                // Case 3 chooses between the has-evaluated and to-evaluate texts from
                // evaluateStatus. It passes whether status equals 5 as the setGone flag, while
                // cases 1 and 2 always pass false.
                helper.setText(R.id.tv_remind,
                        MainApplication.xhString(item.isEvaluateStatus() ? R.string.property_has_evaluate : R.string.property_to_evaluate))
                        .setGone(R.id.tv_remind, item.getStatus() == 5);
                break;
        }

        // Lets the adapter's child-click listener receive taps on the remind view.
        helper.addOnClickListener(R.id.tv_remind);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener field is read at click time, so a listener set after binding still
                // receives taps. The position is an index into this row's media list, not into the
                // outer list.
                if (onItemMediaClickListener != null)
                    onItemMediaClickListener.itemClick(adapter, view, position);
            }
        });

    }

    /**
     * Stores the mode and rebinds every row so all remind views show the new text.
     */
    public void setPosition(int position) {
        this.currentPosition = position;
        notifyDataSetChanged();
    }


    /**
     * Builds the media list with the video first, then the pictures. Video v.mp4 and pictures a,b
     * give v.mp4, a, b. A null or empty string adds nothing, and split keeps interior empty
     * pieces, so a,,b adds an empty url.
     */
    private void setDatas(PropertyDetailPictureRvAdapter adapter, String pictures, String videos) {
        List<String> result = new ArrayList<>();
        if (!TextUtils.isEmpty(videos)) {
            result.add(videos);
        }
        if (!TextUtils.isEmpty(pictures)) {
            if (pictures.contains(",")) {
                String[] split = pictures.split(",");
                result.addAll(Arrays.asList(split));
            } else {
                result.add(pictures);
            }
        }
        adapter.setNewData(result);
    }

    public void setOnItemMediaClickListener(OnItemMediaClickListener onItemMediaClickListener) {
        this.onItemMediaClickListener = onItemMediaClickListener;
    }

    public interface OnItemMediaClickListener {
        void itemClick(BaseQuickAdapter adapter, View view, int position);
    }
}
