/*
 * Shows the message center as a tab strip over a pager whose pages are PushEventFragment
 * instances, one per push type the server returns. initView creates empty title and fragment lists
 * and gives those same list objects to the pager adapter, so filling them in place and calling
 * notifyDataSetChanged changes what the pager shows. initData creates the presenter and asks it
 * for the tab list, and the presenter answers through getTabPermissionSuccess or
 * getTabPermissionFailed.
 */
package com.obdafen.estate.mvp.ui.activity.userinfo;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.customview.EstateTabLayout;
import com.obdafen.commonlib.customview.NoScrollViewPager;
import com.obdafen.commonlib.mvp.LazyFragmentPagerAdapter;
import com.obdafen.commonlib.utils.EventBusUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.presenter.IPassMsgPushPresenter;
import com.obdafen.estate.mvp.presenter.impl.PassMsgPushPresenterImpl;
import com.obdafen.estate.mvp.ui.fragment.userinfo.PushEventFragment;
import com.obdafen.estate.mvp.view.userinfo.IPassMsgView;
import com.obdafen.estate.net.bean.eventbus.home.HomeNotiBarMsgEventBus;
import com.obdafen.estate.net.bean.eventbus.home.MsgPushEventBus;
import com.obdafen.estate.net.bean.vo.userinfo.PushMsgPermissionTabVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息推送=通行消息
 */
public class PushMsgActivity extends BaseActivity implements IPassMsgView.ITabPermissionView{

    @BindView(R.id.title_name_tv)
    TextView mTitleNameTv;
    @BindView(R.id.tab_layout)
    EstateTabLayout mTabLayout;
    @BindView(R.id.viewpager)
    NoScrollViewPager mViewPager;

    private List<Fragment> mFragments;
    private List<String> mTitles;
    private LazyFragmentPagerAdapter myPagerAdapter;
    private IPassMsgPushPresenter mMsgPushPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_pass_push;
    }

    @Override
    protected void initView() {
        EventBusUtils.post(new MsgPushEventBus(false, ""));
        mTitleNameTv.setText(getString(R.string.common_msg_center));

        mFragments = new ArrayList<>();
        mTitles = new ArrayList<>();
        // The adapter keeps these two list references, so tabs must be added to these lists in
        // place rather than by assigning new lists.
        myPagerAdapter = new LazyFragmentPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        // Four offscreen pages are kept on each side, so with up to five tabs no page fragment is
        // torn down while switching tabs.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setNoScroll(true);
        mViewPager.setAdapter(myPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void initData() {
        EventBusUtils.post(new HomeNotiBarMsgEventBus());
        // The presenter gets this activity as its view, so results come back through the two
        // callbacks below; it is released in onDestroy.
        mMsgPushPresenter = new PassMsgPushPresenterImpl(this);
        mMsgPushPresenter.getPushMsgTab();
    }

    @OnClick(R.id.title_back_iv)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
        }
    }

    @Override
    public void getTabPermissionSuccess(PushMsgPermissionTabVo pushMsgPermissionTabVo) {
        // A null response, a null navbar or an empty navbar leaves the pager as it was, with no
        // tabs and no message shown.
        if (pushMsgPermissionTabVo == null || pushMsgPermissionTabVo.getNavbar() == null || pushMsgPermissionTabVo.getNavbar().size() == 0) {
            return;
        }

        mFragments.clear();
        List<PushMsgPermissionTabVo.Type> navbar = pushMsgPermissionTabVo.getNavbar();
        if (navbar.size() > 0) {
            mTitles.add(getString(R.string.common_all_msg));
            // Type 0 backs the leading all-messages tab, then each navbar entry adds its own:
            // entries of type 3 and 5 give the titles all, first name, second name and fragments
            // for 0, 3 and 5.
            mFragments.add(PushEventFragment.getInstance(0));
        }

        for (PushMsgPermissionTabVo.Type type : navbar) {
            mTitles.add(type.getName());
            mFragments.add(PushEventFragment.getInstance(type.getType()));
        }
        // The pager gets its pages before the tab layout is given the matching titles.
        myPagerAdapter.notifyDataSetChanged();
        mTabLayout.init(mTitles);
    }

    @Override
    public void getTabPermissionFailed(String msg) {
        // The failure text from the presenter is shown as a single toast.
        ToastUtil.showSingleToast(msg);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown runs.
        mMsgPushPresenter.onDestroy();
        super.onDestroy();
    }
}
