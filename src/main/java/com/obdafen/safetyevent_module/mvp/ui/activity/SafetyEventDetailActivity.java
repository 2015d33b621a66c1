/*
 * Shows one event's detail as two tabs, its information and its handling record, loaded from the
 * server by the id passed in the launching intent. getKeyData reads the extras, and initData sets
 * the two tab titles and calls getData. getData picks the computer-event or normal endpoint from
 * the isComputer flag. On success initPstInfoData copies the response fields into a
 * CustomInfoBean, builds both fragments and attaches them to the pager. SafetyInfoFragment calls
 * back through setRightVisible and showErrorView, and the right title icon opens a report dialog
 * whose confirmed text is passed to that fragment's reportMajorEvent.
 */
package com.obdafen.safetyevent_module.mvp.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obdafen.commonlib.base.BaseMultipleActivity;
import com.obdafen.commonlib.bean.vo.event.PostInfoVo;
import com.obdafen.commonlib.customview.EstateTabLayout;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.mvp.LazyFragmentPagerAdapter;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.safetyevent_module.EventUtils;
import com.obdafen.safetyevent_module.NetworkWrapper;
import com.obdafen.safetyevent_module.R;
import com.obdafen.safetyevent_module.customview.WarningClearDialog;
import com.obdafen.safetyevent_module.mvp.ui.fragment.SafetyEventStepsFragment;
import com.obdafen.safetyevent_module.mvp.ui.fragment.SafetyInfoFragment;
import com.obdafen.safetyevent_module.vo.CustomInfoBean;
import com.obdafen.safetyevent_module.vo.EventTimeLineBean;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/safety/SafetyEventDetailActivity")
public class SafetyEventDetailActivity extends BaseMultipleActivity implements View.OnClickListener, SafetyInfoFragment.setVisibleListener {

    private int status;//当前帖子状态
    /**
     * Id received in the intent; realEventId below is the id field of the server response, and
     * both are passed on to the info fragment.
     */
    private int eventId;
    private int realEventId;
    private int origin;//当前帖子来源
    /**
    * 重点事件上报弹窗
    * */
    private WarningClearDialog reportDialog;

    private int curTab;//当前帖子所在tab

    private String reportPhone;

    private int type;

    private HttpHandler<PostInfoVo> mHttpHandler;
    private EstateTabLayout mWarningEventTab;
    private ViewPager mWarningEventVp;
    private List<String> titles;
    private List<Fragment> fragments;
    private SafetyInfoFragment mSafetyInfoFragment;
    private LazyFragmentPagerAdapter adapter;
    private boolean isAssignIconVisible;//是否显示分配图标
    private boolean isComputer;//是否是电脑上弹过来的

    @Override
    protected void initTitle() {
        mTopTvTitle.setText(getString(R.string.safety_manage_detail));
        // Right-icon clicks are routed to onClick, where only the id common_title_right_iv opens
        // the report dialog.
        mTopIvRight.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.safety_activity_event;
    }

    @Override
    protected void getKeyData() {
        Intent intent = getIntent();
        // A missing "eventId" extra gives 0, and that value is still sent to the server.
        eventId = intent.getIntExtra("eventId", 0);
        curTab = intent.getIntExtra("curTab", 0);
        isAssignIconVisible = intent.getBooleanExtra("isAssignIconVisible", false);
        isComputer = intent.getBooleanExtra("isComputer", false);
    }

    @Override
    protected void initView() {
        mWarningEventTab = findViewById(R.id.warning_event_tab);
        mWarningEventVp = findViewById(R.id.warning_event_vp);

        // The report icon stays hidden until the info fragment calls setRightVisible.
        mTopIvRight.setVisibility(View.INVISIBLE);
        reportDialog = new WarningClearDialog(this)
                .setTitleText(getString(R.string.safety_import_event_report))
                .setOnConfirmListener(content -> {
                    // The fragment exists only after a successful load, so a confirm before that
                    // does nothing.
                    if (mSafetyInfoFragment != null){
                        mSafetyInfoFragment.reportMajorEvent(content);
                    }
                });
    }

    @Override
    protected void initData() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        // Title order must match the order fragments are added in initPstInfoData: info first,
        // handling record second.
        titles.add(getString(R.string.safety_event_info));
        titles.add(getString(R.string.safety_handle_record));
        getData();
    }

    private void getData() {
        // The loading state shows until the request answers; success switches to content before
        // the tabs are built, and failure shows the error state.
        mMultipleStateView.showLoading();
        mHttpHandler = new HttpHandler<PostInfoVo>() {
            @Override
            public void onSuccess(ServerTip tip, PostInfoVo data) {
                mMultipleStateView.showContent();
                initPstInfoData(data);
            }

            @Override
            public void onFailure(ServerTip tip) {
                ToastUtil.show(tip.message);
                mMultipleStateView.showError();
            }
        };
        // Events opened from the computer side are fetched from a separate endpoint, and the same
        // flag is passed to both fragments.
        if (isComputer){
            NetworkWrapper.getComputerEventInfo(eventId, mHttpHandler);
        } else {
            NetworkWrapper.getEventInfo(eventId, mHttpHandler);
        }
    }
    /**
    * 初始化事件数据
    * */
    private void initPstInfoData(PostInfoVo vo) {
        // A successful response with no data shows the empty state and builds no tabs.
        if (vo != null) {
            status = vo.getStatus();
            reportPhone = vo.getReportPhone();
            origin = vo.getOrigin();
            type = vo.getType();
            realEventId = vo.id;

            CustomInfoBean infoBean = new CustomInfoBean();
            infoBean.setCurTab(curTab);
            infoBean.setEventId(eventId);
            infoBean.setOrigin(origin);
            infoBean.setReportPhone(reportPhone);
            infoBean.setStatus(status);
            infoBean.setType(type);
            infoBean.setRealEventId(realEventId);
            infoBean.setAssignIconVisible(isAssignIconVisible);
            infoBean.setComputer(isComputer);
            infoBean.setWarningType(vo.warningType);
            //初始化事件详情数据信息
            ArrayList<EventTimeLineBean> list = EventUtils.initStepList(vo);
            mSafetyInfoFragment = SafetyInfoFragment.getInstance(infoBean, vo);
            // Registers this activity so the info fragment can show the report icon or the error
            // view.
            mSafetyInfoFragment.setSetVisibleListener(this);
            fragments.add(mSafetyInfoFragment);
            fragments.add(SafetyEventStepsFragment.getInstance(isComputer, eventId, list));

            adapter = new LazyFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
            mWarningEventVp.setAdapter(adapter);
            mWarningEventTab.setupWithViewPager(mWarningEventVp);
            mWarningEventTab.init(titles);
        } else {
            ToastUtil.show(getString(R.string.common_empty_data));
            mMultipleStateView.showEmpty();
        }
    }

    /**
     * 点击了标题栏的右侧按钮
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_title_right_iv) {
            if (reportDialog != null){
                reportDialog.show();
            }
        }
    }

    /**
    * 设置右侧上报图标
    * */
    @Override
    public void setRightVisible() {
        // Called by the info fragment to set the report icon on the right of the title bar.
        setRightImg(R.drawable.common_icon_black_report);
    }

    /**
    * 帖子获取失败，显示错误页面
    * */
    @Override
    public void showErrorView() {
        mMultipleStateView.showError();
    }
}
