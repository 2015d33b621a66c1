/*
 * Periodically checks that the IM session still belongs to the signed-in user, and logs in again
 * when it does not. A start command cancels any job with JOB_ID and schedules a periodic job that
 * targets this same class every 15 minutes, with no network, charging or idle requirement. Each
 * job run writes a log line and compares the stored cloud id with the IM SDK's login user. On a
 * mismatch it logs out and calls QCloudHelper.startQCloudService to log in again.
 */
package com.obdafen.commonlib.QCloud;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMManager;
import com.obdafen.commonlib.R;
import com.obdafen.commonlib.utils.FileUtils;
import com.obdafen.commonlib.utils.LoggerUtils;
import com.obdafen.qcloudsdk.CloudTalkUserId;
import com.obdafen.qcloudsdk.QCloudSDk;

import java.io.File;
import java.util.List;

/**
 * 腾讯云 定时 保活 服务
 * <p>
 * <p>
 * 就是按一定时间起一个 JobService，来 判断 我们的 服务
 * 有没有 被杀掉，如果杀掉了，那我们就 重新启动我们的服务
 */
public class JobCloudSchedulerService extends JobService {
    /**
     * Assigned in onStartCommand; startJobScheduler uses it, so that assignment must come first.
     */
    private JobScheduler mJobScheduler;
    /**
     * The same id is used to cancel and to schedule, so a new schedule replaces an earlier one
     * instead of adding another.
     */
    int JOB_ID = 1;
    private NotificationManager notificationManager;
    /**
     * Channel id that getNotification attaches to notifications on Android O and later.
     */
    private String notificationId = "serviceid";
    private String notificationName = "servicename";


    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LoggerUtils.e("JobCloudSchedulerService", "JobHandlerService  onStartCommand");
        mJobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        // Cancelling first means repeated start commands leave only one pending job with this id.
        mJobScheduler.cancel(JOB_ID);
        startJobScheduler();
        // START_STICKY asks the system to recreate the service after its process is killed.
        return Service.START_STICKY;
    }

    /**
     * 开始 定时 保活 机制 ，15分钟，启动一次
     */
    private void startJobScheduler() {
        JobInfo.Builder builder = new JobInfo.Builder(
                JOB_ID,
                new ComponentName(getPackageName(), JobCloudSchedulerService.class.getName()));
        // Period in milliseconds: 1000 * 60 * 15 = 900000, which is 15 minutes.
        builder.setPeriodic(1000 * 60 * 15);
        // NETWORK_TYPE_NONE means a run does not wait for connectivity.
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);
        builder.setRequiresCharging(false);
        builder.setRequiresDeviceIdle(false);

        // The result is only logged; a failed schedule is not retried here.
        int schedule = mJobScheduler.schedule(builder.build());
        if (schedule == JobScheduler.RESULT_SUCCESS) {
            LoggerUtils.e("JobCloudSchedulerService", "JobHandlerService  工作成功");
        } else {
            LoggerUtils.e("JobCloudSchedulerService", "JobHandlerService  工作失败");
        }
    }


    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        LoggerUtils.e("JobCloudSchedulerService", "JobHandlerService  服务启动1111");
        FileUtils.writeWarnInfo(FileUtils.SAVEDIR_QCLOUD_LOG+ File.separator+"JobCloudService.log", "---JobHandlerService  服务启动了---\n");

        LoggerUtils.e("JobCloudSchedulerService", "JobHandlerService  服务启动2222");

        try {
            // TextUtils.equals treats two nulls as equal, so when neither id is set no re-login
            // happens.
            String loginQCloudId = CloudTalkUserId.getLoginQCloudId();
            String loginUser = V2TIMManager.getInstance().getLoginUser();
            boolean b = TextUtils.equals(loginQCloudId, loginUser);
            if (!b) {
                FileUtils.writeWarnInfo(FileUtils.SAVEDIR_QCLOUD_LOG+File.separator+"JobCloudService.log", "---我检测到我不在线了,所以我需要重新启动一次噢---\n");
                LoggerUtils.e("JobCloudSchedulerService", "---我检测到我             不在线了,所以我需要重新启动一次噢---");
                // Logs out first, then logs in through QCloudHelper, which skips login in guest
                // mode or when there is no stored user.
                QCloudSDk.getInstance().logout();
                QCloudHelper.startQCloudService(this);
            }
        } catch (Exception e) {
            // Any exception from the check or the re-login is printed and swallowed, so
            // jobFinished below is still reached.
            e.printStackTrace();

        }


        // 结束 当前 JobService,这样就开始 15 分钟倒计时
        jobFinished(params, false);
        // jobFinished with false asks for no backoff retry; the next run comes only from the
        // periodic schedule.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        LoggerUtils.e("JobCloudSchedulerService", "JobHandlerService  服务关闭");
        // Returning false tells the scheduler not to retry a run that was stopped early.
        return false;
    }

    /**
     * 判断service是否运行
     */
    public boolean isServiceRunning(String serviceClassName) {
        // Matches the argument against running process names, not service class names. It returns
        // true if any process matches and false if none does.
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)
                this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppList =
                activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appInfo : runningAppList) {
            System.out.println(appInfo.processName);
            if (appInfo.processName.equals(serviceClassName)) {
                isRunning = true;
            }
        }
        return isRunning;
    }

    /**
     * Builds a notification with the app icon and fixed title and text. On O and later it is tied
     * to the notificationId channel.
     */
    private Notification getNotification() {
        Notification.Builder builder = new Notification.Builder(this);
        builder.setSmallIcon(R.drawable.icon_app);
        builder.setContentTitle("title");
        builder.setContentText("text");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 需要注意 每个channel的id都不一样
            builder.setChannelId(notificationId);
        }
        return builder.build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only logs; the job stays registered with JobScheduler after the service is destroyed.
        LoggerUtils.e("JobCloudSchedulerService", "JobHandlerService  服务关闭onDestroy");
    }

    private void init_Aps() {
    }
}
