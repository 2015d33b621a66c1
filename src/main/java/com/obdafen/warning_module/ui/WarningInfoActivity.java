/*
 * Shows the details of one machine alarm and the actions allowed for its status. getKeyData reads
 * the alarm id from the intent, initView binds the views and a horizontal read-only image list,
 * and initData fetches the alarm, so initData depends on both having run first. When the fetch
 * succeeds, initViewByType switches the visible controls for status 1, 2 or 3, and the text
 * fields, location path and image list are filled. Clicks open the wrong-report or report screen,
 * whose RESULT_OK closes this one, refresh the live point value at most about once per ten
 * seconds, or open the linked safety event.
 */
package com.obdafen.warning_module.ui;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseMultipleActivity;
import com.obdafen.commonlib.bean.vo.RoleModulePermissionVo;
import com.obdafen.commonlib.bean.warning.WarningPointVo;
import com.obdafen.commonlib.dao.base.DaoManager;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.mvp.ImgPickerGridViewAdapter;
import com.obdafen.commonlib.utils.FlagConstant;
import com.obdafen.commonlib.utils.ImgJumpUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.warning_module.NetWorkWrapper;
import com.obdafen.warning_module.R;
import com.obdafen.warning_module.bean.WarningAlarmVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警详情
 */
public class WarningInfoActivity extends BaseMultipleActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Alarm from the last successful detail request; null until then. The mWarningMore click reads
     * its id.
     */
    protected WarningAlarmVo.AlarmVo alarmVo;
    private TextView mWarningState;
    private TextView mWarningMore;
    private TextView mWarningType;
    private TextView mWarningLocate;
    private TextView mWarningContent;
    private TextView mWarningTime;
    private TextView mWarningHandleTime;
    /**
     * Status from the server; -1 until the detail request succeeds.
     */
    private int type = -1;
    //信息上报Button
    private Button mWarningInfoReport;
    private RoleModulePermissionVo roleModulePermissionVo;
    //动态变化设备状态
    private TextView mDevState;
    //刷新按钮
    private ImageView mRefreshState;
    /**
     * Time in ms of the last point-value response, success or failure. It starts at 0, so the
     * first refresh tap always sends a request.
     */
    private long clickTime;
    //备注内容
    private TextView mWarningRemarkContent;
    //备注，文字部分，图片部分，清除按钮，上报按钮
    private ConstraintLayout mWarningRemarkLay, mWarningPicLay;
    private ImageView mWarningClearIv;
    private ImageView mWarningReportIv;
    //图片部分
    private RecyclerView mWarningPicRv;

    /**
     * Read from intent key "send_intent_key01"; -1 when the extra is absent, in which case
     * initData sends no request.
     */
    private int warningId;
    /**
     * Same list instance the image adapter was built with, so adding URLs here and calling
     * notifyDataSetChanged updates the pictures.
     */
    private List<String> mDisplayList;

    private ImgPickerGridViewAdapter mImgPickerGridViewAdapter;
    //地址封装
    private StringBuffer sb;
    //报警事件内容
    private SpannableStringBuilder stringBuilder;
    //报警事件内容

    private String content;
    //图片为空
    private CardView mPicEmptyCv;
    //连接跳转
    private TextView mWarningRule;

    /**
     * The right icon (wrong-report entry) starts hidden; only status 1 in initViewByType makes it
     * visible.
     */
    @Override
    protected void initTitle() {
        mTopTvTitle.setText(getResources().getString(R.string.warning_detail));
        mTopIvRight.setImageResource(R.drawable.common_icon_black_warning);
        mTopIvRight.setOnClickListener(this);
        mTopIvRight.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.warning_activity_info;
    }

    @Override
    protected void initData() {
        // With no id there is no request, so the loading state shown in initView stays on screen.
        if (warningId != -1) {
            NetWorkWrapper.getMachineAlarmInfo(MainApplication.get().getToken(), warningId, new HttpHandler<WarningAlarmVo.AlarmVo>() {
                @Override
                public void onSuccess(ServerTip tip, WarningAlarmVo.AlarmVo data) {
                    alarmVo = data;
                    type = data.getStatus();
                    // Status is applied before the fields are filled, so visibility is set by the
                    // time showContent runs.
                    initViewByType(type);
                    //报警事件
                    StringBuffer buffer = new StringBuffer(data.getTitle()).append(",").append(data.pointValue);
                    stringBuilder = new SpannableStringBuilder(buffer.toString());
                    ForegroundColorSpan valueSpan = new ForegroundColorSpan(getResources().getColor(R.color.common_red));
                    if (!TextUtils.isEmpty(data.pointValue)) {
                        // The span starts after the title and comma and covers exactly the value.
                        // Example: title "Overheat" (8 chars) and value "92" give "Overheat,92"
                        // and a span from 9 to 11.
                        stringBuilder.setSpan(valueSpan, data.getTitle().length() + 1, data.getTitle().length() + data.pointValue.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        mWarningContent.setText(stringBuilder);
                    } else {
                        // With no point value only the title is displayed, although stringBuilder
                        // still holds the appended text.
                        mWarningContent.setText(data.getTitle());
                    }
                    //事件名称
                    mWarningType.setText(data.getType());
                    // Captures the text as displayed; it is later sent to the report screen as
                    // "send_intent_key04".
                    content = mWarningContent.getText().toString();
                    //报警时间
                    mWarningTime.setText(data.getStartTime());
                    //设备信号内容
                    if (!StringUtils.isEmpty(data.getLastValue())) {
                        mDevState.setText(data.getLastValue());
                    } else {
                        mDevState.setText(getResources().getString(R.string.common_null));
                    }
                    //处理时间
                    if (StringUtils.isEmpty(data.getEndTime())) {
                        mWarningHandleTime.setText(getResources().getString(R.string.common_null));
                    } else {
                        mWarningHandleTime.setText(data.getEndTime());
                    }
                    //处理备注
                    if (!StringUtils.isEmpty(data.getRemarks())) {
                        mWarningRemarkContent.setText(data.getRemarks());
                    } else {
                        mWarningRemarkContent.setText(getResources().getString(R.string.common_null));
                    }
                    //设备登记地址
                    sb = new StringBuffer(MainApplication.get().getCurrentProject());
                    sb.append("/").append(data.getSystem()).append("/");
                    if (!StringUtils.isEmpty(data.getAreaName())) {
                        sb.append(data.getAreaName()).append("/");
                    }
                    sb.append(data.getDeviceName()).append("/").append(data.getPointName());
                    mWarningLocate.setText(sb.toString());
                    // imgUrl is a comma-separated list; each piece becomes one picture. With no
                    // URLs the empty-picture card is shown instead.
                    if (!StringUtils.isEmpty(data.getImgUrl())) {
                        String[] img = data.getImgUrl().split(",");
                        for (String imgUrl : img) {
                            mDisplayList.add(imgUrl);
                        }
                        mImgPickerGridViewAdapter.notifyDataSetChanged();
                    } else {
                        mPicEmptyCv.setVisibility(View.VISIBLE);
                    }

                    // Content is revealed only after every field above has been set.
                    mMultipleStateView.showContent();
                }

                @Override
                public void onFailure(ServerTip data) {
                    super.onFailure(data);
                    // On failure the error state replaces loading, and the server message is shown
                    // as a toast.
                    mMultipleStateView.showError();
                    ToastUtil.showSingleToast(data.message);
                }
            });

        }
    }

    @Override
    protected void getKeyData() {
        warningId = getIntent().getIntExtra("send_intent_key01", -1);
    }

    @Override
    protected void initView() {
        // Loading stays visible until initData's request succeeds or fails.
        mMultipleStateView.showLoading();
        mMultipleStateView.getContentView().setBackgroundColor(getResources().getColor(R.color.common_white));
        mWarningState = (TextView) findView(R.id.warning_info_state);
        mWarningMore = (TextView) findView(R.id.warning_state_more);
        mWarningType = (TextView) findView(R.id.warning_event_type);
        mWarningLocate = (TextView) findView(R.id.warning_event_locate);
        mWarningContent = (TextView) findView(R.id.warning_event_content);
        mWarningTime = (TextView) findView(R.id.warning_start_time);
        mWarningHandleTime = (TextView) findView(R.id.warning_end_time);
        mDevState = (TextView) findView(R.id.warning_dev_state);
        mRefreshState = (ImageView) findView(R.id.warning_dev_refresh);
        mPicEmptyCv = (CardView) findView(R.id.warning_pic_empty_cv);

        mWarningMore.setOnClickListener(this);
        mWarningInfoReport = (Button) findViewById(R.id.warning_info_report);
        mWarningInfoReport.setOnClickListener(this);
        mWarningRemarkContent = (TextView) findViewById(R.id.warning_remark_content);
        mWarningPicRv = (RecyclerView) findViewById(R.id.warning_pic_rv);
        mWarningClearIv = (ImageView) findViewById(R.id.warning_clear_iv);
        mWarningReportIv = (ImageView) findViewById(R.id.warning_report_iv);
        mWarningRemarkLay = (ConstraintLayout) findViewById(R.id.warning_remark_lay);
        mWarningPicLay = (ConstraintLayout) findViewById(R.id.warning_pic_lay);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Pictures scroll in one horizontal row.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mWarningPicRv.setLayoutManager(layoutManager);
        mDisplayList = new ArrayList<>();
        mImgPickerGridViewAdapter = new ImgPickerGridViewAdapter(R.layout.common_item_grid_img, mDisplayList);
        // Delete buttons are hidden because the images are view-only here.
        mImgPickerGridViewAdapter.setShowDelete(false);
        mWarningPicRv.setAdapter(mImgPickerGridViewAdapter);
        // Tapping a picture opens it through onItemClick.
        mImgPickerGridViewAdapter.setOnItemClickListener(this);
    }

    /**
     * 动态变化View状态
     */
    private void initViewByType(int type) {
        // Status 1 (unhandled) enables refresh, the report button and the wrong-report icon, and
        // hides remarks and pictures. Status 2 (eliminated) shows remarks, pictures and the clear
        // icon and hides all report controls. Status 3 (reported) shows the "more" link and the
        // report icon. Any other value leaves the layout defaults.
        switch (type) {
            case 1:
                //初始化响应控件
                mWarningState.setText(getResources().getString(R.string.common_unhandle));
                mRefreshState.setOnClickListener(this);
                mWarningMore.setVisibility(View.GONE);
                mDevState.setTextColor(getColors(R.color.common_red));
                mWarningRemarkLay.setVisibility(View.GONE);
                mWarningPicLay.setVisibility(View.GONE);
                mWarningClearIv.setVisibility(View.GONE);
                mWarningReportIv.setVisibility(View.GONE);
                mRefreshState.setVisibility(View.VISIBLE);
                mWarningInfoReport.setVisibility(View.VISIBLE);
                mTopIvRight.setVisibility(View.VISIBLE);
                roleModulePermissionVo = DaoManager.queryData(RoleModulePermissionVo.class);
                break;
            case 2:
                mWarningState.setText(getResources().getString(R.string.common_eliminated));
                mWarningState.setTextColor(getResources().getColor(R.color.common_text_hint_color));
                mRefreshState.setOnClickListener(this);
                mWarningMore.setVisibility(View.GONE);
                mDevState.setTextColor(getColors(R.color.base_blue));
                mWarningRemarkLay.setVisibility(View.VISIBLE);
                mWarningPicLay.setVisibility(View.VISIBLE);
                mWarningClearIv.setVisibility(View.VISIBLE);
                mWarningReportIv.setVisibility(View.GONE);
                mRefreshState.setVisibility(View.GONE);
                mTopIvRight.setVisibility(View.GONE);
                mWarningInfoReport.setVisibility(View.GONE);
                break;
            case 3:
                mWarningState.setText(getResources().getString(R.string.common_reported));
                mWarningState.setTextColor(getResources().getColor(R.color.common_text_hint_color));
                mRefreshState.setOnClickListener(this);
                mWarningMore.setVisibility(View.VISIBLE);
                mDevState.setTextColor(getColors(R.color.base_blue));
                mWarningRemarkLay.setVisibility(View.GONE);
                mWarningPicLay.setVisibility(View.GONE);
                mWarningClearIv.setVisibility(View.GONE);
                mWarningReportIv.setVisibility(View.VISIBLE);
                mRefreshState.setVisibility(View.GONE);
                mTopIvRight.setVisibility(View.GONE);
                mWarningInfoReport.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // Passes the displayed texts to the wrong-report screen; "content" is added only when
        // stringBuilder exists, i.e. after a successful load. The result comes back as
        // REQUEST_CODE_TWO.
        if (v == mTopIvRight) {
            //错报
            Intent intent = new Intent(this, WarningWrongReportActivity.class);
            intent.putExtra("type", mWarningType.getText());
            if (stringBuilder != null) {
                intent.putExtra("content", stringBuilder);
            }
            intent.putExtra("address", mWarningLocate.getText());
            intent.putExtra("time", mWarningTime.getText());
            intent.putExtra("state", mDevState.getText());
            intent.putExtra("id", warningId);
            startActivityForResult(intent, FlagConstant.REQUEST_CODE_TWO);
        } else if (v == mRefreshState) {
            // The button is unclickable while the rotation plays, which blocks repeated taps
            // during one spin.
            Animation refreshAnim = AnimationUtils.loadAnimation(this, R.anim.common_rotate_refresh);
            refreshAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    mRefreshState.setClickable(false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mRefreshState.setClickable(true);
                }
            });

            mRefreshState.startAnimation(refreshAnim);
            // Throttle: a request is sent only when more than 10000 ms have passed since the last
            // response. Example: response at t=5000, tap at 12000 gives 7000, so only the
            // animation plays; tap at 16000 gives 11000, so a request is sent.
            if (System.currentTimeMillis() - clickTime > 10000) {
                NetWorkWrapper.getPointValue(MainApplication.get().getToken(), warningId, new HttpHandler<WarningPointVo>() {
                    @Override
                    public void onSuccess(ServerTip tip, WarningPointVo data) {
                        mDevState.setText(StringUtils.isEmpty(data.lastValue) ? getResources().getString(R.string.common_null) : data.lastValue);
                        // On success the rotation is stopped at once instead of running to its
                        // end.
                        mRefreshState.clearAnimation();
                        ToastUtil.showDebug(getResources().getString(R.string.common_already_refresh));
                        clickTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onFailure(ServerTip data) {
                        super.onFailure(data);
                        // Failure also records the time, so the next request must wait out the
                        // same interval.
                        clickTime = System.currentTimeMillis();
                    }
                });
            }
        } else if (v == mWarningInfoReport) {
            Intent intent = new Intent(this, WarningReportActivity.class);
            // The report screen gets type, location, id and event text under numbered keys; its
            // result arrives as REQUEST_CODE.
            intent.putExtra("send_intent_key01", mWarningType.getText());
            intent.putExtra("send_intent_key02", mWarningLocate.getText());
            intent.putExtra("send_intent_key03", warningId);
            intent.putExtra("send_intent_key04", content);
            startActivityForResult(intent, FlagConstant.REQUEST_CODE);
            mRefreshState.clearAnimation();
        } else if (v == mWarningMore) {
            // Opens the safety event page by route path with this alarm's id, origin 11 and
            // isComputer true; alarmVo must already be loaded.
            ARouter.getInstance().build("/safety/SafetyEventDetailActivity")
                    .withInt("eventId", alarmVo.getId())
                    .withInt("origin", 11).withBoolean("isComputer", true)
                    .navigation();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from either child screen closes this detail screen; any other result keeps it
        // open.
        if (resultCode == RESULT_OK) {
            if (requestCode == FlagConstant.REQUEST_CODE) {
                finish();
            } else if (requestCode == FlagConstant.REQUEST_CODE_TWO) {
                finish();
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes mDisplayList directly because the adapter shows that same list.
        ImgJumpUtils.jumpUtils(this, mDisplayList.get(position));
    }
}
