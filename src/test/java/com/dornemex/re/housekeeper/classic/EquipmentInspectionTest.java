/*
 * Runs the equipment inspection from the main screen's work menu through to upload, and checks
 * three narrower cases on the same screens. The first test downloads today's tasks with the intent
 * the screen started, scans XF-001 through the capture screen, submits one item and uploads it
 * through the offline task service. It then reopens the screen and checks the inspected tab and
 * the item's detail. Activities are chained by hand: each one is opened from its recorded intent
 * and its result is fed back with receiveResult, so every step depends on the one before it.
 */
package com.dornemex.re.housekeeper.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.InspectionProjectDao;
import com.dornemex.re.housekeeper.db.InspectionProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.common.GlobalManager;
import com.dornemex.re.housekeeper.improve.main.view.activity.MainActivity;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectSubmitEntity;
import com.dornemex.re.housekeeper.module.zxing.com.hctforgreen.greenservice.CaptureActivity;
import com.dornemex.re.housekeeper.service.InspectionThreeInOneInsertDbService;
import com.dornemex.re.housekeeper.service.OfflineTaskService;
import com.dornemex.re.housekeeper.ui.InspectionDetailActivity;
import com.dornemex.re.housekeeper.ui.InspectionProjectShowActivity;
import com.dornemex.re.housekeeper.ui.InspectionProjectTabActivity;
import com.dornemex.re.housekeeper.ui.InspectionThreeInOneActivity;
import com.dornemex.re.housekeeper.ui.InspectionUploadActivity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * The equipment inspection of today (the work tab's "RENOVATION_INSPECTIONS" menu): the day's
 * tasks are downloaded and listed, a scanned device's item is entered and kept, and once uploaded
 * it is listed among the inspected with its detail.
 */
public class EquipmentInspectionTest extends HkClassicTest {

    /** The list of the screen's tab (0 to inspect, 1 inspected). */
    private static ListView list(InspectionThreeInOneActivity screen, int tab) {
        ViewPager pages = screen.findViewById(R.id.vp_inspection);
        // The tab's fragment comes from the pager adapter, and its view is used directly, so this
        // is only called once the screen is set up and the tab has a view.
        return ((FragmentPagerAdapter) pages.getAdapter()).getItem(tab)
                .getView().findViewById(R.id.lv_inspection);
    }

    /** The last start of the service. */
    private Intent lastStarted(Class<?> service) {
        List<Intent> started = shadowOf(app).getAllStartedServices();
        // The search runs from the end so that the newest start wins when a service was started
        // more than once; starts of other services are skipped by class name.
        for (int i = started.size() - 1; i >= 0; i--) {
            if (started.get(i).getComponent().getClassName().equals(service.getName())) {
                return started.get(i);
            }
        }
        // Fails the test at once instead of returning null when the service was never started.
        throw new AssertionError(service.getSimpleName() + " not started");
    }

    /** Scans the fire hydrant XF-001 and opens the entry of its items that the scan asks for. */
    private InspectionProjectTabActivity scanDevice(InspectionThreeInOneActivity inspection) {
        inspection.findViewById(R.id.btn_scan).performClick();
        // The scan button starts the capture screen for a result; the code is then typed into its
        // text field rather than scanned.
        ShadowActivity.IntentForResult scan = shadowOf(inspection).getNextStartedActivityForResult();
        CaptureActivity capture = open(scan.intent, CaptureActivity.class);
        ((EditText) capture.findViewById(R.id.et_scan_code)).setText("XF-001");
        capture.findViewById(R.id.btn_scan_confirm).performClick();
        // The capture result is handed back to the inspection screen by hand; the item entry that
        // this starts is then opened as its next started activity for result.
        shadowOf(inspection).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        return open(shadowOf(inspection).getNextStartedActivityForResult().intent, InspectionProjectTabActivity.class);
    }

    @Test
    public void scannedDevicesItemIsEnteredUploadedAndShownInspected() {
        // Camera and location are granted before any screen opens, so no permission request comes
        // up during the flow.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        // Kept so the same service instance can later be driven with the upload's intent through
        // onStartCommand.
        OfflineTaskService service = bindable(OfflineTaskService.class);
        GlobalManager.enterMain(app);
        MainActivity main = open(shadowOf(app).getNextStartedActivity(), MainActivity.class);
        RecyclerView work = main.findViewById(R.id.rv_work);
        // All three menu groups must be shown before one of them is tapped.
        waitFor("the work menus", () -> count(work) == 3);
        // the engineering group's fourth menu
        row(row(work, 1).findViewById(R.id.rv_work_menu), 3).performClick();
        // The download service is started with the screen's own last start of it, so it gets the
        // extras the screen chose.
        InspectionThreeInOneActivity inspection = open(shadowOf(app).getNextStartedActivity(), InspectionThreeInOneActivity.class);
        // nothing is on the phone yet: the day's tasks are downloaded
        Robolectric.buildService(InspectionThreeInOneInsertDbService.class,
                lastStarted(InspectionThreeInOneInsertDbService.class)).create().startCommand(0, 1);
        // Three items on the to-inspect tab show that the download stored today's tasks.
        waitFor("today's tasks", () -> list(inspection, 0).getAdapter().getCount() == 3);

        InspectionProjectTabActivity entry = scanDevice(inspection);
        // idle lets the entry screen load the device's items before its title and first page are
        // read.
        idle();
        assertEquals("1号消防栓", text(entry.getWindow().getDecorView(), R.id.tv_title));
        // Each ViewFlow page is a View taken from its adapter; page 0 is the scanned device's
        // first item.
        View page = (View) ((ViewFlow) entry.findViewById(R.id.viewflow)).getAdapter().getItem(0);
        assertEquals("灭火器压力", text(page, R.id.tv_check_name));
        ((RadioButton) page.findViewById(R.id.rb_status_1)).setChecked(true);
        ((EditText) page.findViewById(R.id.et_description)).setText("压力正常");
        // The entry is submitted and finished, and its result is then fed back to the inspection
        // screen, as happens when it closes.
        page.findViewById(R.id.btn_submit).performClick();
        entry.finish();
        shadowOf(inspection).receiveResult(entry.getIntent(), shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());

        // This query must return empty after the upload below, which is what the wait there relies
        // on.
        List<InspectionProjectSubmitEntity> kept = new InspectionProjectSubmitDao()
                .findAllByUserId(LoginStoreUtil.getCustomerId(app), false);
        assertEquals(1, kept.size());
        assertEquals("IP1", kept.get(0).id);
        // Status "1" is stored for the first status radio button, which was checked above.
        assertEquals("1", kept.get(0).status);
        assertEquals("压力正常", kept.get(0).description);

        // the upload shortcut sends it; opened again, the screen lists it among the inspected
        InspectionUploadActivity upload = Robolectric.buildActivity(InspectionUploadActivity.class).setup().get();
        // The waiting list must show the kept result before upload is tapped.
        waitFor("the waiting result", () -> !((ListView) upload.findViewById(R.id.lv_pending)).getAdapter().isEmpty());
        upload.findViewById(R.id.btn_upload).performClick();
        // Tapping upload only records a service start, so the bound instance is run by hand with
        // the latest OfflineTaskService intent.
        service.onStartCommand(lastStarted(OfflineTaskService.class), 0, 1);
        waitFor("upload", () -> new InspectionProjectSubmitDao().findAllByUserId(LoginStoreUtil.getCustomerId(app), false).isEmpty());
        // The server's copy of IP1 carries the same status "1".
        assertEquals("1", stored("hkInspectionResults", "id", "IP1").get("status").getAsString());
        // The first screen is finished and the same menu tapped again, so both lists are rebuilt
        // from stored data.
        inspection.finish();
        row(row(work, 1).findViewById(R.id.rv_work_menu), 3).performClick();
        InspectionThreeInOneActivity again = open(shadowOf(app).getNextStartedActivity(), InspectionThreeInOneActivity.class);
        ((RadioButton) again.findViewById(R.id.rb_inspected)).setChecked(true);
        waitFor("the inspected item", () -> list(again, 1).getAdapter().getCount() == 1);
        // Two of the three items remain to inspect once IP1 is done.
        assertEquals(2, list(again, 0).getAdapter().getCount());
        ListView done = list(again, 1);
        // The row view built from the adapter is passed to performItemClick, which fires the item
        // click for position 0.
        done.performItemClick(done.getAdapter().getView(0, null, done), 0, 0);
        InspectionDetailActivity detail = started(again, InspectionDetailActivity.class);
        // The detail shows the display text for status 1 and the remark entered earlier.
        assertEquals("正常", text(detail.getWindow().getDecorView(), R.id.tv_inspection_result));
        assertEquals("压力正常", text(detail.getWindow().getDecorView(), R.id.tv_inspection_remark));
    }

    @Test
    public void aFilterTickedOnTheInspectedTabBeforeAnyTaskIsThereShowsNone() {
        // No download is run here, so the inspected tab starts with no items.
        InspectionThreeInOneActivity inspection = Robolectric.buildActivity(InspectionThreeInOneActivity.class).setup().get();
        ((RadioButton) inspection.findViewById(R.id.rb_inspected)).setChecked(true);
        idle();
        // The inspected tab's fragment view is reached in the same way as in list, to get at its
        // filter check box.
        View inspected = ((FragmentPagerAdapter) ((ViewPager) inspection.findViewById(R.id.vp_inspection)).getAdapter()).getItem(1).getView();
        ((CheckBox) inspected.findViewById(R.id.cb_abnormal)).setChecked(false);
        // Unticking the filter must still leave the inspected list with a count of 0.
        assertEquals(0, list(inspection, 1).getAdapter().getCount());
    }

    @Test
    public void submitAllPassesOverTheShownPageOfAnItemWithARepairOrder() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        InspectionThreeInOneActivity inspection = Robolectric.buildActivity(InspectionThreeInOneActivity.class).setup().get();
        Robolectric.buildService(InspectionThreeInOneInsertDbService.class,
                lastStarted(InspectionThreeInOneInsertDbService.class)).create().startCommand(0, 1);
        waitFor("today's tasks", () -> list(inspection, 0).getAdapter().getCount() == 3);
        // IP2's stored row is changed in place and written back with insertOrUpdate before the
        // scan, so the entry screen reads the repair order number WX0001 from the table.
        InspectionProjectDao projects = new InspectionProjectDao();
        for (InspectionProjectEntity item : projects.queryAll()) {
            if ("IP2".equals(item.id)) {
                item.maiNumber = "WX0001";
                projects.insertOrUpdate(item);
            }
        }
        InspectionProjectTabActivity entry = scanDevice(inspection);
        idle();
        // The scanned device's entry shows two pages.
        assertEquals(2, ((ViewFlow) entry.findViewById(R.id.viewflow)).getAdapter().getCount());
        entry.findViewById(R.id.btn_right).performClick();
        // After the tap on the right button, it must still be clickable.
        assertTrue(entry.findViewById(R.id.btn_right).isClickable());
    }

    @Test
    public void anAbnormalItemShowsItsFaultType() {
        // Built by hand with status "0", isMai "0" and a fault type name, then passed to the show
        // screen as its InspectionProjectEntity extra.
        InspectionProjectEntity item = new InspectionProjectEntity();
        item.status = "0";
        item.isMai = "0";
        item.equipHitchTypeName = "漏水";
        InspectionProjectShowActivity show = open(new Intent(app, InspectionProjectShowActivity.class)
                .putExtra("InspectionProjectEntity", item), InspectionProjectShowActivity.class);
        // With these values the fault type row must be visible.
        assertEquals(View.VISIBLE, show.findViewById(R.id.lyt_equ_hitch_type).getVisibility());
    }
}
