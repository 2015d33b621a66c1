/*
 * Shows the property-staff contact screen: a runtime-built radio group in the title bar switches
 * between a three-page ViewPager of GuardFragment lists and a ContactHistoryFragment that is
 * layered hidden over the same screen. A manager icon in the title bar asks the presenter for
 * work-user info; onGetWorkUserInfoSuccess keeps the first user and opens a voice/video action
 * sheet. The chosen mode is stored in isVideo before getOnlineUser runs, and
 * onGetOnlineUserSuccess later passes mPMUser and isVideo to setParamsAndCall. Clicks and
 * callbacks use mContactListPresenter, which initData creates, and onDestroy releases it.
 */
package com.obdafen.estate.mvp.ui.activity.qcloud;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.customview.AlertView.AlertView;
import com.obdafen.commonlib.customview.EstateTabLayout;
import com.obdafen.commonlib.mvp.LazyFragmentPagerAdapter;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.presenter.IContactListPresenter;
import com.obdafen.estate.mvp.presenter.impl.ContactListPresenterImpl;
import com.obdafen.estate.mvp.ui.fragment.cloudcontact.ContactHistoryFragment;
import com.obdafen.estate.mvp.ui.fragment.cloudcontact.GuardFragment;
import com.obdafen.estate.mvp.ui.fragment.cloudcontact.OwnerFragment;
import com.obdafen.estate.mvp.view.videocall.IContactView;
import com.obdafen.estate.net.bean.vo.contact.CheckOnlineListVo;
import com.obdafen.estate.net.bean.vo.contact.UserVideoListVo;
import com.obdafen.qcloudsdk.net.vo.WorkUserInfoVo;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 通讯录界面
 **/
public class ContactListActivity extends BaseActivity implements IContactView,
    RadioGroup.OnCheckedChangeListener {
    /**
     * ButterKnife fills these fields through ContactListActivity_ViewBinding; the back, title and
     * right icons also route their clicks to onViewClicked.
     */
    @BindView(R.id.title_back_iv)
    ImageView mTitleInfoIv;
    @BindView(R.id.title_name_tv)
    TextView mTitleNameTv;
    @BindView(R.id.tab_layout)
    EstateTabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.title_right_iv)
    ImageView mSearchView;

    /**
     * Title bar ConstraintLayout; initView adds the radio group and the manager icon to it at
     * runtime, so their constraints refer to sibling ids inside it.
     */
    @BindView(R.id.title_layout)
    ConstraintLayout mTitleBarLayout;
    /**
     * Root view that receives the history fragment in initView.
     */
    @BindView(R.id.container)
    FrameLayout mContainer;
    /**
     * Pager pages in tab order; autoRefreshTopContractTab indexes this list with the selected tab
     * position, so both lists must stay in the same order.
     */
    private List<Fragment> mFragmentList;
    private LazyFragmentPagerAdapter mPagerAdapter;

    private OwnerFragment mOwnerFragment;
    private ContactHistoryFragment mHistoryFragment;
    /**
     * Set in initView and reused by onCheckedChanged to show or hide the history fragment.
     */
    private FragmentManager mManager;
    private String[] mTabTitles = {"业主", "客服", "安防", "工程", "经理"};
    private List<String> mTabTitle;
    private IContactListPresenter mContactListPresenter;
    private AlertView mAlertView;
    /**
     * First user from the last successful work-user lookup; onGetOnlineUserSuccess reads it again,
     * so the call goes to the user the dialog was opened for.
     */
    private WorkUserInfoVo.User mPMUser;
    /**
     * Set by the action-sheet choice before getOnlineUser, read when the online result arrives:
     * false means voice, true means video.
     */
    private boolean isVideo;

    @Override
    protected void initView() {
        // Inflated with the title bar as parent but not attached, so the constraint params set
        // below take effect when addView runs.
        RadioGroup radioGroup = (RadioGroup) getLayoutInflater().inflate(R.layout.title_layout_tab_select, mTitleBarLayout, false);
        // The group is 180 dp wide and constrained between the back icon and the right icon; a
        // bias of 0.5 centres it in that gap.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(DensityUtil.dp2px(180), ConstraintLayout.LayoutParams.MATCH_PARENT);
        params.startToEnd = R.id.title_back_iv;
        params.endToStart = R.id.title_right_iv;
        params.horizontalBias = (float) 0.5;
        radioGroup.setLayoutParams(params);

        radioGroup.setPadding(DensityUtil.dp2px(5), DensityUtil.dp2px(7), DensityUtil.dp2px(5), DensityUtil.dp2px(7));
        radioGroup.setOnCheckedChangeListener(this);
        mTitleBarLayout.addView(radioGroup);

        // The manager icon sits between the view with id radio_group and the right icon at bias
        // 0.9, which pushes it toward the right icon.
        ImageView imageView = new ImageView(this);
        ConstraintLayout.LayoutParams params1 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        params1.startToEnd = R.id.radio_group;
        params1.endToStart = R.id.title_right_iv;
        params1.horizontalBias = (float) 0.9;
        imageView.setLayoutParams(params1);
        imageView.setImageResource(R.drawable.icon_contact_manager);
        // onViewClicked reacts to this id, so the icon's click listener is set here directly
        // rather than through @OnClick.
        imageView.setId(R.id.process_status);
        imageView.setOnClickListener(this::onViewClicked);
        mTitleBarLayout.addView(imageView);
        mTabTitle = new ArrayList<>();
        mTitleNameTv.setVisibility(View.GONE);
        mSearchView.setVisibility(View.VISIBLE);
        mSearchView.setImageResource(R.drawable.common_icon_search_black);

        // Titles and fragments are added in the same order, so title i labels fragment i; each
        // GuardFragment gets 0, 1 or 2 in turn through setArguments.
        mFragmentList = new ArrayList<>();
        mTabTitle.add("客服");
        mTabTitle.add("安防");
        mTabTitle.add("工程");
        mFragmentList.add(new GuardFragment().setArguments(0));
        mFragmentList.add(new GuardFragment().setArguments(1));
        mFragmentList.add(new GuardFragment().setArguments(2));
        mPagerAdapter = new LazyFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList, mTabTitle);
        mViewpager.setAdapter(mPagerAdapter);
        // A limit of 5 is more than the three pages, so every page stays alive after it is first
        // created.
        mViewpager.setOffscreenPageLimit(5);
        mTabLayout.setupWithViewPager(mViewpager);

        // The history fragment is added hidden and kept in the manager; onCheckedChanged only
        // toggles its visibility. commitAllowingStateLoss does not throw if the state was already
        // saved.
        mManager = getSupportFragmentManager();
        mHistoryFragment = new ContactHistoryFragment();
        FragmentTransaction transaction = mManager.beginTransaction();
        transaction.add(R.id.container, mHistoryFragment, "history");
        transaction.hide(mHistoryFragment);
        transaction.commitAllowingStateLoss();
        mTabLayout.init(mTabTitle);
    }

    @Override
    protected void initData() {

        mContactListPresenter = new ContactListPresenterImpl(this);
    }

    /**
     * process_status gets its listener in initView; the title name view has no case here, so its
     * clicks do nothing.
     */
    @OnClick({R.id.title_back_iv, R.id.title_right_iv, R.id.title_name_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.process_status:
                // The arguments are passed as strings; the result comes back through
                // onGetWorkUserInfoSuccess or onGetWorkUserInfoFailed.
                mContactListPresenter.getWorkUserInfo(String.valueOf(4), String.valueOf(10), String.valueOf(1));
                break;
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.title_right_iv://跳转到查询页面
                Intent searchIntent = new Intent(this, ContactSearchActivity.class);
                startActivity(searchIntent);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.contact_list_activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // contact_list refreshes the current page and then hides the history; contact_history
        // shows the history over the pager; any other id is ignored.
        switch (checkedId) {
            case R.id.contact_list:
                autoRefreshTopContractTab();
                mManager.beginTransaction().hide(mHistoryFragment).commitAllowingStateLoss();
                break;
            case R.id.contact_history:
                mManager.beginTransaction().show(mHistoryFragment).commitAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    /**
     * Triggers a pull-to-refresh on the selected page; for example, tab position 1 picks the
     * second GuardFragment, and its refresh layout refreshes after a 100 ms delay.
     */
    private void autoRefreshTopContractTab() {
        //自动下拉刷新
        int tabPosition = mTabLayout.getSelectedTabPosition();
        // Guards against a position at or beyond the end of mFragmentList.
        if (tabPosition < mFragmentList.size()) {
            Fragment fragment = mFragmentList.get(tabPosition);
            // Only a GuardFragment exposes getRefreshLayout; it can return null, for example
            // before the fragment's view exists, so that case is skipped as well.
            if (fragment != null && !fragment.isDetached() && (fragment instanceof GuardFragment)) {
                SmartRefreshLayout refreshLayout = ((GuardFragment) fragment).getRefreshLayout();
                if (refreshLayout != null) {
                    refreshLayout.autoRefresh(100);
                }
            }
        }
    }

    /**
     * Dismisses any sheet still showing first, so only one exists at a time; entry 0 starts a
     * voice check, entry 1 a video check, and any other position logs a cancel and dismisses.
     */
    private void showDialog(WorkUserInfoVo.User user) {
        if (mAlertView != null && mAlertView.isShowing()) {
            mAlertView.dismissImmediately();
        }
        mAlertView = new AlertView("项目经理的通话方式", null, "取消", null, new String[]{"语音", "视频"}, ContactListActivity.this, AlertView.Style.ActionSheet, (o, position) -> {
            // The uid is derived from user.workCode for every choice, including cancel, before the
            // position is checked.
            String uid = mContactListPresenter.checkUidOnlineStr(user.workCode, true);
            MobclickAgent.onEvent(ContactListActivity.this, "c_cloud_talk_contact_list");
            switch (position) {
                case 0:
                    isVideo = false;
                    MobclickAgent.onEvent(ContactListActivity.this, "c_cloud_talk_audio");
                    // The answer comes back through onGetOnlineUserSuccess, which reads isVideo as
                    // set just above.
                    mContactListPresenter.getOnlineUser(uid);
                    break;
                case 1:
                    isVideo = true;
                    MobclickAgent.onEvent(ContactListActivity.this, "c_cloud_talk_video");
                    mContactListPresenter.getOnlineUser(uid);
                    break;
                default:
                    MobclickAgent.onEvent(ContactListActivity.this, "c_cloud_talk_cancel");
                    if (mAlertView != null) {
                        mAlertView.dismiss();
                    }
                    break;
            }
        });
        mAlertView.setCancelable(true);
        mAlertView.show();
    }

    @Override
    public void onGetUserVideoUidSuccess(UserVideoListVo userVideoListVo) {
    }

    @Override
    public void onGetUserVideoUidFailed(String message) {

    }

    @Override
    public void onGetWorkUserInfoSuccess(WorkUserInfoVo vo) {
        // A null response shows nothing; an empty list shows a toast; otherwise only the first
        // user is used, so users [A, B] open the dialog for A.
        if (vo != null) {
            if (vo.users.size() > 0) {
                mPMUser = vo.users.get(0);
                showDialog(mPMUser);
            } else {
                ToastUtil.showSingleToast("该项目下无项目经理");
            }
        }
    }

    @Override
    public void onGetWorkUserInfoFailed(String message) {
        ToastUtil.showSingleToast(message);
    }

    @Override
    public void onGetOnlineUserSuccess(CheckOnlineListVo vo) {
        // When setParamsAndCall returns false, the offline string resource is shown as a toast.
        if (!mContactListPresenter.setParamsAndCall(vo, mPMUser, this, 2, isVideo)) {
            ToastUtil.showSingleToast(getResources().getString(R.string.user_offline));
        }
    }

    @Override
    public void onGetOnlineUserFailed(String message) {
        ToastUtil.showSingleToast(message);
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the base class tears the activity down.
        if (mContactListPresenter != null) {
            mContactListPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
