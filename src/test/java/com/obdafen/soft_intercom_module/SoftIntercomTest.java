/*
 * Drives the soft intercom pages for the signed-in account AC1 against the test backend. It covers
 * the group list and its add menu, joining by a scanned or typed code, creating, renaming, handing
 * over and trimming a group, the member and history views, and a pushed talk. Pages reached for a
 * result are built from the intent the previous page started, and their results are fed back with
 * receiveResult, so each hop of a flow is driven by hand. Tests change the backend's
 * intercomGroups through backendData before acting, and read it back through group and members to
 * check what the pages sent.
 */
package com.obdafen.soft_intercom_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obdafen.commonlib.SeedLogin;
import com.obdafen.commonlib.bean.BaseEventBean;
import com.obdafen.commonlib.mvp.ui.ScanCodeActivity;
import com.obdafen.estate.receiver.JPushCustomReceiver;
import com.obdafen.estate.service.SoftIntercomService;
import com.obdafen.soft_intercom_module.main.activity.GroupMemberActivity;
import com.obdafen.soft_intercom_module.main.activity.GroupMemberDeleteActivity;
import com.obdafen.soft_intercom_module.main.activity.GroupMemberMakeOverActivity;
import com.obdafen.soft_intercom_module.main.activity.GroupNameUpdateActivity;
import com.obdafen.soft_intercom_module.main.activity.GroupSettingActivity;
import com.obdafen.soft_intercom_module.main.activity.JoinGroupActivity;
import com.obdafen.soft_intercom_module.main.activity.SelectorIntercomMemberActivity;
import com.obdafen.soft_intercom_module.main.activity.SoftGroupListActivity;
import com.obdafen.soft_intercom_module.main.activity.SoftGroupQRCardActivity;

import cn.jpush.android.api.JPushInterface;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import testsupport.AppTest;

/**
 * The soft intercom, as the work menu opens it ("/softIntercom/softGroup"), for the seed's project
 * manager A1001 (account AC1): his groups, joining one by its QR code, creating one, its settings,
 * renaming it, its QR card and handing it over, its members and removing one, its talks, and a
 * pushed talk played while the list is open.
 */
public class SoftIntercomTest extends AppTest {

    @Before
    public void signIn() {
        // Each test starts signed in as the seed's project manager, so the backend answers for
        // account AC1.
        SeedLogin.signIn();
    }

    @Test
    public void listsGroupsAndJoinsOneByItsScannedCode() {
        SoftGroupListActivity list = groups();
        RecyclerView rows = list.findViewById(R.id.soft_group_rv);
        // Row 0 shows its latest talk; row 1 shows only its creation.
        assertEquals("安保一组", text(row(rows, 0), R.id.soft_group_name_tv));
        assertEquals("最近讲话：张强-安保主管", text(row(rows, 0), R.id.soft_recent_talk_tv));
        assertEquals("赵磊创建了对讲", text(row(rows, 1), R.id.soft_recent_talk_tv));

        list.findViewById(R.id.common_title_right_iv).performClick();
        // The title's right icon opens a popup menu, whose add-talk item starts the scanner for a
        // result.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.channel_pop_add_talk).performClick();
        Intent scan = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(ScanCodeActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner's result is the group-code JSON that a QR card encodes; code 100003 is the
        // third group, which AC1 did not yet see.
        shadowOf(list).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("result", "{\"type\":\"soft_talk_group_code\",\"code\":100003}"));
        waitFor("the joined group", () -> data(rows).size() == 3);
        // The join is stored: group 3 now lists AC1 among its members.
        assertTrue(members(group(3)).contains(new com.google.gson.JsonPrimitive("AC1")));
    }

    @Test
    public void aRefreshAfterTheSecondPageShowsTheFirstPageOnce() throws IOException {
        JsonArray groups = stored("intercomGroups").getAsJsonArray();
        // Ten copies of the second group, ids 4 to 13 and codes 100004 to 100013, so AC1 now sees
        // 2 + 10 = 12 groups: a first page of 10 and a second page of 2.
        for (int i = 4; i <= 13; i++) {
            JsonObject group = groups.get(1).getAsJsonObject().deepCopy();
            group.addProperty("id", i);
            group.addProperty("code", 100000 + i);
            group.addProperty("name", "巡逻" + i + "组");
            // createTime falls as i rises, giving each copy its own, earlier time.
            group.addProperty("createTime", 1716000000000L - i);
            groups.add(group);
        }
        backendData("intercomGroups", groups);
        SoftGroupListActivity list = route("/softIntercom/softGroup", SoftGroupListActivity.class);
        RecyclerView rows = list.findViewById(R.id.soft_group_rv);
        waitFor("the first page", () -> data(rows).size() == 10);
        scrollToEnd(rows);
        // Scrolling to the end loads page two, with the remaining 2.
        waitFor("the second page", () -> data(rows).size() == 12);

        // A BaseEventBean on the bus refreshes the list; it must start again at page one and show
        // 10 rows, not add them to the 12.
        EventBus.getDefault().post(new BaseEventBean());
        waitFor("the first page again", () -> data(rows).size() == 10);
    }

    @Test
    public void joinsAGroupByItsTypedCode() {
        SoftGroupListActivity list = groups();
        RecyclerView rows = list.findViewById(R.id.soft_group_rv);
        list.findViewById(R.id.common_title_right_iv).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.channel_pop_add_talk).performClick();
        Intent scan = shadowOf(list).getNextStartedActivityForResult().intent;
        // The scanner is built from the intent the list started, so its result can be fed back to
        // the list below.
        ScanCodeActivity scanner = Robolectric.buildActivity(ScanCodeActivity.class, scan).setup().get();

        scanner.findViewById(R.id.scan_input_code_tv).performClick();
        // The typed-code form starts some time after the click, hence the wait.
        waitFor("the code form", () -> shadowOf(scanner).peekNextStartedActivityForResult() != null);
        Intent typing = shadowOf(scanner).getNextStartedActivityForResult().intent;
        JoinGroupActivity join = Robolectric.buildActivity(JoinGroupActivity.class, typing).setup().get();
        ((EditText) join.findViewById(R.id.edit_text)).setText("100003");
        join.findViewById(R.id.edt_sure).performClick();
        // The result travels back in two hops: the form's result goes to the scanner, then the
        // scanner's goes to the list.
        shadowOf(scanner).receiveResult(typing, Activity.RESULT_OK, shadowOf(join).getResultIntent());

        shadowOf(list).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        waitFor("the joined group", () -> data(rows).size() == 3);
    }

    @Test
    public void createsAGroupOfThePickedStaff() {
        SoftGroupListActivity list = groups();
        list.findViewById(R.id.common_title_right_iv).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.channel_pop_start_talk).performClick();
        SelectorIntercomMemberActivity pick = Robolectric.buildActivity(SelectorIntercomMemberActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView staff = pick.findViewById(R.id.select_rv);
        // Four staff members of the project; rows 1 and 3 are picked.
        waitFor("the project's staff", () -> data(staff).size() == 4);
        ((CheckBox) row(staff, 1).findViewById(R.id.item_selector_checkbox)).setChecked(true);
        ((CheckBox) row(staff, 3).findViewById(R.id.item_selector_checkbox)).setChecked(true);
        TextView confirm = pick.findViewById(R.id.title_right_tv);
        // The confirm label counts the picked members.
        assertEquals("确认(2)", confirm.getText().toString());

        confirm.performClick();
        waitFor("the new group", pick::isFinishing);
        // The new group is appended after the three stored ones, at index 3.
        JsonObject created = stored("intercomGroups").getAsJsonArray().get(3).getAsJsonObject();
        assertEquals("AC1", created.get("ownerId").getAsString());
        // The creator comes first, then the picked members in list order.
        assertEquals("[\"AC1\",\"AC3\",\"AC5\"]", members(created).toString());
        // The default name joins the three members' names with the enumeration comma, in the same
        // order.
        assertEquals("王伟、张强、陈静", created.get("name").getAsString());
    }

    @Test
    public void settingsRenameTheGroupAndItsQrCardJoinsIt() throws Exception {
        GroupSettingActivity settings = settingsOfFirstGroup();
        // The group's number is its code, 100001.
        assertEquals("100001", text(settings.getWindow().getDecorView(), R.id.group_code_text));
        // three members, the add and the remove tiles: the owner's grid
        assertEquals(5, ((RecyclerView) settings.findViewById(R.id.group_member_recycle)).getAdapter().getItemCount());
        // The owner's settings offer deleting the group.
        assertEquals("删除群组", text(settings.getWindow().getDecorView(), R.id.group_delete_text));

        settings.findViewById(R.id.group_name_layout).performClick();
        // Renaming is opened for a result, which the test hands back to the settings once the
        // rename page has finished.
        Intent renameIntent = shadowOf(settings).getNextStartedActivityForResult().intent;
        GroupNameUpdateActivity rename = Robolectric.buildActivity(GroupNameUpdateActivity.class, renameIntent).setup().get();
        ((EditText) rename.findViewById(R.id.soft_group_name_edit)).setText("安保二组");
        rename.findViewById(R.id.soft_group_name_sure).performClick();
        waitFor("the new name", rename::isFinishing);
        // The backend has the new name before the settings show it.
        assertEquals("安保二组", group(1).get("name").getAsString());
        shadowOf(settings).receiveResult(renameIntent, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        assertEquals("安保二组", text(settings.getWindow().getDecorView(), R.id.group_name_text));

        settings.findViewById(R.id.group_code_san_layout).performClick();
        // The QR card is a plain start, not one for a result.
        SoftGroupQRCardActivity card = Robolectric.buildActivity(SoftGroupQRCardActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("安保二组", text(card.getWindow().getDecorView(), R.id.soft_qr_name_tv));
        ImageView image = card.findViewById(R.id.soft_qr_group_iv);
        // The group image is awaited before the QR bitmap is read.
        waitFor("the group's image", () -> image.getDrawable() != null);
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.soft_group_qr_iv)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // ZXing reads the code back from the bitmap's ARGB pixels, which getPixels copied row by
        // row with a stride of the width.
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The same JSON shape the scan test feeds the list, here with this group's code.
        assertEquals("{\"type\":\"soft_talk_group_code\",\"code\":100001}", read);
    }

    @Test
    public void theAutoPlaySwitchGoesBackWhenItsChangeFails() throws IOException {
        GroupSettingActivity settings = settingsOf(1, "工程群");
        CheckBox auto = settings.findViewById(R.id.group_check_box);
        assertFalse(auto.isChecked());
        // meanwhile the owner has taken him out of the group
        JsonArray groups = stored("intercomGroups").getAsJsonArray();
        // members returns the group's own array, so removing AC1 here edits groups before it is
        // stored.
        members(groups.get(1).getAsJsonObject()).remove(new com.google.gson.JsonPrimitive("AC1"));
        backendData("intercomGroups", groups);

        auto.performClick();
        // The backend refuses with a group-not-found message, shown as a toast.
        waitFor("the refusal", () -> "对讲组不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The switch goes back to its state before the click.
        assertFalse(auto.isChecked());
    }

    @Test
    public void theQrCardShowsWhenTheGroupsImageIsGone() throws IOException {
        JsonArray groups = stored("intercomGroups").getAsJsonArray();
        // The image URL points to a file the backend does not have.
        groups.get(0).getAsJsonObject().addProperty("img", backend + "files/gone.png");
        backendData("intercomGroups", groups);
        GroupSettingActivity settings = settingsOfFirstGroup();
        settings.findViewById(R.id.group_code_san_layout).performClick();
        SoftGroupQRCardActivity card = Robolectric.buildActivity(SoftGroupQRCardActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        View qr = card.findViewById(R.id.soft_group_qr_iv);
        // The card with its QR code must still show when the image fails to load.
        waitFor("the card", qr::isShown);
    }

    @Test
    public void ownerHandsTheGroupOverToAMember() {
        GroupSettingActivity settings = settingsOfFirstGroup();
        settings.findViewById(R.id.group_make_over_layout).performClick();
        GroupMemberMakeOverActivity members = Robolectric.buildActivity(GroupMemberMakeOverActivity.class,
                shadowOf(settings).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView list = members.findViewById(R.id.select_rv);
        // Three members, with the owner in row 0.
        waitFor("the members", () -> data(list).size() == 3);
        // the owner (row 0) can't be picked
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.item_selector_checkbox).getVisibility());
        row(list, 1).findViewById(R.id.item_selector_checkbox).performClick();
        members.findViewById(R.id.title_right_tv).performClick();
        waitFor("the new owner", members::isFinishing);
        // Ownership moves to AC3, the member in row 1.
        assertEquals("AC3", group(1).get("ownerId").getAsString());
    }

    @Test
    public void ownerRemovesAMember() {
        GroupSettingActivity settings = settingsOfFirstGroup();
        RecyclerView grid = settings.findViewById(R.id.group_member_recycle);
        row(grid, 4).performClick();  // the remove tile after the three members and the add tile
        // The remove page is opened for a result, which goes back to the settings once it has
        // finished.
        Intent removing = shadowOf(settings).getNextStartedActivityForResult().intent;
        GroupMemberDeleteActivity remove = Robolectric.buildActivity(GroupMemberDeleteActivity.class, removing).setup().get();
        RecyclerView list = remove.findViewById(R.id.select_rv);
        waitFor("the members", () -> data(list).size() == 3);
        // Row 2, the third member, is checked, and the title counts one pick.
        row(list, 2).findViewById(R.id.item_selector_checkbox).performClick();
        assertEquals("确定(1)", text(remove.findViewById(R.id.title_right_tv)));

        remove.findViewById(R.id.title_right_tv).performClick();
        waitFor("the member removed", remove::isFinishing);
        // Only AC1 and AC3 remain in the stored group.
        assertEquals("[\"AC1\",\"AC3\"]", members(group(1)).toString());
        shadowOf(settings).receiveResult(removing, shadowOf(remove).getResultCode(), null);
        // Two members plus the add and remove tiles make 4.
        waitFor("the smaller grid", () -> count(grid) == 4);
    }

    @Test
    public void listsTheGroupsMembersOwnerFirst() {
        SoftGroupListActivity list = groups();
        // as the settings' "more members" opens it for the group
        GroupMemberActivity members = Robolectric.buildActivity(GroupMemberActivity.class,
                new Intent(list, GroupMemberActivity.class).putExtra("groupId", 1)).setup().get();
        RecyclerView rows = members.findViewById(R.id.select_rv);
        waitFor("the members", () -> data(rows).size() == 3);
        // The title counts all members.
        assertEquals("群成员(3)", text(members.findViewById(R.id.title_name_tv)));
        assertEquals("王伟-项目经理", text(row(rows, 0), R.id.item_selector_name_tv));
        // Row 0 is the owner and shows the end marker.
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.item_selector_name_end).getVisibility());
        assertEquals("陈静-安保员", text(row(rows, 2), R.id.item_selector_name_tv));
    }

    @Test
    public void aPageOfMembersThatFailedLoadsOnTheNextTry() throws IOException {
        JsonArray groups = stored("intercomGroups").getAsJsonArray();
        JsonArray twelve = members(groups.get(0).getAsJsonObject());
        // Nine more members, AC6 to AC14, bring group 1 to 3 + 9 = 12: a first page of 10 and a
        // second of 2.
        for (int i = 6; i <= 14; i++) {
            twelve.add("AC" + i);
        }
        backendData("intercomGroups", groups);
        GroupMemberActivity members = Robolectric.buildActivity(GroupMemberActivity.class,
                new Intent(app, GroupMemberActivity.class).putExtra("groupId", 1)).setup().get();
        RecyclerView rows = members.findViewById(R.id.select_rv);
        waitFor("the first page", () -> data(rows).size() == 10);
        // the second page is asked for while the server refuses it
        JsonArray refusing = groups.deepCopy();
        members(refusing.get(0).getAsJsonObject()).remove(new com.google.gson.JsonPrimitive("AC1"));
        backendData("intercomGroups", refusing);
        scrollToEnd(rows);
        waitFor("the refusal", () -> "对讲组不存在".equals(ShadowToast.getTextOfLatestToast()));

        backendData("intercomGroups", groups);
        // With the data restored, the same scroll asks again for the page that failed, bringing
        // the list to 12.
        scrollToEnd(rows);
        waitFor("the second page", () -> data(rows).size() == 12);
    }

    @Test
    public void aGroupsHistoryListsItsTalks() {
        SoftGroupListActivity list = groups();
        row(list.findViewById(R.id.soft_group_rv), 0).findViewById(R.id.soft_show_history).performClick();
        Dialog history = ShadowDialog.getLatestDialog();
        RecyclerView talks = history.findViewById(R.id.soft_history_recycle);
        // The first group's seeded history holds one talk.
        assertEquals(1, count(talks));
        assertEquals("张强-安保主管", text(row(talks, 0), R.id.soft_history_name));
    }

    @Test
    public void aPushedTalkShowsWhoIsSpeakingWhileItPlays() throws JSONException {
        SoftGroupListActivity list = groups();
        String voice = backend + "files/talk1.amr";
        // The voice file is registered with a 3000 ms duration, so ShadowMediaPlayer can prepare
        // and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(3000, 0));
        JSONObject talk = new JSONObject().put("audioUrl", voice).put("isAuto", new JSONObject().put("AC1", 2))
                .put("groupName", "安保一组").put("talker", "张强");
        // The push arrives as a JPush notification whose extra JSON has key SOFTTALK and the talk
        // as its msg string.
        new JPushCustomReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(
                JPushInterface.EXTRA_EXTRA, new JSONObject().put("key", "SOFTTALK").put("msg", talk.toString()).toString()));
        // The receiver starts SoftIntercomService; the test builds that service from the started
        // intent and runs its start command.
        Robolectric.buildService(SoftIntercomService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        View bar = list.findViewById(R.id.soft_group_top_layout);
        // The bar above the list shows the channel and the speaker while the talk plays.
        waitFor("the speaking bar", () -> bar.getVisibility() == View.VISIBLE);
        assertEquals("当前频道:安保一组", text(list.findViewById(R.id.soft_group_saying_people_name)));
        assertEquals("正在讲话:张强", text(list.findViewById(R.id.soft_group_saying_name)));

        // Four seconds pass, beyond the 3 s talk, and the bar is hidden again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, bar.getVisibility());
    }

    private SoftGroupListActivity groups() {
        // Opens the list by the work menu's route and waits for AC1's two groups.
        SoftGroupListActivity list = route("/softIntercom/softGroup", SoftGroupListActivity.class);
        RecyclerView rows = list.findViewById(R.id.soft_group_rv);
        waitFor("the groups", () -> data(rows).size() == 2);
        return list;
    }

    private GroupSettingActivity settingsOfFirstGroup() {
        return settingsOf(0, "安保一组");
    }

    /** The settings that the list's row opens, once they show the group's name. */
    private GroupSettingActivity settingsOf(int row, String name) {
        SoftGroupListActivity list = groups();
        // A row click opens the settings for a result.
        row(list.findViewById(R.id.soft_group_rv), row).performClick();
        GroupSettingActivity settings = Robolectric.buildActivity(GroupSettingActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        // Returned once they show the expected name, so the group's data has loaded.
        waitFor("the group", () -> name.equals(text(settings.getWindow().getDecorView(), R.id.group_name_text)));
        return settings;
    }

    /** Scrolls the list, shown 300 px high, from its top to its end, as a user's swipe up does. */
    private static void scrollToEnd(RecyclerView list) {
        // A list that has not been laid out has no height to scroll through, so it is measured at
        // 1080 by 300 and laid out first.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        // Scrolling far up first, then far down, ends at the last rows wherever the list stood.
        list.scrollBy(0, -100_000);
        list.scrollBy(0, 100_000);
    }

    /** The list's rows once loaded; while loading the skeleton's adapter stands in, and this is empty. */
    private static List<?> data(RecyclerView list) {
        // Only a BaseQuickAdapter holds loaded rows; any other adapter yields an empty list.
        return list.getAdapter() instanceof BaseQuickAdapter
                ? ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData() : Collections.emptyList();
    }

    private static JsonObject group(int id) {
        // The stored group whose id field equals id, not the one at that index in the array.
        return stored("intercomGroups", "id", id);
    }

    private static JsonArray members(JsonObject group) {
        // The group's own array, so changes to it change the group object in place.
        return group.getAsJsonArray("members");
    }
}
