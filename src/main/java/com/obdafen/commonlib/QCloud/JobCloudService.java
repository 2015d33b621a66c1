/*
 * Keeps the IM login in step with the signed-in user through a job that schedules itself again on
 * each run. onStartCommand gets the JobScheduler and calls startJobScheduler. That method cancels
 * job id 1 and schedules a one-shot job for this class with a one-minute latency and deadline on
 * an unmetered network. Each onStartJob compares the stored cloud id with the IM login user,
 * re-logs in through QCloudHelper on a mismatch, then schedules the next run.
 */
package com.obdafen.commonlib.QCloud;

import android.app.ActivityManager;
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

import com.orhanobut.logger.Logger;
import com.tencent.imsdk.v2.V2TIMManager;
import com.obdafen.qcloudsdk.CloudTalkUserId;
import com.obdafen.qcloudsdk.QCloudSDk;

import java.util.List;

public class JobCloudService extends JobService {
    /**
     * Set in onStartCommand; startJobScheduler, also called from onStartJob, needs it to be set
     * already.
     */
    private JobScheduler mJobScheduler;
    int JOB_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.e("JobHandlerService  onStartCommand");
        mJobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        startJobScheduler();

        return Service.START_STICKY;
    }

    /**
     * 开始 定时 保活 机制
     */
    private void startJobScheduler() {
        // Cancelling the same id first replaces any pending run instead of queuing a second one.
        mJobScheduler.cancel(JOB_ID);
        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID,
                new ComponentName(getPackageName(), JobCloudService.class.getName()));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Logger.e("JobHandlerService  Build.VERSION_CODES.N");
            // With minimum latency and deadline both at 60000 ms, the run is pinned to about one
            // minute after scheduling.
            builder.setMinimumLatency(60 * 1000); //执行的最小延迟时间1分钟
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED); //仅在不计流量的网络下执行
            builder.setOverrideDeadline(60 * 1000); //执行的最长延迟时间1分钟
            builder.setBackoffCriteria(60 * 1000, //初始延时时间
                    JobInfo.BACKOFF_POLICY_LINEAR);//失败后按线性策略重试

        }

        builder.setRequiresCharging(false);  //设置不需要充电设备充电
        builder.setRequiresDeviceIdle(false); //设置不需要设备闲置
        // The outcome is only logged; a failed schedule is not retried.
        int schedule = mJobScheduler.schedule(builder.build());
        if (schedule == JobScheduler.RESULT_SUCCESS) {
            Logger.e("JobHandlerService  工作成功");
        } else {
            Logger.e("JobHandlerService  工作失败");
        }
    }


    @Override
    public boolean onStartJob(JobParameters params) {
        Logger.e("JobHandlerService  服务启动");
        //  这里您可以重新启动服务

        if (!TextUtils.equals(CloudTalkUserId.getLoginQCloudId(), V2TIMManager.getInstance().getLoginUser())) {
            QCloudSDk.getInstance().logout();
            QCloudHelper.startQCloudService(this);
        }
        // Rescheduling on every run makes a loop of about one minute. A pass logs out and logs in
        // again only when IM's login user is not the signed-in user's id.
        startJobScheduler();
        // jobFinished with true reports the run done and asks for a reschedule under the linear
        // backoff. Returning false then says no work is still running.
        jobFinished(params, true);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Logger.d("JobHandlerService  服务关闭");
        // False means a run stopped early is not retried.
        return false;
    }

    /**
     * 判断service是否运行
     */
    public boolean isServiceRunning(String serviceClassName) {
        // Compares the name with running process names and returns true if any match, false if
        // none do.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("JobHandlerService  服务关闭onDestroy");
    }

    private void init_Aps() {
    }
}
