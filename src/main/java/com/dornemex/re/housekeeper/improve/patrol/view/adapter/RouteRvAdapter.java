/*
 * Shows patrol routes as an expandable list built on BaseMultiItemQuickAdapter, where route rows
 * expand into point rows and feedback rows. convert picks the binding by the row's view type, and
 * the constructor maps each of the three type constants to its own layout. Route rows show the
 * date span, time and name, coloured by error and patrolling state. Point rows draw a timeline
 * dot, the sign time and a photo button, and feedback rows open the feedback screen. Photo taps go
 * to a listener set through setOnTakePhotoListener, or to PatrolPhotoActivity when none is set.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dornemex.lib.utils.Utils;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.circle.view.ImagePagerActivity;
import com.dornemex.re.housekeeper.improve.patrol.calllback.TakePhotoListener;
import com.dornemex.re.housekeeper.improve.patrol.view.activity.PatrolFeedBackActivity;
import com.dornemex.re.housekeeper.improve.patrol.view.activity.PatrolPhotoActivity;
import com.dornemex.re.housekeeper.improve.utils.ConfigSpUtils;
import com.dornemex.re.housekeeper.model.PatrolTaskEntity;
import com.dornemex.re.housekeeper.model.PatrolTaskLineEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.widget.quickactionbar.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 *  [巡更线路适配器]
 */
public class RouteRvAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * View type ids for the three row kinds; convert switches on these, and the constructor binds
     * each one to a layout.
     */
    public static final int TYPE_ROUTE = 5001;
    public static final int TYPE_POINT = 5002;
    public static final int TYPE_FEEDBACK = 5003;

    /**
     * Optional hook for the camera button; when it is null, the tap opens PatrolPhotoActivity
     * directly.
     */
    private TakePhotoListener mTakePhotoListener;

    public RouteRvAdapter() {
        // Starts with no data; items are supplied later through the library's data methods.
        super(null);
        addItemType(TYPE_ROUTE, R.layout.k_item_patrol_route);
        addItemType(TYPE_POINT, R.layout.k_item_patrol_point);
        addItemType(TYPE_FEEDBACK, R.layout.item_patrol_feedback);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_ROUTE:
                TextView tvRouteTime = helper.getView(R.id.tv_route_time);
                TextView tvRouteName = helper.getView(R.id.tv_route_name);
                ImageView iv_route_expand = helper.getView(R.id.iv_route_expand);
                // A route row whose item is not a PatrolTaskLineEntity skips the text and colour
                // binding but still gets the expand icon and the click handler.
                if (item instanceof PatrolTaskLineEntity) {
                    PatrolTaskLineEntity patrolTaskLine = (PatrolTaskLineEntity) item;
                    // A daySpan of "1" marks a route that spans days. The plan and end dates are
                    // shown as month.day without leading zeros, followed by the time.
                    if ("1".equals(patrolTaskLine.daySpan)) {
                        String start = "";
                        String end = "";
                        try {
                            // LocalDate.parse expects ISO yyyy-MM-dd text. If planDate fails, both
                            // parts stay empty. If only endDate fails, the text reads start~
                            // followed by the time.
                            LocalDate Ldate = LocalDate.parse(patrolTaskLine.planDate);
                            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("M.d");
                            start = Ldate.format(formatter);

                            Ldate = LocalDate.parse(patrolTaskLine.endDate);
                            end = Ldate.format(formatter);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Four spaces separate the date range from the time.
                        tvRouteTime.setText(String.format("%s~%s    %s", start, end, patrolTaskLine.time));
                    } else {
                        tvRouteTime.setText(patrolTaskLine.time);
                    }
                    tvRouteName.setText(patrolTaskLine.name);
                    //有异常且未上传反馈：标记红色；巡更中：标记绿色；其余：标记灰色
                    if (patrolTaskLine.isError && patrolTaskLine.isUploadedFeedback == 0) {
                        // Red needs isUploadedFeedback to be exactly 0; an error whose feedback is
                        // already uploaded falls through to the patrolling check or the grey case.
                        tvRouteTime.setTextColor(Color.RED);
                        tvRouteName.setTextColor(Color.RED);
                    } else if (patrolTaskLine.isPatrolling) {
                        tvRouteTime.setTextColor(mContext.getResources().getColor(R.color.k_green));
                        tvRouteName.setTextColor(mContext.getResources().getColor(R.color.k_green));
                    } else {
                        tvRouteTime.setTextColor(mContext.getResources().getColor(R.color.k_color_item_title_3));
                        tvRouteName.setTextColor(mContext.getResources().getColor(R.color.k_color_item_title_3));
                    }
                }
                //设置展开/收起图标
                IExpandable expandable = (IExpandable) item;
                // The cast above expects every route item to implement IExpandable, and the arrow
                // shows the expanded state as of bind time.
                if (expandable.isExpanded()) {
                    iv_route_expand.setImageResource(R.drawable.ic_arrow_up);
                } else {
                    iv_route_expand.setImageResource(R.drawable.ic_arrow_down);
                }
                // The position is read at tap time, not at bind time, so the handler still targets
                // the right row after rows above it expand or collapse.
                helper.itemView.setOnClickListener(v -> {
                    int pos = helper.getAdapterPosition();
                    if (item instanceof IExpandable) {
                        if (((IExpandable) item).isExpanded()) {
                            //子条目展开就收起
                            collapse(pos);
                        } else {
                            //子条目收起就展开
                            expand(pos);
                            // Scrolls to the row just after the route so its first child comes
                            // into view.
                            getRecyclerView().scrollToPosition(pos + 1);
                        }
                    }
                });
                break;
            case TYPE_POINT:
                // Read from stored config on every bind; only "1" shows the photo count.
                String isNeedPhoto = ConfigSpUtils.getString("isNeedPatrolPhoto", "");
                TextView tvPointTime = helper.getView(R.id.tv_point_time);
                TextView tvPointName = helper.getView(R.id.tv_point_name);
                View before_line = helper.getView(R.id.axis_line_top);
                View after_line = helper.getView(R.id.axis_line_bottom);
                // tvPhotoCount and tv_photo_count fetch the same view id.
                View tvPhotoCount = helper.getView(R.id.tv_photo_count);
                ImageView iv_photo = helper.getView(R.id.iv_photo);
                TextView tv_photo_count = helper.getView(R.id.tv_photo_count);
                View point = helper.getView(R.id.axis_point);
                View viewPhoto = helper.getView(R.id.view_photo);
                tvPhotoCount.setVisibility("1".equals(isNeedPhoto) ? View.VISIBLE : View.GONE); //是否显示拍照
                if (item instanceof PatrolTaskEntity) {
                    PatrolTaskEntity patrolTask = (PatrolTaskEntity) item;
                    // Both lines are made visible first because a recycled row may have hidden one
                    // of them for an earlier top or bottom point.
                    before_line.setVisibility(View.VISIBLE);
                    after_line.setVisibility(View.VISIBLE);
                    //根据线路中的巡更点在列表中的位置 顶部不显示上面的连接线、底部不显示下面的连接线
                    if (patrolTask.isTop) {
                        before_line.setVisibility(View.GONE);
                    }
                    if (patrolTask.isBottom) {
                        after_line.setVisibility(View.GONE);
                    } //status：3 漏签；status：2、4 已签到；其余状态显示普通图标
                    // Missed points and every Bluetooth point use a 14 dip dot, and other signed
                    // or unsigned points use 10 dip. isBlueTooth counts only when it is the string
                    // "true".
                    if (patrolTask.status.equals("3")) { //漏签  (显示异常点的图标)
                        setWidthAndHeight(point, 14);
                        if ("true".equals(patrolTask.isBlueTooth)) {
                            point.setBackground(mContext.getResources().getDrawable(R.drawable.ic_bluetooth_status_3));
                        } else {
                            point.setBackground(mContext.getResources().getDrawable(R.drawable.ic_sign_err));
                        }
                    } else if (patrolTask.status.equals("2") || patrolTask.status.equals("4")) { //已签到，显示图标
                        if ("true".equals(patrolTask.isBlueTooth)) {
                            setWidthAndHeight(point, 14);
                            point.setBackground(mContext.getResources().getDrawable(R.drawable.ic_bluetooth_status_2));
                        } else {
                            setWidthAndHeight(point, 10);
                            point.setBackground(mContext.getResources().getDrawable(R.drawable.patrol_axis_point_signed_bg));
                        }
                    } else {
                        // Any status other than 2, 3 and 4 gets the unsigned icon.
                        if ("true".equals(patrolTask.isBlueTooth)) {
                            setWidthAndHeight(point, 14);
                            point.setBackground(mContext.getResources().getDrawable(R.drawable.ic_bluetooth_status_1));
                        } else {
                            setWidthAndHeight(point, 10);
                            point.setBackground(mContext.getResources().getDrawable(R.drawable.patrol_axis_point_normal_bg));
                        }
                    }

                    tvPointName.setText(patrolTask.pointName);
                    //设置签到时间;
                    tvPointTime.setText("");
                    // The time was cleared just above, so a recycled row shows nothing when this
                    // item has no sign time.
                    if (!TextUtils.isEmpty(patrolTask.signInTime)) {
                        // With a space, the part after the first space is cut to hours and
                        // minutes, so a second part of 08:30:15 shows 08:30. A value ending in a
                        // space splits into one piece, so split[1] throws; the error is caught and
                        // logged, and the time stays empty.
                        if (patrolTask.signInTime.contains(" ")) {
                            String[] split = patrolTask.signInTime.split(" ");
                            try {
                                if (split[1].contains(":")) {
                                    String[] timeArr = split[1].split(":");
                                    tvPointTime.setText(String.format("%s:%s", timeArr[0], timeArr[1]));
                                }
                            } catch (Exception e) {
                                LogUtils.e("巡更点位时间解析", e);
                            }
                        } else {
                            // Without a space, the raw value is shown, except the literal text
                            // "null", which shows as empty.
                            if (TextUtils.isEmpty(patrolTask.signInTime) || "null".equals(patrolTask.signInTime)) {
                                tvPointTime.setText("");
                            } else {
                                tvPointTime.setText(patrolTask.signInTime);
                            }
                        }
                    }

                    //根据拍照，设置图标和数量
                    if (!TextUtils.isEmpty(patrolTask.imgList)) {
                        //拍照状态
                        ArrayList<String> pathList = SdcardBitmapUtil.getPathList(patrolTask.imgList);
                        // The count is the number of paths that getPathList returns for imgList.
                        tv_photo_count.setText(String.format(Locale.getDefault(), "%d", pathList.size()));
                        iv_photo.setImageResource(R.drawable.ic_patrol_photo);
                        // The path list is built again at tap time, and the pager opens at the
                        // first image.
                        viewPhoto.setOnClickListener(view -> ImagePagerActivity.startImagePagerActivity(mContext, SdcardBitmapUtil.getPathList(patrolTask.imgList), 0, null));
                    } else {//如果什么都不拍，只显示图标;
                        tv_photo_count.setText("");
                        iv_photo.setImageResource(R.drawable.ic_patrol_camera);
                        // With no photos, the camera button works only for status 2 or 4; any
                        // other status shows a toast asking the user to scan and sign in first.
                        viewPhoto.setOnClickListener(view -> {
                            if (!patrolTask.status.equals("2") && !patrolTask.status.equals("4")) {
                                ToastUtils.showToast(mContext, "请先扫码签到!");
                                return;
                            }
                            // A listener set through setOnTakePhotoListener takes over the photo
                            // flow entirely.
                            if (null != mTakePhotoListener) {
                                mTakePhotoListener.onTakePhoto(patrolTask);
                            } else {
                                //拍照
                                PatrolPhotoActivity.show(mContext, patrolTask);
                            }
                        });
                    }
                }
                break;
            case TYPE_FEEDBACK:
                Button btnFeedback = helper.getView(R.id.btn_feedback);
                if (item instanceof PatrolTaskEntity) {
                    PatrolTaskEntity patrolTask = (PatrolTaskEntity) item;
                    // Enablement is set from feedbackEnabled on every bind, so a recycled button
                    // never keeps another item's state.
                    btnFeedback.setEnabled(patrolTask.feedbackEnabled); //是否可点击
                    // mContext is cast to Activity, so the list must run under an Activity context
                    // whenever feedback rows with a PatrolTaskEntity are shown.
                    btnFeedback.setOnClickListener(view -> //反馈
                            PatrolFeedBackActivity.show((Activity) mContext, patrolTask.feedbackBean));
                } else {
                    // An empty handler replaces any click action left from a recycled row.
                    btnFeedback.setOnClickListener(view -> {
                    });
                }

                break;
        }
    }

    //动态设置巡更的图标；
    private void setWidthAndHeight(View view, int dip) {
        // Requires the view's layout params to be MarginLayoutParams. The dip value goes through
        // Utils.dip2px, and the result is used for both height and width, so the dot is square.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.height = Utils.dip2px((float) dip);
        params.width = Utils.dip2px((float) dip);
        // Setting the params back requests a new layout so the new size takes effect.
        view.setLayoutParams(params);
    }

    //点击拍照
    public void setOnTakePhotoListener(TakePhotoListener takePhotoListener) {
        // Replaces any earlier listener; passing null brings back the default PatrolPhotoActivity
        // flow.
        mTakePhotoListener = takePhotoListener;
    }
}
