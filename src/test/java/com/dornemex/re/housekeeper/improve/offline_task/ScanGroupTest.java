package com.dornemex.re.housekeeper.improve.offline_task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.HkImproveTest;
import com.dornemex.re.housekeeper.improve.offline_task.view.activity.ScanGroupActivity;
import com.dornemex.re.housekeeper.improve.todo.common.TodoManager;
import com.dornemex.re.housekeeper.module.zxing.com.hctforgreen.greenservice.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The common scan: a scanned device code opens that device's tasks of today, inspection and
 * maintenance.
 */
public class ScanGroupTest extends HkImproveTest {

    @Test
    public void scannedCodeOpensTheDevicesTasksOfToday() {
        signIn("13800138000", "Estate@2024");
        TodoManager.invoke(app, TodoManager.ActionType.COMMON_SCAN);
        Intent scan = shadowOf(app).getNextStartedActivity();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        ((EditText) capture.findViewById(R.id.et_scan_code)).setText("XF-001");
        capture.findViewById(R.id.btn_scan_confirm).performClick();

        Intent group = shadowOf(app).getNextStartedActivity();
        assertEquals(ScanGroupActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("XF-001", group.getStringExtra("code"));
        ScanGroupActivity activity = Robolectric.buildActivity(ScanGroupActivity.class, group).setup().get();
        ViewPager pages = activity.findViewById(R.id.vp_group);
        assertEquals("设备巡检", pages.getAdapter().getPageTitle(0));
        assertEquals("设备维保", pages.getAdapter().getPageTitle(1));
    }
}
