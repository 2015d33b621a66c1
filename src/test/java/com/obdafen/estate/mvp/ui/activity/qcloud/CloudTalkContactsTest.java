package com.obdafen.estate.mvp.ui.activity.qcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdafen.commonlib.QCloud.QCloudHelper;
import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.common.InitManager;
import com.obdafen.commonlib.http.NetWorkWrapper;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.AppUtils;
import com.obdafen.commonlib.utils.ClickUtil;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.ui.fragment.cloudcontact.GuardFragment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;

/**
 * The cloud talk contacts ("云对讲" of the work menu) of the seed's project manager A1001: the
 * staff of each kind, calling one who is signed in, the call history and the call screen, which
 * the call engine (a stand-in here) can't connect. The IM engine's native calls do nothing here
 * (its packages are instrumented, so Robolectric stubs their native methods).
 */
@Config(instrumentedPackages = {"com.tencent.imsdk", "com.tencent.liteav", "com.tencent.trtc", "com.tencent.rtmp", "io.agora"})
public class CloudTalkContactsTest extends AppTest {

    private Application app;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AtomicBoolean done = new AtomicBoolean();
        NetWorkWrapper.login("A1001", "Estate@2024", null, new HttpHandler<User>() {
            @Override
            public void onSuccess(ServerTip tip, User user) {
                AppUtils.saveLoginInfo(user);
                done.set(true);
            }
        });
        waitFor("sign in", done::get);
        // the privacy agreement was given (the SDKs start), and the login starts the call service
        InitManager.initAfterAllowAgreement();
        QCloudHelper.startQCloudService(app);
        nextTaps();
    }

    /** Lets the next taps through the double-tap guards, which keep their last taps (static). */
    private static void nextTaps() throws ReflectiveOperationException {
        Field last = ClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
        Field tags = ClickUtil.class.getDeclaredField("tagHashMap");
        tags.setAccessible(true);
        ((Map<?, ?>) tags.get(null)).clear();
    }

    @Test
    public void callsAStaffMemberWhoIsSignedInOnly() throws Exception {
        ContactListActivity contacts = Robolectric.buildActivity(ContactListActivity.class,
                new Intent(app, ContactListActivity.class)).setup().get();
        RecyclerView service = staffList(contacts, 0);
        waitFor("the service staff", () -> service.getAdapter().getItemCount() == 1);
        row(service, 0).performClick();
        choose("视频");
        waitFor("the call screen", () -> shadowOf(contacts).peekNextStartedActivity() != null);
        Intent call = shadowOf(contacts).getNextStartedActivity();
        assertEquals(QCloudCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("SH0001-staffphone-B2002", call.getStringExtra("send_intent_key04"));
        assertTrue(call.getBooleanExtra("call_is_video", false));

        // 张强 (security) is not signed in
        nextTaps();
        ((ViewPager) contacts.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView security = staffList(contacts, 1);
        waitFor("the security staff", () -> security.getAdapter().getItemCount() == 2);
        row(security, 0).performClick();
        choose("语音");
        waitFor("the offline notice", () -> "对方不在线，请稍后再拨".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void historyListsTheCallsAndDeletesASwipedOne() {
        ContactListActivity contacts = Robolectric.buildActivity(ContactListActivity.class,
                new Intent(app, ContactListActivity.class)).setup().get();
        ((RadioButton) contacts.findViewById(R.id.contact_history)).setChecked(true);
        RecyclerView history = contacts.findViewById(R.id.container).findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor("the history", () -> history.getAdapter().getItemCount() == 2);
        assertEquals("东门围墙机", ((TextView) row(history, 0).findViewById(R.id.name)).getText().toString());

        int y = row(history, 1).getTop() + 20;
        touch(history, MotionEvent.ACTION_DOWN, 900, y);
        touch(history, MotionEvent.ACTION_MOVE, 700, y);
        touch(history, MotionEvent.ACTION_MOVE, 500, y);
        touch(history, MotionEvent.ACTION_UP, 500, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        touch(history, MotionEvent.ACTION_DOWN, 1070, y);
        touch(history, MotionEvent.ACTION_UP, 1070, y);
        waitFor("the deletion", () -> history.getAdapter().getItemCount() == 1);
        assertEquals(1, stored("videoHistory").size());
    }

    @Test
    public void searchFindsStaffByName() {
        ContactListActivity contacts = Robolectric.buildActivity(ContactListActivity.class,
                new Intent(app, ContactListActivity.class)).setup().get();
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
        ContactListActivity contacts = Robolectric.buildActivity(ContactListActivity.class,
                new Intent(app, ContactListActivity.class)).setup().get();
        RecyclerView service = staffList(contacts, 0);
        waitFor("the service staff", () -> service.getAdapter().getItemCount() == 1);
        row(service, 0).performClick();
        choose("视频");
        waitFor("the call screen", () -> shadowOf(contacts).peekNextStartedActivity() != null);
        ActivityController<QCloudCallActivity> page = Robolectric.buildActivity(QCloudCallActivity.class,
                shadowOf(contacts).getNextStartedActivity()).setup();
        // the screen asks the server for a room, then the engine fails to enter it (three tries)
        waitFor("the failed connection", () -> page.get().isFinishing());
        assertEquals("连接失败", ShadowToast.getTextOfLatestToast());
        page.pause().stop().destroy();
        waitFor("the history", () -> stored("videoHistory").size() == 3);
        JsonObject call = stored("videoHistory").get(2).getAsJsonObject();
        assertEquals("SH0001-staffphone-A1001", call.get("callingUid").getAsString());
        assertEquals("SH0001-staffphone-B2002", call.get("calledUid").getAsString());
        assertEquals("2", call.get("type").getAsString());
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

    /** Taps the item of the open action sheet. */
    private static void choose(String item) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        View found = find(sheet.getWindow().getDecorView(), item);
        found.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void touch(RecyclerView list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    private static JsonArray stored(String key) {
        try {
            return backendData(key).getAsJsonArray();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
