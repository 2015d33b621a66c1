/*
 * Builds a tabbed decoration list whose tabs come from the role permissions stored locally. Under
 * the first "DecorateManage" module, each known child class name adds a tab title and a status
 * code. Each code gets one NewDecorationListFragment in a lazy pager that is linked to the tab
 * layout. The right-hand scan icon opens the scanner, the scanned text is sent to the server to
 * look up a renovation record, and on success that record opens in DecorRoomActivity.
 */
package com.obdafen.decoration_module.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdafen.commonlib.base.BaseMultipleActivity;
import com.obdafen.commonlib.bean.vo.RoleModulePermissionVo;
import com.obdafen.commonlib.customview.EstateTabLayout;
import com.obdafen.commonlib.dao.base.DaoManager;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.mvp.LazyFragmentPagerAdapter;
import com.obdafen.commonlib.mvp.ui.ScanCodeActivity;
import com.obdafen.commonlib.utils.FlagConstant;
import com.obdafen.commonlib.utils.LoggerUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.decoration_module.NetWorkWrapper;
import com.obdafen.decoration_module.QRDecoeationBean;
import com.obdafen.decoration_module.R;
import com.obdafen.decoration_module.ui.fragment.NewDecorationListFragment;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/decoration2/NewDecorationListActivity")
public class NewDecorationListActivity extends BaseMultipleActivity {
    private EstateTabLayout mTabLayout;
    private RoleModulePermissionVo roleModulePermissionVo;
    /**
     * These three lists work in parallel: a fragment, its title and its status code share the same
     * index.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();
    private List<Integer> mIntegerList = new ArrayList<>();

    @Override
    protected void initTitle() {
        setTitle("装修列表");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.decorate_activity_decoration_list;
    }

    @Override
    protected void initView() {
        setRightImg(R.drawable.icon_scan_code);
        mMultipleStateView.showContent();
        mTabLayout = findViewById(R.id.tab_layout);
        ViewPager mViewPager = findViewById(R.id.viewpager);
        // Keeps up to three pages on each side of the current page alive, so with all four tabs
        // every fragment stays created while the user switches tabs.
        mViewPager.setOffscreenPageLimit(3);

        roleModulePermissionVo = DaoManager.queryData(RoleModulePermissionVo.class);
        // With no stored permissions the screen shows its empty state and returns before any
        // adapter is set.
        if (roleModulePermissionVo == null) {
            ToastUtil.show(getResources().getString(R.string.get_list_null));
            mMultipleStateView.showEmpty();
            return;
        }
        // Only the first "DecorateManage" entry is used; the break after the inner loop stops the
        // search.
        for (RoleModulePermissionVo.Item item : roleModulePermissionVo.getList()) {
            if (!"DecorateManage".equals(item.getClassName())) {
                continue;
            }
            for (RoleModulePermissionVo.Item childItem : item.getChilds()) {
                // Tab order follows the order of the children, and unknown names add nothing.
                // Example: children dm_decorating, dm_finished give the titles [ongoing title,
                // 已结束] and the codes [1, 3].
                switch (childItem.getClassName()) {
                    case "dm_unApproval":
                        mTitles.add("待审批");
                        mIntegerList.add(5);
                        break;
                    case "dm_decorating":
                        mTitles.add(getString(R.string.decoration_check_ing));
                        mIntegerList.add(1);
                        break;
                    case "dm_unCheck": // 待验收
                        mTitles.add("待验收");
                        mIntegerList.add(2);
                        break;
                    case "dm_finished":
                        mTitles.add("已结束");
                        mIntegerList.add(3);
                        break;
                    default:
                        break;
                }
            }
            break;
        }
        // The empty state is shown here, but the method still goes on to attach an adapter with
        // empty lists.
        if (mTitles.size() == 0) {
            mMultipleStateView.showEmpty();
        }
        for (int i = 0; i < mIntegerList.size(); i++) {
            mFragments.add(NewDecorationListFragment.getInstance(mIntegerList.get(i)));
        }
        LazyFragmentPagerAdapter mAdapter = new LazyFragmentPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Called after setupWithViewPager, so the layout's own tab setup runs on tabs that are
        // already linked to the pager.
        mTabLayout.init(mTitles);
    }

    @Override
    protected void setListener() {
        mTopIvRight.setOnClickListener(v -> {
            // 扫码
            Intent intent = new Intent(NewDecorationListActivity.this, ScanCodeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("flag", 48);
            // The scanner's answer comes back through onActivityResult under this request code.
            startActivityForResult(intent, FlagConstant.REQUEST_CODE);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for this screen's scan request is handled; anything else just goes to
        // the superclass.
        if (requestCode == FlagConstant.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The "result" extra carries the scanned text, and it is sent to the server unchanged.
            String result = data.getExtras().getString("result");
            LoggerUtils.d(result);
            NetWorkWrapper.getRenovationRecordIdByQR(result, new HttpHandler<QRDecoeationBean>() {
                @Override
                public void onSuccess(ServerTip tip, QRDecoeationBean bean) {
                    Intent intent = new Intent(NewDecorationListActivity.this, DecorRoomActivity.class);
                    intent.putExtra("curDecor", bean.record);
                    // A type of -1 is passed along with the record found by the scan.
                    intent.putExtra("type", -1);
                    startActivity(intent);
                }

                @Override
                public void onFailure(ServerTip tip) {
                    // The base failure handling runs first, then the server's message is shown to
                    // the user.
                    super.onFailure(tip);
                    ToastUtil.show(tip.message);
                }
            });
        }
        // The superclass is called for every result, whether or not it was handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
