/*
 * Builds the warning management tabs from the locally stored role permission tree. initData reads
 * RoleModulePermissionVo, then an RxJava Observable walks MachineAlarm, then ma_machineAlarm, and
 * emits its children. For each child, initTitles maps a known class name to a tab title and a
 * WarningManageFragment for status 1, 3 or 2. The titles and fragments lists are shared with the
 * pager adapter, which is created right after subscribing and refreshed on each item. onComplete
 * then initialises the tab bar or shows an empty state.
 */
package com.obdafen.warning_module.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Build;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.umeng.analytics.MobclickAgent;
import com.obdafen.commonlib.base.BaseMultipleActivity;
import com.obdafen.commonlib.bean.vo.RoleModulePermissionVo;
import com.obdafen.commonlib.customview.EstateTabLayoutX;
import com.obdafen.commonlib.dao.base.DaoManager;
import com.obdafen.commonlib.mvp.LazyFragmentPagerAdapter;
import com.obdafen.commonlib.utils.RxSchedulers;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.warning_module.R;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

@Route(path = "/warning/WarningManageActivity")
public class WarningManageActivity extends BaseMultipleActivity {
    private ViewPager mWarningManageVp;
    private EstateTabLayoutX mWarningManageTab;
    private RoleModulePermissionVo roleModulePermissionVo;
    private List<String> titles;
    private List<Fragment> fragments;
    private LazyFragmentPagerAdapter adapter;
    /**
     * Kept so onDestroy can cancel the permission walk if it is still running.
     */
    private Disposable disposable;

    @Override
    protected void initTitle() {
        mTopTvTitle.setText(getResources().getString(R.string.warning_manage));
        mTopIvRight.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_warning_manage;
    }

    @Override
    protected void initView() {
        mWarningManageTab = (EstateTabLayoutX) findViewById(R.id.warning_manage_tab);
        mWarningManageVp = (ViewPager) findViewById(R.id.warning_manage_vp);
        mMultipleStateView.getContentView().setBackground(getResources().getDrawable(R.color.common_white));
    }

    @Override
    protected void initData() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        roleModulePermissionVo = DaoManager.queryData(RoleModulePermissionVo.class);
        // With no stored permissions the screen shows empty and returns before the pager adapter
        // is created, so adapter stays null.
        if (roleModulePermissionVo == null) {
            ToastUtil.show(getResources().getString(R.string.get_list_null));
            mMultipleStateView.showEmpty();
            return;
        } else {
            Observable.create((ObservableOnSubscribe<RoleModulePermissionVo.Item>) emitter -> {
                // Below API 24 streams are unavailable, so nested loops are used. The loop stops
                // after the first MachineAlarm entry, and a missing entry emits nothing, which
                // leads to the empty state rather than an error.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    for (RoleModulePermissionVo.Item item : Objects.requireNonNull(roleModulePermissionVo).getList()) {
                        if ("MachineAlarm".equals(item.getClassName())) {
                            for (RoleModulePermissionVo.Item item1 : item.getChilds()) {
                                if ("ma_machineAlarm".equals(item1.getClassName())) {
                                    for (RoleModulePermissionVo.Item item2 : item1.getChilds()) {
                                        emitter.onNext(item2);
                                    }

                                }
                            }
                            break;
                        }
                    }
                } else {
                    // Indexes top-level items by class name; duplicate class names make toMap
                    // throw, and that exception ends in onError.
                    Map<String, RoleModulePermissionVo.Item> map = roleModulePermissionVo.getList().stream().collect(Collectors.toMap(e -> e.getClassName(), e -> e));
                    if (map.get("MachineAlarm") == null) {
                        // Missing MachineAlarm on this path is an error, so onComplete is not
                        // reached.
                        emitter.onError(new Throwable(getStringById(R.string.common_config_not_found)));
                        return;
                    }
                    // Only the first ma_machineAlarm child is used here, whereas the loop above
                    // visits every matching one.
                    Optional<RoleModulePermissionVo.Item> any = map.get("MachineAlarm").getChilds().stream().filter(x -> "ma_machineAlarm".equals(x.getClassName())).findFirst();
                    if (any.isPresent()) {
                        List<RoleModulePermissionVo.Item> childList = any.get().getChilds();
                        for (RoleModulePermissionVo.Item item : childList) {
                            emitter.onNext(item);
                        }
                    }
                }
                // Completion follows the last child so onComplete can check whether any tab was
                // produced.
                emitter.onComplete();
            }).compose(RxSchedulers.io_main()).subscribe(new Observer<RoleModulePermissionVo.Item>() {
                @Override
                public void onSubscribe(Disposable d) {
                    disposable = d;
                }

                @Override
                public void onNext(RoleModulePermissionVo.Item item) {
                    initTitles(item);
                }

                @Override
                public void onError(Throwable e) {
                    // Every error shows the same config-failure text; the Throwable's message is
                    // not displayed.
                    String msg = getStringById(R.string.common_config_fail);
                    ToastUtil.show(msg);
                    mMultipleStateView.showEmpty(msg, false);
                }

                @Override
                public void onComplete() {
                    // When no child matched a known class name, an empty state and toast are
                    // shown; otherwise the tab bar is built from the collected titles.
                    if (titles.size() == 0 && fragments.size() == 0) {
                        mMultipleStateView.showEmpty(getStringById(R.string.common_config_null), false);
                        ToastUtil.showSingleToast(getStringById(R.string.get_list_item_null));
                    } else {
                        mWarningManageTab.init(titles);
                    }
                }
            });
        }
        // The adapter shares the titles and fragments lists. An offscreen limit of 3 keeps every
        // page alive when there are at most three tabs.
        adapter = new LazyFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mWarningManageVp.setAdapter(adapter);
        mWarningManageVp.setOffscreenPageLimit(3);
        mWarningManageTab.setupWithViewPager(mWarningManageVp);
    }

    /**
     * Tab order follows emission order; e.g. children ma_ma_unHandle then ma_ma_cancel give two
     * tabs with fragments for status 1 and 2. Unknown class names add nothing, but the adapter is
     * still notified.
     */
    private void initTitles(RoleModulePermissionVo.Item item) {
        switch (item.getClassName()) {
            case "ma_ma_unHandle":
                titles.add(item.getName());
                fragments.add(WarningManageFragment.newInstance(1));
                break;
            case "ma_ma_report":
                titles.add(item.getName());
                fragments.add(WarningManageFragment.newInstance(3));
                break;
            case "ma_ma_cancel":
                titles.add(item.getName());
                fragments.add(WarningManageFragment.newInstance(2));
                break;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Ends the analytics page tracking and pauses the session, then disposes the subscription
        // so late callbacks do not reach a destroyed activity.
        MobclickAgent.onPageEnd("c_safety_check_page");
        MobclickAgent.onPause(this);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }


}
