/*
 * Shows today's patrol routes for the logged-in customer and project in two tabs, pending and
 * finished, and signs the user in at patrol points from either a scanned barcode or a detected
 * Bluetooth beacon. initData loads route lines from the local database on an IO thread and sorts
 * each line into a tab by its time window and point statuses. It also collects the beacon UUIDs of
 * lines that are open now, so initBlueTooth knows what to scan for. A sign-in goes from
 * signByPointID, which finds the matching point and checks order and photo rules, through signIn,
 * which throttles it, to updateDbData, which saves the submit record and point status and then
 * refreshes the fragments and dialog. When the database has no lines, a download service is
 * started, and DownloadUpdateReceiver reloads the data once the download reports done or failed.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.a1anwang.okble.beacon.OKBLEBeaconManager;
import com.a1anwang.okble.client.scan.OKBLEScanManager;
import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.listener.EmptyCallback;
import com.dornemex.lib.listener.ErrorCallback;
import com.dornemex.lib.view.tablayout.SlidingTabLayout;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.DealPatrolSubmitDao;
import com.dornemex.re.housekeeper.db.PatrolFeedbackDao;
import com.dornemex.re.housekeeper.db.PatrolTaskDao;
import com.dornemex.re.housekeeper.db.PatrolTaskLineDao;
import com.dornemex.re.housekeeper.db.ProjectTypeDao;
import com.dornemex.re.housekeeper.improve.common.manager.UserManager;
import com.dornemex.re.housekeeper.improve.patrol.bean.FeedbackBean;
import com.dornemex.re.housekeeper.improve.patrol.calllback.TakePhotoListener;
import com.dornemex.re.housekeeper.improve.patrol.view.fragment.RouteListFragment;
import com.dornemex.re.housekeeper.improve.utils.ConfigSpUtils;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.LocationUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.improve.utils.StringUtils;
import com.dornemex.re.housekeeper.model.DealPatrolSubmitEntity;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.model.PatrolTaskEntity;
import com.dornemex.re.housekeeper.model.PatrolTaskLineEntity;
import com.dornemex.re.housekeeper.model.ProjectTypeEntity;
import com.dornemex.re.housekeeper.permission.RxPermissions;
import com.dornemex.re.housekeeper.service.DealPatrolSubmitServiceV2;
import com.dornemex.re.housekeeper.service.PatrolTaskInsertDbService;
import com.dornemex.re.housekeeper.ui.AddPatrolTaskRecordActivity;
import com.dornemex.re.housekeeper.ui.DealPatrolUploadActivity;
import com.dornemex.re.housekeeper.utils.BarcodeUtil;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.PatrolRecordUtil;
import com.dornemex.re.housekeeper.utils.PictureUtil;
import com.dornemex.re.housekeeper.utils.PlayBeepAndVibrateUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.ServiceWorkUtil;
import com.dornemex.re.housekeeper.utils.TargetDetailUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.utils.WaterMarkUtils;
import com.dornemex.re.housekeeper.widget.dialog.BatchPopup;
import com.dornemex.re.housekeeper.widget.dialog.ConfirmDialog;
import com.dornemex.re.housekeeper.widget.dialog.PatrolRecordDialog;
import com.dornemex.re.housekeeper.widget.dialog.PatrolSignInDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * 巡更任务
 */

public class PatrolActivity extends BaseActivity {

    /**
     * 签到间隔时间
     */
    private static final long SIGN_IN_INTERVAL = 10 * 1000L;
    /**
     * 延迟时间 5s
     */
    private static final long mLDelayTime = 5 * 1000L;
    /**
     * Pages the two RouteListFragment instances; the tab layout is bound to it at the end of
     * initListener.
     */
    ViewPager mVpPatrol;
    SlidingTabLayout mTlPatrol;
    TextView mTvCurrentTime;
    Button mBtnScan;
    /**
     * Shown only while page 0 (pending routes) is selected, as set by the page-change listener.
     */
    LinearLayout mBottomBtn;
    View container;
    /**
     * Tab titles indexed by pager position, so their order must match mFragments: index 0 is the
     * pending list and index 1 the finished list.
     */
    private String[] titles = {"待巡更", "已巡更"};
    /**
     * Holds exactly two fragments, created in initBundleData; initData gives index 0 the pending
     * lines and index 1 the lines that are overdue and have at least one signed point.
     */
    private List<RouteListFragment> mFragments;
    /**
     * Route lines last loaded for mCurDate, shared by the click handlers, sign-in and dialogs; it
     * stays null until the first load emits, and signByPointID queries the database itself while
     * it is null.
     */
    private ArrayList<PatrolTaskLineEntity> mData;
    /**
     * Time of the last throttled broadcast handled by DownloadUpdateReceiver; it starts at 0, so
     * the first broadcast always passes the 5 s check.
     */
    private long mLLastUpdateTime = 0L;
    /**
     * Time of the last accepted sign-in, compared with SIGN_IN_INTERVAL; it starts at 0, so the
     * first sign-in is always accepted.
     */
    private long mLLastSignInTime;
    /**
     * Plan date for this screen, set in initData and used as the query key for lines, pending
     * submits and the download request.
     */
    private String mCurDate;
    /**
     * Registered in initBundleData and unregistered in onDestroy, so it lives exactly as long as
     * the activity.
     */
    private DownloadUpdateReceiver mUpdateReceiver;
    /**
     * Becomes true once a download reports done or failed, so a later empty load shows the empty
     * view instead of starting yet another download.
     */
    private boolean isFetchServiceData;
    /**
     * Subscriptions created by signByPointID, all disposed together in onDestroy.
     */
    private List<Disposable> mDisposables = new LinkedList<>();
    /**
     * Created on the first batch click; its download and upload listeners are attached only at
     * that time.
     */
    private BatchPopup mBatchPopup;
    /**
     * Created on the first record click, with its two actions attached once.
     */
    private PatrolRecordDialog mPatrolRecordDialog;
    //蓝牙相关
    private OKBLEScanManager mokBLEManager;
    /**
     * beacon管理器
     */
    private OKBLEBeaconManager okBeaconManager;
    /**
     * UUIDs of beacons belonging to lines that are open now and have hasBlueTooth "1"; rebuilt on
     * every load and checked by the beacon scan callback.
     */
    private ArrayList<String> mUUIDList = new ArrayList<>();
    /**
     * Hint area for the Bluetooth scan state, also reused to show the last sign-in after each
     * success.
     */
    private View mHintContainer;
    private View mHintPbBLE;
    private TextView mHintTv;
    /**
     * 请求权限
     */
    private RxPermissions mRxPermissions;

    /**
     * Point whose photo is being taken; set by mTakePhotoListener and handed to
     * PatrolPhotoActivity when the picker or camera result returns.
     */
    private PatrolTaskEntity mTaskEntity;
    /**
     * Record built for the current sign-in; a new one is created in signByPointID and completed
     * and saved in updateDbData.
     */
    private DealPatrolSubmitEntity mSubmitEntity;
    /**
     * Sign-in result dialog, created on first use by whichever method needs it first and then
     * shared.
     */
    private PatrolSignInDialog mSignInDialog;

    /**
     * Camera output path, generated once by PictureUtil and reused for every later photo.
     */
    private String mPicturePath;
    /**
     * Latest address from the location listener, used as the photo watermark text; it stays null
     * until the first location fix.
     */
    private String mAddress;
    /**
     * 蜂鸣器
     */
    PlayBeepAndVibrateUtil vibrateUtil = new PlayBeepAndVibrateUtil(this);

    /**
     * Launches this screen with no extras; everything it shows comes from the local database and
     * the login store.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, PatrolActivity.class);
        context.startActivity(intent);
    }
    @Override
    public View getContainerView() {
        return container;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.k_activity_patrol;
    }

    /**
     * No presenter is used; this activity loads and writes its data directly through the DAOs.
     */
    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    /**
     * Runs before the views are set up: the fragments must exist before initListener builds the
     * pager adapter, and the receiver is registered here so a download broadcast is caught from
     * then on.
     */
    @Override
    protected void initBundleData() {
        mFragments = new ArrayList<>();
        mFragments.add(RouteListFragment.newInstance());
        mFragments.add(RouteListFragment.newInstance());

        initDownloadUpdateReceiver();
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparent(this);
        setTitle(getString(R.string.patrol_title));

        // Passed to BarcodeUtil when the scan button starts the barcode scanner.
        mRxPermissions = new RxPermissions(this);
        //初始化蓝牙view
        initBluetoothView();
    }

    /**
     * Looks up the hint views used by initBlueTooth, the scan callback and updateDbData, so it
     * must run before any of them.
     */
    private void initBluetoothView() {
        mHintPbBLE = findViewById(R.id.pb_patrol_bluetooth);
        mHintTv = findViewById(R.id.tv_patrol_bluetooth_tips);
        mHintContainer = findViewById(R.id.lyt_patrol_bluetooth_start);
    }

    @Override
    protected void initListener() {
        // Replaces the text of the empty-state view with the patrol delay hint whenever
        // EmptyCallback is shown.
        mLoadService.setCallBack(EmptyCallback.class, (context, view) -> {
            TextView textView = view.findViewById(R.id.tv_empty);
            if (textView != null) {
                textView.setText(R.string.patrol_task_delay_hint);
            }
        });

        // Location updates write the coordinates into UserManager's static fields, which signIn
        // later joins into pointSvg, and build the address used for watermarks.
        LocationUtils.getInstance().init(this, new LocationUtils.LocListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                super.onReceiveLocation(location);
                if (location != null) {
                    UserManager.mLongitude = location.getLongitude();
                    UserManager.mLatitude = location.getLatitude();
                    // The location description is appended with no separator; for example, address
                    // "North Road 5" and description "near gate" give "North Road 5near gate".
                    String address = location.getAddress().address;
                    String locDescribe = location.getLocationDescribe();
                    if (!TextUtils.isEmpty(locDescribe)) {
                        address += locDescribe;
                    }
                    mAddress = address;
                }
            }
        });

        // Serves mFragments by index and titles by position, so both arrays must keep the same
        // length of two.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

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

        mVpPatrol.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mBottomBtn.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            }
        });
        mVpPatrol.setAdapter(adapter);
        mTlPatrol.setViewPager(mVpPatrol);
    }

    @Override
    protected void initData() {

        // Recomputed on every call, so a reload after midnight queries the new day.
        mCurDate = CalendarTools.getCurrentDate();
        String currentDate = CalendarTools.weekDateFormat.format(new Date());
        mTvCurrentTime.setText(currentDate);

        // The query runs on the IO thread and the result is handled on the main thread, where the
        // fragments and hint views are touched.
        getAllPatrolTaskLineByPlanDate()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    mData = data;
                    // Cleared before classification, so lines that have left their window stop
                    // being matched by the beacon callback.
                    mUUIDList.clear();
                    if (!ListUtils.isEmpty(data)) {
                        mLoadService.showSuccess();
                        ArrayList<MultiItemEntity> list = new ArrayList<>();
                        ArrayList<MultiItemEntity> listFinish = new ArrayList<>();
                        String todayDate = LocalDate.now().format(DateTimeFormatter.ISO_LOCAL_DATE);
                        // Seconds are zeroed before comparing against window boundaries.
                        LocalDateTime nowTime = LocalDateTime.now().withSecond(0);
                        for (PatrolTaskLineEntity taskLineEntity : data) {
                            // A line whose daySpan is not "1" is overdue when CalendarTools.isOver
                            // reports its time range as past; a line with daySpan "1" is overdue
                            // only when its endDate is today and the end time has passed with no
                            // extra hours.
                            boolean beOverTime = false;
                            if (!"1".equals(taskLineEntity.daySpan) && CalendarTools.isOver(taskLineEntity.time)) {
                                beOverTime = true;
                            } else if ("1".equals(taskLineEntity.daySpan) &&
                                    taskLineEntity.endDate.equals(todayDate)
                                    && isOverTime(taskLineEntity, 0)) {
                                beOverTime = true;
                            }
                            if (beOverTime) {
                                // Every point still in status "1" is switched to "3" in memory
                                // only; nothing is written to the database here.
                                if (!ListUtils.isEmpty(taskLineEntity.dataList)) {
                                    for (PatrolTaskEntity taskEntity : taskLineEntity.dataList) {
                                        if ("1".equals(taskEntity.status)) {
                                            taskEntity.status = "3";
                                        }
                                    }

                                    // isError is true when any point is now in status "3", which
                                    // includes points already "3" before this load.
                                    boolean isError = false;
                                    for (PatrolTaskEntity patrolTaskEntity : taskLineEntity.dataList) {
                                        if ("3".equals(patrolTaskEntity.status)) {
                                            isError = true;
                                            break;
                                        }
                                    }
                                    taskLineEntity.isError = isError;
                                    if (isError) {
                                        // Appends an extra point entry that carries only a
                                        // FeedbackBean; for example, points with statuses "2",
                                        // "3", "3" and "4" give missingCount 2 and additionCount
                                        // 1.
                                        PatrolTaskEntity taskEntity = new PatrolTaskEntity() {
                                        };
                                        FeedbackBean feedbackBean = new FeedbackBean();
                                        feedbackBean.patrolLineTableID = taskLineEntity.idAddPlanDate;
                                        feedbackBean.patrolLineID = taskLineEntity.id;
                                        feedbackBean.isPictureUpload = taskLineEntity.isPictureUpload;
                                        for (PatrolTaskEntity entity : taskLineEntity.dataList) {
                                            if ("3".equals(entity.status)) {
                                                feedbackBean.missingCount++;
                                            }
                                            if ("4".equals(entity.status)) {
                                                feedbackBean.additionCount++;
                                            }
                                        }

                                        taskEntity.feedbackBean = feedbackBean;

                                        // With no limitTime, feedback is enabled while
                                        // isUploadedFeedback is 0. With daySpan "1", or when
                                        // CalendarTools.isOverHour is true, feedback is enabled
                                        // only for a daySpan "1" line still within limitHours of
                                        // its end and not yet uploaded; otherwise it is disabled.
                                        // For example, an end of 18:00 with limitTime "2" keeps
                                        // feedback enabled until 20:00.
                                        int limitHours = StringUtils.toInt(taskLineEntity.limitTime);
                                        if (TextUtils.isEmpty(taskLineEntity.limitTime)) {
                                            taskEntity.feedbackEnabled = (taskLineEntity.isUploadedFeedback == 0);
                                        } else if ("1".equals(taskLineEntity.daySpan) || CalendarTools.isOverHour(taskLineEntity.planDate, taskLineEntity.time, taskLineEntity.limitTime)) {
                                            if ("1".equals(taskLineEntity.daySpan) && !isOverTime(taskLineEntity, limitHours)) {
                                                taskEntity.feedbackEnabled = (taskLineEntity.isUploadedFeedback == 0);
                                            } else {
                                                taskEntity.feedbackEnabled = false;
                                            }
                                        } else {
                                            taskEntity.feedbackEnabled = (taskLineEntity.isUploadedFeedback == 0);
                                        }
                                        taskLineEntity.dataList.add(taskEntity);
                                    }
                                }
                                // An overdue line that has any point in status "2" or "4" goes to
                                // the finished tab; an overdue line with none is flagged as an
                                // error and stays in the pending tab.
                                if (hasSignedPoint(taskLineEntity.dataList)) {
                                    listFinish.add(taskLineEntity);
                                } else {
                                    taskLineEntity.isError = true;
                                    list.add(taskLineEntity);
                                }
                            } else {
                                // Lines that are not overdue stay pending. Since && binds tighter
                                // than ||, the test reads (daySpan not "1" and isBelong) or
                                // (daySpan "1" and inTimePeriod); a match marks the line as
                                // patrolling.
                                list.add(taskLineEntity);
                                if (!"1".equals(taskLineEntity.daySpan) && CalendarTools.isBelong(taskLineEntity.time) ||
                                        "1".equals(taskLineEntity.daySpan) && inTimePeriod(todayDate, nowTime, taskLineEntity)) {
                                    taskLineEntity.isPatrolling = true;
                                    // Only points with a non-empty blueToothAddress on patrolling
                                    // lines with hasBlueTooth "1" feed the beacon list.
                                    if ("1".equals(taskLineEntity.hasBlueTooth)) {
                                        for (PatrolTaskEntity entity : taskLineEntity.dataList) {
                                            if (!TextUtil.isNull(entity.blueToothAddress)) {
                                                mUUIDList.add(entity.blueToothAddress);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Index 0 gets the pending list and index 1 the finished list, matching
                        // the tab titles.
                        RouteListFragment patrolTaskFragment = mFragments.get(0);
                        if (patrolTaskFragment != null) {
                            patrolTaskFragment.setData(list);
                        }
                        RouteListFragment patrolFinishFragment = mFragments.get(1);
                        if (patrolFinishFragment != null) {
                            patrolFinishFragment.setData(listFinish);
                        }

                        // Called after mUUIDList is rebuilt; it returns at once when no open line
                        // has beacons.
                        initBlueTooth();
                    } else {
                        // An empty result after a completed download shows the empty view; before
                        // that it starts a download, whose broadcast later calls initData again
                        // through switchButtons.
                        if (isFetchServiceData) {
                            mLoadService.showCallback(EmptyCallback.class);
                        } else {
                            startDownLoadService();
                        }
                    }
                }, e -> {
                    // Any query failure replaces the content with the error view.
                    mLoadService.showCallback(ErrorCallback.class);
                    LogUtils.e("加载巡更数据", e);
                });

    }

    @Override
    protected void onResume() {
        // The beep is enabled, then switched off unless the ringer is in normal mode; vibration is
        // always switched on.
        super.onResume();
        //首先确保能发声
        vibrateUtil.setPlayBeep(true);
        // 如果是声音或震动模式，则播放声音，否则，静音和震动都不要
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent and vibrate ringer modes both turn the beep off, and a null service leaves it on.
        if (audioService != null && audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            vibrateUtil.setPlayBeep(false);
        }
        // 提前加载声音资源“哔”
        vibrateUtil.initBeepSound();
        // 设置默认震动为开启
        vibrateUtil.setVibrate(true);

        // Restarts beacon scanning with the UUIDs from the last load and redraws both lists, since
        // points may have changed while another screen was on top.
        initBlueTooth();
        notifyAllData();
    }

    /**
     * 启动蓝牙并扫描beacon
     */
    private void initBlueTooth() {
        // With no beacon UUIDs there is nothing to scan, so no manager is created and the hint is
        // left as it was.
        if (ListUtils.isEmpty(mUUIDList)) {
            return;
        }
        // The scan manager is kept and used here only to check and request Bluetooth.
        if (mokBLEManager == null) {
            mokBLEManager = new OKBLEScanManager(this);
        }

        if (!mokBLEManager.bluetoothIsEnable()) {
            mokBLEManager.enableBluetooth();
        }
        //展示扫描状态
        showBLEScanHint();
        // Checked again after the enable request, so the prompt to turn on Bluetooth replaces the
        // scanning hint only if Bluetooth is still off.
        if (!mokBLEManager.bluetoothIsEnable()) {
            //展示请先打开蓝牙,再进行签到
            mHintContainer.setVisibility(View.VISIBLE);
            mHintPbBLE.setVisibility(View.GONE);
            mHintTv.setText("请先打开蓝牙,再进行签到!");
        }

        // Stops the previous beacon manager before creating a new one, because this method runs on
        // every load and every resume and an old scanner would keep firing the callback.
        stopScanBeacon();
        okBeaconManager = new OKBLEBeaconManager(this);
        // Each detected beacon whose UUID is in mUUIDList starts a Bluetooth sign-in with no
        // image; repeated detections of one beacon are held back by the 10 s interval in signIn
        // and by the status check in signByPointID.
        okBeaconManager.setBeaconScanCallback(beacon -> {
            if (beacon != null) {

                String uuid = beacon.getUuid();
                LogUtils.d(uuid);

                if (contains(uuid)) {
                    mHintContainer.setVisibility(View.VISIBLE);
                    mHintTv.setText("已到达指定点位,请稍后!");
                    //扫描到有匹配蓝牙直接签到
                    signByPointID(uuid, "", true);
                }
            }
        }); // set scan callback

        if (!okBeaconManager.isScanning()) {
            okBeaconManager.startScanBeacon(); //start scan
        }
    }

    /**
     * Safe to call before any manager exists; used before each restart and in onDestroy.
     */
    private void stopScanBeacon() {
        if (okBeaconManager != null) {
            okBeaconManager.stopScan();
        }
    }

    /**
     * Shows the progress bar with the default scanning text; initBlueTooth may then replace it
     * with the Bluetooth-off prompt.
     */
    private void showBLEScanHint() {
        mHintContainer.setVisibility(View.VISIBLE);
        mHintPbBLE.setVisibility(View.VISIBLE);
        mHintTv.setText(getString(R.string.patrol_bluetooth_start_hint));
    }

    private boolean contains(String uuid) {
        // An empty list never matches, even before it has been filled.
        return !ListUtils.isEmpty(mUUIDList) && mUUIDList.contains(uuid);
    }

    /**
     * 是否有打卡过点位
     */
    private boolean hasSignedPoint(List<PatrolTaskEntity> dataList) {
        // A null or empty list counts as having no signed point; otherwise the first point in
        // status "2" or "4" returns true.
        if (ListUtils.isEmpty(dataList)) {
            return false;
        }
        for (PatrolTaskEntity entity : dataList) {
            if ("2".equals(entity.status) || "4".equals(entity.status)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Emits exactly one list, never null, of the lines for the current customer, project and
     * mCurDate, then completes. The work runs on the IO thread, is bound to the activity's
     * destroy, and the map step caches the result in mData before any subscriber sees it.
     */
    private Observable<ArrayList<PatrolTaskLineEntity>> getAllPatrolTaskLineByPlanDate() {
        return Observable.create((ObservableOnSubscribe<ArrayList<PatrolTaskLineEntity>>) emitter -> {
            PatrolTaskLineDao dao = new PatrolTaskLineDao();
            ArrayList<PatrolTaskLineEntity> taskLines = dao.queryAll(LoginStoreUtil.getCustomerId(this),
                    LoginStoreUtil.getProjectId(this), mCurDate);
            // A null query result becomes an empty list, so callers only need to check for
            // emptiness.
            if (taskLines == null) {
                taskLines = new ArrayList<>();
            }
            emitter.onNext(taskLines);
            emitter.onComplete();
        }).compose(RxUtils.bindUntilDestroy(this))
                .subscribeOn(Schedulers.io())
                .map(data -> {
                    mData = data;
                    return data;
                });
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        // The download action warns first when submits for mCurDate are still stored, since the
        // confirm text says re-downloading loses them; with none stored, the download starts at
        // once.
        if (id == R.id.tv_batch_operation) {
            if (mBatchPopup == null) {
                mBatchPopup = new BatchPopup(this);
                mBatchPopup.setOnDownloadListener(() -> {
                    List<DealPatrolSubmitEntity> list = new DealPatrolSubmitDao().queryByPlanDate(mCurDate);
                    if (!ListUtils.isEmpty(list)) {
                        new ConfirmDialog.Builder()
                                .setContent("当前还有未上传数据，重新下载会导致数据丢失，是否继续下载？")
                                .setConfirmListener(this::startDownLoadService)
                                .build(this)
                                .show();
                    } else {
                        startDownLoadService();
                    }
                });
                mBatchPopup.setOnUploadListener(() -> {
                    Intent intent = new Intent(this, DealPatrolUploadActivity.class);
                    startActivity(intent);
                });
            }
            mBatchPopup.showPopupWindow(view);
        } else if (id == R.id.btn_record) {
            // The record action is refused when no line is open now; otherwise it opens
            // AddPatrolTaskRecordActivity for the first line whose time CalendarTools.isBelong
            // accepts, with request code 24, and a successful result reloads the data.
            if (mPatrolRecordDialog == null) {
                mPatrolRecordDialog = new PatrolRecordDialog(this);
                mPatrolRecordDialog.setOnRecordAction(() -> {
                    if (filterAllTime(mData, mCurDate)) {
                        showMessage(R.string.patrol_task_delay_hint);
                        return;
                    }
                    for (PatrolTaskLineEntity entity : mData) {
                        if (!CalendarTools.isBelong(entity.time)) {
                            continue;
                        }
                        Intent intent = new Intent();
                        intent.setClass(this, AddPatrolTaskRecordActivity.class);
                        intent.putExtra("PatrolTaskLineEntity", entity);
                        startActivityForResult(intent, 24);
                        break;
                    }
                });
                // Builds the repair page route from the first loaded line; for a line id "L1" it
                // becomes "#/repairMenu?id=L1&source=patrol", and with no data or no id the bare
                // route is opened.
                mPatrolRecordDialog.setOnMaintenanceAction(() -> {
                    String url = "#/repairMenu";

                    if (!ListUtils.isEmpty(mData)) {
                        PatrolTaskLineEntity lineEntity = mData.get(0);
                        if (!TextUtils.isEmpty(lineEntity.id)) {
                            url += "?id=" + lineEntity.id + "&source=patrol";
                            LogUtils.d("巡更报修");
                        }
                    }
                    TargetDetailUtil.startInterval(this, url);
                });
            }
            mPatrolRecordDialog.show();
        } else if (id == R.id.btn_scan) {
            // Scanning uses the same time gate as the record action; the scanner's result comes
            // back in onActivityResult under BarcodeUtil.REQUEST_SCAN.
            if (filterAllTime(mData, mCurDate)) {
                showMessage(R.string.patrol_task_delay_hint);
                return;
            }
            BarcodeUtil.startBarcodeScanner(mRxPermissions, this, true);
        }
    }

    /**
     * 是否都不在时间段
     */
    private boolean filterAllTime(List<PatrolTaskLineEntity> data, String planDate) {
        // Returns true, meaning no line is open now, for a null or empty list as well as when no
        // line's window contains the current time.
        if (ListUtils.isEmpty(data)) {
            return true;
        }
        String todayDate = LocalDate.now().format(DateTimeFormatter.ISO_LOCAL_DATE);
        LocalDateTime nowTime = LocalDateTime.now().withSecond(0);
        for (PatrolTaskLineEntity info : data) {
            if (inTimePeriod(todayDate, nowTime, info)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否在时间段
     *
     * @param todayDate 当前的日期：ISO_LOCAL_DATE
     * @param nowTime   当前时间:秒数为0
     */
    private boolean inTimePeriod(String todayDate, LocalDateTime nowTime, PatrolTaskLineEntity info) {
        // For daySpan "1", time is "start-end" split on "-", and the window runs from start on
        // planDate to end on endDate, compared with >= and <=. For example, "22:00-06:00" covers
        // 23:30 on planDate. A parse failure is logged and the method returns false.
        if ("1".equals(info.daySpan)) {
            if (!TextUtils.isEmpty(info.time)) {
                try {
                    String[] split = info.time.split("-");
                    LocalTime startTime = LocalTime.parse(split[0], DateTimeFormatter.ISO_LOCAL_TIME);
                    LocalDate startDate = LocalDate.parse(info.planDate, DateTimeFormatter.ISO_LOCAL_DATE);
                    LocalTime endTime = LocalTime.parse(split[1], DateTimeFormatter.ISO_LOCAL_TIME);
                    LocalDate endDate = LocalDate.parse(info.endDate, DateTimeFormatter.ISO_LOCAL_DATE);
                    LocalDateTime startDateTime = LocalDateTime.of(startDate, startTime);
                    LocalDateTime endDateTime = LocalDateTime.of(endDate, endTime);
                    return nowTime.compareTo(startDateTime) >= 0 && nowTime.compareTo(endDateTime) <= 0;
                } catch (Exception e) {
                    LogUtils.e("时间:" + info.time);
                    LogUtils.e("巡更时间处理", e);
                }
            }
        } else {
            // Other lines are open only when planDate is today and CalendarTools.isBelong accepts
            // the time range.
            return todayDate.equals(info.planDate) && CalendarTools.isBelong(info.time);
        }
        return false;
    }

    private void startDownLoadService() {
        // The loading view stays until switchButtons reloads the data after a done or failed
        // broadcast.
        showLoading();
        final ProjectTypeEntity entity = new ProjectTypeEntity();
        entity.projectId = LoginStoreUtil.getProjectId(this);
        entity.name = getString(R.string.patrol_three_in_one_info_hint);
        // The id is customer_project_name, the same key updateBooksLayout compares against the
        // broadcast's download_url.
        entity._id = LoginStoreUtil.getCustomerId(this) + "_" +
                LoginStoreUtil.getProjectId(this) + "_" + entity.name;
        Intent intent = new Intent(this, PatrolTaskInsertDbService.class);
        intent.putExtra("ProjectTypeEntity", entity);
        // Tells the service whether DealPatrolSubmitServiceV2 is currently running, by passing
        // true when it is not.
        intent.putExtra("bOnServiceTerminate", !ServiceWorkUtil.isServiceRunning(this, DealPatrolSubmitServiceV2.class.getName()));
        intent.putExtra("planDate", mCurDate);
        startService(intent);
    }

    /**
     * Listens for the download-update action for the whole life of the activity; the matching
     * unregister is in onDestroy.
     */
    private void initDownloadUpdateReceiver() {
        mUpdateReceiver = new DownloadUpdateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.dns.intent.action.bookshelf.download.update");
        registerReceiver(mUpdateReceiver, intentFilter);
    }


    private void updateBooksLayout(String downLoadUrl) {
        // Broadcasts for other downloads are ignored; for customer "C" and project "P" the key is
        // "C_P_" followed by the patrol info hint string.
        String url = LoginStoreUtil.getCustomerId(this) + "_" +
                LoginStoreUtil.getProjectId(this) + "_" +
                getString(R.string.patrol_three_in_one_info_hint);
        if (url.equals(downLoadUrl)) {
            ProjectTypeDao dao = new ProjectTypeDao();
            // The stored bookZipState of the matching ProjectTypeEntity decides whether loading
            // continues or the data is reloaded.
            ProjectTypeEntity projectTypeEntity = dao.find(LoginStoreUtil.getEcId(this),
                    LoginStoreUtil.getCustomerId(this),
                    LoginStoreUtil.getUserName(this),
                    LoginStoreUtil.getProjectId(this),
                    getString(R.string.patrol_three_in_one_info_hint));
            //更新一本书源下载相关的按钮提示
            switchButtons(projectTypeEntity.bookZipState);
        }
    }


    private void switchButtons(String bookZipState) {
        // A done or failed state both end the wait the same way: a toast, isFetchServiceData set
        // to true, and a fresh initData. Any other state keeps the loading view.
        if (bookZipState.equals("book.zip.state.download.done")
                || bookZipState.equals("book.zip.state.download.fail")) {
            Toast.makeText(this, "下载完成", Toast.LENGTH_SHORT).show();
            isFetchServiceData = true;
            initData();
        } else {
            showLoading();
        }
    }

    private void signByPointID(String pointID, String imgPath, boolean isBlueTooth) {
        // Uses the cached lines when present and otherwise loads them first; the subscription is
        // kept in mDisposables so it is disposed in onDestroy.
        Observable.defer(() -> {
            if (mData == null) {
                return getAllPatrolTaskLineByPlanDate();
            } else {
                return Observable.just(mData);
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    mDisposables.add(disposable);
                })
                .subscribe(list -> {
                    // Both scans and beacon detections show the empty-task hint here.
                    if (list.size() == 0) {
                        showMessage(R.string.patrol_task_empty_hint);
                        LogUtils.d("查询不到巡更任务!");
                        return;
                    }
                    ArrayList<PatrolTaskLineEntity> modeList = new ArrayList<>();
                    ArrayList<PatrolTaskEntity> taskList = new ArrayList<>();
                    //是否在时间段
                    String todayDate = LocalDate.now().format(DateTimeFormatter.ISO_LOCAL_DATE);
                    LocalDateTime nowTime = LocalDateTime.now().withSecond(0);
                    // Only lines whose window contains now are searched, and each of their points
                    // gets the line name copied in. A point matches when its patrolPointID equals
                    // pointID or its blueToothAddress does, and that line and all of its points
                    // are collected.
                    for (PatrolTaskLineEntity info : list) {
                        //如果当前时间不在此时间段内.则跳过
                        if (!inTimePeriod(todayDate, nowTime, info)) {
                            continue;
                        }
                        for (PatrolTaskEntity patrolTaskEntity : info.dataList) {
                            patrolTaskEntity.lineName = info.name;
                            if (patrolTaskEntity.patrolPointID.equals(pointID)
                                    || pointID.equals(patrolTaskEntity.blueToothAddress)) {
                                LogUtils.d("添加当前时间段点位,PointID:" + pointID);
                                modeList.add(info);
                                taskList.addAll(info.dataList);
                            }
                        }
                    }

                    // Barcode sign-ins report a missing task with a toast; beacon sign-ins stay
                    // silent, since they fire on every detection.
                    if (modeList.size() == 0) {
                        LogUtils.d("查找不到巡更任务");
                        if (!isBlueTooth) {
                            showMessage(R.string.patrol_task_empty_hint);
                        }
                        return;
                    }

                    //当前系统的设置是否需要巡更拍照
                    boolean isNeedPatrolPhoto = "1".equals(ConfigSpUtils.getString("isNeedPatrolPhoto", ""));
                    // Beacon sign-ins match on blueToothAddress and barcode sign-ins on
                    // patrolPointID, and the last match wins; if nothing matched, the
                    // placeholder's id is checked and the sign-in stops.
                    PatrolTaskEntity patrolTaskEntity = new PatrolTaskEntity();
                    for (PatrolTaskEntity taskEntity : taskList) {
                        if (isBlueTooth && pointID.equals(taskEntity.blueToothAddress)
                                || !isBlueTooth && taskEntity.patrolPointID.equals(pointID)) {
                            patrolTaskEntity = taskEntity;
                        }
                    }
                    if (TextUtil.isNull(patrolTaskEntity.id)) {
                        if (!isBlueTooth) {
                            showMessage(R.string.patrol_barcode_not_belong_error_hint);
                        }
                        LogUtils.d("任务ID为空");
                        return;
                    }
                    // Order and photo rules are checked against the first matching line only. For
                    // example, with points A, B and C in order, scanning C while B is not "2"
                    // shows B's name as the point to sign first. When photos are required and B
                    // was not signed by beacon, B needs at least one photo.
                    PatrolTaskLineEntity lineEntity = modeList.get(0);
                    int position = -1;
                    if (lineEntity.signInOrder == 1 || isNeedPatrolPhoto) {
                        for (int i = 0; i < lineEntity.dataList.size(); i++) {
                            if (pointID.equals(lineEntity.dataList.get(i).patrolPointID)) {
                                position = i;
                                break;
                            }
                        }
                        // Position is searched by patrolPointID, so it stays -1 for a beacon
                        // address, and beacon sign-ins skip this check in any case.
                        if (position > 0 && !isBlueTooth) {
                            PatrolTaskEntity previousPoint = lineEntity.dataList.get(position - 1);
                            if (!previousPoint.status.equals("2")) {
                                String pointName = previousPoint.pointName;
                                runOnUiThread(() -> {
                                    showNotSignInOrder(pointName);
                                });
                                return;
                            } else if (isNeedPatrolPhoto && "false".equals(previousPoint.isBlueTooth)) {
                                if (previousPoint.photoCount < 1) {
                                    String pointName = previousPoint.pointName;
                                    runOnUiThread(() -> {
                                        showNotTakePhoto(pointName);
                                    });
                                    return;
                                }
                            }
                        }
                    }
                    // Only statuses "1" and "3" can be signed; any other status, such as "2", is
                    // reported to barcode users as a repeat and ignored silently for beacons.
                    if (!("1".equals(patrolTaskEntity.status) || "3".equals(patrolTaskEntity.status))) {
                        if (!isBlueTooth) {
                            showMessage(R.string.patrol_barcode_repeat_hint);
                        }
                        LogUtils.d("巡更状态:" + patrolTaskEntity.status);
                        return;
                    }
                    // Each sign-in starts from a fresh submit entity and fills its fields before
                    // saving.
                    mSubmitEntity = new DealPatrolSubmitEntity();
                    // Scan images get the current address drawn on them; beacon sign-ins pass an
                    // empty path and so carry no images.
                    if (!TextUtil.isNull(imgPath)) {
                        //图片添加水印文字
                        mSubmitEntity.imgPathList = WaterMarkUtils.addWatermark(imgPath, mAddress);
                    }
                    mSubmitEntity.time = CalendarTools.getCurrentHmsDate();
                    mSubmitEntity.pointId = patrolTaskEntity.patrolPointID;
                    // Stored as the text "true" or "false".
                    mSubmitEntity.isBlueTooth = String.valueOf(isBlueTooth);
                    signIn(modeList, patrolTaskEntity, isBlueTooth);
                }, e -> LogUtils.e("签到:", e));
    }

    /**
     * 签到
     *
     * @param isBlueTooth      是否是蓝牙自动打卡
     */
    private void signIn(ArrayList<PatrolTaskLineEntity> modeList, PatrolTaskEntity patrolTaskEntity, boolean isBlueTooth) {
        // A sign-in is accepted only more than 10 s after the last accepted one, and rejected
        // attempts do not reset the clock. For example, after an accepted sign-in at 0 s, one at 8
        // s is refused and one at 10.5 s goes through.
        if (System.currentTimeMillis() - mLLastSignInTime > SIGN_IN_INTERVAL) {
            mLLastSignInTime = System.currentTimeMillis();
            runOnUiThread(() -> {
                try {
                    // The location is stored as "longitude,latitude" from the latest values the
                    // location listener wrote into UserManager.
                    mSubmitEntity.pointSvg = UserManager.mLongitude + "," + UserManager.mLatitude;
                    // The scan button stays disabled until updateDbData re-enables it at its end.
                    mBtnScan.setEnabled(false);
                    updateDbData(modeList, patrolTaskEntity, isBlueTooth);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("submit err", e);
                }
            });
        } else {
            if (!isBlueTooth) {
                LogUtils.d("签到间隔小于10s");
                showMessage("签到太频繁了,请稍后再试");
            }
        }
    }

    private void updateDbData(ArrayList<PatrolTaskLineEntity> modeList, PatrolTaskEntity patrolTaskEntity, boolean isBlueTooth) {
        LogUtils.d("更新巡更点数据,之前状态:" + patrolTaskEntity.status);

        DealPatrolSubmitDao submitDao = new DealPatrolSubmitDao();
        // Copies the point's identity, the plan date, the photo setting, and the user and project
        // ids onto the submit record.
        mSubmitEntity.idAddPlanDate = patrolTaskEntity.idAddPlanDate;
        mSubmitEntity.planDate = mCurDate;
        mSubmitEntity.isNeedPatrolPhoto = ConfigSpUtils.getString("isNeedPatrolPhoto", "");
        mSubmitEntity.blueToothAddress = patrolTaskEntity.blueToothAddress;
        mSubmitEntity.pointName = patrolTaskEntity.pointName;
        mSubmitEntity.lineName = patrolTaskEntity.lineName;
        mSubmitEntity.userId = LoginStoreUtil.getCustomerId(this);
        mSubmitEntity.projectId = LoginStoreUtil.getProjectId(this);
        // The millisecond timestamp makes each submit key distinct; for pointId "P7" at time 123
        // the combined id is "P7PatrolTaskEntity_123".
        mSubmitEntity.submitType = "PatrolTaskEntity" + "_" + System.currentTimeMillis();
        mSubmitEntity.idAddSubmitType = mSubmitEntity.pointId + mSubmitEntity.submitType;
        mSubmitEntity.submitTime = CalendarTools.getCurrentHmsDate();

        PatrolTaskDao dao = new PatrolTaskDao();

        patrolTaskEntity.signInTime = CalendarTools.getCurrentHmsDate();
        // Statuses "1" and "3" both become "2". From "1" the beep sounds only when the point's
        // isBlueTooth is "true" and this is a beacon sign-in; from "3" it sounds for any beacon
        // sign-in.
        if (patrolTaskEntity.status.equals("1")) {
            patrolTaskEntity.status = "2";
            mSubmitEntity.status = "2";

            if (patrolTaskEntity.isBlueTooth.equals("true") && isBlueTooth) {
                vibrateUtil.playBeepSoundAndVibrate();
            }

        } else if (patrolTaskEntity.status.equals("3")) {
            patrolTaskEntity.status = "2";
            mSubmitEntity.status = "2";
            if (isBlueTooth) {
                vibrateUtil.playBeepSoundAndVibrate();
            }
        }
        // For a line where every point is "2" or "4", useTime is the gap between the first and
        // last signInTime after sorting, over all points of the collected lines that have a
        // sign-in time. A single signed point gives "0".
        for (PatrolTaskLineEntity patrolTaskLineEntity : modeList) {
            int count = 0;
            for (PatrolTaskEntity taskEntity : patrolTaskLineEntity.dataList) {
                if (!taskEntity.status.equals("2") && !taskEntity.status.equals("4")) {
                    count++;
                }
            }
            if (count == 0) {
                ArrayList<PatrolTaskEntity> arrayList = new ArrayList<>();
                for (int i = 0; i < modeList.size(); i++) {
                    PatrolTaskLineEntity patrolTaskLineEntity1 = modeList.get(i);
                    if (!ListUtils.isEmpty(patrolTaskLineEntity1.dataList)) {
                        for (PatrolTaskEntity patrolTaskEntity1 : patrolTaskLineEntity1.dataList) {
                            if (!TextUtil.isNull(patrolTaskEntity1.signInTime)) {
                                arrayList.add(patrolTaskEntity1);
                            }
                        }
                    }
                }
                Collections.sort(arrayList);
                if (arrayList.size() > 1) {
                    mSubmitEntity.useTime = PatrolRecordUtil.getTimeDifference(arrayList.get(0).signInTime, arrayList.get(arrayList.size() - 1).signInTime);
                } else if (arrayList.size() == 1) {
                    mSubmitEntity.useTime = "0";
                }
            }
        }

        // The submit record is saved before the point rows are updated.
        submitDao.insertOrUpdate(mSubmitEntity);

        // In each collected line, the first point with the same patrolPointID receives the new
        // time and status and is saved through PatrolTaskDao.
        for (PatrolTaskLineEntity info : modeList) {
            for (PatrolTaskEntity patrolTaskEntity1 : info.dataList) {
                if (patrolTaskEntity1.patrolPointID.equals(patrolTaskEntity.patrolPointID)) {
                    patrolTaskEntity1.signInTime = patrolTaskEntity.signInTime;
                    patrolTaskEntity1.status = patrolTaskEntity.status;
                    LogUtils.d("更新签到信息:" + patrolTaskEntity1.patrolPointID + ",status:" + patrolTaskEntity1.status);
                    dao.insertOrUpdate(patrolTaskEntity1);
                    break;
                }
            }
        }

        // The point entities were changed in place, so both lists only need a redraw, not a
        // reload.
        notifyAllData();

        // Tells the caller that at least one sign-in was recorded.
        setResult(RESULT_OK);
        LogUtils.d("point," +
                "id:" + patrolTaskEntity.patrolPointID +
                ",signTime:" + patrolTaskEntity.signInTime +
                ",status:" + patrolTaskEntity.status);

        //防重复提交
        mBtnScan.setEnabled(true);
        // Hides the scan progress and turns the hint into a note of the last signed point and its
        // time.
        mHintPbBLE.setVisibility(View.GONE);
        mHintTv.setText(String.format("上一次签到:%s,时间%s", patrolTaskEntity.pointName, patrolTaskEntity.signInTime));

        showSignSucDialog(patrolTaskEntity, isBlueTooth);
    }

    /**
     * 是否开启巡更,且签到拍照
     */
    private void showSignSucDialog(PatrolTaskEntity taskEntity, boolean isBlueTooth) {
        // Barcode sign-ins with the photo setting "1" get the add-photo prompt. Otherwise the
        // dialog names the point after this one, found through indexOf in every loaded line, with
        // later lines overriding earlier ones; the last point of a line gives an empty name.
        if (mSignInDialog == null) {
            mSignInDialog = new PatrolSignInDialog(this, mTakePhotoListener);
        }
        String nextPointName = "";
        if (!isBlueTooth && ConfigSpUtils.getString("isNeedPatrolPhoto", "").equals("1")) {
            mSignInDialog.showAddPhoto(taskEntity);
        } else {
            if (!ListUtils.isEmpty(mData)) {
                for (PatrolTaskLineEntity mTaskLineEntity : mData) {
                    if (!ListUtils.isEmpty(mTaskLineEntity.dataList)) {
                        int index = mTaskLineEntity.dataList.indexOf(taskEntity);
                        if (index != -1 && mTaskLineEntity.dataList.size() - 1 > index) {
                            nextPointName = mTaskLineEntity.dataList.get(index + 1).pointName;
                        }
                    }
                }
            }
            mSignInDialog.showNextPoint(taskEntity.pointName, nextPointName);
        }
    }

    private boolean isFeedbackUploaded(PatrolTaskLineEntity entity) {
        // A line counts as uploaded when its flag is 1 or PatrolFeedbackDao holds a record for its
        // id.
        if (entity.isUploadedFeedback == 1) {
            return true;
        }

        PatrolFeedbackDao dao = new PatrolFeedbackDao();
        return dao.queryByID(entity.id) != null;
    }

    /**
     * Inner receiver, so it can call updateBooksLayout on this activity. Broadcasts with
     * switch.download.state set to true are always handled; others are handled at most once per 5
     * s. For example, broadcasts at 0 s, 2 s and 6 s handle the first and the third.
     */
    public class DownloadUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String downloadUrl = intent.getStringExtra("download_url");

            boolean isUpdateButtonsFromElsewhere = intent.getBooleanExtra("switch.download.state", false);
            if (isUpdateButtonsFromElsewhere) {
                updateBooksLayout(downloadUrl);
            } else if (System.currentTimeMillis() - mLLastUpdateTime > mLDelayTime) {
                mLLastUpdateTime = System.currentTimeMillis();
                updateBooksLayout(downloadUrl);
            }
        }
    }


    /**
     * The path is generated only on the first photo and reused afterwards, and onActivityResult
     * reads it back for the camera result.
     */
    private void toAddPicture() {
        PictureUtil pictureUtil = new PictureUtil();
        if (TextUtils.isEmpty(mPicturePath)) {
            mPicturePath = pictureUtil.getPicturePath();
        }
        pictureUtil.takePicture(this, false, mPicturePath);
    }

    /**
     * Passed into every PatrolSignInDialog created here; it remembers the point so the photo
     * result can be attached to it.
     */
    public TakePhotoListener mTakePhotoListener = new TakePhotoListener() {
        @Override
        public void onTakePhoto(PatrolTaskEntity taskEntity) {
            mTaskEntity = taskEntity;
            toAddPicture();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results from every request are ignored.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case BarcodeUtil.REQUEST_SCAN:
                // A usable code must contain "module" and parse as JSON with an "id" field; for
                // example, {"module":"x","id":"P7"} signs in point "P7" with the scan image.
                // Anything else shows the barcode error hint.
                String code = data.getStringExtra("code");
                String imgPath = data.getStringExtra("imgPath");
                if (code.contains("module")) {
                    try {
                        JSONObject jsonObject = new JSONObject(code);
                        String pointID = jsonObject.getString("id");
                        signByPointID(pointID, imgPath, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(R.string.patrol_barcode_error_hint);
                        LogUtils.d("巡更解析失败", e);
                    }
                } else {
                    showMessage(R.string.patrol_barcode_error_hint);
                    LogUtils.d("巡更识别失败:" + code);
                }
                break;
            // Request 24 (the record screen) and feedback results both reload everything, since
            // either may change line and point data.
            case 24:
            case PatrolFeedBackActivity.REQ_TO_FEEDBACK:
                initData();
                break;
            case ConstantUtil.PHOTO_PICKED_WITH_DATA:
                // Picked image paths are forwarded with the remembered point to the photo screen;
                // an empty pick forwards an empty list.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("imageItemList");
                ArrayList<String> paths = new ArrayList<>();
                if (!ListUtils.isEmpty(images)) {
                    for (ImageItem imageItem : images) {
                        paths.add(imageItem.imagePath);
                    }
                }
                PatrolPhotoActivity.show(this, mTaskEntity, paths);
                break;
            case 1111:
                // The returned point's images and photoCount are copied onto the matching point in
                // mData by idAddPlanDate, so the photo check in signByPointID sees the new count,
                // and the dialog then names the next point in that line.
                if (data != null) {
                    PatrolTaskEntity taskEntity = (PatrolTaskEntity) data.getSerializableExtra("taskEntity");
                    if (!ListUtils.isEmpty(mData) && taskEntity != null) {
                        String nextPointName = "";
                        for (PatrolTaskLineEntity mTaskLineEntity : mData) {
                            if (!ListUtils.isEmpty(mTaskLineEntity.dataList)) {
                                for (int i = 0; i < mTaskLineEntity.dataList.size(); i++) {
                                    PatrolTaskEntity info = mTaskLineEntity.dataList.get(i);
                                    if (info.idAddPlanDate.equals(taskEntity.idAddPlanDate)) {
                                        info.imgList = taskEntity.imgList;
                                        info.photoCount = taskEntity.photoCount;
                                        if (mTaskLineEntity.dataList.size() - 1 > i) {
                                            nextPointName = mTaskLineEntity.dataList.get(i + 1).pointName;
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        if (mSignInDialog == null) {
                            mSignInDialog = new PatrolSignInDialog(this, mTakePhotoListener);
                        }
                        mSignInDialog.showAddPhotoSuc(nextPointName);
                    }

                }
                // The lists are redrawn even when no data came back.
                notifyAllData();
                break;
            case ConstantUtil.PHOTO_PICKED_WITH_CAMERA:
                // The camera image is read from mPicturePath, passed through SdcardBitmapUtil, and
                // sent on as a one-item list.
                String path = SdcardBitmapUtil.getCompassPhotoPathNew(mPicturePath);
                ArrayList<String> list = new ArrayList<>();
                list.add(path);
                PatrolPhotoActivity.show(this, mTaskEntity, list);
                break;
            default:
                break;
        }
    }

    /**
     * Creates the shared dialog if needed and reports which earlier point must be signed first.
     */
    public void showNotSignInOrder(String pointName) {
        if (mSignInDialog == null) {
            mSignInDialog = new PatrolSignInDialog(this, mTakePhotoListener);
        }
        mSignInDialog.showNotSignInOrder(pointName);
    }

    /**
     * Creates the shared dialog if needed and reports which earlier point still needs a photo.
     */
    public void showNotTakePhoto(String pointName) {
        if (mSignInDialog == null) {
            mSignInDialog = new PatrolSignInDialog(this, mTakePhotoListener);
        }
        mSignInDialog.showNotTakePhoto(pointName);
    }

    private void notifyAllData() {
        // Redraws both fragments from their current data without querying the database.
        if (!ListUtils.isEmpty(mFragments)) {
            for (RouteListFragment fragment : mFragments) {
                fragment.notifyAdapter();
            }
        }
    }

    /**
     * 过期时间计算
     */
    private boolean isOverTime(PatrolTaskLineEntity info, int limitTime) {
        // The deadline is the end half of time on endDate plus limitTime hours, and the result is
        // true only strictly after it. For example, "08:00-18:00" with limitTime 2 is overdue
        // after 20:00 on endDate.
        String[] split = info.time.split("-");
        LocalTime endTime = LocalTime.parse(split[1], DateTimeFormatter.ISO_LOCAL_TIME);
        LocalDate endDate = LocalDate.parse(info.endDate, DateTimeFormatter.ISO_LOCAL_DATE);
        LocalDateTime endDateTime = LocalDateTime.of(endDate, endTime);
        endDateTime = endDateTime.plusHours(limitTime);
        LocalDateTime nowTime = LocalDateTime.now().withSecond(0);
        return nowTime.compareTo(endDateTime) > 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops beacon scanning, releases the beep resources, disposes the pending sign-in
        // subscriptions and unregisters the receiver registered in initBundleData.
        stopScanBeacon();
        vibrateUtil.release();
        RxUtils.disposeList(mDisposables);
        unregisterReceiver(mUpdateReceiver);
    }
}
