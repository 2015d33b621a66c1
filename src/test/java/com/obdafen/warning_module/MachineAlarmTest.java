/*
 * Drives the machine-room alarm screens on Robolectric. Each test first writes a role permission
 * tree with DaoManager.updateData. It then opens screens through a route or through the intent the
 * previous screen started. It checks both what the screens show and what the backend stores after
 * each action. unhandledAlarm opens the detail screen of the single unhandled alarm, and report
 * opens that alarm's report screen. The stored statuses, texts and ids asserted here are those the
 * backend holds when each test starts.
 */
package com.obdafen.warning_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obdafen.commonlib.bean.vo.RoleModulePermissionVo;
import com.obdafen.commonlib.dao.base.DaoManager;
import com.obdafen.commonlib.mvp.ui.ImageMultipleDisplayActivity;
import com.obdafen.safetyevent_module.mvp.ui.activity.SafetyEventDetailActivity;
import com.obdafen.visitor_module.SignedInTest;
import com.obdafen.warning_module.ui.WarningInfoActivity;
import com.obdafen.warning_module.ui.WarningManageActivity;
import com.obdafen.warning_module.ui.WarningReportActivity;
import com.obdafen.warning_module.ui.WarningWrongReportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;


/**
 * Machine-room alarms: a tab a status the role may see, an unhandled alarm's details with its
 * point's current value, reporting it, eliminating it, its event and that event's major report.
 */
public class MachineAlarmTest extends SignedInTest {

    /**
     * Grants one alarm group with two status tabs, ma_ma_unHandle and ma_ma_cancel, so the manage
     * screen must end up with exactly two fragments. The first page is the unhandled list, which
     * must hold one row. Tapping that row starts WarningInfoActivity, which is returned once its
     * content line shows the alarm text with its value.
     */
    private WarningInfoActivity unhandledAlarm() {
        // The tree is replaced before the screen is routed to, so the two children here are what
        // the fragment count below is checked against.
        DaoManager.updateData(new Gson().fromJson("{\"id\":0,\"list\":[{\"className\":\"MachineAlarm\",\"name\":\"报警\","
                + "\"childs\":[{\"className\":\"ma_machineAlarm\",\"name\":\"机电报警\",\"childs\":["
                + "{\"className\":\"ma_ma_unHandle\",\"name\":\"未处理\"},{\"className\":\"ma_ma_cancel\",\"name\":\"已消除\"}]}]}]}",
                RoleModulePermissionVo.class));
        WarningManageActivity manage = route("/warning/WarningManageActivity", WarningManageActivity.class);
        // Tabs appear only after the main looper runs, so the first page is looked up only once
        // both fragments exist.
        waitFor("the role's tabs", () -> manage.getSupportFragmentManager().getFragments().size() == 2);
        RecyclerView unhandled = page(manage, 0).findViewById(R.id.warning_rv);
        // count gives -1 until the list has an adapter, so this waits for the loaded list, not an
        // empty one, and requires exactly one alarm.
        waitFor("the unhandled alarms", () -> count(unhandled) == 1);
        assertEquals("冷却水温度过高", text(row(unhandled, 0), R.id.warning_title_tv));

        row(unhandled, 0).performClick();
        // started asserts that the intent targets WarningInfoActivity before building it, so a row
        // opening another screen fails here.
        WarningInfoActivity info = started(manage, WarningInfoActivity.class);
        View screen = info.getWindow().getDecorView();
        // The content line joins the alarm's title and its recorded value with a comma; it fills
        // only after the details load.
        waitFor("the alarm", () -> "冷却水温度过高,38.5℃".equals(text(screen, R.id.warning_event_content)));
        assertEquals("示例花园/暖通空调/B1/冷却泵2/出水温度", text(screen, R.id.warning_event_locate));
        return info;
    }

    /** The report screen that the alarm's report button opens. */
    private WarningReportActivity report(WarningInfoActivity info) {
        // The report button starts the report screen for a result, so the intent comes from
        // getNextStartedActivityForResult and is built directly, with no component check.
        info.findViewById(R.id.warning_info_report).performClick();
        return Robolectric.buildActivity(WarningReportActivity.class,
                shadowOf(info).getNextStartedActivityForResult().intent).setup().get();
    }

    /**
     * Refreshes the point's live value, checks the report type the report screen fills in, then
     * sends the report and checks the alarm and its new event.
     */
    @Test
    public void anUnhandledAlarmShowsItsPointsValueAndIsReported() {
        WarningInfoActivity info = unhandledAlarm();
        // The refreshed value, 37.9℃, differs from the alarm's recorded 38.5℃, so the wait proves
        // the live value is shown and not the alarm's own.
        info.findViewById(R.id.warning_dev_refresh).performClick();
        waitFor("the point's value", () -> "37.9℃".equals(text(info.getWindow().getDecorView(), R.id.warning_dev_state)));

        WarningReportActivity report = report(info);
        assertEquals("温度越限", text(report.getWindow().getDecorView(), R.id.warning_report_type));
        report.findViewById(R.id.warning_report_btn).performClick();

        // The report screen finishes after its request, so isFinishing is awaited before the
        // stored data is read.
        waitFor("the report", report::isFinishing);
        JsonObject alarm = stored("machineAlarms").get(0).getAsJsonObject();
        // After reporting, the stored alarm holds status 3 and keeps its text as remarks; the
        // elimination test expects 2 instead.
        assertEquals(3, alarm.get("status").getAsInt());
        assertEquals("冷却水温度过高,38.5℃", alarm.get("remarks").getAsString());
        // stored with a field finds the event by machineAlarmId and throws an AssertionError if no
        // event links to alarm 101.
        assertEquals("冷却水温度过高,38.5℃", stored("events", "machineAlarmId", 101).get("remarks").getAsString());
    }

    @Test
    public void anOfflineAlarmIsReportedAsOffline() {
        WarningInfoActivity info = unhandledAlarm();
        info.findViewById(R.id.warning_info_report).performClick();
        // putExtra returns the same intent, so the started intent gains the offline notice under
        // send_intent_key01 before the report screen is built from it.
        Intent sent = shadowOf(info).getNextStartedActivityForResult().intent
                .putExtra("send_intent_key01", info.getString(R.string.common_notify_offline));
        WarningReportActivity report = Robolectric.buildActivity(WarningReportActivity.class, sent).setup().get();
        report.findViewById(R.id.warning_report_btn).performClick();
        waitFor("the report", report::isFinishing);
        // With the offline notice, the event that is opened is stored with reportType 3.
        assertEquals(3, stored("events", "machineAlarmId", 101).get("reportType").getAsInt());
    }

    @Test
    public void aPictureOfTheReportOpensInTheViewerAtItself() throws IOException {
        WarningReportActivity report = report(unhandledAlarm());
        RecyclerView media = report.findViewById(R.id.warning_pic_rv);
        // Row 0 of the media list opens the source sheet, and the tapped string picks its photo
        // entry.
        row(media, 0).performClick();
        tap(report.getString(R.string.common_get_photo));
        // The result answers the request the sheet started, carrying a file Uri of a 40x40 JPEG,
        // so the list grows to two rows.
        shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo("pump.jpg"))));
        waitFor("the picture", () -> count(media) == 2);

        media.scrollToPosition(1);
        // The picture is the second row; the viewer it opens shows index "2/2", so it opens at
        // that picture.
        row(media, 1).performClick();
        ImageMultipleDisplayActivity viewer = open(shadowOf(report).getNextStartedActivity(), ImageMultipleDisplayActivity.class);
        assertEquals("2/2", text(viewer.getWindow().getDecorView(), R.id.image_display_index_tv));
    }

    @Test
    public void aVideoThatFailedToUploadLeavesThePlainReport() throws IOException {
        WarningReportActivity report = report(unhandledAlarm());
        row(report.findViewById(R.id.warning_pic_rv), 0).performClick();
        tap(report.getString(R.string.common_record_video));
        // A JPEG file named clip.mp4 is used; only its path goes into the result, under
        // send_intent_key01.
        Intent recorded = new Intent().putExtra("send_intent_key01", photo("clip.mp4").getPath());
        // the video is sent while the server is out of reach
        offline(() -> {
            shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivityForResult().intent, Activity.RESULT_OK, recorded);
            waitFor("the failed upload", () -> report.getString(R.string.common_http_error_msg).equals(ShadowToast.getTextOfLatestToast()));
        });

        // The report still goes through after the failed upload and leaves the alarm with status
        // 3, as the plain report does.
        report.findViewById(R.id.warning_report_btn).performClick();
        waitFor("the report", report::isFinishing);
        assertEquals(3, stored("machineAlarms").get(0).getAsJsonObject().get("status").getAsInt());
    }

    @Test
    public void anUnhandledAlarmIsEliminatedWithItsRemark() {
        WarningInfoActivity info = unhandledAlarm();
        // The title bar's right icon starts the elimination screen for a result.
        info.findViewById(R.id.common_title_right_iv).performClick();
        // the details travel to the next screen as the system hands them over, parcelled
        Intent sent = shadowOf(info).getNextStartedActivityForResult().intent;
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // setDataPosition(0) rewinds the parcel before Intent.CREATOR reads it; otherwise the read
        // would start after the written data.
        parcel.setDataPosition(0);
        WarningWrongReportActivity wrong = Robolectric.buildActivity(WarningWrongReportActivity.class,
                Intent.CREATOR.createFromParcel(parcel)).setup().get();
        // The rebuilt intent still carries the alarm, since the screen shows its text.
        assertEquals("冷却水温度过高,38.5℃", text(wrong.getWindow().getDecorView(), R.id.warning_event_content));
        ((EditText) wrong.findViewById(R.id.warning_remark_ev)).setText("传感器故障");
        wrong.findViewById(R.id.warning_wrong_report).performClick();

        waitFor("the alarm eliminated", wrong::isFinishing);
        JsonObject alarm = stored("machineAlarms").get(0).getAsJsonObject();
        // Elimination stores status 2, and remarks becomes the typed remark in place of the alarm
        // text.
        assertEquals(2, alarm.get("status").getAsInt());
        assertEquals("传感器故障", alarm.get("remarks").getAsString());
    }

    @Test
    public void theTabsShowPastAStatusTheAppDoesNotKnow() {
        // ma_ma_closed comes before the ma_ma_unHandle tab, and only one fragment is expected. The
        // tab after that status is still made, and the pager is shown.
        DaoManager.updateData(new Gson().fromJson("{\"id\":0,\"list\":[{\"className\":\"MachineAlarm\",\"name\":\"报警\","
                + "\"childs\":[{\"className\":\"ma_machineAlarm\",\"name\":\"机电报警\",\"childs\":["
                + "{\"className\":\"ma_ma_closed\",\"name\":\"已关闭\"},{\"className\":\"ma_ma_unHandle\",\"name\":\"未处理\"}]}]}]}",
                RoleModulePermissionVo.class));
        WarningManageActivity manage = route("/warning/WarningManageActivity", WarningManageActivity.class);
        waitFor("the role's tab", () -> manage.getSupportFragmentManager().getFragments().size() == 1);
        assertTrue(manage.findViewById(R.id.warning_manage_vp).isShown());
    }

    @Test
    public void aReportedAlarmOpensItsEvent() {
        DaoManager.updateData(new Gson().fromJson("{\"id\":0,\"list\":[{\"className\":\"MachineAlarm\",\"name\":\"报警\","
                + "\"childs\":[{\"className\":\"ma_machineAlarm\",\"name\":\"机电报警\",\"childs\":["
                + "{\"className\":\"ma_ma_report\",\"name\":\"已上报\"}]}]}]}", RoleModulePermissionVo.class));
        WarningManageActivity manage = route("/warning/WarningManageActivity", WarningManageActivity.class);
        waitFor("the role's tab", () -> manage.getSupportFragmentManager().getFragments().size() == 1);
        RecyclerView reported = page(manage, 0).findViewById(R.id.warning_rv);
        waitFor("the reported alarms", () -> count(reported) == 1);

        row(reported, 0).performClick();
        WarningInfoActivity info = started(manage, WarningInfoActivity.class);
        // warning_state_more is awaited as visible before it is tapped; the started event screen
        // is then read from the application's shadow, not the activity's.
        View more = info.findViewById(R.id.warning_state_more);
        waitFor("the reported alarm", () -> more.getVisibility() == View.VISIBLE);
        more.performClick();

        SafetyEventDetailActivity event = open(shadowOf(app).getNextStartedActivity(), SafetyEventDetailActivity.class);
        // The event screen makes two fragments. page 0 is checked for null before its text is
        // read, as the content may fill after the pages exist.
        waitFor("its event", () -> event.getSupportFragmentManager().getFragments().size() == 2
                && page(event, 0) != null && "电梯困人".equals(text(page(event, 0), R.id.warning_event_content)));
        assertEquals("示例花园/电梯/2栋/2号电梯/困人信号", text(page(event, 0), R.id.warning_event_locate));
    }

    @Test
    public void theMajorReportOfAnAlarmsEventChangesThatEventOnly() {
        // Only IncidentDetail > id_pending > id_p_reportImport is granted; the title bar's right
        // icon is awaited before the major report is opened.
        DaoManager.updateData(new Gson().fromJson("{\"id\":0,\"list\":[{\"className\":\"IncidentDetail\",\"childs\":["
                + "{\"className\":\"id_pending\",\"childs\":[{\"className\":\"id_p_reportImport\"}]}]}]}", RoleModulePermissionVo.class));
        // the reported alarm's event as the warning module opens it, under the events in hand
        SafetyEventDetailActivity event = route("/safety/SafetyEventDetailActivity", SafetyEventDetailActivity.class,
                p -> p.withInt("eventId", 103).withInt("origin", 11).withBoolean("isComputer", true).withInt("curTab", 3));
        View report = event.findViewById(R.id.common_title_right_iv);
        waitFor("the major report", () -> report.getVisibility() == View.VISIBLE);
        report.performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.dialog_warning_et)).setText("多人被困");
        dialog.findViewById(R.id.dialog_warning_confirm).performClick();

        // The event with machineAlarmId 103 must reach status 6, while the event with id 2 keeps
        // status 3. So the major report changes only the event the screen was opened for.
        waitFor("the alarm's event made major", () -> stored("events", "machineAlarmId", 103).get("status").getAsInt() == 6);
        assertEquals(3, stored("events", "id", 2).get("status").getAsInt());
    }
}
