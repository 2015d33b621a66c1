/*
 * Shows one day's patrol task lines for the logged-in customer, user and project, and signs patrol
 * points in either by a scanned barcode or by a nearby beacon whose UUID belongs to a task. Task
 * lines are read from the local database on an io thread and rendered on the main thread; an empty
 * first read starts a download service, whose progress broadcasts later re-render the list. A
 * sign-in goes through updateSubmitEntity, then signIn, then startUpload, and ends in
 * inserOrUpateToSubmitDb. That last step fills the shared mSubmitEntity, stamps it with the latest
 * location fix, and writes both the submit record and the changed task statuses. onCreate has to
 * bind the Bluetooth views before any rendering runs, because renderWindow and initBlueTooth use
 * those fields directly.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.a1anwang.okble.beacon.OKBLEBeacon;
import com.a1anwang.okble.beacon.OKBLEBeaconManager;
import com.a1anwang.okble.client.scan.OKBLEScanManager;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ServiceManager;
import com.dornemex.re.housekeeper.db.DealPatrolSubmitDao;
import com.dornemex.re.housekeeper.db.PatrolTaskDao;
import com.dornemex.re.housekeeper.db.PatrolTaskLineDao;
import com.dornemex.re.housekeeper.db.ProjectTypeDao;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.model.DealPatrolSubmitEntity;
import com.dornemex.re.housekeeper.model.PatrolTaskEntity;
import com.dornemex.re.housekeeper.model.PatrolTaskLineEntity;
import com.dornemex.re.housekeeper.model.ProjectTypeEntity;
import com.dornemex.re.housekeeper.service.DealPatrolSubmitServiceV2;
import com.dornemex.re.housekeeper.service.PatrolTaskInsertDbService;
import com.dornemex.re.housekeeper.ui.adapter.PatrolThreeInOneLstAdapterV3;
import com.dornemex.re.housekeeper.utils.BarcodeUtil;
import com.dornemex.re.housekeeper.utils.BlueToothUtil;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.obdafen.estate.utils.helper.MarkTextUtil;
import com.dornemex.re.housekeeper.utils.PatrolRecordUtil;
import com.dornemex.re.housekeeper.utils.PlayBeepAndVibrateUtil;
import com.dornemex.re.housekeeper.utils.ServiceWorkUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;
import com.dornemex.re.housekeeper.widget.calendar.KCalendarForTwoColorMarker;
import com.dornemex.re.housekeeper.widget.calendar.MonPickerDialog;
import com.dornemex.re.housekeeper.widget.dialog.PatrolSignInDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;


public class PatrolThreeInOneActivityV5 extends Activity {
    private PatrolThreeInOneLstAdapterV3 mAdapter;
    /**
     * The day being shown. separateData compares its first ten characters, and renderDateWord
     * splits it on hyphens, so it is expected to have a year-month-day form; the calendar and
     * month-picker handlers rewrite it.
     */
    private String mPlanDate;
    /**
     * Longitude and latitude stay at -1 until the location listener gets its first fix, so a
     * sign-in made before any fix stores "-1.0,-1.0" as its position.
     */
    private double mLongitude = -1;
    private double mLatitude = -1;
    /**
     * Time of the last accepted sign-in, in epoch milliseconds. Its default of zero means the
     * first sign-in always passes the interval check in signIn.
     */
    private long mLLastSignInTime;
    /**
     * Minimum gap in milliseconds between two accepted sign-ins, whether they come from a barcode
     * or a beacon.
     */
    private static final long SIGN_IN_INTERVAL = 10000;
    private static final long LOADING_TIME = 3000;
    private LocationClient mLocClient;
    private LocListener mLocListener;
    /**
     * Captured once in onCreate, before the submit service is started, and then handed to the task
     * download service in initWindow.
     */
    private boolean bDeal_patrol_submit_service_terminate;
    private View mHintContainer;
    private Button mBtnBLESignIn;
    private View mPbBLE;
    private View mHintPbBLE;
    private TextView mHintTv;
    private View mSubmitBtn;
    private ProgressBar mSubmitPb;
    private PatrolSignInDialog mSignInDialog;

    /**
     * Created with the activity itself when the instance is constructed; onResume sets up its
     * sound, and onDestroy releases it.
     */
    PlayBeepAndVibrateUtil vibrateUtil = new PlayBeepAndVibrateUtil(this);
    /**
     * One submit entity is created lazily and reused for every sign-in, with its fields
     * overwritten each time. The DAO receives this same object on each insertOrUpdate.
     */
    private DealPatrolSubmitEntity mSubmitEntity;
    private OKBLEBeaconManager okBeaconManager;
    /**
     * Beacon UUIDs and Bluetooth addresses whose detection counts as a sign-in. renderWindow
     * rebuilds it on each render, and it only gets entries when the shown day is today.
     */
    private ArrayList<String> mUUIDList;
    private DownloadUpdateReceiver mUpdateReceiver;
    private OKBLEScanManager mokBLEManager;
    /**
     * Holds every subscription made by the database queries so that onDestroy can dispose of them
     * together.
     */
    private LinkedList<Disposable> mDisposables;

    {
        // Runs before onCreate, so the first render always shows today. mLLastUpdateTime is
        // assigned here, above its declaration, which is legal because this is a plain assignment.
        mPlanDate = CalendarTools.getCurrentDate();
        mDisposables = new LinkedList<>();
        mLLastUpdateTime = 0;
    }

    /**
     * Convenience launcher that starts the screen from any context, with no extras.
     */
    public static void show(Context context) {
        context.startActivity(new Intent(context, PatrolThreeInOneActivityV5.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_three_in_one_v2);

        // Must run first, because the later rendering and Bluetooth code use the hint views and
        // the sign-in button that it looks up.
        initBluetoothView();

        // Evaluated before startPatrolSubmitService, so it records whether the submit service was
        // already running when the screen opened.
        bDeal_patrol_submit_service_terminate = bDeal_patrol_submit_service_terminate();
        initTitleButtonBar();
        // Passes false, so an empty database triggers a download through initWindow.
        initWindowUseDb(false);


        initDownloadUpdateReceiver();
        // The submit service is started on every creation; sign-ins only write records to the
        // database, and this service is what uploads them.
        new ServiceManager(this).startPatrolSubmitService();

        mLocClient = new LocationClient(getApplicationContext());
        mLocListener = new LocListener();
        mLocClient.registerLocationListener(mLocListener);
        // The options must be set before onStart calls mLocClient.start().
        setLocationOption();

        mSubmitBtn = findViewById(R.id.btn_scan);
        mSubmitPb = findViewById(R.id.pb_scan);
    }

    /**
     * Turns Bluetooth on if needed, shows the scanning hint, replaces any previous beacon manager
     * and starts a beacon scan. A beacon whose UUID is in mUUIDList leads into the same sign-in
     * path as a barcode, with the bluetooth flag set.
     */
    private void initBlueTooth(boolean prepareOpenBluetooth) {
        if (mokBLEManager == null) {
            mokBLEManager = new OKBLEScanManager(PatrolThreeInOneActivityV5.this);
        }
        if (!mokBLEManager.bluetoothIsEnable()) {
            mokBLEManager.enableBluetooth();
        }
        showBLEScanHint();

        // Checked again after the enable request. If the adapter still reports off, the hint asks
        // the user to turn it on and the button stays clickable so they can retry.
        if (!mokBLEManager.bluetoothIsEnable()) {
            mHintContainer.setVisibility(View.VISIBLE);
            mHintPbBLE.setVisibility(View.GONE);
            mBtnBLESignIn.setClickable(true);
            mHintTv.setText("请先打开蓝牙,再进行签到!");
        } else {
            enabelBLEBtn();
        }

        // Stops the scan of the previous manager, if any, before the field is overwritten, so that
        // two managers never report beacons at the same time.
        stopScanBeacon();
        okBeaconManager = new OKBLEBeaconManager(PatrolThreeInOneActivityV5.this);
        okBeaconManager.setBeaconScanCallback(
                (OKBLEBeacon beacon) -> {
                            if (beacon != null) {
                                String uuid = beacon.getUuid();
                                LogUtils.d(uuid);
                                // Beacons that are not listed are only logged; a listed one shows
                                // the arrival hint and starts the sign-in lookup.
                                if (contains(uuid)) {
                                    mHintContainer.setVisibility(View.VISIBLE);
                                    mHintTv.setText("已到达指定点位,请稍后!");
                                    updateSubmitEntity(uuid, "", true);
                                }
                            }
                        }
        );

        // Starts scanning only if the new manager is not already scanning.
        if (!okBeaconManager.isScanning()) {
            okBeaconManager.startScanBeacon();
        }
    }

    /**
     * Returns false when the list is null or empty; otherwise it is a plain exact-match lookup.
     */
    private boolean contains(String uuid) {
        if (ListUtils.isEmpty(mUUIDList)) {
            return false;
        }
        if (mUUIDList.contains(uuid)) {
            return true;
        }
        return false;
    }

    /**
     * Shows the loading panel and asks the download service to fetch the day's tasks again.
     */
    public void downloadAll() {
        showLoadLayout();
        initWindow();
    }

    private void initDownloadUpdateReceiver() {
        mUpdateReceiver = new DownloadUpdateReceiver();
        IntentFilter filter = new IntentFilter();
        // The download service broadcasts progress under this action; DownloadUpdateReceiver turns
        // each broadcast into a layout refresh.
        filter.addAction("cn.dns.intent.action.bookshelf.download.update");
        registerReceiver(mUpdateReceiver, filter);
    }

    private void initBlueToothReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_UUID);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
    }

    private void initTitleButtonBar() {
        View backView = findViewById(R.id.btn_back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.patrol_title));
    }

    /**
     * Reloads the current mPlanDate into the task list. onRendering true stops an empty result
     * from starting another download.
     */
    private void initWindowUseDb(boolean onRendering) {
        renderWindowUseDbData(
                ((PullToRefreshListView) findViewById(R.id.lst_default_list)),
                "", onRendering, mPlanDate);
    }


    /**
     * Starts the insert service for the current plan date. The entity's _id is the key that
     * updateBooksLayout compares against each broadcast's download_url.
     */
    private void initWindow() {
        ProjectTypeEntity entity = new ProjectTypeEntity();
        entity.projectId = LoginStoreUtil.getProjectId(this);
        entity.name = getString(R.string.patrol_three_in_one_info_hint);
        // Built as customerId_projectId_name; updateBooksLayout rebuilds exactly this string, so
        // the two must change together.
        entity._id = LoginStoreUtil.getCustomerId(this) + "_" + LoginStoreUtil.getProjectId(this) + "_" + entity.name;

        Intent intent = new Intent(PatrolThreeInOneActivityV5.this, PatrolTaskInsertDbService.class);
        intent.putExtra("ProjectTypeEntity", entity);
        intent.putExtra("bOnServiceTerminate", bDeal_patrol_submit_service_terminate);
        intent.putExtra("planDate", mPlanDate);
        startService(intent);
    }

    /**
     * Hides the list and shows the spinner part of the load/reload panel; the reload part stays
     * hidden.
     */
    private void showLoadLayout() {
        final View parentView = findViewById(R.id.lyt_default_load_and_reload);
        LinearLayout loadView = (LinearLayout) findViewById(R.id.lyt_default_load);
        LinearLayout reloadView = (LinearLayout) findViewById(R.id.lyt_default_reload);
        Button reloadButton = (Button) findViewById(R.id.btn_default_reload);
        PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.lst_default_list);
        parentView.setVisibility(View.VISIBLE);
        loadView.setVisibility(View.VISIBLE);
        reloadView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    /**
     * Reverses showLoadLayout: the whole panel goes away and the list appears again.
     */
    private void hideLoadLayout() {
        final View parentView = findViewById(R.id.lyt_default_load_and_reload);
        LinearLayout loadView = (LinearLayout) findViewById(R.id.lyt_default_load);
        LinearLayout reloadView = (LinearLayout) findViewById(R.id.lyt_default_reload);
        Button reloadButton = (Button) findViewById(R.id.btn_default_reload);
        PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.lst_default_list);
        parentView.setVisibility(View.GONE);
        loadView.setVisibility(View.GONE);
        reloadView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog is created once and reused; onPause dismisses it.
     */
    private void showSignSucDialog(String pointName, String signInTime) {
        if (mSignInDialog == null) {
            mSignInDialog = new PatrolSignInDialog(this);
        }
        mSignInDialog.show();
    }

    /**
     * Keeps only the lines whose planDate starts with the given day. Entries with an empty
     * planDate, or one shorter than ten characters, are dropped rather than failing in substring.
     */
    private ArrayList<PatrolTaskLineEntity> separateData(List<PatrolTaskLineEntity> userInputData, String planDate) {
        ArrayList<PatrolTaskLineEntity> seperateList;
        seperateList = new ArrayList<>();
        for (int i = 0; i < userInputData.size(); i++) {
            PatrolTaskLineEntity entry = userInputData.get(i);
            // For example, a planDate of the form "year-MM-dd hh:mm" matches when its first ten
            // characters equal the planDate argument; any time part after them is ignored.
            if (!TextUtil.isNull(entry.planDate) && entry.planDate.length() >= 10
                    && entry.planDate.substring(0, 10).equals(planDate)) {
                seperateList.add(entry);
            }
        }
        return seperateList;
    }

    /**
     * Builds a new adapter over the lines of the chosen day, then wires the record and scan
     * buttons. It also decides whether the Bluetooth row is shown, which happens only when today's
     * current time slot has task points with Bluetooth addresses.
     */
    private void renderWindow(PullToRefreshListView lstPatrolTask, ArrayList<PatrolTaskLineEntity> allListData, final String planDate) {
        mAdapter = new PatrolThreeInOneLstAdapterV3(lstPatrolTask, this, separateData(allListData, planDate));
        findViewById(R.id.btn_record).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons refuse to act unless the shown day is today and some line's time
                // slot matches the current time; see filterAllTime.
                if (filterAllTime(allListData, planDate)) {
                    Toast.makeText(PatrolThreeInOneActivityV5.this, getString(R.string.patrol_task_delay_hint), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Opens the record screen for the first line in the current time slot only; its
                // result (request 24) reloads the list from the database.
                for (PatrolTaskLineEntity lineEntry : allListData) {
                    if (CalendarTools.isBelong(lineEntry.time)) {
                        Intent intent = new Intent();
                        intent.setClass(PatrolThreeInOneActivityV5.this, AddPatrolTaskRecordActivity.class);
                        intent.putExtra("PatrolTaskLineEntity", lineEntry);
                        startActivityForResult(intent, 24);
                        break;
                    }
                }
            }
        });

        findViewById(R.id.lyt_scan).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_scan).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (filterAllTime(allListData, planDate)) {
                            Toast.makeText(PatrolThreeInOneActivityV5.this, getString(R.string.patrol_task_delay_hint), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The scan result comes back through onActivityResult under
                        // BarcodeUtil.REQUEST_SCAN.
                        BarcodeUtil barcodeUtil = new BarcodeUtil();
                        barcodeUtil.startBarcodeScanner(PatrolThreeInOneActivityV5.this, true);
                    }
                }
        );

        // The Bluetooth row starts hidden and is shown again below only when there is at least one
        // address to listen for.
        findViewById(R.id.lyt_bluetooth).setVisibility(View.GONE);
        findViewById(R.id.iv_bluetooth_setting).setVisibility(View.GONE);

        // A point is added only when the shown day is today, its line's time slot is current, the
        // line's hasBlueTooth is "1" and the point has a non-empty address.
        mUUIDList = new ArrayList<>();
        for (PatrolTaskLineEntity et : allListData) {
            if (CalendarTools.getCurrentDate().equals(planDate)
                    && CalendarTools.isBelong(et.time)) {
                if (!"1".equals(et.hasBlueTooth)) {
                    continue;
                }
                for (PatrolTaskEntity pe : et.dataList) {
                    if (TextUtil.isNull(pe.blueToothAddress)) {
                        continue;
                    }
                    mUUIDList.add(pe.blueToothAddress);
                }
            }
        }

        // When the user preference is on, scanning starts at once; the button is disabled with a
        // spinner while the scan runs, so that a second scan cannot be started.
        if (!ListUtils.isEmpty(mUUIDList)) {
            boolean prepareOpenBluetooth = LoginStoreUtil.getPatrolAutoBluetooth(PatrolThreeInOneActivityV5.this);
            if (prepareOpenBluetooth) {
                initBlueTooth(true);
                // okBeaconManager cannot be null here, because initBlueTooth has just assigned it.
                if (okBeaconManager.isScanning()) {
                    mBtnBLESignIn.setClickable(false);
                    mPbBLE.setVisibility(View.VISIBLE);
                } else {
                    mBtnBLESignIn.setClickable(true);
                    mPbBLE.setVisibility(View.GONE);
                }
            }

            findViewById(R.id.lyt_bluetooth).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_bluetooth_setting).setVisibility(View.VISIBLE);

            // A manual tap rebuilds the beacon manager and starts a new scan.
            mBtnBLESignIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initBlueTooth(false);
                }
            });

            findViewById(R.id.iv_bluetooth_setting).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(PatrolThreeInOneActivityV5.this, PatrolBluetoothSettingActivity.class);
                    startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_PATROL_BLUETOOTH_SETTING_ACTIVITY);
                }
            });
        }
    }

    /**
     * Returns true, meaning "block", when the list is empty, when the shown day is not today, or
     * when no line's time slot matches the current time. It returns false as soon as one line
     * qualifies.
     */
    private boolean filterAllTime(ArrayList<PatrolTaskLineEntity> allListData, String planDate) {
        if (allListData.size() == 0) {
            return true;
        }
        for (PatrolTaskLineEntity lineEntry : allListData) {
            if (CalendarTools.getCurrentDate().equals(planDate)
                    && CalendarTools.isBelong(lineEntry.time)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Loads the lines for planDate and then, on the main thread, redraws the calendar marks and
     * the list. An empty result shows the optional tip, and it starts a download unless
     * onRendering is set; a non-empty result hides the loading panel. Errors are only logged.
     */
    private void renderWindowUseDbData(final PullToRefreshListView lstPatrolTask, final String patrolTip,
                                       final boolean onRendering, final String planDate) {
        getAllPatrolTaskLineByPlanDate(planDate)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> mDisposables.add(disposable))
                .subscribe(allListData -> {
                            renderDateMarker(allListData, planDate);
                            renderWindow(lstPatrolTask, allListData, planDate);
                            if (allListData.size() == 0) {
                                if (!TextUtil.isNull(patrolTip)) {
                                    Toast.makeText(PatrolThreeInOneActivityV5.this, patrolTip, Toast.LENGTH_SHORT).show();
                                }
                                // Callers that re-render after a download (switchButtons) or after
                                // a record pass true. Without it, an empty day would start a new
                                // download every time the previous one finished.
                                if (!onRendering) {
                                    initWindow();
                                }
                            } else {
                                hideLoadLayout();
                            }

                        }
                        , e -> {
                            LogUtils.e("巡更数据渲染", e);
                        });
    }

    /**
     * Cold observable that runs the database query on the io scheduler and emits exactly one list
     * before completing. A null result from the DAO is replaced with an empty list, so subscribers
     * can always call size().
     */
    private Observable<ArrayList<PatrolTaskLineEntity>> getAllPatrolTaskLineByPlanDate(final String planDate) {
        return Observable.create(new ObservableOnSubscribe<ArrayList<PatrolTaskLineEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<PatrolTaskLineEntity>> emitter) throws Exception {
                PatrolTaskLineDao lineDao = new PatrolTaskLineDao();
                ArrayList<PatrolTaskLineEntity> taskList = lineDao.findStuAll(PatrolThreeInOneActivityV5.this,
                        LoginStoreUtil.getCustomerId(PatrolThreeInOneActivityV5.this),
                        LoginStoreUtil.getUserName(PatrolThreeInOneActivityV5.this),
                        LoginStoreUtil.getProjectId(PatrolThreeInOneActivityV5.this),
                        planDate);
                if (taskList == null) {
                    taskList = new ArrayList<>();
                }
                emitter.onNext(taskList);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled or failed result is ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }

        // 23: barcode scan, 24: patrol record, 53: bluetooth setting
        switch (requestCode) {
            case BarcodeUtil.REQUEST_SCAN:
                String barcode = data.getStringExtra("code");
                String imgPath = data.getStringExtra("imgPath");
                // Codes that do not contain "module" are rejected before any JSON parsing. Codes
                // that contain it must still parse as JSON with an "id" field, and that value is
                // used as the patrol point ID.
                if (!barcode.contains("module")) {
                    Toast.makeText(this, getString(R.string.patrol_barcode_error_hint), Toast.LENGTH_SHORT).show();
                    LogUtils.d("巡更识别失败:" + barcode);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(barcode);
                    String pointID = json.getString("id");
                    updateSubmitEntity(pointID, imgPath, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(this, getString(R.string.patrol_barcode_error_hint), Toast.LENGTH_SHORT).show();
                    LogUtils.d("巡更解析失败", e);
                    return;
                }
                break;
            // Returning from the record screen reloads the list without starting a download.
            case 24:
                initWindowUseDb(true);
                break;
            // Saves the auto-Bluetooth preference. Turning it on resumes scanning only if a beacon
            // manager already exists; turning it off stops any running scan.
            case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_PATROL_BLUETOOTH_SETTING_ACTIVITY:
                boolean steupStatus = data.getBooleanExtra("GESTURE_BLUETOOTH", false);
                LoginStoreUtil.savePatrolAutoBluetooth(this, steupStatus);
                if (steupStatus) {
                    if (okBeaconManager != null && !okBeaconManager.isScanning()) {
                        okBeaconManager.startScanBeacon();
                    }
                } else {
                    stopScanBeacon();
                }
                break;
            // Request codes 38 and 1111 only redraw the current adapter, and 51 is accepted with
            // no effect.
            case 38:
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }

                break;
            case 51:
                break;
            case 1111:
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Safe to call before any scan has started, because the manager is checked for null first.
     */
    private void stopScanBeacon() {
        if (okBeaconManager != null) {
            okBeaconManager.stopScan();
        }
    }

    /**
     * True when DealPatrolSubmitServiceV2 is not currently running, according to ServiceWorkUtil.
     */
    public boolean bDeal_patrol_submit_service_terminate() {
        return !ServiceWorkUtil.isServiceRunning(this, DealPatrolSubmitServiceV2.class.getName());
    }

    /**
     * Splits the date at its first and last hyphen. Each part goes through Integer.parseInt, so a
     * month of "03" shows as 3 and a day of "05" as 5, followed by the year, month and day
     * characters. Input without hyphens makes parseInt throw.
     */
    private TextView renderDateWord(String planDate) {
        TextView tv_calendar_year = findViewById(R.id.tv_calendar_year);
        tv_calendar_year.setText(Integer.parseInt(planDate.substring(0, planDate.indexOf("-"))) + "年" +
                Integer.parseInt(planDate.substring(planDate.indexOf("-") + 1, planDate.lastIndexOf("-"))) + "月" +
                Integer.parseInt(planDate.substring(planDate.lastIndexOf("-") + 1, planDate.length())) + "日");
        return tv_calendar_year;
    }

    /**
     * The month picker opens at today's date. Choosing a month moves the calendar there and
     * reloads the list from the first day of that month.
     */
    private void showMonPicker(final KCalendarForTwoColorMarker calendar, final TextView tv_calendar_year) {
        Calendar mCurrentDate = Calendar.getInstance();
        new MonPickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mCurrentDate.set(Calendar.YEAR, year);
                mCurrentDate.set(Calendar.MONTH, monthOfYear);
                // Calendar months are zero-based, so one is added for display and for
                // updateWindow.
                int newYear = mCurrentDate.get(Calendar.YEAR);
                int newMon = mCurrentDate.get(Calendar.MONTH) + 1;
                calendar.showCalendar(newYear, newMon);
                tv_calendar_year.setText(newYear + "年" + newMon + "月");
                updateWindow(newYear, newMon);
            }
        }, mCurrentDate.get(Calendar.YEAR), mCurrentDate.get(Calendar.MONTH),
                mCurrentDate.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Clears the old highlight, highlights planDate and adds a mark for every loaded line's
     * planDate. It also replaces the calendar's click and month-change listeners, so each render
     * reconnects them to the current views.
     */
    private void renderDateMarker(ArrayList<PatrolTaskLineEntity> allListData, final String planDate) {
        final KCalendarForTwoColorMarker calendar = findViewById(R.id.kc_calendar_year);
        calendar.removeAllBgColor();
        calendar.setCalendarDayBgColor(planDate, R.drawable.sign);

        final TextView tv_calendar_year = renderDateWord(planDate);
        ArrayList<String> dateList;
        // A new one-item list is passed for each line, so each addMarks call marks just that
        // line's date.
        for (int i = 0; i < allListData.size(); i++) {
            PatrolTaskLineEntity sub = allListData.get(i);
            dateList = new ArrayList<>();
            dateList.add(sub.planDate);
            calendar.addMarks(dateList, 0);
        }

        // A tap on a day from an adjacent month only flips the calendar to that month. The -11
        // cases cover the year boundary: while January is shown, tapping a December day gives 1 -
        // 12 = -11 and goes to the previous month; while December is shown, tapping a January day
        // gives the same difference and goes to the next month.
        calendar.setOnCalendarClickListener(new KCalendarForTwoColorMarker.OnCalendarClickListener() {
            @Override
            public void onCalendarClick(int year, int month, String day) {
                calendar.setVisibility(View.GONE);
                int markMonth = Integer.parseInt(day.substring(day.indexOf("-") + 1, day.lastIndexOf("-")));
                if (calendar.getCalendarMonth() - markMonth == 1 || calendar.getCalendarMonth() - markMonth == -11) {
                    calendar.lastMonth();
                } else if (markMonth - calendar.getCalendarMonth() == 1 || markMonth - calendar.getCalendarMonth() == -11) {
                    calendar.nextMonth();
                } else {
                    calendar.removeAllBgColor();
                    calendar.setCalendarDayBgColor(day, R.drawable.sign);
                    // Only a day in the displayed month becomes the new plan date and reloads the
                    // list, which may start a download if that day is empty.
                    mPlanDate = day;
                    initWindowUseDb(false);
                    int mark = Integer.parseInt(day.substring(day.lastIndexOf("-") + 1, day.length()));
                    tv_calendar_year.setText(calendar.getCalendarYear() + "年"
                            + calendar.getCalendarMonth() + "月" + mark + "日");
                }
            }
        });
        // Paging the calendar to another month reloads the list from the first day of that month.
        calendar.setOnCalendarDateChangedListener(new KCalendarForTwoColorMarker.OnCalendarDateChangedListener() {
            @Override
            public void onCalendarDateChanged(int year, int month) {
                updateWindow(year, month);
            }
        });

        // The first tap reveals a hidden calendar; a tap while it is visible opens the month
        // picker instead.
        tv_calendar_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (calendar.getVisibility() == View.GONE) {
                    calendar.setVisibility(View.VISIBLE);
                } else {
                    showMonPicker(calendar, tv_calendar_year);
                }
            }
        });
    }

    /**
     * Pads one-digit months with a zero so that mPlanDate keeps the fixed-width form that
     * separateData compares: month 7 becomes "07" and month 11 stays "11", and the day is always
     * "01".
     */
    private void updateWindow(int newYear, int newMon) {
        if (newMon < 10) {
            mPlanDate = newYear + "-" + "0" + newMon + "-01";
            initWindowUseDb(false);
        } else {
            mPlanDate = newYear + "-" + newMon + "-01";
            initWindowUseDb(false);
        }
    }

    /**
     * Disables the scan button first, so a second barcode cannot start while this sign-in is being
     * written, and then saves it. The submitEntity argument is not read; the shared mSubmitEntity
     * is used instead.
     */
    public void startUpload(DealPatrolSubmitEntity submitEntity, ArrayList<PatrolTaskLineEntity> belongList,
                            PatrolTaskEntity taskEntity, boolean isBlueTooth) {
        setScanEnable(isBlueTooth, false);
        inserOrUpateToSubmitDb(belongList, taskEntity, isBlueTooth);
    }

    /**
     * The scan button's clickability always follows isEnable. The scan spinner is changed only for
     * barcode sign-ins, so beacon sign-ins leave it alone.
     */
    private void setScanEnable(boolean isBlueTooth, boolean isEnable) {
        mSubmitBtn.setClickable(isEnable);
        if (!isBlueTooth) {
            if (!isEnable) {
                mSubmitPb.setVisibility(View.VISIBLE);
            } else {
                mSubmitPb.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Works out which task point a barcode or beacon identifies among today's current time slot,
     * whatever day is being shown. If that point still accepts a sign-in, it fills the shared
     * submit entity and calls signIn. Failures show toasts only for barcode sign-ins, while beacon
     * sign-ins fail quietly because detection repeats. The boolean returned is true in every case,
     * since the work finishes later.
     */
    private boolean updateSubmitEntity(String barcode, String imgPath, boolean isBlueTooth) {
        getAllPatrolTaskLineByPlanDate(CalendarTools.getCurrentDate())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> mDisposables.add(disposable))
                .subscribe(allListData -> {

                            // Empty means no lines for today at all; this toast appears even for
                            // beacon sign-ins.
                            if (allListData.size() == 0) {
                                Toast.makeText(this, getString(R.string.patrol_task_empty_hint), Toast.LENGTH_SHORT).show();
                                LogUtils.d("查询不到巡更任务!");
                                return;
                            }

                            ArrayList<PatrolTaskLineEntity> belongList = new ArrayList<>();
                            ArrayList<PatrolTaskEntity> dataList = new ArrayList<>();
                            // Inside each line, tasks are walked in order until the first one
                            // whose time slot is not current, which ends that line. A task matches
                            // on either its point ID or its Bluetooth address, and each match adds
                            // the whole line and all of its tasks. A line with two matching tasks
                            // is therefore added twice.
                            for (PatrolTaskLineEntity line : allListData) {
                                for (PatrolTaskEntity task : line.dataList) {
                                    if (CalendarTools.isBelong(task.time)) {
                                        if (!task.patrolPointID.equals(barcode)
                                                && !barcode.equals(task.blueToothAddress)) {
                                            continue;
                                        }
                                        LogUtils.d("添加当前时间段点位,PointID:" + barcode);
                                        belongList.add(line);
                                        dataList.addAll(line.dataList);
                                    } else {
                                        break;
                                    }
                                }
                            }
                            if (belongList.size() == 0) {
                                LogUtils.d("查找不到巡更任务");
                                if (!isBlueTooth) {
                                    Toast.makeText(this, getString(R.string.patrol_task_empty_hint), Toast.LENGTH_SHORT).show();
                                }
                                return;
                            }

                            PatrolTaskEntity temEntity = new PatrolTaskEntity();
                            // Picks the last task in the collected list that matches on the field
                            // for this sign-in type, address for a beacon and point ID for a
                            // barcode. If none matches, temEntity stays a fresh entity whose id
                            // was never set.
                            for (PatrolTaskEntity task : dataList) {
                                if (isBlueTooth && barcode.equals(task.blueToothAddress)) {
                                    temEntity = task;
                                } else if (!isBlueTooth && task.patrolPointID.equals(barcode)) {
                                    temEntity = task;
                                }
                            }
                            // Catches a barcode or beacon that matched nothing in the second pass,
                            // for example an address match when the sign-in came from a barcode.
                            if (TextUtil.isNull(temEntity.id)) {
                                if (!isBlueTooth) {
                                    Toast.makeText(this, getString(R.string.patrol_barcode_not_belong_error_hint), Toast.LENGTH_SHORT).show();
                                }
                                LogUtils.d("任务ID为空");
                                return;
                            } else if (!"1".equals(temEntity.status) && !"3".equals(temEntity.status)) {
                                if (!isBlueTooth) {
                                    Toast.makeText(this, getString(R.string.patrol_barcode_repeat_hint), Toast.LENGTH_SHORT).show();
                                }
                                LogUtils.d("巡更状态:" + temEntity.status);
                                return;
                            }

                            // The image, time, point and bluetooth fields are overwritten on each
                            // sign-in; the rest are filled in later by inserOrUpateToSubmitDb.
                            if (mSubmitEntity == null) {
                                mSubmitEntity = new DealPatrolSubmitEntity();
                            }
                            // A photo path only comes with barcode sign-ins. MarkTextUtil stamps
                            // the point name on it and returns the path that is stored; beacon
                            // sign-ins store an empty path.
                            if (!TextUtil.isNull(imgPath)) {
                                String addMarkImagePath = MarkTextUtil.addMarkText(this, imgPath, temEntity.pointName);
                                mSubmitEntity.imgPathList = addMarkImagePath;
                            } else {
                                mSubmitEntity.imgPathList = "";
                            }
                            mSubmitEntity.time = CalendarTools.getCurrentHmsDate();
                            mSubmitEntity.pointId = temEntity.patrolPointID;
                            mSubmitEntity.isBlueTooth = String.valueOf(isBlueTooth);

                            signIn(belongList, temEntity, isBlueTooth);
                        }
                        , e -> {
                            LogUtils.e("签到:", e);
                        });
        return true;
    }


    @Override
    protected void onStart() {
        super.onStart();
        synchronized (this) {
            if (mLocClient != null && !mLocClient.isStarted()) {
                mLocClient.start();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        vibrateUtil.setPlayBeep(true);
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep is turned off when the ringer is silent or on vibrate, but vibration stays on.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            vibrateUtil.setPlayBeep(false);
        }
        vibrateUtil.initBeepSound();
        vibrateUtil.setVibrate(true);
        // When no beacon manager exists yet, this leaves the Bluetooth button unclickable with its
        // spinner showing, until initBlueTooth creates one.
        enabelBLEBtn();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the sign-in dialog so it is not left attached to a paused window.
        if (mSignInDialog != null) {
            mSignInDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        synchronized (this) {
            if (mLocClient != null && mLocClient.isStarted()) {
                mLocClient.stop();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes of every pending database subscription, so that no result callback touches
        // views after destruction.
        RxUtils.disposeList(mDisposables);

        stopScanBeacon();
        vibrateUtil.release();
        // The download receiver is unregistered only inside this block, that is, when both the
        // location client and its listener were set up in onCreate.
        if (mLocClient != null && mLocListener != null) {
            mLocClient.unRegisterLocationListener(mLocListener);
            if (mUpdateReceiver != null) {
                unregisterReceiver(mUpdateReceiver);
            }
        }
    }

    /**
     * Receives location fixes from the location client every 3000 ms (see setLocationOption) and
     * stores them in the activity's shared coordinate fields, which signIn reads.
     */
    public class LocListener implements BDLocationListener {
        private ArrayList<PatrolTaskLineEntity> belongList;
        private PatrolTaskEntity taskEntity;
        private boolean isBlueTooth;

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                LogUtils.d("没有定位信息");
                return;
            }
            try {
                // A null fix leaves the previous coordinates, or the -1 defaults, in place.
                mLongitude = location.getLongitude();
                mLatitude = location.getLatitude();
                LogUtils.d("定位成功,longitude:" + mLongitude + ",latitude:" + mLatitude);
            } catch (Exception e) {
                LogUtils.e("定位失败", e);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
            if (poiLocation == null) {
                return;
            } else {
                if (poiLocation.getAddrStr() == null) {
                    return;
                }
            }
        }

        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    /**
     * Rate limit for all sign-in sources. For example, after one accepted at time t, another at
     * t+8000 ms is refused with a toast, and one at t+12000 ms is accepted. The upload runs on the
     * UI thread, which it needs because it changes views.
     */
    private void signIn(ArrayList<PatrolTaskLineEntity> belongList, PatrolTaskEntity taskEntity,
                        boolean isBlueTooth) {

        if (System.currentTimeMillis() - mLLastSignInTime > SIGN_IN_INTERVAL) {
            mLLastSignInTime = System.currentTimeMillis();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {

                        // Records whatever coordinates were last received, as
                        // "longitude,latitude".
                        mSubmitEntity.pointSvg = mLongitude + "," + mLatitude;
                        startUpload(mSubmitEntity, belongList, taskEntity, isBlueTooth);

                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.e("submit err", e);
                    }
                }

            });

        } else {
            // Refused sign-ins do not update mLLastSignInTime, so the window is still measured
            // from the last accepted one.
            LogUtils.d("签到间隔小于10s");
            Toast.makeText(this, "签到太频繁了,请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves one sign-in. It completes mSubmitEntity and moves the point from status "1" or "3" to
     * "2". Earlier points of the same lines that are still "1" become "3", and everything is
     * written through the two DAOs. Then it refreshes the list, re-enables scanning and shows the
     * success dialog and the last-sign-in hint.
     */
    private void inserOrUpateToSubmitDb(ArrayList<PatrolTaskLineEntity> belongList, PatrolTaskEntity temEntity,
                                        boolean isBlueTooth) {
        LogUtils.d("更新巡更点数据,之前状态:" + temEntity.status);
        DealPatrolSubmitDao dao = new DealPatrolSubmitDao();
        mSubmitEntity.blueToothAddress = temEntity.blueToothAddress;
        mSubmitEntity.userId = LoginStoreUtil.getCustomerId(PatrolThreeInOneActivityV5.this);
        mSubmitEntity.projectId = LoginStoreUtil.getProjectId(PatrolThreeInOneActivityV5.this);
        // A timestamp suffix makes each submit record distinct, even when the same point is signed
        // in again.
        mSubmitEntity.submitType = "PatrolTaskEntity_" + System.currentTimeMillis();
        mSubmitEntity.idAddSubmitType = mSubmitEntity.pointId + mSubmitEntity.submitType;
        mSubmitEntity.submitTime = CalendarTools.getCurrentHmsDate();
        PatrolTaskDao taskDao = new PatrolTaskDao();
        temEntity.signInTime = CalendarTools.getCurrentHmsDate();
        // Because temEntity is one of the objects held in belongList's own task lists, this status
        // change is already visible to the completion check below.
        if (temEntity.status.equals("1")) {
            temEntity.status = "2";
            mSubmitEntity.status = "2";
            // Status "1" beeps only when both the task and this sign-in are Bluetooth; status "3"
            // beeps for any Bluetooth sign-in.
            if (temEntity.isBlueTooth.equals("true") && isBlueTooth) {
                vibrateUtil.playBeepSoundAndVibrate();
            }
        } else if (temEntity.status.equals("3")) {
            temEntity.status = "2";
            mSubmitEntity.status = "2";
            if (isBlueTooth) {
                vibrateUtil.playBeepSoundAndVibrate();
            }
        }

        mSubmitEntity.useTime = "";
        // When every point of a line is done, record the time between its first and last sign-in
        for (PatrolTaskLineEntity sub : belongList) {
            // Counts the tasks of this line whose status is neither "2" nor "4"; zero means the
            // line is finished.
            int ptNumber = 0;
            for (PatrolTaskEntity st : sub.dataList) {
                if (st.status.equals("2") || st.status.equals("4")) {
                    continue;
                }
                ptNumber++;
            }
            // If several finished lines are in belongList, the last one's duration is what ends up
            // in useTime.
            if (ptNumber == 0) {
                ArrayList<PatrolTaskEntity> timeList = new ArrayList<>();
                for (int i = 0; i < sub.dataList.size(); i++) {
                    PatrolTaskEntity subs = sub.dataList.get(i);
                    if (!TextUtil.isNull(subs.signInTime)) {
                        timeList.add(subs);
                    }
                }
                // Relies on PatrolTaskEntity's own Comparable ordering. The first and last sorted
                // entries give the time span, and the list is never empty here because the point
                // just signed in has a signInTime.
                Collections.sort(timeList);
                String timeinterval = PatrolRecordUtil.getTimeDifference(timeList.get(0).signInTime, timeList.get(timeList.size() - 1).signInTime);
                mSubmitEntity.useTime = timeinterval;
            }
        }
        // The submit record is written before the task rows; the submit service started in
        // onCreate reads it from the database.
        dao.insertOrUpdate(mSubmitEntity);
        // Walks each line up to the signed point. Every earlier task still at "1" becomes "3", and
        // the signed point copies the new time and status; tasks after it are not touched. For
        // example, with points A, B and C all at "1", signing B makes A "3" and B "2" and leaves C
        // at "1".
        for (PatrolTaskLineEntity parentTask : belongList) {
            for (PatrolTaskEntity task : parentTask.dataList) {
                if (task.patrolPointID.equals(temEntity.patrolPointID)) {
                    task.signInTime = temEntity.signInTime;
                    task.status = temEntity.status;
                    LogUtils.d("更新签到信息:" + task.patrolPointID
                            + ",status:" + task.status);
                    taskDao.insertOrUpdate(task);
                    break;
                } else {
                    if ("1".equals(task.status)) {
                        task.status = "3";
                        LogUtils.d("更新签到信息:" + task.patrolPointID
                                + ",status:" + task.status);
                        taskDao.insertOrUpdate(task);
                    }
                }
            }
        }

        // The adapter shares these task objects, so redrawing is enough to show the new statuses
        // without reloading from the database.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        // Lets a caller that started this screen for a result see that a sign-in happened.
        setResult(RESULT_OK);
        LogUtils.d("point,id:" + temEntity.patrolPointID
                + ",signTime:" + temEntity.signInTime
                + ",status:" + temEntity.status);
        setScanEnable(isBlueTooth, true);

        enabelBLEBtn();
        showSignSucDialog(temEntity.pointName, temEntity.signInTime);
        mHintPbBLE.setVisibility(View.GONE);
        mHintTv.setText("上一次签到:" + temEntity.pointName + ",时间" + temEntity.signInTime);
    }

    /**
     * Time of the last progress broadcast that was allowed through; together with mLDelayTime it
     * limits non-start updates to one per 5000 ms.
     */
    private long mLLastUpdateTime;
    private final long mLDelayTime = 5000;

    /**
     * Start broadcasts always refresh the layout. Other progress broadcasts are dropped if one was
     * handled within the last 5000 ms: one at t is handled, and one at t+3000 ms is ignored.
     */
    public class DownloadUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String downloadUrl = intent.getStringExtra("download_url");
            boolean isStart = intent.getBooleanExtra("switch.download.state", false);
            if (isStart) {
                updateBooksLayout(downloadUrl);
            } else {
                if (!isStart && (System.currentTimeMillis() - mLLastUpdateTime > mLDelayTime)) {
                    mLLastUpdateTime = System.currentTimeMillis();
                    updateBooksLayout(downloadUrl);
                }
            }
        }
    }

    /**
     * Reacts only to broadcasts about this customer and project's task download, using the same
     * key that initWindow put in _id. It reads the stored download state and lets switchButtons
     * choose between reloading and showing progress.
     */
    private void updateBooksLayout(String downloadUrl) {
        if ((LoginStoreUtil.getCustomerId(this)
                + "_" + LoginStoreUtil.getProjectId(this)
                + "_" + getString(R.string.patrol_three_in_one_info_hint)).equals(downloadUrl)) {
            ProjectTypeDao dao = new ProjectTypeDao();
            ProjectTypeEntity entity = dao.find(LoginStoreUtil.getEcId(this),
                    LoginStoreUtil.getCustomerId(this),
                    LoginStoreUtil.getUserName(this),
                    LoginStoreUtil.getProjectId(this),
                    getString(R.string.patrol_three_in_one_info_hint));
            // The project-type row is read on the main thread, inside the receiver.
            switchButtons(findViewById(R.id.lyt_default_load)
                    , entity.bookZipState, entity.processInfo, true);
        }
    }

    private void switchButtons(View parentView, String zipState, String processInfo, boolean showInfo) {
        // Both the finished state and the failed state end loading: the list is re-rendered with
        // onRendering true, so an empty result does not start another download. Any other state
        // keeps the spinner and shows processInfo when it is present.
        if (zipState.equals("book.zip.state.download.done") || zipState.equals("book.zip.state.download.fail")) {
            initWindowUseDb(true);
            hideLoadLayout();
        } else {
            showLoadLayout();
            TextView processTv = parentView.findViewById(R.id.tv_default_load);
            if (showInfo && !TextUtil.isNull(processInfo)) {
                processTv.setVisibility(View.VISIBLE);
                processTv.setText(processInfo);
            } else {
                processTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Configures the location client: GPS on, gcj02 coordinates, address lookup, and a fix every
     * 3000 ms, which is the rate at which the shared coordinates are refreshed.
     */
    private void setLocationOption() {
        LocationClientOption mOption = new LocationClientOption();
        mOption.setOpenGps(true);
        mOption.setCoorType("gcj02");
        mOption.setServiceName("com.baidu.location.service_v2.9");
        mOption.setAddrType("all");
        mOption.setScanSpan(3000);
        mOption.setPriority(1);
        mOption.setIsNeedAddress(true);

        mLocClient.setLocOption(mOption);
    }


    /**
     * Caches the Bluetooth button, its spinner and the hint views that the scanning and sign-in
     * code updates directly.
     */
    private void initBluetoothView() {
        mBtnBLESignIn = findViewById(R.id.btn_bluetooth);
        mPbBLE = findViewById(R.id.pb_bluetooth);
        mHintPbBLE = findViewById(R.id.pb_patrol_bluetooth);
        mHintTv = findViewById(R.id.tv_patrol_bluetooth_tips);
        mHintContainer = findViewById(R.id.lyt_patrol_bluetooth_start);
    }

    /**
     * Shown each time a beacon scan starts; a matching beacon or a finished sign-in later replaces
     * the text.
     */
    private void showBLEScanHint() {
        mHintContainer.setVisibility(View.VISIBLE);
        mHintPbBLE.setVisibility(View.VISIBLE);
        mHintTv.setText(getString(R.string.patrol_bluetooth_start_hint));
    }

    /**
     * The button is clickable only when a beacon manager exists and is not scanning; otherwise the
     * spinner shows, so that a tap cannot start an overlapping scan.
     */
    private void enabelBLEBtn() {
        if (okBeaconManager != null && !okBeaconManager.isScanning()) {
            mPbBLE.setVisibility(View.GONE);
            mBtnBLESignIn.setClickable(true);
        } else {
            mPbBLE.setVisibility(View.VISIBLE);
            mBtnBLESignIn.setClickable(false);
        }
    }

    private void destroyBlueTooth() {
    }

    /**
     * Handles classic Bluetooth discovery. A found device whose MAC address is in mUUIDList starts
     * a Bluetooth sign-in, and the discovery start and finish events toggle the same button,
     * spinner and hint as beacon scanning.
     */
    public class BlueToothReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice btd = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String bluetoothAddress = btd.getAddress();
                // Devices that are not listed are ignored, so unrelated nearby devices never reach
                // the database lookup.
                if (!contains(bluetoothAddress)) {
                    return;
                }
                updateSubmitEntity(bluetoothAddress, "", true);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.
                    equals(action)) {
                // While discovery runs, the button is locked and both spinners show, just as
                // during a beacon scan.
                findViewById(R.id.btn_bluetooth).setClickable(false);
                findViewById(R.id.pb_bluetooth).setVisibility(View.VISIBLE);

                findViewById(R.id.pb_patrol_bluetooth).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_patrol_bluetooth_tips)).setText(getString(R.string.patrol_bluetooth_start_hint));
                findViewById(R.id.lyt_patrol_bluetooth_start).setVisibility(View.VISIBLE);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.
                    equals(action)) {
                // When discovery ends, the button unlocks and the hint switches to the finished
                // text.
                findViewById(R.id.btn_bluetooth).setClickable(true);
                findViewById(R.id.pb_bluetooth).setVisibility(View.GONE);

                findViewById(R.id.pb_patrol_bluetooth).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tv_patrol_bluetooth_tips)).setText(getString(R.string.patrol_bluetooth_finish_hint));
                boolean isKeepOpen = LoginStoreUtil.getPatrolAutoBluetooth(PatrolThreeInOneActivityV5.this);
                if (isKeepOpen) {
                    BlueToothUtil blueToothUtil = new BlueToothUtil();
                }
            }
        }
    }
}
