/*
 * Downloads the patrol lines and tasks for one plan date into the local database, and records the
 * run's state and progress on a ProjectTypeEntity row that other screens follow through
 * broadcasts. onStart marks the row as downloading. initWindow then requests the photo setting,
 * and once that call ends either way, initPatrolTaskLine fetches the line list and
 * getPatrolTaskLine fetches, saves and reports each line in turn. doStart and doStop keep a count
 * of runs, which goes back down when a run is refused, fails, finishes or sees mStopServiceFlag.
 * The command broadcast sets that flag, and it is checked after each line arrives; a count of zero
 * stops the service.
 */
package com.dornemex.re.housekeeper.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.db.PatrolTaskDao;
import com.dornemex.re.housekeeper.db.PatrolTaskLineDao;
import com.dornemex.re.housekeeper.db.ProjectTypeDao;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.common.retrofit.SimpleObserver;
import com.dornemex.re.housekeeper.improve.patrol.bean.PhotoConfigBean;
import com.dornemex.re.housekeeper.improve.utils.ConfigSpUtils;
import com.dornemex.re.housekeeper.model.PatrolTaskEntity;
import com.dornemex.re.housekeeper.model.PatrolTaskLineEntity;
import com.dornemex.re.housekeeper.model.PatrolTaskLineListEntity;
import com.dornemex.re.housekeeper.model.ProjectTypeEntity;
import com.dornemex.re.housekeeper.ui.PendingDealActivity;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.TextUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.Set;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class PatrolTaskInsertDbService extends Service {

    public static final String SERVICE_NAME = "com.dornemex.re.housekeeper.service.PatrolTaskInsertDbService";
    /**
     * Created in onCreate but registered only in registerStopReceiver, which onStart calls on
     * every start.
     */
    CommandReceiver cmdReceiver;
    /**
     * Set by the stop command and cleared at the start of each accepted run; getPatrolTaskLine
     * reads it on an io thread after each successful line fetch, and volatile makes the receiver's
     * write visible there.
     */
    volatile boolean mStopServiceFlag;
    /**
     * Counts runs begun by onStart and not yet ended through doStop; both methods are
     * synchronized, so updates from the main thread and io threads don't interleave.
     */
    private volatile int myServiceCounter;
    private final int mNotificationId = 1010;
    private Set<Integer> myOngoingNotifications = new HashSet<>();

    private synchronized void doStart() {
        myServiceCounter++;
    }

    /**
     * The service stops only when the last outstanding run ends; e.g. two starts and then one
     * finish leave the count at 1 and the service running.
     */
    private synchronized void doStop() {
        --myServiceCounter;
        if (myServiceCounter == 0) {
            stopSelf();
        }
    }

    private class CommandReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on a "cmd" extra equal to CMD_STOP_SERVICE, and a missing extra reads as
            // -1. A row still marked downloading is reset to failed at once, while the running
            // download notices the flag only after its next line arrives.
            int cmd = intent.getIntExtra("cmd", -1);
            if (cmd == ConstantUtil.CMD_STOP_SERVICE) {
                if (filterDownloading()) {
                    initDownload();
                }
                //关闭服务
                mStopServiceFlag = true;
                NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                nm.cancel(mNotificationId);
            }
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    //关闭服务的广播
    private BroadcastReceiver mStopServiceReceiver;

    @Override
    public void onCreate() {
        cmdReceiver = new CommandReceiver();
        mStopServiceFlag = false;
        super.onCreate();

        // Unlike the command receiver, this one stops the service at once without touching the
        // stored row or the run count.
        mStopServiceReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                stopSelf();
            }
        };

        registerReceiver(mStopServiceReceiver, new IntentFilter(
                "action_shutdown_task_all"));
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws for a receiver that was never registered, as with cmdReceiver
        // when no start arrived, so each call is guarded on its own and the second still runs if
        // the first throws.
        try {
            unregisterReceiver(cmdReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(mStopServiceReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Registers the same cmdReceiver object for the "cmd.stop.service" action each time onStart
     * runs.
     */
    private void registerStopReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("cmd.stop.service");
        registerReceiver(cmdReceiver, mFilter);
    }

    /**
     * Returns true after ending the run as failed and releasing its count, so the caller must
     * return without saving anything or recursing.
     */
    private boolean dealmStopServiceFlag(ProjectTypeEntity itemEntity) {
        if (mStopServiceFlag) {
            showClearFlag(itemEntity);
            doStop();
            return true;
        }
        return false;
    }

    /**
     * Records the interrupted run as a failed download with empty progress text.
     */
    private void showClearFlag(ProjectTypeEntity bookItem) {
        // 中断下载, 标记为下载失败
        updateBookZipState(getApplicationContext(),
                bookItem, "book.zip.state.download.fail", "");
    }

    /**
     * 每次开启服务时处理传入的数据并开始下载
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // The increment comes before any early return, so every later doStop, including the
        // null-intent one, has a matching increment.
        doStart();
        registerStopReceiver();

        if (intent == null) {
            doStop();
            return;
        }

        // Only a start carrying bOnServiceTerminate true may take over a row that is already
        // marked downloading; without it, a busy row makes this start end right away.
        boolean bOnServiceTerminate = intent.getBooleanExtra(
                "bOnServiceTerminate", false);

        boolean bDownloadIng = filterDownloading();

        if (bDownloadIng && !bOnServiceTerminate) {
            doStop();// 服务Stop
            return;
        }

        // Marks the stale downloading row as failed before the new run overwrites it.
        if (bDownloadIng) {
            initDownload();// 先清空信息进行操作
        }

        // Cleared so that a stop command from an earlier run does not end this one at its first
        // line.
        mStopServiceFlag = false;
        ProjectTypeEntity itemEntity = (ProjectTypeEntity) intent.getSerializableExtra("ProjectTypeEntity");
        //清空提示信息
        itemEntity.processInfo = "";

        // Must come before the broadcast, because updateBookZipState rebuilds itemEntity._id from
        // userId, projectId and name, and that id is what the broadcast carries.
        updateBookZipState(getApplicationContext(),
                itemEntity, "book.zip.state.download.ing", "");

        sendDownloadedProgressBroadcast(itemEntity._id, true);

        String planDate = intent.getStringExtra("planDate");

        // 1. 查询设置的照片情况
        initWindow(itemEntity, planDate);
    }

    /**
     * Looks up the stored row for the current login's ids and the name from
     * patrol_three_in_one_info_hint, and returns true only when its bookZipState is the
     * downloading state.
     */
    private boolean filterDownloading() {
        ProjectTypeDao downloadDao = new ProjectTypeDao();
        ProjectTypeEntity downloadItem = downloadDao.find(
                LoginStoreUtil.getEcId(getApplicationContext()),
                LoginStoreUtil.getCustomerId(getApplicationContext()), "userName",
                LoginStoreUtil.getProjectId(getApplicationContext())
                , getString(R.string.patrol_three_in_one_info_hint));
        if (downloadItem.bookZipState.equals("book.zip.state.download.ing")) {
            return true;
        }
        return false;
    }

    /**
     * Same lookup as filterDownloading, but rewrites the row as failed with empty progress text
     * and saves it back.
     */
    private void initDownload() {
        ProjectTypeDao downloadDao = new ProjectTypeDao();
        ProjectTypeEntity downloadItem = downloadDao.find(
                LoginStoreUtil.getEcId(getApplicationContext()),
                LoginStoreUtil.getCustomerId(getApplicationContext()), "userName",
                LoginStoreUtil.getProjectId(getApplicationContext())
                , getString(R.string.patrol_three_in_one_info_hint));
        downloadItem.bookZipState = "book.zip.state.download.fail";
        downloadItem.processInfo = "";
        downloadDao.insertOrUpdate(downloadItem);
    }

    /**
     * doFinally runs whether the request succeeds or fails, so the line download follows the photo
     * request; the request only decides what is stored under isNeedPatrolPhoto.
     */
    private void initWindow(final ProjectTypeEntity bookItem, final String planDate) {
        //请求接口
        RetrofitManager.getService()
                .getIsPatrolNeedTakePhoto()
                .compose(SwitchSchedulers.applySchedulers())
                .doFinally(() -> initPatrolTaskLine(bookItem, planDate))
                .subscribe(new BaseObserver<PhotoConfigBean>() {
                    @Override
                    protected void onSuccess(PhotoConfigBean photoConfigBean) {
                        if (photoConfigBean != null) {
                            ConfigSpUtils.putString("isNeedPatrolPhoto", photoConfigBean.needTakePhoto);
                        } else {
                            LogUtils.e("巡更,是否需要拍照,请求接口出错");
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        LogUtils.e("巡更,是否需要拍照,请求接口出错" + message);
                    }
                });
    }

    /**
     * Downloads the line at index current, then calls itself with current + 1 from the io thread,
     * so lines are fetched one at a time in list order.
     */
    private void getPatrolTaskLine(final ProjectTypeEntity baseEntity, final String planDate,
                                   final PatrolTaskLineListEntity listEntity, final int current) {

        // Reached once every index has been handled, e.g. current 3 with three lines, and ends the
        // run as finished.
        if (current >= listEntity.dataList.size()) {
            toastDownloadFinish(baseEntity, "");
            return;
        }

        final String useSchemaId = listEntity.dataList.get(current).id;
        final String useSchemaName = listEntity.dataList.get(current).name;

        // The NetController call blocks, so it is subscribed on Schedulers.io; with no observeOn,
        // onNext also runs on an io thread, and so do the database writes and the next recursive
        // call.
        Observable.create(new ObservableOnSubscribe<NetResult>() {
            @Override
            public void subscribe(ObservableEmitter<NetResult> emitter)
                    throws Exception {
                NetResult netResult = new NetController(getApplicationContext())
                        .getPatrolTaskLine(useSchemaId, planDate);
                emitter.onNext(netResult);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new SimpleObserver<NetResult>() {

                    @Override
                    public void onNext(NetResult netResult) {
                        if (netResult.status == ConstantUtil.STATUS_SUCCESS) {
                            // Checked only after a successful fetch and before saving, so a stop
                            // command takes effect between lines and never after a line is partly
                            // saved.
                            if (dealmStopServiceFlag(baseEntity)) return;
                            PatrolTaskLineEntity entity = (PatrolTaskLineEntity) netResult.data;
                            insertToDb(entity, listEntity.dataList.get(current), planDate, useSchemaName);
                            // Progress counts the lines finished before this one: with 4 lines,
                            // saving index 1 reports 25 and saving index 3 reports 75, and the
                            // done state follows once current reaches 4.
                            float progress = (current * 100.0f) / listEntity.dataList.size();
                            String info = String
                                    .format(
                                            getResources()
                                                    .getString(
                                                            R.string.downloading_size_hint),
                                            TextUtil
                                                    .Decimal(String
                                                            .valueOf(progress)));
                            updateBookZipState(
                                    getApplicationContext(),
                                    baseEntity,
                                    "book.zip.state.download.ing",
                                    info);
                            // false marks an in-progress update, while the start, finish and
                            // failure broadcasts send true.
                            sendDownloadedProgressBroadcast(baseEntity._id, false);
                            //递归查询下一条线路
                            getPatrolTaskLine(baseEntity, planDate, listEntity, current + 1);
                        } else {
                            //失败
                            toastDownloadFail(baseEntity, PatrolTaskInsertDbService.this.getApplicationContext().getString(R.string.net_error_hint));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        toastDownloadFail(baseEntity, PatrolTaskInsertDbService.this.getApplicationContext().getString(R.string.net_error_hint));
                    }
                });
    }

    /**
     * Fetches the list of lines for planDate; an empty list finishes the run at once, and
     * otherwise the per-line download starts at index 0.
     */
    private void initPatrolTaskLine(final ProjectTypeEntity baseEntity, final String planDate) {

        Observable.create(new ObservableOnSubscribe<NetResult>() {
            @Override
            public void subscribe(ObservableEmitter<NetResult> emitter)
                    throws Exception {
                NetResult netResult = new NetController(getApplicationContext()).initPatrolTaskLine(planDate);
                emitter.onNext(netResult);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new SimpleObserver<NetResult>() {

                    @Override
                    public void onNext(NetResult netResult) {
                        if (netResult.status == ConstantUtil.STATUS_SUCCESS) {
                            PatrolTaskLineListEntity l = (PatrolTaskLineListEntity) netResult.data;
                            if (l.dataList.size() != 0) {
                                getPatrolTaskLine(baseEntity, planDate, l, 0);
                            } else {
                                toastDownloadFinish(baseEntity, "");
                            }
                        } else {
                            //失败
                            toastDownloadFail(baseEntity, PatrolTaskInsertDbService.this.getApplicationContext().getString(R.string.net_error_hint));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("巡更数据下载", e);
                        toastDownloadFail(baseEntity, PatrolTaskInsertDbService.this.getApplicationContext().getString(R.string.net_error_hint));
                    }
                });
    }

    /**
     * lineDetail is the line detail from the server. listEntry is the matching entry from the line list, which
     * supplies daySpan when the detail lacks it, and also the photo, limit, feedback and sign-in
     * settings.
     */
    private void insertToDb(PatrolTaskLineEntity lineDetail, PatrolTaskLineEntity listEntry, String planDate, String useSchemaName) {
        // Tags the line with the logged-in user and project so it is stored under the current
        // account.
        lineDetail.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
        lineDetail.projectId = LoginStoreUtil.getProjectId(getApplicationContext());
        if (TextUtils.isEmpty(lineDetail.daySpan)) {
            lineDetail.daySpan = listEntry.daySpan;
        }
        // lineDetail.date is expected as yyyyMMdd and is stored as yyyy-MM-dd. With daySpan "1" the end
        // date is the next day; otherwise endDate keeps whatever the server sent.
        LocalDate beginDate = LocalDate.parse(lineDetail.date, DateTimeFormatter.BASIC_ISO_DATE);
        lineDetail.planDate = beginDate.format(DateTimeFormatter.ISO_LOCAL_DATE);
        if ("1".equals(lineDetail.daySpan)) {
            LocalDate endDate = beginDate.plusDays(1);
            lineDetail.endDate = endDate.format(DateTimeFormatter.ISO_LOCAL_DATE);
        }
        // The stored key joins the line id and the formatted plan date, e.g. id "L7" becomes "L7_"
        // followed by the yyyy-MM-dd text, so the same line on different days gets different keys.
        lineDetail.idAddPlanDate = lineDetail.id + "_" + lineDetail.planDate;
        lineDetail.name = useSchemaName;
        lineDetail.isPictureUpload = listEntry.isPictureUpload;
        lineDetail.limitTime = listEntry.limitTime;
        lineDetail.isUploadedFeedback = listEntry.isUploadedFeedback;
        lineDetail.signInOrder = listEntry.signInOrder;
        if (lineDetail.dataList.size() != 0) {
            // Tasks copy the line's time, dates and daySpan, so these must be set on lineDetail before this
            // loop. Tasks are saved before their line.
            for (PatrolTaskEntity task : lineDetail.dataList) {
                task.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
                task.projectId = LoginStoreUtil.getProjectId(getApplicationContext());
                task.time = lineDetail.time;
                task.planDate = lineDetail.planDate;
                task.endDate = lineDetail.endDate;
                task.daySpan = lineDetail.daySpan;
                // Tasks use the same id-plus-date key scheme as their line.
                task.idAddPlanDate = task.id + "_" + task.planDate;
            }
            PatrolTaskDao patrolTaskDao = new PatrolTaskDao();
            patrolTaskDao.insertOrUpdateList(lineDetail.dataList);
        }
        PatrolTaskLineDao patrolTaskLineDao = new PatrolTaskLineDao();
        patrolTaskLineDao.insertOrUpdate(lineDetail);
    }

    /**
     * Removes every stored line and task for the current user, project and the given plan date.
     */
    private void dealDelete(String planDate) {
        PatrolTaskLineDao patrolTaskLineDao = new PatrolTaskLineDao();
        patrolTaskLineDao.deleteAllByPlanDate(LoginStoreUtil.getCustomerId(getApplicationContext()),
                LoginStoreUtil.getProjectId(getApplicationContext()), planDate);
        PatrolTaskDao patrolTaskDao = new PatrolTaskDao();
        patrolTaskDao.deleteAllByPlanDate(LoginStoreUtil.getCustomerId(getApplicationContext()),
                LoginStoreUtil.getProjectId(getApplicationContext()), planDate);
    }

    //失败
    private void toastDownloadFail(ProjectTypeEntity bookItem, String errorInfo) {
        // Sets the row to failed with empty progress text (errorInfo is not written), sends a
        // final broadcast and releases the run's count.
        updateBookZipState(getApplicationContext(),
                bookItem, "book.zip.state.download.fail", "");
        sendDownloadedProgressBroadcast(bookItem._id, true);
        doStop();
    }

    //成功
    private void toastDownloadFinish(ProjectTypeEntity bookItem, String string) {
        // Sets the done state with the given text, sends the final broadcast and releases the
        // run's count.
        updateBookZipState(getApplicationContext(),
                bookItem, "book.zip.state.download.done", string);
        sendDownloadedProgressBroadcast(bookItem._id, true);
        doStop();
    }

    /**
     * Receivers get the row id under "download_url", the final-or-not flag under
     * "switch.download.state" and PATROL as DownloadType.
     */
    private void sendDownloadedProgressBroadcast(String bookId, boolean bNeedRemove) {
        Intent intent = new Intent();
        intent.setAction("cn.dns.intent.action.bookshelf.download.update");
        intent.putExtra("download_url", bookId);
        intent.putExtra("switch.download.state", bNeedRemove);
        intent.putExtra("DownloadType", PendingDealActivity.DownloadType.PATROL);
        sendBroadcast(intent);
    }

    /**
     * Overwrites the row's state and progress text, refreshes its ecId, userId, userName and
     * projectId from the login store, rebuilds _id and saves it. For example, userId "u1",
     * projectId "p2" and name "Lines" give _id "u1_p2_Lines". The entity is changed in place, so
     * the caller's object holds the new _id.
     */
    public static void updateBookZipState(Context context,
                                          ProjectTypeEntity siblingItem, String zipState, String processInfo) {
        ProjectTypeDao bookDao = new ProjectTypeDao();
        siblingItem.bookZipState = zipState;
        siblingItem.ecId = LoginStoreUtil.getEcId(context);
        siblingItem.userId = LoginStoreUtil.getCustomerId(context);
        siblingItem.userName = LoginStoreUtil.getUserName(context);
        siblingItem.projectId = LoginStoreUtil.getProjectId(context);
        siblingItem.processInfo = processInfo;
        siblingItem._id = siblingItem.userId + "_" + siblingItem.projectId
                + "_" + siblingItem.name;
        bookDao.insertOrUpdate(siblingItem);
    }
}
