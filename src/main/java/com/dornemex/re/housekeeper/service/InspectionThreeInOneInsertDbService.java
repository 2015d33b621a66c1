/*
 * Downloads a team's inspection data page by page into the local database: fault types, equipment
 * types, equipment and their inspection items, then the check parameters of every equipment seen.
 * A ProjectTypeEntity row records the run's state and progress text, and a broadcast is sent
 * whenever that row changes. onStart checks the stored state, marks the row as downloading and
 * requests page 1. Each successful page is stored before the next page is requested. After the
 * last page, getCheckParams runs and then the done state is written. doStart and doStop count
 * active runs, and the service stops itself when the count returns to zero.
 */
package com.dornemex.re.housekeeper.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.db.EquHitchTypeDao;
import com.dornemex.re.housekeeper.db.InsCheckParamsDao;
import com.dornemex.re.housekeeper.db.InspectionEquipmentDao;
import com.dornemex.re.housekeeper.db.InspectionEquipmentTypeDao;
import com.dornemex.re.housekeeper.db.InspectionProjectDao;
import com.dornemex.re.housekeeper.db.ProjectTypeDao;
import com.dornemex.re.housekeeper.improve.common.bean.CheckParamsBean;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.common.retrofit.SimpleObserver;
import com.dornemex.re.housekeeper.improve.todo.bean.TaskType;
import com.dornemex.re.housekeeper.improve.utils.GsonUtils;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.InsCheckParamsEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentListEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.model.ProjectTypeEntity;
import com.dornemex.re.housekeeper.ui.PendingDealActivity;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.utils.UploadSubmitBarUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取团队三合一数据，并判断是否有下一页，没有的话显示完成，有的话继续拉取下一页数据
 */
public class InspectionThreeInOneInsertDbService extends Service {

    public static final String SERVICE_NAME = "com.dornemex.re.housekeeper.service.InspectionThreeInOneInsertDbService";
    private static final int MSG_TOAST_EMPTY = 1001;
    CommandReceiver cmdReceiver;
    /**
     * Set by CommandReceiver and read from the network callback thread. It is only checked between
     * pages, so a run that is on its last page still finishes.
     */
    volatile boolean mStopServiceFlag;
    private boolean showToast = false;
    private Set<Integer> myOngoingNotifications = new HashSet<Integer>();
    /**
     * Ids of every equipment stored during a run, with no duplicates. getCheckParams sends them
     * all in one request. Nothing in this class clears the list, so it keeps growing across runs
     * in the same service instance.
     */
    private List<String> equIdList = new ArrayList<>();
    private BroadcastReceiver mStopServiceReceiver;
    /**
     * Taken from the starting intent and sent back in the finish broadcast in onDestroy.
     */
    private String mFromUrl;

    /**
     * Number of runs that have started and not yet ended. Every path that ends a run calls doStop
     * once, so the service stops only when the last run ends.
     */
    private volatile int myServiceCounter;
    private boolean mIsSafeInspection;

    private synchronized void doStart() {
        myServiceCounter++;
    }

    /**
     * stopSelf is called only when the counter drops to exactly zero. A second call for the same
     * run would push it below zero, and then the service would never stop through this path.
     */
    private synchronized void doStop() {
        myServiceCounter--;
        if (myServiceCounter == 0) {
            stopSelf();
        }
    }

    @Override
    public void onCreate() {
        cmdReceiver = new CommandReceiver();
        mStopServiceFlag = false;
        super.onCreate();
        // This shutdown broadcast calls stopSelf directly and ignores the run counter, so it ends
        // the service even while pages are still downloading.
        mStopServiceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                stopSelf();
            }
        };
        // This receiver is registered once per service instance. The command receiver is
        // registered in onStart instead.
        registerReceiver(mStopServiceReceiver, new IntentFilter("action_shutdown_task_all"));
    }

    @Override
    public void onDestroy() {
        // Both receivers are unregistered inside try blocks because unregistering a receiver that
        // was never registered throws. Each failure is ignored so that the other receiver and
        // super.onDestroy still run.
        try {
            unregisterReceiver(this.cmdReceiver);
        } catch (Exception e) {

        }
        try {
            unregisterReceiver(mStopServiceReceiver);
        } catch (Exception e) {

        }
        super.onDestroy();
        LogUtils.d("巡检下载onDestroy");
        // Sends the finish broadcast on every destruction, including shutdown through the
        // broadcast receiver.
        UploadSubmitBarUtil.sendFinishBroadcast(this, mFromUrl, TaskType.INSPECTION_DOWNLOAD);
    }

    private void registerStopReceiver() {
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("cmd.stop.service");
        registerReceiver(this.cmdReceiver, localIntentFilter);
    }

    /**
     * Returns true when a stop was requested. It then marks the stored row as failed and ends this
     * run's count. The caller must return right away and not request another page.
     */
    private boolean dealmStopServiceFlag(ProjectTypeEntity projectTypeEntity) {
        if (mStopServiceFlag) {
            showClearFlag(projectTypeEntity);
            doStop();
            return true;
        }
        return false;
    }

    private void showClearFlag(ProjectTypeEntity projectTypeEntity) {
        updateBookZipState(getApplicationContext(), projectTypeEntity, "book.zip.state.download.fail", "");
    }

    /**
     * Every call counts as a run through doStart, so every early exit below calls doStop to
     * balance it.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        doStart();
        if (intent != null) {
            mFromUrl = intent.getStringExtra("from_url");
            mIsSafeInspection = intent.getBooleanExtra("KEY_SAFE_INSPECTION", false);
        }
        registerStopReceiver();
        // A null intent carries no entity to download. The run ends at once, after the command
        // receiver has already been registered.
        if (intent == null) {
            doStop();
            return;
        }
        // The stored row may still say downloading because an earlier run was killed. The caller
        // sets this flag to say so, and in that case the row is reset and the download starts
        // again instead of being skipped.
        boolean bOnServiceTerminate = intent.getBooleanExtra("bOnServiceTerminate", false);
        boolean flag = filterDownloading();
        if (flag && !bOnServiceTerminate) {//正在下载，不走下载流程
            doStop();
            return;
        }
        if (flag && bOnServiceTerminate) { //之前下载中断，需要清除下载状态
            initDownload();
        }
        mStopServiceFlag = false;
        // The entity from the intent becomes the row that is updated for the rest of the run. Its
        // progress text is cleared before the downloading state is saved.
        ProjectTypeEntity mProjectTypeEntity = (ProjectTypeEntity) intent.getSerializableExtra("ProjectTypeEntity");
        mProjectTypeEntity.processInfo = "";
        updateBookZipState(getApplicationContext(), mProjectTypeEntity, "book.zip.state.download.ing", "");
        sendDownloadedProgressBroadcast(mProjectTypeEntity._id, true);
        // The first request is page 1 with today's date. Page 1 is what triggers deletion of the
        // old local data.
        getInsEquTypeEquipmentEquProject(mProjectTypeEntity, CalendarTools.getCurrentDate(), 1);
    }

    /**
     * Looks up the stored row for the current enterprise, customer and project under the fixed
     * inspection title. A state of downloading means another run is in progress or an earlier run
     * was interrupted.
     */
    private boolean filterDownloading() {
        ProjectTypeEntity mProjectTypeEntity = new ProjectTypeDao().find(LoginStoreUtil.getEcId(getApplicationContext()), LoginStoreUtil.getCustomerId(getApplicationContext()), "userName",
                LoginStoreUtil.getProjectId(getApplicationContext()), getString(R.string.inspection_three_in_one_info_hint));
        if (mProjectTypeEntity.bookZipState.equals("book.zip.state.download.ing")) {
            return true;
        }
        return false;
    }

    /**
     * Marks the stored row as failed and clears its progress text, so that later checks no longer
     * see a download in progress.
     */
    private void initDownload() {
        ProjectTypeEntity mProjectTypeEntity = new ProjectTypeDao().find(LoginStoreUtil.getEcId(getApplicationContext()), LoginStoreUtil.getCustomerId(getApplicationContext()), "userName",
                LoginStoreUtil.getProjectId(getApplicationContext()), getString(R.string.inspection_three_in_one_info_hint));
        mProjectTypeEntity.bookZipState = "book.zip.state.download.fail";
        mProjectTypeEntity.processInfo = "";
        new ProjectTypeDao().insertOrUpdate(mProjectTypeEntity);
    }

    /**
     * Fetches one page and then either subscribes again for the next page or moves on to check
     * parameters. With no observeOn, the callbacks and database writes run on the io scheduler
     * thread.
     */
    private void getInsEquTypeEquipmentEquProject(final ProjectTypeEntity baseEntity, final String approachTime, final int nowRow) {
        Observable.create(new ObservableOnSubscribe<NetResult>() {
            @Override
            public void subscribe(ObservableEmitter<NetResult> emitter) throws Exception {
                NetController netController = new NetController(getApplicationContext());
                // Safe-inspection mode is decided by the entity id containing "_safe_inspection",
                // not by the intent flag.
                boolean isSafeInspection = baseEntity._id.contains("_safe_inspection");
                emitter.onNext(netController.getInsEquTypeEquipmentEquProject(approachTime, nowRow, isSafeInspection));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<NetResult>() {
            @Override
            public void accept(NetResult result) throws Exception {
                // A status other than success, or an exception thrown inside this consumer, ends
                // the run with the failed state.
                if (result.status == ConstantUtil.STATUS_SUCCESS) {
                    final boolean isSafeInspection = baseEntity._id.contains("_safe_inspection");
                    InspectionEquipmentTypeListEntity entity = (InspectionEquipmentTypeListEntity) result.data;
                    // Old local data is deleted only when page 1 arrives, so later pages add to
                    // the fresh data. The batch permission is saved only for regular inspection.
                    if (nowRow == 1) {
                        dealDelete(isSafeInspection);
                        if (!isSafeInspection && entity != null) {
                            if ("1".equals(entity.isAllowBranch)) {
                                LoginStoreUtil.saveIsAllowInsBatch(true);
                            } else {
                                LoginStoreUtil.saveIsAllowInsBatch(false);
                            }
                        }
                    }
                    // An empty result, or a total that is missing or "-1", skips storing and goes
                    // straight to check parameters. The run is still marked done there.
                    if (entity == null || TextUtil.isNull(entity.total) || entity.total.equals("-1")) {
                        getCheckParams(baseEntity);
                        return;
                    }
                    // The page is stored before the page count is checked, so the last page is
                    // also saved.
                    insertToDb(entity, isSafeInspection);
                    if (!hasNextPage(entity.total, nowRow)) { //没有下一页了
                        getCheckParams(baseEntity);
                    } else {
                        // The stop request is honoured only here, after a full page has been
                        // stored and before the next one is requested.
                        if (dealmStopServiceFlag(baseEntity)) { //暂停下载
                            return;
                        }
                        // The next page is requested after this page's progress is saved and
                        // broadcast.
                        // Percent of rows fetched at 20 rows per page. Page 2 of a total of 100
                        // gives 2 * 20 * 100 / 100 = 40.
                        float totalSize = (Float.valueOf("" + nowRow) * Float.valueOf(ConstantUtil.ROWS_COUNT) * 100) / Float.valueOf(entity.total);
                        // The percentage is formatted into the localized progress text that is
                        // saved in the row. The broadcast that follows tells listeners to reload
                        // it.
                        String downloadProcess = String.format(getResources().getString(R.string.downloading_size_hint), TextUtil.Decimal(String.valueOf(totalSize)));
                        updateBookZipState(getApplicationContext(), baseEntity, "book.zip.state.download.ing", downloadProcess);
                        sendDownloadedProgressBroadcast(baseEntity._id, false);
                        // Subscribes again with the next page number. Pages are therefore fetched
                        // one after another, and each begins only after the previous page has been
                        // written.
                        getInsEquTypeEquipmentEquProject(baseEntity, approachTime, nowRow + 1);//继续下载
                    }
                } else {
                    handleNetFailed(baseEntity, "book.zip.state.download.fail", "");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A network or parsing error marks the run failed and ends it, the same way a
                // failed status does.
                LogUtils.e("巡检数据下载", throwable);
                handleNetFailed(baseEntity, "book.zip.state.download.fail", "");
            }
        });
    }

    /**
     * Ends a run with whatever state it is given. It is used for both failure and completion: it
     * saves the state, broadcasts the change and releases the run count.
     */
    private void handleNetFailed(ProjectTypeEntity baseEntity, String downloadFail, String s) {
        updateBookZipState(getApplicationContext(), baseEntity, downloadFail, s);
        sendDownloadedProgressBroadcast(baseEntity._id, true);
        doStop();
    }

    /**
     * With no equipment collected, the run is marked done without a request.
     */
    private void getCheckParams(final ProjectTypeEntity baseEntity) {
        if (ListUtils.isEmpty(equIdList)) {
            toastDownloadFinish(baseEntity, "");
            return;
        }
        // Joins the ids with commas and drops the trailing comma, so the list a, b becomes "a,b".
        StringBuffer equIds = new StringBuffer();
        for (String equId : equIdList) {
            equIds.append(equId + ",");
        }
        if (equIds.length() > 0) {
            equIds.deleteCharAt(equIds.length() - 1);
        }
        RetrofitManager.getService()
                .getEquipmentCheckParams(equIds.toString())
                .compose(SwitchSchedulers.<ResponseBody>applyNewThreadSchedulers())
                .doFinally(() -> {
                    // Runs after both success and error, so the run is always marked done here. A
                    // failed parameter request does not mark the download as failed.
                    toastDownloadFinish(baseEntity, "");
                })
                .subscribe(new SimpleObserver<ResponseBody>() {
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The response body is read and parsed inside try. Malformed JSON or a
                            // missing "data" array is only logged, and the done state still
                            // follows.
                            String string = responseBody.string();
                            JSONObject jsonObject = new JSONObject(string);
                            JSONArray data = jsonObject.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject item = (JSONObject) data.get(i);
                                String equId = item.optString("equID");
                                if (!TextUtils.isEmpty(equId)) {
                                    // The item's parameter list is stored under a key equal to its
                                    // own equID value, as a JSON string parsed into beans.
                                    List<CheckParamsBean> checkParamsBeans = GsonUtils.fromJson(item.getString(equId), new TypeToken<List<CheckParamsBean>>() {
                                    }.getType());
                                    if (!ListUtils.isEmpty(checkParamsBeans)) {
                                        InsCheckParamsDao insCheckParamsDao = new InsCheckParamsDao();
                                        // Existing parameters for this equipment are deleted only
                                        // when the new list is not empty. An empty response keeps
                                        // the old local parameters.
                                        insCheckParamsDao.deleteByEquID(equId);
                                        for (CheckParamsBean checkParamsBean : checkParamsBeans) {
                                            InsCheckParamsEntity insCheckParamsEntity = new InsCheckParamsEntity();
                                            // The row id joins the parameter id and the equipment
                                            // id, so the same parameter can be saved once for each
                                            // equipment.
                                            insCheckParamsEntity.id = checkParamsBean.id + "_" + equId;
                                            insCheckParamsEntity.paramsID = checkParamsBean.id;
                                            insCheckParamsEntity.equipID = equId;
                                            insCheckParamsEntity.content = checkParamsBean.name;
                                            insCheckParamsEntity.checkStand = checkParamsBean.inspectionStandard;
                                            insCheckParamsEntity.checkStandValue = checkParamsBean.standardValue;
                                            insCheckParamsEntity.checkRules = checkParamsBean.inspectionRules;
                                            insCheckParamsEntity.checkGuide = checkParamsBean.troubleshootingGuidelines;
                                            insCheckParamsEntity.lowerLimitSign = checkParamsBean.lowerLimitSign;
                                            insCheckParamsEntity.upperLimitSign = checkParamsBean.upperLimitSign;
                                            insCheckParamsEntity.lowerLimitValue = checkParamsBean.lowerLimitValue;
                                            insCheckParamsEntity.upperLimitValue = checkParamsBean.upperLimitValue;
                                            insCheckParamsEntity.type = checkParamsBean.type;
                                            insCheckParamsDao.add(insCheckParamsEntity);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                    }
                });

    }

    /**
     * Fault types are deleted for the whole customer and project without the safe-inspection
     * filter. The other three tables are limited to the current mode.
     */
    private void dealDelete(boolean isSafeInspection) {
        new EquHitchTypeDao().delete(LoginStoreUtil.getCustomerId(getApplicationContext()), LoginStoreUtil.getProjectId(getApplicationContext()));
        new InspectionEquipmentTypeDao().delete(LoginStoreUtil.getCustomerId(getApplicationContext()), LoginStoreUtil.getProjectId(getApplicationContext()), isSafeInspection);
        new InspectionEquipmentDao().delete(LoginStoreUtil.getCustomerId(getApplicationContext()), LoginStoreUtil.getProjectId(getApplicationContext()), isSafeInspection);
        new InspectionProjectDao().delete(LoginStoreUtil.getCustomerId(getApplicationContext()), LoginStoreUtil.getProjectId(getApplicationContext()), isSafeInspection);
    }

    /**
     * Every row is tagged with the logged-in enterprise, customer and project, and with the safe
     * marker, so that dealDelete and later queries can find it. Children are saved before their
     * parent list: inspection items per equipment, then equipment per type, then the types.
     */
    private void insertToDb(InspectionEquipmentTypeListEntity entity, boolean isSafeInspection) {
        if (entity.equHitchTypeList.size() != 0) { //故障类型插入数据库
            for (InspectionEquipmentTypeListEntity.EquHitchTypeEntity equHitch : entity.equHitchTypeList) {
                equHitch.ecId = LoginStoreUtil.getEcId(getApplicationContext());
                equHitch.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
                equHitch.projectId = LoginStoreUtil.getProjectId(getApplicationContext());
            }
            new EquHitchTypeDao().insertOrUpdateList(entity.equHitchTypeList);
        }
        if (entity.rows.size() != 0) {
            for (InspectionEquipmentTypeListEntity.InspectionEquipmentTypeEntity inspectionEquipmentTypeEntity : entity.rows) {
                // The page-level photo and submit settings are copied onto each type row, because
                // they are stored only per row.
                inspectionEquipmentTypeEntity.insNormalIsPhoto = entity.insNormalIsPhoto;
                inspectionEquipmentTypeEntity.insAbNormalIsPhoto = entity.insAbNormalIsPhoto;
                inspectionEquipmentTypeEntity.insIsPhotographOnly = entity.insIsPhotographOnly;
                inspectionEquipmentTypeEntity.isSubmitEquInsPlanEntryTogether = entity.isSubmitEquInsPlanEntryTogether;
                inspectionEquipmentTypeEntity.ecId = LoginStoreUtil.getEcId(getApplicationContext());
                inspectionEquipmentTypeEntity.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
                inspectionEquipmentTypeEntity.projectId = LoginStoreUtil.getProjectId(getApplicationContext());
                // Safe-inspection rows are marked "1". Regular rows are given null, not "0".
                inspectionEquipmentTypeEntity.isSafeEqu = isSafeInspection ? "1" : null;
                if (inspectionEquipmentTypeEntity.equipList.size() != 0) {
                    for (InspectionEquipmentListEntity.InspectionEquipmentEntity inspectionEquipmentEntity : inspectionEquipmentTypeEntity.equipList) {
                        // Duplicates are skipped, so equipment that appears on several pages or
                        // under several types is requested only once.
                        if (!equIdList.contains(inspectionEquipmentEntity.id)) {
                            equIdList.add(inspectionEquipmentEntity.id);
                        }
                        inspectionEquipmentEntity.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
                        inspectionEquipmentEntity.projectId = LoginStoreUtil.getProjectId(getApplicationContext());
                        inspectionEquipmentEntity.equTypeID = inspectionEquipmentTypeEntity.equTypeID;
                        inspectionEquipmentEntity.equTypeName = inspectionEquipmentTypeEntity.equTypeName;
                        inspectionEquipmentEntity.planDelayDate = CalendarTools.getCurrentDate();
                        // Equipment id plus plan date, for example 12_2024-01-05 if the plan date
                        // is 2024-01-05. The same equipment planned on different dates gives
                        // separate keys.
                        inspectionEquipmentEntity.idAddPlanDate = inspectionEquipmentEntity.id + "_" + inspectionEquipmentEntity.planDate;
                        inspectionEquipmentEntity.isSafeEqu = isSafeInspection ? "1" : null;
                        if (inspectionEquipmentEntity.equProList.size() != 0) { //插入巡检项数据库
                            for (InspectionProjectEntity inspectionProjectEntity : inspectionEquipmentEntity.equProList) {
                                inspectionProjectEntity.ecId = LoginStoreUtil.getEcId(getApplicationContext());
                                inspectionProjectEntity.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
                                inspectionProjectEntity.projectId = LoginStoreUtil.getProjectId(getApplicationContext());
                                inspectionProjectEntity.planDelayDate = CalendarTools.getCurrentDate();
                                inspectionProjectEntity.idAddPlanDate = inspectionProjectEntity.id + "_" + inspectionProjectEntity.planDate;
                                // Only items with status "2" keep their submit flag as it arrived.
                                // All other items are treated as already submitted.
                                if (!"2".equals(inspectionProjectEntity.status)) {
                                    //状态不为2的，都标记为已经提交
                                    inspectionProjectEntity.isSubmitSuc = "1";
                                }
                                inspectionProjectEntity.isSafeEqu = isSafeInspection ? "1" : null;
                            }
                            new InspectionProjectDao().insertOrUpdateList(inspectionEquipmentEntity.equProList);
                        }
                    }
                    new InspectionEquipmentDao().insertOrUpdateList(inspectionEquipmentTypeEntity.equipList);
                }
            }//end 一层for
            new InspectionEquipmentTypeDao().insertOrUpdateList(entity.rows);
        }
    }

    /**
     * Ends the run with the done state through the same path as a failure.
     */
    private void toastDownloadFinish(ProjectTypeEntity projectTypeEntity, String downloadProcess) {
        handleNetFailed(projectTypeEntity, "book.zip.state.download.done", downloadProcess);
    }

    /**
     * Tells the listing screen which row changed. The boolean is passed as the
     * switch.download.state extra. Calls at the start and end of a run pass true, and in-progress
     * page updates pass false.
     */
    private void sendDownloadedProgressBroadcast(String download_url, boolean switchDownloadingEQ) {
        Intent intent = new Intent();
        intent.setAction("cn.dns.intent.action.bookshelf.download.update");
        intent.putExtra("download_url", download_url);
        intent.putExtra("switch.download.state", switchDownloadingEQ);
        intent.putExtra("DownloadType", PendingDealActivity.DownloadType.INSPECTION);
        sendBroadcast(intent);
    }

    /**
     * Compares the total with the rows fetched so far. If ROWS_COUNT is 20 and the total is 45,
     * page 2 gives 45 > 40, so there is a next page, and page 3 gives 45 > 60, so there is none. A
     * total that is not an integer throws here, and the run ends as failed.
     */
    private boolean hasNextPage(String total, int nowRow) {
        return Integer.valueOf(total) == -1 || Integer.valueOf(total) > nowRow * Integer.valueOf(ConstantUtil.ROWS_COUNT);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Changes the entity passed in and then saves it. The caller's object therefore holds the new
     * state and login fields afterward.
     */
    public static void updateBookZipState(Context context, ProjectTypeEntity entity, String bookZipState, String processInfo) {
        ProjectTypeDao dao = new ProjectTypeDao();
        entity.bookZipState = bookZipState;
        entity.ecId = LoginStoreUtil.getEcId(context);
        entity.userId = LoginStoreUtil.getCustomerId(context);
        entity.userName = LoginStoreUtil.getUserName(context);
        entity.projectId = LoginStoreUtil.getProjectId(context);
        entity.processInfo = processInfo;
        // A row with no id gets one built from user, project and name, for example
        // u1_p9_Inspection.
        if (TextUtils.isEmpty(entity._id)) {
            entity._id = entity.userId + "_" + entity.projectId + "_" + entity.name;
        }
        dao.insertOrUpdate(entity);
    }

    /**
     * Handles the stop command. It resets the stored row at once and sets the flag that the
     * download loop checks before its next page.
     */
    private class CommandReceiver extends BroadcastReceiver {
        private CommandReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            int cmd = intent.getIntExtra("cmd", -1);
            if (cmd == ConstantUtil.CMD_STOP_SERVICE) {
                // The stored row is marked failed right away, so a new start is not blocked by the
                // downloading check, even before the loop notices the flag.
                if (filterDownloading()) { //下载中，暂停下载，将下载中置为下载失败
                    initDownload();
                }
                mStopServiceFlag = true;
            }
        }
    }
}
