/*
 * Each test signs in, makes OfflineTaskService bindable, and lets GlobalManager.enterMain start
 * the main screen. MainActivity is then built from the intent it queued, so the screen gets the
 * same extras as in the app. The work tab's outer RecyclerView holds group rows, and each row has
 * an inner menu RecyclerView. The first test reaches the menus through view holders after a manual
 * layout, the second through the row helper. Each menu click is checked by the class of the next
 * started activity.
 */
package com.dornemex.re.housekeeper.improve.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.HkImproveTest;
import com.dornemex.re.housekeeper.improve.common.GlobalManager;
import com.dornemex.re.housekeeper.improve.epu_inspect.view.activity.DeviceInspectActivity;
import com.dornemex.re.housekeeper.improve.main.view.activity.MainActivity;
import com.dornemex.re.housekeeper.service.OfflineTaskService;
import com.dornemex.re.housekeeper.ui.CheckBatchActivityV3;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The main screen after login: the work tab shows the menu groups the server allows, the todo tab
 * shows the number of open todos, and a menu opens its screen.
 */
public class MainActivityTest extends HkImproveTest {

    @Test
    public void workTabShowsTheMenuAndOpensDeviceInspection() {
        signIn("13800138000", "Estate@2024");
        // Must run before MainActivity is built, because building it runs its whole setup.
        bindable(OfflineTaskService.class);
        // as the login screen enters it
        GlobalManager.enterMain(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        TextView todoCount = activity.findViewById(R.id.tv_todo_count);
        waitFor("todo count", () -> "7".equals(todoCount.getText().toString()));
        assertEquals(View.VISIBLE, todoCount.getVisibility());

        RecyclerView rvWork = activity.findViewById(R.id.rv_work);
        // the spacer header, then the engineering and customer service groups
        waitFor("menu", () -> rvWork.getAdapter() != null && rvWork.getAdapter().getItemCount() == 3);

        // Position 1 is the first group after the spacer header, the engineering group, and its
        // first menu is device inspection.
        RecyclerView rvMenu = rvWork.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv_work_menu);
        // The inner RecyclerView has had no layout pass in the test, so
        // findViewHolderForAdapterPosition would find no holders without measure and layout. The
        // 1000 by 1000 box gives room for the first menu.
        rvMenu.measure(0, 0);
        rvMenu.layout(0, 0, 1000, 1000);
        RecyclerView.ViewHolder inspection = rvMenu.findViewHolderForAdapterPosition(0);
        assertNotNull(inspection);
        assertEquals("设备巡检", ((TextView) inspection.itemView.findViewById(R.id.tv_work_menu)).getText().toString());
        inspection.itemView.performClick();
        assertEquals(DeviceInspectActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void roomChecksOpenFromTheWorkTab() {
        signIn("13800138000", "Estate@2024");
        bindable(OfflineTaskService.class);
        GlobalManager.enterMain(app);
        MainActivity activity = open(shadowOf(app).getNextStartedActivity(), MainActivity.class);
        RecyclerView rvWork = activity.findViewById(R.id.rv_work);
        waitFor("menu", () -> count(rvWork) == 3);

        // the customer service group's second menu
        View roomChecks = row(row(rvWork, 2).findViewById(R.id.rv_work_menu), 1);
        assertEquals("入住查房", text(roomChecks, R.id.tv_work_menu));
        roomChecks.performClick();
        CheckBatchActivityV3 checks = open(shadowOf(app).getNextStartedActivity(), CheckBatchActivityV3.class);
        // The opened checks screen shows the menu's name as its toolbar title.
        assertEquals("入住查房", text(checks.findViewById(R.id.tv_toolbar_title)));
    }
}
