/*
 * Shows a two-page inspection list for the logged-in customer and project: items still to inspect
 * and items already handled, with an optional safe-inspection mode. On creation it reads today's
 * equipment and their projects from the local database. When nothing is stored, it starts
 * InspectionThreeInOneInsertDbService, and a broadcast receiver follows that service's progress,
 * keeping a loading panel up until a done or fail state triggers a reload. A radio group and a
 * ViewPager are kept in step, and a search bar filters the visible page's fragment. Barcode scans
 * are resolved to equipment and open InspectionProjectTabActivity, whose OK result reloads the
 * lists, with the last known address passed along.
 */
package com.dornemex.re.housekeeper.ui;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.dornemex.lib.utils.Utils;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.InspectionEquipmentDao;
import com.dornemex.re.housekeeper.db.InspectionProjectDao;
import com.dornemex.re.housekeeper.db.InspectionProjectSubmitDao;
import com.dornemex.re.housekeeper.db.ProjectTypeDao;
import com.dornemex.re.housekeeper.improve.common.listener.SimpleTextWahtcher;
import com.dornemex.re.housekeeper.improve.common.retrofit.SimpleObserver;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.LocationUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.model.InspectionEquipmentListEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectSubmitEntity;
import com.dornemex.re.housekeeper.model.ProjectTypeEntity;
import com.dornemex.re.housekeeper.model.TodayEquipmentEntity;
import com.dornemex.re.housekeeper.permission.RxPermissions;
import com.dornemex.re.housekeeper.service.InspectionThreeInOneInsertDbService;
import com.dornemex.re.housekeeper.ui.fragment.InspectionFragment;
import com.dornemex.re.housekeeper.utils.BarcodeUtil;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.ServiceWorkUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.CheckRoomSelectionPopupView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 3合1巡检界面
 */

public class InspectionThreeInOneActivity extends AppCompatActivity {

    /**
     * Boolean extra. When true, onCreate clicks the scan button at once and marks the screen as
     * opened for a scan, so a non-OK result later closes it.
     */
    public static final String KEY_TO_SCAN = "isToScan";

    private RadioGroup mRgInspection;
    private View mScanBtn;
    private ViewPager mVpInspection;

    /**
     * Last address reported by the location listener. It stays null until the first successful fix
     * and is forwarded to InspectionProjectTabActivity after a scan.
     */
    String mAddress;
    private View mBottomToolbar;
    private View mSearchBar;
    private EditText mEtSearch;
    private Button mBtnSearch;
    /**
     * Holds exactly two pages: index 0 for entries with status "2" and index 1 for the rest. The
     * pager adapter, the radio group, the search and fetchDataFromDb all rely on this order.
     */
    private ArrayList<InspectionFragment> mFragments;

    /**
     * Set only from the KEY_SAFE_INSPECTION extra; show and showScan never put it, so those
     * launches run in the normal mode. The flag changes the title, the database queries, the
     * service key and the scan lookups.
     */
    private boolean mIsSafeInspection;
    /**
     * True only when launched with KEY_TO_SCAN; onActivityResult then finishes the activity on any
     * non-OK result.
     */
    private boolean isFromTodo;

    private RxPermissions mRxPermissions;

    public static void show(Context context) {
        context.startActivity(new Intent(context, InspectionThreeInOneActivity.class));
    }

    /**
     * Launches the screen straight into the barcode scanner; see KEY_TO_SCAN.
     */
    public static void showScan(Context context) {
        Intent intent = new Intent(context, InspectionThreeInOneActivity.class);
        intent.putExtra(KEY_TO_SCAN, true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_three_in_one);

        //是否是安全巡检界面
        if (getIntent() != null) {
            // Must be read before initTitleButtonBar, which picks the title from this flag.
            mIsSafeInspection = getIntent().getBooleanExtra("KEY_SAFE_INSPECTION", false);
        }
        mRxPermissions = new RxPermissions(this);
        // Looked up before fetchDataFromDb because hideLoadLayout, which runs when that load ends,
        // shows this toolbar through renderWindow.
        mBottomToolbar = findViewById(R.id.bottom_toolbar);
        // Records whether the insert service was not running when the activity was created;
        // initWindow later passes this value to the service as the bOnServiceTerminate extra.
        bInspection_three_in_one_insert_db_service_terminate = this.bInspection_three_in_one_insert_db_service_terminate();
        initTitleButtonBar();
        initView();
        // initView must run first, since showLoadLayout and hideLoadLayout touch the pager and the
        // radio group. Passing false lets an empty database start a download.
        fetchDataFromDb(false);
        // Registered here and unregistered in onDestroy.
        initDownloadUpdateReceiver();
        initDownloadAllBtn();

        if (getIntent() != null && getIntent().getBooleanExtra(KEY_TO_SCAN, false)) {
            isFromTodo = true;
            // mScanBtn is assigned in initView, so this click has to stay after that call.
            mScanBtn.callOnClick();
        }

        // Location setup runs whether or not the permission is granted; a denial only shows a
        // toast.
        new RxPermissions(this).request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> {
                    if (!granted) {
                        Toast.makeText(this, "管家助手需要获取位置权限.", Toast.LENGTH_SHORT).show();
                    }
                    LocationUtils.getInstance().init(this, new LocationUtils.LocationListener() {

                        @Override
                        public void success(AMapLocation location, boolean needStopLocation) {
                            // Keeps the latest address for later scans. The needStopLocation
                            // argument from LocationUtils decides whether updates end here.
                            mAddress = location.getAddress();

                            if (needStopLocation) {
                                LocationUtils.getInstance().onStop();
                            }
                        }

                        @Override
                        public void failed() {

                        }
                    });
                });
    }

    private void initView() {
        initSearchBar();

        mRgInspection = findViewById(R.id.rg_inspection);
        mScanBtn = findViewById(R.id.btn_scan);

        mScanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BarcodeUtil.startBarcodeScanner(mRxPermissions, InspectionThreeInOneActivity.this, true);
            }
        });
        // The listener reads mVpInspection when it fires, so no check may happen before that field
        // is assigned below; the first check comes only after the adapter is set. The search
        // button is shown only while page 0 is selected.
        mRgInspection.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_inspecting) {
                if (mBtnSearch != null) {
                    mBtnSearch.setVisibility(View.VISIBLE);
                }
                mVpInspection.setCurrentItem(0);
            } else if (checkedId == R.id.rb_inspected) {
                if (mBtnSearch != null) {
                    mBtnSearch.setVisibility(View.GONE);
                }
                mVpInspection.setCurrentItem(1);
            }
        });
        mVpInspection = findViewById(R.id.vp_inspection);
        mFragments = new ArrayList<>();
        mFragments.add(InspectionFragment.newInstance(InspectionFragment.PAGE_INSPECTING, null));
        mFragments.add(InspectionFragment.newInstance(InspectionFragment.PAGE_INSPECTED, null));
        // Returns the prebuilt fragments from mFragments instead of creating new ones, so the
        // activity keeps direct references it can call setData, search and resetData on.
        mVpInspection.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int i) {
                return mFragments.get(i);
            }
        });

        // Mirrors a swipe into the radio group. The two listeners call each other, but the loop
        // stops because checking the already-checked id and selecting the current page do not fire
        // again.
        mVpInspection.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    mRgInspection.check(R.id.rb_inspecting);
                } else if (position == 1) {
                    mRgInspection.check(R.id.rb_inspected);
                }
            }
        });
        // Selects page 0 and, through the listener above, shows the search button.
        mRgInspection.check(R.id.rb_inspecting);

    }

    private void initSearchBar() {
        mSearchBar = findViewById(R.id.search_bar);
        mEtSearch = findViewById(R.id.et_check_room_fuzzy);
        mEtSearch.setHint("请输入位置、设备名称、巡检周期搜索");
        // Each text change posts its own 300 ms task, and earlier tasks are not removed, so every
        // edit leads to a run. The task reads the Editable when it runs, so it sees the latest
        // text: empty text resets the visible page, anything else is searched after trimming.
        mEtSearch.addTextChangedListener(new SimpleTextWahtcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                //允许用户输入完毕，再搜索
                mEtSearch.postDelayed(() -> {
                    //重置数据
                    if (TextUtils.isEmpty(editable)) {
                        resetInspectingData();
                    } else {//搜索数据
                        searchInspectingList(editable.toString().trim());
                    }
                }, 300);
            }
        });
        // Clearing the field also schedules a delayed reset through the watcher; the bar is then
        // hidden, the page is reset at once and the keyboard is closed.
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            mEtSearch.setText("");

            mSearchBar.setVisibility(View.GONE);
            resetInspectingData();

            Utils.hideSoftInput(mEtSearch);
        });

        mBtnSearch = findViewById(R.id.btn_search);
        // Search works on the visible page's fragment, so the button switches to page 0 before
        // showing the bar.
        mBtnSearch.setOnClickListener(v -> {
            //切换到"待巡检"
            mRgInspection.check(R.id.rb_inspecting);
            mSearchBar.setVisibility(View.VISIBLE);
        });
    }

    /**
     * 重置待巡检的数据
     */
    private void resetInspectingData() {
        // Acts on whichever page is visible when this runs. That can be page 1 if the user swiped
        // after opening the search bar.
        InspectionFragment inspectionFragment = mFragments.get(mVpInspection.getCurrentItem());
        if (inspectionFragment != null) {
            inspectionFragment.resetData();
        }
    }

    /**
     * 搜索待巡检列表
     *
     * @param keyWord 搜索关键字
     */
    private void searchInspectingList(String keyWord) {
        // Uses the same page choice as resetInspectingData; the fragment does the filtering
        // itself.
        InspectionFragment inspectionFragment = mFragments.get(mVpInspection.getCurrentItem());
        if (inspectionFragment != null) {
            inspectionFragment.search(keyWord);
        }
    }

    private void initDownloadAllBtn() {

        Button btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setBackgroundResource(R.drawable.corners_green_stroke_bg);
        btn_right.setText(R.string.deal_all_hint);
        btn_right.setTextColor(getResources().getColor(R.color.k_green));

        btn_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup receives the current safe-inspection flag.
                new CheckRoomSelectionPopupView(InspectionThreeInOneActivity.this, mIsSafeInspection).
                        showAsDropDown(v);
            }
        });

        btn_right.setVisibility(View.VISIBLE);
    }

    /**
     * 一键全录入
     */
    public void downloadAll() {
        // Shows the loading panel first, then starts the insert service; progress and completion
        // come back through DownloadUpdateReceiver.
        showLoadLayout();
        initWindow();
    }

    private DownloadUpdateReceiver mUpdateReceiver;

    private void initDownloadUpdateReceiver() {
        mUpdateReceiver = new DownloadUpdateReceiver();
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with this action reach the receiver; updateBooksLayout then filters
        // further by the download_url extra.
        filter.addAction("cn.dns.intent.action.bookshelf.download.update");
        registerReceiver(mUpdateReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate.
        unregisterReceiver(mUpdateReceiver);
    }

    private void initTitleButtonBar() {
        View btn_back = this.findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tv_title = (TextView) this.findViewById(R.id.tv_title);
        if (mIsSafeInspection) {
            tv_title.setText("安全管理");
        } else {
            tv_title.setText(getString(R.string.inspection_equipment_title));
        }
    }

    /**
     * Reacts only when download_url equals the key initWindow stores in entity._id. That key joins
     * the customer id, the project id and the inspection name with underscores, plus
     * "_safe_inspection" in safe mode; for customer C and project P in safe mode it is
     * C_P_<name>_safe_inspection. The saved state and progress text are then read from
     * ProjectTypeDao and passed to switchButtons.
     */
    private void updateBooksLayout(String download_url) {

        if ((LoginStoreUtil.getCustomerId(InspectionThreeInOneActivity.this) + "_"
                + LoginStoreUtil.getProjectId(InspectionThreeInOneActivity.this) + "_"
                + getString(R.string.inspection_three_in_one_info_hint)
                + (mIsSafeInspection ? "_safe_inspection" : ""))
                .equals(download_url)) {

            ProjectTypeEntity projectTypeEntity = new ProjectTypeDao().find(
                    LoginStoreUtil.getEcId(InspectionThreeInOneActivity.this),
                    LoginStoreUtil.getCustomerId(InspectionThreeInOneActivity.this),
                    LoginStoreUtil.getUserName(InspectionThreeInOneActivity.this),
                    LoginStoreUtil.getProjectId(InspectionThreeInOneActivity.this),
                    getString(R.string.inspection_three_in_one_info_hint));

            switchButtons(findViewById(R.id.lyt_default_load), projectTypeEntity.bookZipState,
                    projectTypeEntity.processInfo, true);
        }
    }

    private void switchButtons(View view, String state, String processInfo, boolean showProcessInfo) {
        // Done and fail both end the loading and reload with isDownloaded set to true, so a
        // still-empty result does not start another download. Any other state keeps the loading
        // panel up and shows processInfo when it is non-empty.
        if ((state.equals("book.zip.state.download.done")
                || state.equals("book.zip.state.download.fail"))) {
            hideLoadLayout();
            fetchDataFromDb(true);
        } else {
            showLoadLayout();
            TextView tv_default_load = (TextView) view.findViewById(R.id.tv_default_load);
            if (showProcessInfo && !TextUtil.isNull(processInfo)) {
                tv_default_load.setVisibility(View.VISIBLE);
                tv_default_load.setText(processInfo);
            } else {
                tv_default_load.setVisibility(View.GONE);
            }
        }
    }


    private boolean bInspection_three_in_one_insert_db_service_terminate = false;

    private void initWindow() {
        // Builds the same key that updateBooksLayout compares against, so the service's broadcasts
        // can be matched to this screen and mode.
        final ProjectTypeEntity entity = new ProjectTypeEntity();
        entity.projectId = LoginStoreUtil.getProjectId(InspectionThreeInOneActivity.this);
        entity.name = getString(R.string.inspection_three_in_one_info_hint);
        entity._id = LoginStoreUtil.getCustomerId(InspectionThreeInOneActivity.this) + "_"
                + LoginStoreUtil.getProjectId(InspectionThreeInOneActivity.this) + "_"
                + entity.name
                + (mIsSafeInspection ? "_safe_inspection" : "");



        Intent intent = new Intent(InspectionThreeInOneActivity.this,
                InspectionThreeInOneInsertDbService.class);
        intent.putExtra("ProjectTypeEntity", entity);
        intent.putExtra("bOnServiceTerminate", bInspection_three_in_one_insert_db_service_terminate);
        intent.putExtra("KEY_SAFE_INSPECTION", mIsSafeInspection);
        InspectionThreeInOneActivity.this.startService(intent);
    }

    /**
     * Time of the last throttled progress update; see DownloadUpdateReceiver.
     */
    private long mLLastUpdateTime = 0;
    // 间隔
    private final long mLDelayTime = 5 * DateUtils.SECOND_IN_MILLIS;

    public class DownloadUpdateReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(final Context context, Intent intent) {
            String download_url = intent.getStringExtra("download_url");

            // State-switch broadcasts always update the layout. Plain progress broadcasts are
            // throttled to one per mLDelayTime (5000 ms). mLLastUpdateTime starts at 0, so the first one
            // always passes.
            if (intent.getBooleanExtra("switch.download.state", false)) {
                updateBooksLayout(download_url);
            } else if ((System.currentTimeMillis() - mLLastUpdateTime) > mLDelayTime) {
                mLLastUpdateTime = System.currentTimeMillis();
                updateBooksLayout(download_url);
            }


        }

    }

    /**
     * Hides the pager and the radio group behind the loading panel; the reload panel is always
     * kept hidden here.
     */
    private void showLoadLayout() {
        View layout = findViewById(R.id.lyt_default_load_and_reload);
        LinearLayout loadLayout = (LinearLayout) findViewById(R.id.lyt_default_load);
        LinearLayout reloadLayout = (LinearLayout) findViewById(R.id.lyt_default_reload);
        Button btnReload = (Button) findViewById(R.id.btn_default_reload);
        layout.setVisibility(View.VISIBLE);
        loadLayout.setVisibility(View.VISIBLE);
        reloadLayout.setVisibility(View.GONE);
        mVpInspection.setVisibility(View.GONE);
        mRgInspection.setVisibility(View.GONE);
    }

    /**
     * Called from doFinally after every fetch and on the done or fail states; it also shows the
     * bottom toolbar through renderWindow.
     */
    private void hideLoadLayout() {
        renderWindow();
        View layout = findViewById(R.id.lyt_default_load_and_reload);
        LinearLayout loadLayout = (LinearLayout) findViewById(R.id.lyt_default_load);
        LinearLayout reloadLayout = (LinearLayout) findViewById(R.id.lyt_default_reload);
        Button btnReload = (Button) findViewById(R.id.btn_default_reload);
        layout.setVisibility(View.GONE);
        loadLayout.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.GONE);
        mVpInspection.setVisibility(View.VISIBLE);
        mRgInspection.setVisibility(View.VISIBLE);
    }

    private void renderWindow() {
        mRgInspection.setVisibility(View.VISIBLE);
        mBottomToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * 获取数据
     *
     * @param isDownloaded 是否已下载
     */
    private void fetchDataFromDb(boolean isDownloaded) {
        // Every query is scoped by customer, project and today's date from CalendarTools.
        String customerId = LoginStoreUtil.getCustomerId(this);
        String projectId = LoginStoreUtil.getProjectId(this);
        String current_date = CalendarTools.getCurrentDate();
        // doOnSubscribe sits above the main-thread subscribeOn, so showLoadLayout is called on the
        // main thread when the chain is subscribed.
        Observable.just(new InspectionEquipmentDao())
                .doOnSubscribe(disposable -> showLoadLayout())
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(inspectionEquipmentDao -> inspectionEquipmentDao.findCurrentDate_StuAll(customerId, projectId,
                        current_date, mIsSafeInspection)).takeUntil(list -> {
            // This predicate does not filter anything, because Observable.just emits a single list
            // that passes on whether it returns true or false. Its effect is that an empty result
            // on the first load starts the download service. With isDownloaded set to true, an
            // empty result just flows on as an empty list.
            if (ListUtils.isEmpty(list)) {
                LogUtils.d("巡检,没有查到本地数据");
                if (!isDownloaded) {
                    LogUtils.d("巡检,开始下载");
                    initWindow();
                    return false;
                }
            }
            return true;
        }).flatMap(list -> {
            List<InspectionProjectEntity> inspectionProjectEntities = new ArrayList<>();
            // Submitted records are read once and matched to each project by idAddPlanDate; when
            // several match, the status of the last match is kept.
            List<InspectionProjectSubmitEntity> inspectionProjectSubmitEntities =
                    new InspectionProjectSubmitDao().findAllByUserId(customerId, mIsSafeInspection);
            for (InspectionEquipmentListEntity.InspectionEquipmentEntity inspectionEquipmentEntity : list) {
                // Projects are fetched for each equipment row, and equipment with no projects adds
                // nothing. Each project copies the equipment's name, install address and number.
                List<InspectionProjectEntity> projectEntities = new InspectionProjectDao().findAll(
                        inspectionEquipmentEntity.id, customerId, projectId, current_date, mIsSafeInspection);
                if (ListUtils.isEmpty(projectEntities)) {

                } else {
                    for (InspectionProjectEntity projectEntity : projectEntities) {
                        projectEntity.equName = inspectionEquipmentEntity.name;
                        projectEntity.installAddress = inspectionEquipmentEntity.installAddress;
                        projectEntity.devicesCode = inspectionEquipmentEntity.number;
                        projectEntity.equipmentEnity = inspectionEquipmentEntity;

                        if (!ListUtils.isEmpty(inspectionProjectSubmitEntities)) {
                            for (InspectionProjectSubmitEntity inspectionProjectSubmitEntity :
                                    inspectionProjectSubmitEntities) {
                                if (inspectionProjectSubmitEntity.idAddPlanDate.equals(projectEntity.idAddPlanDate)) {
                                    projectEntity.save_status = inspectionProjectSubmitEntity.status;
                                }
                            }
                        }
                    }
                    inspectionProjectEntities.addAll(projectEntities);
                }
            }
            // Always emits a list, possibly empty; onNext decides what to do when it is empty.
            return Observable.just(inspectionProjectEntities);
        }).compose(RxUtils.bindUntilDestroy(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(InspectionThreeInOneActivity.this::hideLoadLayout).subscribe(
                new SimpleObserver<List<InspectionProjectEntity>>() {
                    @Override
                    public void onNext(List<InspectionProjectEntity> value) {
                        // An empty result leaves both fragments with their previous data.
                        if (!ListUtils.isEmpty(value)) {
                            ArrayList<InspectionProjectEntity> pendingProjects = new ArrayList<>();
                            ArrayList<InspectionProjectEntity> inspectedProjects = new ArrayList<>();
                            //根据巡检状态分组
                            for (InspectionProjectEntity project : value) {
                                // Entries whose status is exactly "2" go to page 0; everything
                                // else, including a null status, goes to page 1.
                                if ("2".equals(project.status)) {
                                    pendingProjects.add(project);
                                } else {
                                    inspectedProjects.add(project);
                                }
                            }
                            mFragments.get(0).setData(pendingProjects);
                            mFragments.get(1).setData(inspectedProjects);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, and doFinally still hides the loading panel.
                        LogUtils.e("巡检数据加载异常", e);
                    }
                });
    }

    /**
     * Returns true when ServiceWorkUtil reports that the insert service is not running.
     */
    public boolean bInspection_three_in_one_insert_db_service_terminate() {
        return ServiceWorkUtil.isServiceRunning(InspectionThreeInOneActivity.this,
                InspectionThreeInOneInsertDbService.class.getName()) ? false : true;
    }

    /**
     * The body does not call super, so no activity or fragment state is written to the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the screen was opened through showScan, any non-OK result closes it, whether it
        // comes from the scanner or from the tab activity.
        if (resultCode != Activity.RESULT_OK) {
            if (isFromTodo) {
                finish();
            }
            return;
        }

        switch (requestCode) {
            case 24:
                // 24 is the request code used below for InspectionProjectTabActivity. An OK result
                // reloads the lists without allowing a new download.
                fetchDataFromDb(true);
                break;
            case 38:
                // Handled the same way as 24.
                fetchDataFromDb(true);
                break;
            case BarcodeUtil.REQUEST_SCAN: {
                // The scanned code is resolved twice: first as any equipment in the current mode,
                // then as equipment scheduled for today.
                String strContent = data.getStringExtra("code");
                String imgPath = data.getStringExtra("imgPath");

                BarcodeUtil barcodeUtil = new BarcodeUtil();
                TodayEquipmentEntity tempEnity = new TodayEquipmentEntity();
                tempEnity.inspectionVagueEntity = barcodeUtil
                        .getVagueInspectionEquipmentEntity(this, strContent, mIsSafeInspection);
                tempEnity.inspectionTodayEntity = barcodeUtil
                        .getTodayInspectionEquipmentEntity(this, strContent,
                                mIsSafeInspection);
                // A missing first match shows one hint, and a first match without a today entry
                // shows another. The tab activity opens only when both lookups return an id.
                if (TextUtil.isNull(tempEnity.inspectionVagueEntity.id)) {
                    Toast.makeText(this, mIsSafeInspection ?
                            this.getString(R.string.today_barcode_safe_inspection_error_hint) :
                            this.getString(R.string.today_barcode_inspection_error_hint), Toast.LENGTH_SHORT).show();
                } else if (TextUtil.isNull(tempEnity.inspectionTodayEntity.id)) {
                    Toast.makeText(this, this.getString(
                            R.string.inspection_equipment_is_null_hint), Toast.LENGTH_SHORT).show();
                } else {
                    final Intent intent = new Intent(this, InspectionProjectTabActivity.class);
                    intent.putExtra("InspectionEquipmentEntity", tempEnity.inspectionTodayEntity);
                    intent.putExtra("imgPath", imgPath);
                    intent.putExtra("address", mAddress);
                    intent.putExtra("KEY_SAFE_INSPECTION", mIsSafeInspection);
                    // Request code 24 makes an OK result from this activity reload the lists.
                    startActivityForResult(intent, 24);
                }
            }
            break;

        }
    }
}
