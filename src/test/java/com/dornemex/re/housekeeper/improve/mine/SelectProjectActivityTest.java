package com.dornemex.re.housekeeper.improve.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.HkImproveTest;
import com.dornemex.re.housekeeper.improve.mine.view.activity.SelectProjectActivity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Switching project: a project with children opens on them, a project without switches the user to
 * it on the server and on the device.
 */
public class SelectProjectActivityTest extends HkImproveTest {

    @Test
    public void leafProjectBecomesTheUsersProject() throws Exception {
        signIn("13800138000", "Estate@2024");
        SelectProjectActivity activity = Robolectric.buildActivity(SelectProjectActivity.class).setup().get();
        RecyclerView rvProjects = activity.findViewById(R.id.rv_project_list);
        waitFor("projects", () -> rvProjects.getAdapter().getItemCount() == 2);
        layout(rvProjects);
        rvProjects.findViewHolderForAdapterPosition(0).itemView.performClick();

        // the garden's two phases, and the garden as the breadcrumb
        assertEquals(2, rvProjects.getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_guide_title)).getAdapter().getItemCount());
        layout(rvProjects);
        rvProjects.findViewHolderForAdapterPosition(1).itemView.performClick();

        waitFor("switched", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("HP12", LoginStoreUtil.getProjectId(app));
        assertEquals("示例花园二期", LoginStoreUtil.getProjectName(app));
        assertEquals("HP12", backendData("hkUsers").getAsJsonArray().get(0).getAsJsonObject().get("projectId").getAsString());
    }
}
