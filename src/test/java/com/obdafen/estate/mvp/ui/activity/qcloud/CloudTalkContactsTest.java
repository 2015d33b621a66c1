package com.obdafen.estate.mvp.ui.activity.qcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obdafen.cloudtalkpage.activity.CloudTalkDialActivity;
import com.obdafen.commonlib.QCloud.QCloudHelper;
import com.obdafen.commonlib.QCloud.QCloudService;
import com.obdafen.commonlib.SeedLogin;
import com.obdafen.commonlib.common.InitManager;
import com.obdafen.commonlib.utils.FileUtils;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.ui.fragment.cloudcontact.GuardFragment;
import com.obdafen.qcloudsdk.IMLoginHelper;
import com.obdafen.qcloudsdk.net.vo.CallTypeBean;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;

/**
 * The cloud talk contacts ("云对讲" of the work menu) of the seed's project manager A1001: the
 * staff of each kind, calling one who is signed in, the call history and the call screen, which
 * the call engine (a stand-in here) can't connect, and a door machine's invitation during the
 * call, which is answered busy. The IM engine's native calls do nothing here
 * (its packages are instrumented, so Robolectric stubs their native methods).
 */
@Config(instrumentedPackages = {"com.tencent.imsdk", "com.tencent.liteav", "com.tencent.trtc", "com.tencent.rtmp", "io.agora"})
public class CloudTalkContactsTest extends AppTest {

    @Before
    public void signIn() {
        SeedLogin.signIn();
        // the privacy agreement was given (the SDKs start), and the login starts the call service
        InitManager.initAfterAllowAgreement();
        QCloudHelper.startQCloudService(app);
    }

    @Test
    public void callsAStaffMemberWhoIsSignedInOnly() throws Exception {
        ContactListActivity contacts = contacts();
        Intent call = videoCallOfTheServiceStaff(contacts);
        assertEquals(QCloudCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("SH0001-staffphone-B2002", call.getStringExtra("send_intent_key04"));
        assertTrue(call.getBooleanExtra("call_is_video", false));

        // 张强 (security) is not signed in
        nextTap();
        ((ViewPager) contacts.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView security = staffList(contacts, 1);
        waitFor("the security staff", () -> security.getAdapter().getItemCount() == 2);
        row(security, 0).performClick();
        tap("语音");
        waitFor("the offline notice", () -> "对方不在线，请稍后再拨".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void historyListsTheCallsAndDeletesASwipedOne() {
        ContactListActivity contacts = contacts();
        ((RadioButton) contacts.findViewById(R.id.contact_history)).setChecked(true);
        RecyclerView history = contacts.findViewById(R.id.container).findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor("the history", () -> history.getAdapter().getItemCount() == 2);
        assertEquals("东门围墙机", ((TextView) row(history, 0).findViewById(R.id.name)).getText().toString());

        swipeAndDelete(history, 1);
        waitFor("the deletion", () -> history.getAdapter().getItemCount() == 1);
        assertEquals(1, stored("videoHistory").getAsJsonArray().size());
    }

    @Test
    public void searchFindsStaffByName() {
        ContactListActivity contacts = contacts();
        contacts.findViewById(R.id.title_right_iv).performClick();
        ContactSearchActivity search = Robolectric.buildActivity(ContactSearchActivity.class,
                shadowOf(contacts).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.search_view)).setText("赵");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView found = search.findViewById(R.id.recycler_view);
        waitFor("the staff found", () -> found.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(found, 0)).contains("赵磊"));
    }

    @Test
    public void callThatCantConnectIsKeptAsNotAnswered() {
        ActivityController<QCloudCallActivity> page = Robolectric.buildActivity(QCloudCallActivity.class,
                videoCallOfTheServiceStaff(contacts())).setup();
        // the screen asks the server for a room, then the engine fails to enter it (three tries)
        waitFor("the failed connection", () -> page.get().isFinishing());
        assertEquals("连接失败", ShadowToast.getTextOfLatestToast());
        page.pause().stop().destroy();
        waitFor("the history", () -> stored("videoHistory").getAsJsonArray().size() == 3);
        JsonObject call = stored("videoHistory").getAsJsonArray().get(2).getAsJsonObject();
        assertEquals("SH0001-staffphone-A1001", call.get("callingUid").getAsString());
        assertEquals("SH0001-staffphone-B2002", call.get("calledUid").getAsString());
        assertEquals("2", call.get("type").getAsString());
    }

    @Test
    public void aDoorMachinesInvitationDuringAStaffCallIsAnsweredBusy() throws ReflectiveOperationException {
        ActivityController<QCloudCallActivity> page = Robolectric.buildActivity(QCloudCallActivity.class,
                videoCallOfTheServiceStaff(contacts())).setup();
        shadowOf(app).clearNextStartedActivities();
        // the door machine's invitation, as the IM engine's listener hands it to IMLoginHelper
        Method dispatch = IMLoginHelper.class.getDeclaredMethod("dispatch", String.class, String.class);
        dispatch.setAccessible(true);
        dispatch.invoke(IMLoginHelper.getInstance(), "SH0001-door-D101", new Gson().toJson(new CallTypeBean()
                .setMsgType(CallTypeBean.MsgTypeEnum.CALL_TO).setRoomChannel("tencentV2").setName("1栋1单元门口机")));
        // no answer page opens over the call; the busy answer goes to the machine (up to the IM
        // engine, which is not signed in here)
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag("IMLoginHelper").stream().anyMatch(log -> log.msg.startsWith("send to SH0001-door-D101")));
        page.pause().stop().destroy();
    }

    /** The older call module's dial page, cancelled before the server gives it a room. */
    @Test
    public void aDialCancelledBeforeItsRoomArrivesPlacesNoCall() {
        ActivityController<CloudTalkDialActivity> page = Robolectric.buildActivity(CloudTalkDialActivity.class,
                new Intent(app, CloudTalkDialActivity.class).putExtra("extra_user_id", "SH0001-staffphone-B2002")
                        .putExtra("extra_call_type_bean", new com.obdafen.commonlib.QCloud.Constant.CallTypeBean())).create();
        page.get().findViewById(com.obdafen.cloudtalkpage.R.id.reject_voice).performClick();
        page.destroy();
        waitFor("the room", () -> ShadowLog.getLogsForTag("xzx").stream().anyMatch(log -> log.msg.startsWith("Dialer get")));
        assertTrue(ShadowLog.getLogsForTag("xzx").stream().noneMatch(log -> log.msg.startsWith("joinChannel")));
    }

    /** The call service, once the SDK has logged in, joins the project's group (its login log). */
    @Test
    public void theCallServiceLogsInForTheProject() throws IOException {
        ServiceController<QCloudService> service = Robolectric.buildService(QCloudService.class).create().startCommand(0, 1);
        service.get().onLoginSDKSuccess();
        service.destroy();
        assertTrue(Files.readString(Path.of(FileUtils.SAVEDIR_LOG, "loginHistory.log")).trim()
                .endsWith("projectCode=SH0001userId=SH0001-staffphone-A1001"));
    }

    /** The contacts screen. */
    private ContactListActivity contacts() {
        return Robolectric.buildActivity(ContactListActivity.class, new Intent(app, ContactListActivity.class)).setup().get();
    }

    /** The intent of the call screen that a video call to the service staff member starts. */
    private static Intent videoCallOfTheServiceStaff(ContactListActivity contacts) {
        RecyclerView service = staffList(contacts, 0);
        waitFor("the service staff", () -> service.getAdapter().getItemCount() == 1);
        row(service, 0).performClick();
        tap("视频");
        waitFor("the call screen", () -> shadowOf(contacts).peekNextStartedActivity() != null);
        return shadowOf(contacts).getNextStartedActivity();
    }

    /** The list of the staff page of the kind (0 service, 1 security, 2 engineering). */
    private static RecyclerView staffList(ContactListActivity contacts, int kind) {
        for (Fragment page : contacts.getSupportFragmentManager().getFragments()) {
            if (page instanceof GuardFragment && page.getArguments().getInt("send_intent_key01") == kind) {
                return page.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no staff page " + kind);
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i))).append(' ');
            }
        }
        return all.toString();
    }
}
