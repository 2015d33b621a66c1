/*
 * Drives the device alarm screens. The alarm bar lists the alarm types the role tree grants, with
 * a count per type; a type opens its status pages, and an alarm's details lead to reporting,
 * marking it false, or the event a report opened. fireAlarms reaches the first type's manage
 * screen from the bar. unhandled waits for its first page to list two alarms, and smokeAlarm opens
 * the first alarm's details. Outcomes are read from the backend's stored deviceAlarms and events
 * after each screen finishes.
 */
package com.obdafen.warning_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obdafen.commonlib.bean.vo.BaseOptionVo;
import com.obdafen.commonlib.bean.vo.RoleModulePermissionVo;
import com.obdafen.commonlib.dao.base.DaoManager;
import com.obdafen.eventmanager_module.activity.EventManagerDetailsActivity;
import com.obdafen.visitor_module.SignedInTest;
import com.obdafen.warning_module.eventbus.WaringListEventBus;
import com.obdafen.warning_module.ui.WarningListActivity;
import com.obdafen.warning_module.ui.WarningNewInfoActivity;
import com.obdafen.warning_module.ui.WarningNewManageActivity;
import com.obdafen.warning_module.ui.WarningNewReportActivity;
import com.obdafen.warning_module.ui.WarningNewWrongActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/**
 * Device alarms: the alarm bar of the device types the role may see, a type's alarms by status,
 * an alarm's details, reporting it to a line (its progress then shows the event the report
 * opened), marking alarms as false ones, one or several.
 */
public class WarningTest extends SignedInTest {

    /** The fire alarms' unhandled list, reached from the bar as the user taps it. */
    private WarningNewManageActivity fireAlarms() {
        // Two types are granted, but the bar is expected to show a single row, the fire alarms,
        // whose count reads "2".
        DaoManager.updateData(new Gson().fromJson("{\"id\":0,\"list\":[{\"className\":\"MachineAlarm\",\"name\":\"报警\","
                + "\"childs\":[{\"className\":\"ma_fireAlarm\",\"name\":\"消防\"},{\"className\":\"ma_aiAlarm\",\"name\":\"AI\"}]}]}",
                RoleModulePermissionVo.class));
        WarningListActivity bar = route("/warning/WarningListActivity", WarningListActivity.class);
        RecyclerView types = bar.findViewById(R.id.warning_main_list_recycle);
        // the perimeter alarms are not the role's; the fire alarms have two unhandled
        waitFor("the alarm bar", () -> count(types) == 1);
        assertEquals(bar.getString(R.string.warning_fire_warning), text(row(types, 0), R.id.warning_main_title_tv));
        assertEquals("2", text(row(types, 0), R.id.warning_main_point_tv));

        row(types, 0).performClick();
        // started checks that the tapped row opened WarningNewManageActivity before building it.
        return started(bar, WarningNewManageActivity.class);
    }

    /**
     * Waits for the first page's list to hold exactly two alarms; any other count times out after
     * the base class's 20-second limit.
     */
    private RecyclerView unhandled(WarningNewManageActivity manage) {
        RecyclerView list = page(manage, 0).findViewById(R.id.warning_rv);
        waitFor("the unhandled alarms", () -> count(list) == 2);
        return list;
    }

    /**
     * Opens the first unhandled alarm's details from the intent the list started for a result and
     * waits for its type text. The buttons layout must be visible, because the report and
     * false-alarm tests press buttons in it.
     */
    private WarningNewInfoActivity smokeAlarm() {
        WarningNewManageActivity manage = fireAlarms();
        row(unhandled(manage), 0).performClick();
        WarningNewInfoActivity info = Robolectric.buildActivity(WarningNewInfoActivity.class,
                shadowOf(manage).getNextStartedActivityForResult().intent).setup().get();
        waitFor("the alarm", () -> "烟雾报警".equals(text(info.getWindow().getDecorView(), R.id.warning_info_2_type_text)));
        assertEquals(View.VISIBLE, info.findViewById(R.id.warning_buttons_layout).getVisibility());
        return info;
    }

    @Test
    public void theBarReloadedLeavesOutTheTypesTheRoleHasLost() {
        DaoManager.updateData(new Gson().fromJson("{\"id\":0,\"list\":[{\"className\":\"MachineAlarm\",\"name\":\"报警\","
                + "\"childs\":[{\"className\":\"ma_fireAlarm\",\"name\":\"消防\"}]}]}", RoleModulePermissionVo.class));
        WarningListActivity bar = route("/warning/WarningListActivity", WarningListActivity.class);
        RecyclerView types = bar.findViewById(R.id.warning_main_list_recycle);
        waitFor("the alarm bar", () -> count(types) == 1);

        // the role no longer grants any alarm type; the bar is told to reload
        DaoManager.updateData(new Gson().fromJson("{\"id\":0,\"list\":[{\"className\":\"MachineAlarm\",\"name\":\"报警\","
                + "\"childs\":[]}]}", RoleModulePermissionVo.class));
        // The refresh event is posted after the grant is emptied, so the reload sees no types. The
        // list reaches zero rows rather than -1 because its adapter stays.
        EventBus.getDefault().post(new WaringListEventBus().setRefresh(1));
        waitFor("the fire alarms gone from the bar", () -> count(types) == 0);
    }

    @Test
    public void anAlarmReportedGoesToTheChosenLine() {
        WarningNewInfoActivity info = smokeAlarm();
        info.findViewById(R.id.warning_button_report).performClick();
        WarningNewReportActivity report = Robolectric.buildActivity(WarningNewReportActivity.class,
                shadowOf(info).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("1栋3楼走廊", text(report.getWindow().getDecorView(), R.id.warning_report_location_text));

        report.findViewById(R.id.warning_report_button).performClick();
        // Pressing report before a line is chosen only toasts the choose-line message, and the
        // report goes through on the second press.
        assertEquals(report.getString(R.string.warning_choose_line), ShadowToast.getTextOfLatestToast());
        // as the line wheel answers
        BaseOptionVo line = new BaseOptionVo(report.getString(R.string.warning_gc_line));
        // The chosen option has type 2 and the line's name. The stored alarm later holds that name
        // as typeLine, and the event the report opened has type 2.
        line.type = 2;
        report.onClickConfirm(line);
        report.findViewById(R.id.warning_report_button).performClick();

        waitFor("the report", report::isFinishing);
        JsonObject alarm = stored("deviceAlarms").get(0).getAsJsonObject();
        assertEquals(3, alarm.get("status").getAsInt());
        assertEquals("工程条线", alarm.get("typeLine").getAsString());
        assertEquals("烟感探测器触发", alarm.get("remarks").getAsString());

        // its progress, as the reported alarm's details open it, shows the event the report opened
        WarningNewInfoActivity reported = Robolectric.buildActivity(WarningNewInfoActivity.class,
                new Intent(app, WarningNewInfoActivity.class).putExtra("deviceType", 6).putExtra("id", 201)).setup().get();
        // These details are opened directly with deviceType 6 and id 201. The title's right text
        // becomes the progress label once the alarm loads, and tapping it starts the event screen,
        // read from the application's shadow.
        waitFor("the progress link", () -> reported.getString(R.string.warning_check_schedule)
                .equals(text(reported.getWindow().getDecorView(), R.id.common_title_right_tv)));
        reported.findViewById(R.id.common_title_right_tv).performClick();
        EventManagerDetailsActivity progress = open(shadowOf(app).getNextStartedActivity(), EventManagerDetailsActivity.class);
        waitFor("its event", () -> "1栋3楼走廊".equals(text(progress.getWindow().getDecorView(),
                R.id.event_manager_details_report_location_text)));
        assertEquals("烟感探测器触发", text(progress.getWindow().getDecorView(), R.id.event_manager_describe_detail));
        // The alarm's warningId is the id of its event; stored throws if no event has it.
        assertEquals(2, stored("events", "id", alarm.get("warningId").getAsInt()).get("type").getAsInt());
    }

    @Test
    public void anAlarmMarkedFalseKeepsTheRemark() {
        WarningNewInfoActivity info = smokeAlarm();
        info.findViewById(R.id.warning_button_wrong).performClick();
        WarningNewWrongActivity wrong = Robolectric.buildActivity(WarningNewWrongActivity.class,
                shadowOf(info).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) wrong.findViewById(R.id.warning_wrong_remark_ed)).setText("厨房油烟");
        wrong.findViewById(R.id.warning_button_report).performClick();

        waitFor("the false alarm", wrong::isFinishing);
        JsonObject alarm = stored("deviceAlarms").get(0).getAsJsonObject();
        // Marking an alarm false stores status 2, the typed remark, and the signed-in handler's
        // name.
        assertEquals(2, alarm.get("status").getAsInt());
        assertEquals("厨房油烟", alarm.get("remarks").getAsString());
        assertEquals("王伟", alarm.get("doSomebody").getAsString());
    }

    @Test
    public void aRefreshFindingNoAlarmsLeftEmptiesTheList() throws IOException {
        WarningNewManageActivity manage = fireAlarms();
        RecyclerView list = unhandled(manage);
        // both fire alarms are reported meanwhile from another phone
        JsonArray alarms = stored("deviceAlarms");
        // Only alarms with deviceType 6 are changed, so alarms of other types keep their status.
        for (JsonElement alarm : alarms) {
            if (alarm.getAsJsonObject().get("deviceType").getAsInt() == 6) {
                alarm.getAsJsonObject().addProperty("status", 3);
            }
        }
        // backendData replaces the whole list, so the edited copy, with the untouched alarms, is
        // sent back in full.
        backendData("deviceAlarms", alarms);

        ((SmartRefreshLayout) page(manage, 0).findViewById(R.id.warning_refresh)).autoRefresh();
        // autoRefresh reloads the page; with no unhandled alarm left, the list must drop from two
        // rows to zero.
        waitFor("the list emptied", () -> count(list) == 0);
    }

    @Test
    public void selectedAlarmsAreMarkedFalseTogether() {
        WarningNewManageActivity manage = fireAlarms();
        RecyclerView list = unhandled(manage);
        // The title's right text switches the page to selection mode and shows its confirm button.
        manage.findViewById(R.id.common_title_right_tv).performClick();
        View confirm = page(manage, 0).findViewById(R.id.tv_confirm);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        // nothing selected: no question asked
        confirm.performClick();
        assertEquals("请选择系统误报的告警", ShadowToast.getTextOfLatestToast());
        // Either no dialog at all or one that is not showing passes, so no confirmation opens
        // without a selection.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        row(list, 0).performClick();
        row(list, 1).performClick();
        confirm.performClick();
        // Confirming the dialog marks both selected alarms at once; the second one is awaited,
        // then the first is checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();

        waitFor("both marked", () -> stored("deviceAlarms").get(1).getAsJsonObject().get("status").getAsInt() == 2);
        assertEquals(2, stored("deviceAlarms").get(0).getAsJsonObject().get("status").getAsInt());
        // The third stored alarm was not selected and must not reach status 2, so only the
        // selection is sent.
        assertFalse(stored("deviceAlarms").get(2).getAsJsonObject().get("status").getAsInt() == 2);
    }
}
