/*
 * Exercises the safety event pages against the test backend, one flow per test, and checks each
 * outcome on the stored event. Before each test, the role's module permissions are replaced in the
 * local DAO. The menu's children decide which tabs the list shows and which action buttons an
 * event's details offer, and some tests swap in a narrower menu. Pages are opened by route or by
 * clicking through, and their fragments are found with page(). A test ends by waiting for the
 * acting page to finish, then reading event(id).
 */
package com.obdafen.safetyevent_module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obdafen.commonlib.bean.vo.RoleModulePermissionVo;
import com.obdafen.commonlib.dao.base.DaoManager;
import com.obdafen.eventmanager_module.EventsTest;
import com.obdafen.safetyevent_module.mvp.ui.activity.SafetyEventActivity;
import com.obdafen.safetyevent_module.mvp.ui.activity.SafetyEventDetailActivity;
import com.obdafen.safetyevent_module.mvp.ui.activity.SafetyEventHandlerActivity;
import com.obdafen.safetyevent_module.mvp.ui.activity.SafetyEventResetActivity;
import com.obdafen.safetyevent_module.mvp.ui.activity.SafetyPostItActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Safety events: the tabs the role's menu names, an event's details and handling record with what
 * the role may do on it, allocating a distributed event, handling one's own, closing a handled one,
 * reporting a new one, the owner's evaluation of a closed one.
 */
public class SafetyEventTest extends EventsTest {

    @Before
    public void grantTheEventMenus() {
        // Two tabs: distributed, with its allocate action, and pending, with its handle action;
        // the event list later waits for exactly these two fragments.
        DaoManager.updateData(new Gson().fromJson("{\"id\":0,\"list\":[{\"className\":\"IncidentDetail\",\"name\":\"事件管理\",\"childs\":["
                + "{\"className\":\"id_distributed\",\"name\":\"已分配\",\"childs\":[{\"className\":\"id_d_alloc\",\"name\":\"分配\"}]},"
                + "{\"className\":\"id_pending\",\"name\":\"待处理\",\"childs\":[{\"className\":\"id_p_handle\",\"name\":\"处理\"}]}]}]}",
                RoleModulePermissionVo.class));
    }

    /** The view of the activity's page at the index, null while the pages are not built. */
    private static View page(FragmentActivity activity, int index) {
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        // Null both while the page does not exist yet and while its fragment has no view.
        return pages.size() > index ? pages.get(index).getView() : null;
    }

    /**
     * Records a video for the form from its add slot, as the recorder returns it; the file has no
     * frame to show, as a video too short for a first frame.
     */
    private void recordVideo(Activity form, RecyclerView pictures) throws IOException {
        File video = video("clip.mp4");
        // Row 0 of the picture grid is the add slot; tapping it offers the record option.
        row(pictures, 0).performClick();
        tap(form.getString(R.string.common_record_video));
        Intent recorder = shadowOf(form).getNextStartedActivityForResult().intent;
        // The recorder's reply carries the file path under send_intent_key01.
        shadowOf(form).receiveResult(recorder, Activity.RESULT_OK, new Intent().putExtra("send_intent_key01", video.getPath()));
        // The form turns down the frameless clip with the short-video toast, and the tests that
        // use this then find no image stored.
        waitFor("the short video's warning",
                () -> form.getString(R.string.common_video_short_warning).equals(ShadowToast.getTextOfLatestToast()));
        nextTap();
    }

    /** The post-it form for the scanned machine room 1号机房, once it has the lines' settings. */
    private SafetyPostItActivity postIt() {
        // Opened by route with the scanned address as an extra.
        SafetyPostItActivity post = route("/safety/SafetyPostItActivity", SafetyPostItActivity.class,
                p -> p.withString("address", "1号机房"));
        // Submit is usable only once the progress dialog has gone and the settings have loaded.
        waitFor("the lines' settings", () -> !post.getProgressDialog().isShowing() && post.findViewById(R.id.submit).isEnabled());
        return post;
    }

    /** Submits the post-it, reporting it to the director, until the form has closed. */
    private static void reportToDirector(SafetyPostItActivity post) {
        post.findViewById(R.id.submit).performClick();
        // Picks the report-to-director option in the dialog that submit opens.
        tap(ShadowDialog.getLatestDialog(), post.getString(R.string.safety_report_director));
        waitFor("the report", post::isFinishing);
    }

    @Test
    public void aDistributedEventIsAllocatedFromItsDetails() {
        SafetyEventActivity events = route("/safety/SafetyEventActivity", SafetyEventActivity.class, p -> p);
        // Two fragments, one for each tab that grantTheEventMenus grants.
        waitFor("the menu's tabs", () -> events.getSupportFragmentManager().getFragments().size() == 2);
        RecyclerView distributed = page(events, 0).findViewById(R.id.safety_event_rv);
        waitFor("the distributed events", () -> count(distributed) == 2);
        // Row 1 of the distributed tab is the event allocated below, event 1.
        assertEquals("[安防]3号楼电梯厅有陌生人徘徊", text(row(distributed, 1), R.id.safe_text_tv));

        row(distributed, 1).performClick();
        SafetyEventDetailActivity detail = started(events, SafetyEventDetailActivity.class);
        // The allocate button shows only once the details have loaded and the menu grants
        // allocation.
        waitFor("the allocate button", () -> page(detail, 0) != null
                && page(detail, 0).findViewById(R.id.warning_deal_btn).getVisibility() == View.VISIBLE);
        assertEquals("3号楼1单元电梯厅", text(page(detail, 0), R.id.warning_event_locate));
        page(detail, 0).findViewById(R.id.warning_deal_btn).performClick();

        SafetyEventResetActivity reset = started(detail, SafetyEventResetActivity.class);
        RecyclerView staff = reset.findViewById(R.id.warning_reset_rv);
        // The reset page lists the line's two staff members; row 1 is picked and confirmed in a
        // dialog with a remark.
        waitFor("the line's staff", () -> count(staff) == 2);
        row(staff, 1).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("李强", text(dialog, R.id.warning_allocation_name));
        ((EditText) dialog.findViewById(R.id.dialog_allocation_et)).setText("带上对讲机");
        dialog.findViewById(R.id.dialog_allocation_confirm).performClick();

        waitFor("the allocation", reset::isFinishing);
        JsonObject event = event(1);
        // Allocation moves event 1 to status 3 and records the picked member's work code.
        assertEquals(3, event.get("status").getAsInt());
        assertEquals("A2001", event.get("handlerCode").getAsString());
    }

    @Test
    public void anEventIsHandledByItsHandlerFromThePushedDetails() {
        // Opened by route with just the event id, as the pushed notification opens it.
        SafetyEventDetailActivity detail = route("/safety/SafetyEventDetailActivity", SafetyEventDetailActivity.class,
                p -> p.withInt("eventId", 2));
        waitFor("the handle button", () -> page(detail, 0) != null
                && page(detail, 0).findViewById(R.id.warning_deal_btn).getVisibility() == View.VISIBLE);
        // the handling record: the step it waits at, then the allocation and the report
        RecyclerView steps = page(detail, 1).findViewById(R.id.safety_steps_rv);
        // Three records: the pending step it waits at comes first, then the earlier allocation and
        // report.
        assertEquals(3, count(steps));
        assertEquals(detail.getString(R.string.common_dcl), text(row(steps, 0), R.id.item_event_line_status));
        page(detail, 0).findViewById(R.id.warning_deal_btn).performClick();

        SafetyEventHandlerActivity handler = started(detail, SafetyEventHandlerActivity.class);
        ((EditText) handler.findViewById(R.id.warning_remark_ev)).setText("已重启录像机");
        // The new page is tapped next, so nextTap comes first.
        nextTap();
        handler.findViewById(R.id.warning_deal_btn).performClick();

        waitFor("the handling", handler::isFinishing);
        JsonObject event = event(2);
        // Handling moves the event to status 4, and the newest step, stored first, holds the
        // remark.
        assertEquals(4, event.get("status").getAsInt());
        assertEquals("已重启录像机", event.getAsJsonArray("steps").get(0).getAsJsonObject().get("remarks").getAsString());
    }

    @Test
    public void aVideoWithoutAFrameIsNotHandedInAsAPhoto() throws IOException {
        SafetyEventHandlerActivity handler = route("/safety/SafetyEventHandlerActivity", SafetyEventHandlerActivity.class,
                p -> p.withInt("eventId", 2));
        recordVideo(handler, handler.findViewById(R.id.warning_pic_rv));
        ((EditText) handler.findViewById(R.id.warning_remark_ev)).setText("已重启录像机");
        handler.findViewById(R.id.warning_deal_btn).performClick();

        waitFor("the handling", handler::isFinishing);
        // The handling went through with an empty image, so the frameless video was not turned
        // into a photo.
        assertEquals("", event(2).getAsJsonArray("steps").get(0).getAsJsonObject().get("image").getAsString());
    }

    @Test
    public void aStatusWhoseMenuGrantsNothingSaysSo() {
        // Pending is granted with no actions at all, so the details must say there is nothing to
        // offer and still show the pending status.
        DaoManager.updateData(new Gson().fromJson("{\"id\":0,\"list\":[{\"className\":\"IncidentDetail\",\"childs\":["
                + "{\"className\":\"id_pending\",\"childs\":[]}]}]}", RoleModulePermissionVo.class));
        SafetyEventDetailActivity detail = route("/safety/SafetyEventDetailActivity", SafetyEventDetailActivity.class,
                p -> p.withInt("eventId", 2));
        waitFor("the notice", () -> detail.getString(R.string.get_list_item_null).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(detail.getString(R.string.common_pending_event), text(page(detail, 0), R.id.warning_progress));
    }

    @Test
    public void aScannedMachinesEventIsReportedToTheDirector() {
        SafetyPostItActivity post = postIt();
        // The scanned address fills the address field.
        assertEquals("1号机房", text(post.getWindow().getDecorView(), R.id.post_it_address_et));
        ((EditText) post.findViewById(R.id.post_it_content_et)).setText("空调外机异响");
        nextTap();
        reportToDirector(post);
        // The new report is read back as event 13, the next id in the seeded backend.
        JsonObject event = event(13);
        assertEquals("1号机房", event.get("address").getAsString());
        assertEquals("空调外机异响", event.get("remarks").getAsString());
        // A report to the director is stored with status 2 and type 1.
        assertEquals(2, event.get("status").getAsInt());
        assertEquals(1, event.get("type").getAsInt());
    }

    @Test
    public void aVideoWithoutAFrameIsNotReportedAsAPhoto() throws IOException {
        // Camera, audio and storage are granted to the app before the form opens and records.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SafetyPostItActivity post = postIt();
        recordVideo(post, post.findViewById(R.id.recycler_view));
        ((EditText) post.findViewById(R.id.post_it_content_et)).setText("空调外机异响");
        reportToDirector(post);
        // Reported without an image, as in the handling case.
        assertEquals("", event(13).get("image").getAsString());
    }

    @Test
    public void aHandledEventIsClosedByTheRepealer() {
        // A menu granting only the close action on handled events; event 4 is such an event.
        DaoManager.updateData(new Gson().fromJson("{\"id\":0,\"list\":[{\"className\":\"IncidentDetail\",\"childs\":["
                + "{\"className\":\"id_unOutput\",\"childs\":[{\"className\":\"id_uo_destroy\"}]}]}]}", RoleModulePermissionVo.class));
        SafetyEventDetailActivity detail = route("/safety/SafetyEventDetailActivity", SafetyEventDetailActivity.class,
                p -> p.withInt("eventId", 4));
        waitFor("the close button", () -> page(detail, 0) != null
                && page(detail, 0).findViewById(R.id.warning_clear_btn).getVisibility() == View.VISIBLE);
        // Closing asks for a remark in a dialog before it is sent.
        page(detail, 0).findViewById(R.id.warning_clear_btn).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.dialog_warning_et)).setText("现场已清理干净");
        dialog.findViewById(R.id.dialog_warning_confirm).performClick();

        waitFor("the closing", detail::isFinishing);
        JsonObject event = event(4);
        // Closing moves the event to status 5, with the remark as its newest step.
        assertEquals(5, event.get("status").getAsInt());
        assertEquals("现场已清理干净", event.getAsJsonArray("steps").get(0).getAsJsonObject().get("remarks").getAsString());
    }

    @Test
    public void theOwnersEvaluationOfAClosedReportShows() {
        SafetyEventDetailActivity detail = route("/safety/SafetyEventDetailActivity", SafetyEventDetailActivity.class,
                p -> p.withInt("eventId", 8));
        // The evaluate link becomes enabled once the closed event's details, with the owner's
        // evaluation, have loaded.
        waitFor("the evaluation", () -> page(detail, 0) != null && page(detail, 0).findViewById(R.id.waring_evaluate_tv).isEnabled());
        page(detail, 0).findViewById(R.id.waring_evaluate_tv).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("修得很快", text(dialog, R.id.evaluate_content_tv));
        // The dialog shows the owner's words, and the deny string in the money field.
        assertEquals(detail.getString(R.string.common_deny), text(dialog, R.id.evaluate_money_tv));
    }
}
