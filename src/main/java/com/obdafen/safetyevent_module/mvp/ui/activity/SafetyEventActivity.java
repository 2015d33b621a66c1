/*
 * Shows the safety-management screen: a tab per event category that the stored role permissions
 * allow, each tab backed by a SafetyEventFragment, plus a title-bar wheel dialog that filters by
 * event kind. initData first starts the Rx chain in initTabList, which reads the permission
 * record, emits the children of the "IncidentDetail" entry and builds tabs and pages once the
 * chain completes. It then fills mTopList with five filter options and selects the first. Each
 * selection goes through notifyTitleChange, which posts a sticky PostNoteListEventBus carrying the
 * option's type and updates the title text.
 */
package com.obdafen.safetyevent_module.mvp.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.bean.eventbus.PostNoteListEventBus;
import com.obdafen.commonlib.bean.vo.BaseOptionVo;
import com.obdafen.commonlib.bean.vo.RoleModulePermissionVo;
import com.obdafen.commonlib.bean.vo.WyUserVo;
import com.obdafen.commonlib.customview.EstateTabLayout;
import com.obdafen.commonlib.customview.dialog.SelectWheelDialog;
import com.obdafen.commonlib.dao.base.DaoManager;
import com.obdafen.commonlib.mvp.LazyFragmentPagerAdapter;
import com.obdafen.commonlib.utils.EventBusUtils;
import com.obdafen.commonlib.utils.RxSchedulers;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.safetyevent_module.R;
import com.obdafen.safetyevent_module.mvp.ui.fragment.SafetyEventFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 *  安全管理界面
 */
@Route(path = "/safety/SafetyEventActivity")
public class SafetyEventActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {



    private ImageView title_info_iv;
    private ImageView title_right_iv;

    private TextView title_name_tv;

    private ViewPager se_pager;
    private EstateTabLayout mTabLayout;
    /**
     * Per-screen type field; the filter type itself travels in the posted event, not here.
     */
    private int type = 0;
    private LazyFragmentPagerAdapter myPagerAdapter;
    /**
     * titleList and classNameList are filled together, so index i of each describes the same tab
     * and the same fragment.
     */
    private List<String> titleList;
    private List<String> classNameList;
    private List<Fragment> mFragments;
    private RoleModulePermissionVo roleModulePermissionVo;
    private List<WyUserVo.WyUsers> wyUsers;

    private int selectPos;

    /**
     * Filter options built by initTitle with types 0 to 4, where type 0 means all events; the
     * dialog and notifyTitleChange both read this list.
     */
    List<BaseOptionVo> mTopList;
    /**
     * 全部事件弹窗
     */
    private SelectWheelDialog<BaseOptionVo> mRoleDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.safety_activity_post_it_manager;
    }

    @Override
    protected void initView() {
        // Starts page analytics for this page; onDestroy ends it with the same page name.
        MobclickAgent.onPageStart("c_safety_check_page");
        MobclickAgent.onResume(this);

        title_info_iv = (ImageView) findView(R.id.title_back_iv);
        title_info_iv.setOnClickListener(this);
        title_right_iv = (ImageView) findView(R.id.title_right_iv);
        title_right_iv.setOnClickListener(this);
        title_right_iv.setVisibility(View.VISIBLE);
        title_right_iv.setImageResource(R.drawable.common_right_option);
        title_name_tv = (TextView) findView(R.id.title_name_tv);
        title_name_tv.setVisibility(View.VISIBLE);
        title_name_tv.setText(getStringById(R.string.safety_manage));
        se_pager = (ViewPager) findViewById(R.id.el_pager);
        mTabLayout = findView(R.id.tab_layout);
    }



    @Override
    protected void initData() {
        titleList = new ArrayList<>();
        mFragments = new ArrayList<>();
        mTopList = new ArrayList<>();
        classNameList = new ArrayList<>();

        initTabList();
        // initTitle runs after the permission chain has only been started, so the first filter
        // event may be posted before any tab fragment exists.
        initTitle();
    }
    /**
     * @Description 初始化tablayout
     */
    private void initTabList() {

        // The permission record is read from the local database; without it the pager and tabs are
        // hidden and no tabs are built.
        roleModulePermissionVo = DaoManager.queryData(RoleModulePermissionVo.class);
        if(roleModulePermissionVo == null) {
            ToastUtil.show(getResources().getString(R.string.get_list_null));
            se_pager.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.GONE);
            return;
        }
        Observable.create((ObservableOnSubscribe<RoleModulePermissionVo.Item>) emitter -> {
            // Below API 24 (Android N) streams are unavailable, so the same lookup is done by a
            // plain loop that stops at the first "IncidentDetail" entry.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                for (RoleModulePermissionVo.Item item : roleModulePermissionVo.getList()) {
                    if ("IncidentDetail".equals(item.getClassName())) {
                        for (RoleModulePermissionVo.Item item2 : item.getChilds()) {
                            emitter.onNext(item2);
                        }
                        emitter.onComplete();
                        return;
                    }
                }
                // Reached only when no entry has the class name "IncidentDetail"; the error
                // message becomes a toast in onError.
                emitter.onError(new Throwable(getString(R.string.common_config_not_found)));
                return;
            }

            // Indexes the permission items by class name so the "IncidentDetail" entry can be
            // found with one lookup.
            Map<String, RoleModulePermissionVo.Item> map = roleModulePermissionVo.getList()
                    .stream()
                    .collect(Collectors.toMap(RoleModulePermissionVo.Item::getClassName, item -> item));
            if(map.get("IncidentDetail") == null) {
                emitter.onError(new Throwable(getString(R.string.common_config_not_found)));
            } else {
                for (RoleModulePermissionVo.Item item : map.get("IncidentDetail").getChilds()) {
                    emitter.onNext(item);
                }
                emitter.onComplete();
            }
        }).compose(RxSchedulers.io_main())
                .subscribe(new Observer<RoleModulePermissionVo.Item>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(RoleModulePermissionVo.Item item) {
                        // The "id_select" child never gets a tab; every other child adds its name
                        // as the tab title and its class name as the fragment key.
                        if (!item.getClassName().equals("id_select")) {
                            titleList.add(item.getName());
                            classNameList.add(item.getClassName());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error onComplete is not called, so no adapter is created and the
                        // pager stays empty.
                        ToastUtil.showSingleToast(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // With no allowed children the pager and tabs are hidden, but the adapter
                        // is still built below with empty lists.
                        if (titleList.size() == 0) {
                            ToastUtil.show(getResources().getString(R.string.get_list_item_null));
                            se_pager.setVisibility(View.GONE);
                            mTabLayout.setVisibility(View.GONE);
                        }

                        for (int i = 0; i < classNameList.size(); i++) {
                            // Each fragment gets its tab position and the class name at that same
                            // index, for example tab 1 gets classNameList.get(1).
                            mFragments.add(SafetyEventFragment.getInstance(i, classNameList.get(i)));
                        }
                        myPagerAdapter = new LazyFragmentPagerAdapter(getSupportFragmentManager(), mFragments, titleList);
                        // Keeps up to four pages on each side of the current one alive, so
                        // switching among the first several tabs does not rebuild their fragments.
                        se_pager.setOffscreenPageLimit(4);
                        se_pager.setAdapter(myPagerAdapter);
                        mTabLayout.setupWithViewPager(se_pager);
                        mTabLayout.init(titleList);


                    }
                });

    }

    /**
     * Appends one filter option with its display text and numeric type; the order of calls sets
     * the order shown in the dialog.
     */
    private void setTopData(String content, int type) {
        BaseOptionVo option = new BaseOptionVo(content);
        option.type = type;
        mTopList.add(option);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back_iv) { // 返回
            finish();
        } else if (id == R.id.title_right_iv) { //右侧筛选弹窗
            // The dialog is built once, on the first tap, and reuses mTopList, so later taps show
            // the same options and selection state.
            if (mRoleDialog == null) {
                mRoleDialog = new SelectWheelDialog<>(this);
                mRoleDialog.setData(mTopList);
                mRoleDialog.setTitleTv(getString(R.string.common_choose_event));
                mRoleDialog.setListener(determineVo -> {
                    notifyTitleChange(determineVo);
                });

            }
            mRoleDialog.show();
        }
    }

    /**
     * Setter that returns this so calls can be chained.
     */
    public SafetyEventActivity setWyUsers(List<WyUserVo.WyUsers> wyUsers) {
        this.wyUsers = wyUsers;
        return this;
    }

    @Override
    protected void onDestroy() {
        MobclickAgent.onPageEnd("c_safety_check_page");
        MobclickAgent.onPause(this);
        super.onDestroy();

    }

    private void initTitle() {
        // Type codes 0 to 4 are assigned in this order; type 0 is the all-events option and is
        // selected at once so an initial filter event is posted.
        setTopData(getString(R.string.safety_event_all), 0);
        setTopData(getString(R.string.safety_event_af), 1);
        setTopData(getString(R.string.safety_event_gc), 2);
        setTopData(getString(R.string.safety_event_hj), 3);
        setTopData(getString(R.string.safety_event_kf), 4);
        notifyTitleChange(mTopList.get(0));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    private void notifyTitleChange(BaseOptionVo baseOptionVo) {
        // Guards against an empty option list.
        if(mTopList.size() == 0) {
            return;
        }
        if (mRoleDialog != null && mRoleDialog.isShowing()) {
            mRoleDialog.dismiss();
        }
        // Sent sticky with changeType true and the chosen type, for example 3 for the fourth
        // option.
        EventBusUtils.postSticky(new PostNoteListEventBus().setChangeType(true).setType(baseOptionVo.getType()));
        if (baseOptionVo.type == 0){
            // The all-events option shows a dedicated title string instead of its own name.
            title_name_tv.setText(getString(R.string.safety_event_all_event));
        } else {
            title_name_tv.setText(baseOptionVo.getName());
        }
        // Clears the checked flag on every option whose type differs from the chosen one; the
        // chosen option's own flag is left as it is.
        for (int i = 0; i < mTopList.size(); i++) {
            if (baseOptionVo.getType() != mTopList.get(i).getType()) {
                mTopList.get(i).isChecked = false;
            }
        }

    }



}
