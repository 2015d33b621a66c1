package com.obdafen.estate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdafen.commonlib.QCloud.JobCloudSchedulerService;
import com.obdafen.commonlib.QCloud.JobCloudService;
import com.obdafen.commonlib.QCloud.QCloudHelper;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.common.InitManager;
import com.obdafen.commonlib.bean.vo.MatchDoorVo;
import com.obdafen.commonlib.dao.base.DaoManager;
import com.obdafen.estate.mvp.ui.activity.MainActivity;
import com.obdafen.estate.mvp.ui.activity.UnusualPassActivity;
import com.obdafen.qcloudsdk.CloudTalkUserId;
import com.tencent.imsdk.common.ICallback;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The main screen after login: the project in the title, the home tab's doors and the work tab's
 * modules, all as the server gives them for the user's role; without a session it sends the user
 * to login. It starts the job that every quarter hour logs the user back into the call service.
 */
public class MainScreenTest extends EstateTest {

    @Test
    public void showsTheProjectTheDoorsAndTheRolesModules() {
        signIn();
        MainActivity main = startMain();

        assertEquals("示例花园", ((TextView) main.findViewById(R.id.title_name_tv)).getText().toString());
        waitFor("the project's doors", () -> DaoManager.queryData(MatchDoorVo.class) != null);
        assertEquals("东门", DaoManager.queryData(MatchDoorVo.class).getDoorList().get(0).getName());

        RecyclerView modules = main.findViewById(R.id.work_rv);
        waitFor("the role's modules", () -> modules.getAdapter().getItemCount() == 25);
        assertEquals("访客登记", ((TextView) row(modules, 0).findViewById(R.id.home_title)).getText().toString());
        row(modules, 3).findViewById(R.id.work_item).performClick();
        assertEquals(UnusualPassActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutASessionItFinishesForTheLogin() {
        // Android skips onStart and onResume of an activity that finishes in onCreate.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();

        assertTrue(main.isFinishing());
        assertNotNull(shadowOf(app).getNextStartedActivity());
        assertTrue(MainApplication.get().getToken().isEmpty());
    }

    /** The IM engine's native calls do nothing here (its package is instrumented). */
    @Test
    @Config(instrumentedPackages = "com.tencent.imsdk")
    public void theKeepAliveJobLogsTheUserBackIntoTheCallService() {
        signIn();
        // the privacy agreement was given, so the SDKs started
        InitManager.initAfterAllowAgreement();
        startMain();
        Intent started = shadowOf(app).getNextStartedService();
        while (!JobCloudSchedulerService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        JobCloudSchedulerService keepAlive = Robolectric.buildService(JobCloudSchedulerService.class, started)
                .create().startCommand(0, 1).get();
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(1);
        assertEquals(JobCloudSchedulerService.class.getName(), job.getService().getClassName());
        assertEquals(15 * 60 * 1000, job.getIntervalMillis());

        assertNotEquals("SH0001-staffphone-A1001", CloudTalkUserId.getLoginQCloudId());
        keepAlive.onStartJob(null);
        assertEquals("SH0001-staffphone-A1001", CloudTalkUserId.getLoginQCloudId());
    }

    /** The one-minute keep-alive job leaves the user logged in while IM has them online. */
    @Test
    @Config(instrumentedPackages = "com.tencent.imsdk", shadows = MainScreenTest.OnlineIm.class)
    public void theMinuteJobLeavesAnOnlineUserLoggedIn() {
        signIn();
        InitManager.initAfterAllowAgreement();
        // the login starts the call service, and IM has the user online
        QCloudHelper.startQCloudService(app);
        OnlineIm.user = CloudTalkUserId.getLoginQCloudId();

        Robolectric.buildService(JobCloudService.class).create().startCommand(0, 1).get().onStartJob(null);
        assertEquals("SH0001-staffphone-A1001", V2TIMManager.getInstance().getLoginUser());
        assertEquals(JobCloudService.class.getName(),
                app.getSystemService(JobScheduler.class).getPendingJob(1).getService().getClassName());
    }

    /** The IM engine's native side with one user online, whom a logout takes offline. */
    @Implements(className = "com.tencent.imsdk.manager.NativeManager", isInAndroidSdk = false)
    public static class OnlineIm {
        static String user;

        @Implementation
        protected static String nativeGetIdentifier() {
            return user;
        }

        @Implementation
        protected static void nativeLogout(ICallback<?> callback) {
            user = null;
        }
    }
}
