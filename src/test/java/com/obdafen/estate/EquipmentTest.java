/*
 * Tests of the work tab's equipment entries and of the equipment platform's web page, whose
 * JavaScript bridge is called directly. module signs in, starts the main screen, waits for its 25
 * modules and taps one row by index; lastToken reads the newest token the server issued, so the
 * expected page address can be built. The page tests build H5EquipmentActivity themselves with
 * fixed extras, fetch the "appBridge" interface from the shadow WebView and call it. They then
 * check the intents the page starts, or the last JavaScript its WebView evaluated after the looper
 * idles.
 */
package com.obdafen.estate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.re.housekeeper.improve.todo.common.TodoManager;
import com.obdafen.commonlib.customview.ChosePicDialog;
import com.obdafen.commonlib.mvp.ui.ScanCodeActivity;
import com.obdafen.estate.mvp.ui.activity.EquipmentListActivity;
import com.obdafen.estate.mvp.ui.activity.H5EquipmentActivity;
import com.obdafen.estate.mvp.ui.activity.MainActivity;
import com.obdafen.estate.mvp.ui.activity.SafetyDataActivity;
import com.obdafen.estate.mvp.ui.adapter.ElectricAdapter;
import com.obdafen.estate.mvp.ui.adapter.EquipmentListAdapter;
import com.obdafen.estate.net.bean.vo.MTypeVo;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The work tab's equipment entries: the device facilities with the user's to-do count and the
 * meter readings, each opening its page of the equipment platform with a token the server
 * issues; what that page asks of the app (a scanned code, a photo); and the safety data.
 */
public class EquipmentTest extends EstateTest {

    private MainActivity main;

    /** The screen that the work tab's row opens, for the role's modules. */
    private <T extends Activity> T module(int row, Class<T> type) {
        signIn();
        main = startMain();
        RecyclerView modules = main.findViewById(R.id.work_rv);
        // The row indexes below assume exactly 25 modules in the role's order: 16 opens device
        // facilities, 17 meters and 19 safety data.
        waitFor("the role's modules", () -> modules.getAdapter().getItemCount() == 25);
        // The click goes to the row's work_item child, not to the row view itself.
        row(modules, row).findViewById(R.id.work_item).performClick();
        return started(main, type);
    }

    /**
     * Takes the last element of the stored token array, so the token issued most recently is the
     * one expected in a URL; an empty array gives index -1 and throws.
     */
    private static String lastToken() {
        return stored("estateKingdeeTokens").getAsJsonArray().get(stored("estateKingdeeTokens").getAsJsonArray().size() - 1)
                .getAsJsonObject().get("token").getAsString();
    }

    /**
     * The WebView sits somewhere inside web_contain, so it is searched for rather than looked up
     * by id.
     */
    private static WebView web(Activity page) {
        return find((ViewGroup) page.findViewById(R.id.web_contain));
    }

    /**
     * A depth-first search that returns the first WebView it meets, descending into a nested group
     * before trying later siblings; it returns null when the tree holds none.
     */
    private static WebView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            WebView web = child instanceof WebView ? (WebView) child
                    : child instanceof ViewGroup ? find((ViewGroup) child) : null;
            if (web != null) {
                return web;
            }
        }
        return null;
    }

    @Test
    public void deviceFacilitiesCountTheTodosAndOpenTheRepairPage() {
        // Row 16 of the work tab opens the device facilities list, which loads eight entries.
        EquipmentListActivity facilities = module(16, EquipmentListActivity.class);
        RecyclerView entries = facilities.findViewById(R.id.equipment_recycle);
        waitFor("the entries", () -> count(entries) == 8);
        assertEquals("待办任务", ((EquipmentListAdapter) entries.getAdapter()).getItem(0).getTitle());
        // the housekeeper's to-dos of today, counted with the token issued for the user
        assertEquals(7, TodoManager.todoCount);

        // The page starts only after the click has returned, so the test waits for a started
        // activity before taking it.
        row(entries, 3).performClick();
        waitFor("the page", () -> shadowOf(facilities).peekNextStartedActivity() != null);
        H5EquipmentActivity page = started(facilities, H5EquipmentActivity.class);
        // The expected address carries the newest token and the repair menu path, and the shadow
        // WebView records it as the last URL loaded.
        assertEquals("https://cloud.example/users/login?access_token=" + lastToken() + "&menu=/repair/0",
                shadowOf(web(page)).getLastLoadedUrl());
        assertEquals("设备维修", text(page.findViewById(com.obdafen.commonlib.R.id.common_title_name_tv)));
    }

    @Test
    public void theMetersOpenTheirReadingPages() {
        EquipmentListActivity meters = module(17, EquipmentListActivity.class);
        RecyclerView entries = meters.findViewById(R.id.equipment_recycle);
        // The three meter entries are counted without a wait, so this list fills as it is created.
        assertEquals(3, count(entries));
        row(entries, 1).performClick();

        waitFor("the page", () -> shadowOf(meters).peekNextStartedActivity() != null);
        Intent page = shadowOf(meters).getNextStartedActivity();
        assertEquals(H5EquipmentActivity.class.getName(), page.getComponent().getClassName());
        // The list passes the page's address in send_intent_key01 and its title in
        // send_intent_key02; pageScreen below builds its intent with the same two keys.
        assertEquals("https://cloud.example/users/login?access_token=" + lastToken() + "&menu=/meter/2",
                page.getStringExtra("send_intent_key01"));
        assertEquals(meters.getString(R.string.common_eq_cdb), page.getStringExtra("send_intent_key02"));
    }

    private H5EquipmentActivity page() {
        return pageScreen().get();
    }

    /** The equipment platform's patrol page, set up; its controller drives the rest of its lifecycle. */
    private ActivityController<H5EquipmentActivity> pageScreen() {
        // setup runs create, start and resume. Keeping the controller lets a test pause, stop and
        // destroy the same screen later.
        return Robolectric.buildActivity(H5EquipmentActivity.class, new Intent(app, H5EquipmentActivity.class)
                .putExtra("send_intent_key01", "https://cloud.example/users/login?access_token=t&menu=/patrol")
                .putExtra("send_intent_key02", "设备巡查")).setup();
    }

    private static H5EquipmentActivity.WebViewJSInterface bridge(H5EquipmentActivity page) {
        // The shadow WebView keeps each interface added under its name; the cast fails if another
        // type is registered as appBridge.
        return (H5EquipmentActivity.WebViewJSInterface) shadowOf(web(page)).getJavascriptInterface("appBridge");
    }

    @Test
    public void aCodeScannedForThePageIsHandedToIt() throws JSONException {
        H5EquipmentActivity page = page();
        // A scan request starts the scanner for a result, with dealCutScreen set to true.
        bridge(page).call("scan", "{\"type\":\"camera\"}");
        Intent scan = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ScanCodeActivity.class.getName(), scan.getComponent().getClassName());
        assertTrue(scan.getBooleanExtra("dealCutScreen", false));

        // The scanner's result is delivered to the page, and idle runs the work this posts, which
        // ends in a call to the page's h5Bridge function with the scanned text.
        shadowOf(page).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "{\"equId\":\"E1001\"}"));
        idle();
        String script = shadowOf(web(page)).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("h5Bridge('scan',"));
        assertTrue(script, script.contains("E1001"));
    }

    @Test
    public void aPhotoFromTheAlbumIsHandedToThePage() throws JSONException, IOException {
        // With the camera and storage permissions already granted, the upload call shows the
        // picture choice dialog straight away.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        H5EquipmentActivity page = page();
        bridge(page).call("upload", "{\"type\":\"photo\",\"max\":3,\"length\":1}");
        ShadowDialog.getLatestDialog().findViewById(com.obdafen.commonlib.R.id.chose_pic_album_tv).performClick();

        File picture = photo("meter.jpg");
        // Choosing the album starts a picker for a result; its answer is a file URI to a picture
        // made by the photo helper.
        Intent album = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();

        String script = shadowOf(web(page)).getLastEvaluatedJavascript();
        // the picture as base64 JPEG
        assertTrue(script, script.startsWith("h5Bridge('upload','[{\"ext\":\"jpg\",\"data\":\"\\/9j\\/"));
    }

    @Test
    public void thePagesCallsFromTheBridgeThreadReachTheScreen() throws InterruptedException {
        // No permission is granted here, so the call request below ends in a permission request
        // instead of a dialer.
        H5EquipmentActivity page = page();
        H5EquipmentActivity.WebViewJSInterface bridge = bridge(page);
        // the WebView calls its JavaScript interface on a thread of its own
        Thread js = new Thread(() -> {
            try {
                bridge.call("upload", "{\"type\":\"photo\",\"max\":3,\"length\":1}");
                bridge.call("callPhone", "{\"phone\":\"0571-8888 6666\"}");
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        });
        // join makes sure both bridge calls have returned on the other thread before idle runs the
        // work they posted to the main looper.
        js.start();
        js.join();
        idle();
        Dialog choice = ShadowDialog.getLatestDialog();
        // The dialog must be a showing ChosePicDialog, which proves that the upload reached the
        // screen from the bridge thread.
        assertTrue("the picture choice is showing", choice instanceof ChosePicDialog && choice.isShowing());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void eachLocationThePageAsksForIsAnsweredAndNoListenerOutlivesIt() throws JSONException {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The controller is kept so the page can be destroyed at the end, and the client is read
        // through it before that.
        ActivityController<H5EquipmentActivity> screen = pageScreen();
        H5EquipmentActivity page = screen.get();
        // A set, so the clients are counted once each whether the two requests reuse one client or
        // create two.
        Set<LocationClient> clients = new HashSet<>();
        for (int request = 0; request < 2; request++) {
            bridge(page).call("getLocation", "{}");
            // Reflection on the fields mLocClient and listeners ties this test to those exact
            // names; renaming either breaks it.
            LocationClient client = ReflectionHelpers.getField(page, "mLocClient");
            clients.add(client);
            List<BDLocationListener> listeners = ReflectionHelpers.getField(client, "listeners");
            // the fix the started client hears reaches the page once, through its one listener
            assertEquals(1, listeners.size());
            web(page).evaluateJavascript("", null); // forgets the last script the page ran
            // An empty BDLocation is delivered by hand as the fix, and idle lets the page answer
            // the web page's request.
            listeners.get(0).onReceiveLocation(new BDLocation());
            idle();
            assertTrue(shadowOf(web(page)).getLastEvaluatedJavascript().startsWith("h5Bridge('getLocation',"));
        }
        // Runs the page through pause, stop and destroy, after which every client seen must be
        // stopped and must have no listeners left.
        screen.pause().stop().destroy();
        for (LocationClient client : clients) {
            assertFalse("a location client still runs", client.isStarted());
            assertTrue("a location listener is still registered", ReflectionHelpers.<List<?>>getField(client, "listeners").isEmpty());
        }
    }

    @Test
    public void sharingFromThePageOpensItsUrl() throws JSONException {
        H5EquipmentActivity page = page();
        // share is handed a title, a description and an address.
        bridge(page).call("share", "{\"title\":\"设备巡查\",\"description\":\"1号水泵\",\"url\":\"https://cloud.example/patrol/7\"}");

        Intent share = shadowOf(page).getNextStartedActivity();
        // Sharing only opens the given address with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, share.getAction());
        assertEquals(Uri.parse("https://cloud.example/patrol/7"), share.getData());
    }

    @Test
    public void aNumberFromThePageOnlyOpensTheDialer() throws JSONException {
        // The call permission is granted, yet the page must still only open the dialer, not place
        // a call.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        H5EquipmentActivity page = page();
        bridge(page).call("callPhone", "{\"phone\":\"0571-8888 6666\"}");

        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dash and space in the number are removed before it becomes the tel: URI.
        assertEquals(Uri.parse("tel:057188886666"), dial.getData());
    }

    @Test
    public void theSafetyDataShowWhenTheyWereUpdated() {
        // Row 19 of the work tab opens the safety data screen.
        SafetyDataActivity safety = module(19, SafetyDataActivity.class);
        assertEquals("安环数据", text(safety.findViewById(R.id.title_name_tv)));
        // Only the label and the first two digits of the year are fixed, because the update time
        // depends on when the test runs.
        assertTrue(text(safety.findViewById(R.id.now_time_tv)).startsWith("更新时间：20"));
        // The title's back icon finishes the screen.
        safety.findViewById(R.id.title_back_iv).performClick();
        assertTrue(safety.isFinishing());
    }

    @Test
    public void aRecycledDeviceTileShowsItsOwnDevice() {
        // MDeviceVo is an inner class, so each device needs an enclosing MTypeVo instance.
        MTypeVo.MDeviceVo pump = new MTypeVo().new MDeviceVo();
        MTypeVo.MDeviceVo fan = new MTypeVo().new MDeviceVo();
        pump.deviceName = "1号水泵";
        fan.deviceName = "2号风机";
        ElectricAdapter devices = new ElectricAdapter(Arrays.asList(pump, fan));
        // The holder is created once and bound to positions 0, 1 and 0 again, as a list does when
        // it recycles a tile.
        BaseViewHolder tile = devices.createViewHolder(new FrameLayout(app), 0);
        devices.bindViewHolder(tile, 0);
        devices.bindViewHolder(tile, 1);
        devices.bindViewHolder(tile, 0);
        // The tile shows the first device again, so every bind must overwrite the name that the
        // previous bind left.
        assertEquals("1号水泵", text(tile.itemView, R.id.electric_name_tv));
    }
}
