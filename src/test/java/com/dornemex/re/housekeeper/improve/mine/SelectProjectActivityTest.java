/*
 * Enters the main screen after sign-in, opens the profile tab and starts project selection from
 * it, then walks the project tree. The first top-level row has children, so clicking it replaces
 * the list with them and adds a breadcrumb entry. The second child has none, so clicking it
 * finishes the screen. The switch is checked in LoginStoreUtil, in the backend's hkUsers, and on
 * the profile tab once its result is delivered.
 */
package com.dornemex.re.housekeeper.improve.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.HkImproveTest;
import com.dornemex.re.housekeeper.improve.common.GlobalManager;
import com.dornemex.re.housekeeper.improve.main.view.activity.MainActivity;
import com.dornemex.re.housekeeper.improve.mine.view.activity.SelectProjectActivity;
import com.dornemex.re.housekeeper.service.OfflineTaskService;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import org.junit.Test;
/**
 * Switching project from the profile tab: a project with children opens on them, a project without
 * switches the user to it on the server and on the device, and the tab shows it.
 */
public class SelectProjectActivityTest extends HkImproveTest {

    @Test
    public void leafProjectBecomesTheUsersProject() throws Exception {
        signIn("13800138000", "Estate@2024");
        bindable(OfflineTaskService.class);
        GlobalManager.enterMain(app);
        MainActivity main = open(shadowOf(app).getNextStartedActivity(), MainActivity.class);
        main.findViewById(R.id.tab_mine).performClick();
        idle();
        assertEquals("示例花园一期", text(main.findViewById(R.id.tv_project)));
        main.findViewById(R.id.rl_project_and_name).performClick();
        SelectProjectActivity activity = started(main, SelectProjectActivity.class);

        RecyclerView rvProjects = activity.findViewById(R.id.rv_project_list);
        // Two top-level projects are expected before any click.
        waitFor("projects", () -> rvProjects.getAdapter().getItemCount() == 2);
        row(rvProjects, 0).performClick();
        // the garden's two phases, and the garden as the breadcrumb
        assertEquals(2, rvProjects.getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_guide_title)).getAdapter().getItemCount());
        // Row 1 of the children is HP12, which has no children, so the click switches the project
        // instead of opening a deeper level.
        row(rvProjects, 1).performClick();

        waitFor("switched", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("HP12", LoginStoreUtil.getProjectId(app));
        assertEquals("示例花园二期", LoginStoreUtil.getProjectName(app));
        // The backend's first user must hold HP12 as well, not only the device's store.
        assertEquals("HP12", backendData("hkUsers").getAsJsonArray().get(0).getAsJsonObject().get("projectId").getAsString());
        // receiveResult delivers RESULT_OK to the main activity as if the selection screen had
        // returned, and the tab's label is expected to refresh from that.
        shadowOf(main).receiveResult(activity.getIntent(), Activity.RESULT_OK, null);
        assertEquals("示例花园二期", text(main.findViewById(R.id.tv_project)));
    }
}
