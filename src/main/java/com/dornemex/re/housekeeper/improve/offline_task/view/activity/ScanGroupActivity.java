/*
 * Shows the tasks for a scanned device in two tabs: an inspection fragment and a maintenance
 * fragment, both built from the "code", "imgPath" and "address" extras. The fragments receive
 * whatever those fields hold when initView runs, so initBundleData has to read the intent first.
 * initListener connects the pager, the tab strip and the batch button. The button's visibility
 * follows LoginStoreUtil's batch permission on every page change. A tap on it is forwarded to the
 * current fragment's switchBatchStatus when that fragment implements BatchListener.
 */
package com.dornemex.re.housekeeper.improve.offline_task.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.gui.BaseFragment;
import com.dornemex.lib.view.tablayout.SlidingTabLayout;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.common.listener.SimpleVPPageChangeListener;
import com.dornemex.re.housekeeper.improve.offline_task.listener.BatchListener;
import com.dornemex.re.housekeeper.improve.offline_task.view.fragment.InsGroupFragment;
import com.dornemex.re.housekeeper.improve.offline_task.view.fragment.MainGroupFragment;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.util.ArrayList;

/**
 * 扫一扫的分组页面, 将设备按照巡检任务和维保任务进行展示
 */
public class ScanGroupActivity extends BaseActivity {
    /**
     * 设备编号
     */
    private String mCode;
    /**
     * 设备图片路径
     */
    private String mImgPath;
    /**
     * 设备位置
     */
    private String mAddress;

    SlidingTabLayout mTlGroup;
    ViewPager mVpGroup;
    TextView mTvBatchOp;

    /**
     * Order matters: index 0 is the inspection fragment and index 1 the maintenance one, which
     * matches titles and the positions checked in onPageSelected.
     */
    ArrayList<BaseFragment> mFragments = new ArrayList<>();

    private FragmentPagerAdapter mGroupAdapter;

    /**
     * Indexed by page position in getPageTitle, so it needs an entry for every fragment in
     * mFragments.
     */
    String[] titles = new String[]{"设备巡检", "设备维保"};

    public static void show(Context context) {
        Intent intent = new Intent(context, ScanGroupActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.k_activity_scan_group;
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    protected void initBundleData() {
        //接收数据
        if (getIntent() != null) {
            // A missing extra leaves its field null, and that null is passed on to both fragments.
            mCode = getIntent().getStringExtra("code");
            mImgPath = getIntent().getStringExtra("imgPath");
            mAddress = getIntent().getStringExtra("address");
        }
    }

    @Override
    protected void initView() {
        setTitle("今日任务");
        StatusBarUtil.setTransparent(this);
        mFragments.add(InsGroupFragment.newInstance(mCode, mImgPath, mAddress));
        mFragments.add(MainGroupFragment.newInstance(mCode, mImgPath, mAddress));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        // Returns the instances already built in initView instead of creating new ones, so the
        // pager and the batch button act on the same fragment objects.
        mGroupAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };

        // 切换页面时更新批量操作按钮的显示
        mVpGroup.addOnPageChangeListener(new SimpleVPPageChangeListener() {
            // Fires only when the page changes, which is why the initial page 0 is handled by the
            // explicit call below.
            @Override
            public void onPageSelected(int position) {
                if (position == 0) handleInsBatch();
                else if (position == 1) handleMainBatch();
            }
        });
        mVpGroup.setAdapter(mGroupAdapter);
        mTlGroup.setViewPager(mVpGroup);
        handleInsBatch();
        mTvBatchOp.setOnClickListener(v -> {
            int currentItem = mVpGroup.getCurrentItem();
            // Guards against a current page with no fragment at that index; the tap is logged and
            // ignored.
            if (currentItem > mFragments.size() - 1) {
                LogUtils.e("批量操作越界");
                return;
            }
            Fragment fragment = mFragments.get(currentItem);
            // A fragment that does not implement BatchListener simply ignores the tap.
            if (fragment instanceof BatchListener) ((BatchListener) fragment).switchBatchStatus();
        });
    }

    /**
     * Both pages apply the same check, so the button is visible exactly when batch operations are
     * allowed for the logged-in user.
     */
    private void handleInsBatch() {
        if (LoginStoreUtil.getIsAllowBatch()) {
            mTvBatchOp.setVisibility(View.VISIBLE);
        } else {
            mTvBatchOp.setVisibility(View.GONE);
        }
    }

    private void handleMainBatch() {
        if (LoginStoreUtil.getIsAllowBatch()) {
            mTvBatchOp.setVisibility(View.VISIBLE);
        } else {
            mTvBatchOp.setVisibility(View.GONE);
        }
    }

}
