package com.dornemex.re.housekeeper.improve.todo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.HkImproveTest;
import com.dornemex.re.housekeeper.improve.epu_inspect.view.activity.DeviceInspectActivity;
import com.dornemex.re.housekeeper.improve.patrol.view.activity.PatrolActivity;
import com.dornemex.re.housekeeper.improve.todo.bean.TodoBean;
import com.dornemex.re.housekeeper.improve.todo.view.TodoActivity;
import com.dornemex.re.housekeeper.improve.web.WebActivity;
import com.dornemex.re.housekeeper.module.zxing.com.hctforgreen.greenservice.CaptureActivity;
import com.dornemex.re.housekeeper.service.OfflineTaskService;
import com.dornemex.re.housekeeper.ui.MaintenanceThreeInOneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

/**
 * The host enters the housekeeper by an action: each action must open its own screen, and the
 * offline actions must reach the offline task service with their address. A to-do card that names
 * a route of the housekeeper's pages opens that page.
 */
@Config(application = Application.class)
public class TodoManagerTest extends HkImproveTest {

    private Intent nextActivity() {
        // Each call takes the next started activity off the recorded list, so each action's intent
        // is checked once, in order.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachActionOpensItsScreen() {
        ShadowApplication shadow = shadowOf(app);
        // Each row pairs an action with the activity its address must start.
        Object[][] routes = {
                {TodoManager.ActionType.TODO_PAGE, TodoActivity.class},
                {TodoManager.ActionType.INSPECTION_PAGE, DeviceInspectActivity.class},
                {TodoManager.ActionType.MAINTENANCE_PAGE, MaintenanceThreeInOneActivity.class},
                {TodoManager.ActionType.DEVICES_PATROL_PAGE, PatrolActivity.class},
                {TodoManager.ActionType.COMMON_SCAN, CaptureActivity.class},
        };
        for (Object[] route : routes) {
            TodoManager.ActionType type = (TodoManager.ActionType) route[0];
            // a to-do names an action by its address
            TodoManager.show(app, type.getActionUrl(), false);
            Intent started = nextActivity();
            // The action's name is the assertion message, so a failure shows which route went
            // wrong.
            assertEquals(type.name(), ((Class<?>) route[1]).getName(), started.getComponent().getClassName());
        }

        // Invoking scan directly, rather than by address, must set isHandleBySelf to true.
        TodoManager.invoke(app, TodoManager.ActionType.COMMON_SCAN);
        Intent scan = nextActivity();
        assertTrue(scan.getBooleanExtra("isHandleBySelf", false));

        TodoManager.invoke(app, TodoManager.ActionType.SYNC_ALL_TASK);
        Intent service = shadow.getNextStartedService();
        assertEquals(TodoManager.OFFLINE_TASK_SERVICE, service.getComponent().getClassName());
        // The service intent must carry the action's address under KEY_FROM_URL.
        assertEquals(TodoManager.ActionType.SYNC_ALL_TASK.getActionUrl(), service.getStringExtra(TodoManager.KEY_FROM_URL));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aWorkOrderCardOpensTheHousekeepersPage() {
        signIn("13800138000", "Estate@2024");
        bindable(OfflineTaskService.class);
        TodoActivity activity = Robolectric.buildActivity(TodoActivity.class).setup().get();
        RecyclerView rvTodo = activity.findViewById(R.id.rv_todo);
        BaseQuickAdapter<TodoBean, ?> adapter = (BaseQuickAdapter<TodoBean, ?>) rvTodo.getAdapter();
        // Cards arrive asynchronously, so the test polls until one with the work order title is
        // present.
        waitFor("the work order card", () -> adapter.getData().stream().anyMatch(card -> "待处理工单".equals(card.title)));
        List<TodoBean> cards = adapter.getData();
        // The card's position is looked up by its title rather than assumed.
        int position = cards.indexOf(cards.stream().filter(card -> "待处理工单".equals(card.title)).findFirst().get());

        row(rvTodo, position).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The card's route must reach WebActivity as the full page address under KEY_URL.
        assertEquals("https://api-a-test.example/vue/index.html#/work/task", page.getStringExtra(WebActivity.KEY_URL));
    }
}
