/*
 * Tests the property report screens as the signed-in seed user from EventsTest. form() opens the
 * report form through its route and waits for the default room. Each test then submits the form,
 * swaps the room or contact through a picker screen, or opens the records screen to evaluate or
 * urge an event. A picker's result code and intent are fed back to the form with receiveResult.
 * Submissions are checked through event(id) in the backend's stored events, where a new report is
 * expected to get id 13.
 */
package com.obdafen.module_property_report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.obdafen.eventmanager_module.EventsTest;
import com.obdafen.module_property_report.bean.RecordBean;
import com.obdafen.module_property_report.ui.property.PropertyDetailActivity;
import com.obdafen.module_property_report.ui.property.PropertyEvaluateActivity;
import com.obdafen.module_property_report.ui.property.PropertyContactActivity;
import com.obdafen.module_property_report.ui.property.PropertyReportActivity;
import com.obdafen.module_property_report.ui.property.SearchLocationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

/**
 * The property report: a room's problem reported with the form's defaults (the phone's first room
 * and its first resident as the contact) or with a room found by search and a resident chosen as
 * the contact, a done report evaluated and a pending one urged from the records.
 */
public class PropertyReportTest extends EventsTest {

    private PropertyReportActivity form() {
        // The route opens the form as the app does, with the postcard passed through unchanged.
        PropertyReportActivity report = route("/property/propertyReport", PropertyReportActivity.class, p -> p);
        View location = report.findViewById(R.id.view_location);
        // The rooms load after the form opens, so the location row is polled until it shows the
        // phone's first room.
        waitFor("the rooms", () -> "1栋1单元101".equals(text(location, R.id.tv_property)));
        return report;
    }

    @Test
    public void aRoomsProblemIsReported() {
        PropertyReportActivity report = form();
        ((EditText) report.findViewById(R.id.post_content_et)).setText("卫生间下水道堵塞");
        report.findViewById(R.id.submit_btn).performClick();

        waitFor("the report", report::isFinishing);
        // Submitting finishes the form and starts the records screen.
        started(report, PropertyDetailActivity.class);
        JsonObject event = event(13);
        // Example: the room shown as 1栋1单元101 is stored with its parts joined by hyphens, as
        // 1-1-101, with warningType 9 and type 1 as the form's defaults.
        assertEquals("1-1-101", event.get("roomCode").getAsString());
        assertEquals(9, event.get("warningType").getAsInt());
        assertEquals(1, event.get("type").getAsInt());
        // The contact defaults to the room's first resident without the user choosing one.
        assertEquals("王伟", event.get("contactPerson").getAsString());
        assertEquals("卫生间下水道堵塞", event.get("remarks").getAsString());
    }

    @Test
    public void aReportGoesToTheRoomFoundBySearch() {
        PropertyReportActivity report = form();
        report.findViewById(R.id.view_location).findViewById(R.id.rl_container).performClick();
        Intent searching = shadowOf(report).getNextStartedActivity();
        // The search screen is built from the captured intent so its result can be matched to the
        // form's request.
        SearchLocationActivity search = open(searching, SearchLocationActivity.class);
        RecyclerView rooms = search.findViewById(R.id.recycler_view);
        ((EditText) search.findViewById(R.id.search_et)).setText("5栋");
        // the list shows its empty view until the debounced search answers
        waitFor("the room found", () -> ((BaseQuickAdapter<?, ?>) rooms.getAdapter()).getData().size() == 1);
        // Clicking a found room sets the result and finishes the search screen.
        row(rooms, 0).performClick();
        assertTrue(search.isFinishing());
        // The search screen's result is delivered to the form against the same intent that started
        // it, and that is how the form learns the chosen room.
        shadowOf(report).receiveResult(searching, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("5栋1单元101", text(report.findViewById(R.id.view_location), R.id.tv_property));

        ((EditText) report.findViewById(R.id.post_content_et)).setText("楼道灯又不亮了");
        report.findViewById(R.id.submit_btn).performClick();
        waitFor("the report", report::isFinishing);
        assertEquals("5-1-101", event(13).get("roomCode").getAsString());
        // The contact follows the new room and becomes that room's resident, not the default one.
        assertEquals("陈晨", event(13).get("contactPerson").getAsString());
    }

    @Test
    public void aReportGoesToTheChosenResident() {
        PropertyReportActivity report = form();
        // The contact row's edit arrow starts the contact picker for a result.
        report.findViewById(R.id.view_contacts).findViewById(R.id.iv_right_edit_arrow).performClick();
        Intent choosing = shadowOf(report).getNextStartedActivity();
        PropertyContactActivity contacts = open(choosing, PropertyContactActivity.class);
        RecyclerView people = contacts.findViewById(R.id.property_recycle);
        // Row 1, the second resident, is picked so the check differs from the default first
        // resident.
        assertEquals("王芳", text(row(people, 1), R.id.property_contact_name));
        row(people, 1).performClick();
        shadowOf(report).receiveResult(choosing, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());

        ((EditText) report.findViewById(R.id.post_content_et)).setText("阳台漏水");
        report.findViewById(R.id.submit_btn).performClick();
        waitFor("the report", report::isFinishing);
        assertEquals("王芳", event(13).get("contactPerson").getAsString());
        // The chosen resident's phone travels with the name into the stored event.
        assertEquals("13800138001", event(13).get("contactPhone").getAsString());
    }

    @Test
    public void aDoneReportIsEvaluated() {
        PropertyReportActivity report = form();
        report.findViewById(R.id.title_right_tv).performClick();
        PropertyDetailActivity records = started(report, PropertyDetailActivity.class);
        ((ViewPager) records.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Page 2 is the done tab, and the fragment manager lists the pages' fragments in the same
        // order, so index 2 is its list.
        RecyclerView done = records.getSupportFragmentManager().getFragments().get(2).requireView().findViewById(R.id.recycler_view);
        waitFor("the done reports", () -> count(done) == 2);
        // Of the two done reports, the first is already evaluated and the second still offers
        // evaluation.
        assertEquals(records.getString(R.string.property_has_evaluate), text(row(done, 0), R.id.tv_remind));
        assertEquals(records.getString(R.string.property_to_evaluate), text(row(done, 1), R.id.tv_remind));

        row(done, 1).findViewById(R.id.tv_remind).performClick();
        PropertyEvaluateActivity evaluate = started(records, PropertyEvaluateActivity.class);
        ((EditText) evaluate.findViewById(R.id.post_content_et)).setText("师傅很专业");
        evaluate.findViewById(R.id.submit_btn).performClick();

        waitFor("the evaluation", evaluate::isFinishing);
        // The evaluation is stored on event 5, so that is the second done row; timely is present
        // though the test never sets it.
        JsonObject evaluation = event(5).getAsJsonObject("evaluate");
        assertEquals("师傅很专业", evaluation.get("comment").getAsString());
        assertTrue(evaluation.has("timely"));
    }

    @Test
    public void aPendingReportIsUrged() {
        PropertyReportActivity report = form();
        report.findViewById(R.id.title_right_tv).performClick();
        PropertyDetailActivity records = started(report, PropertyDetailActivity.class);
        // Index 0 is the pending tab's fragment, which the records screen shows first.
        RecyclerView pending = records.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.recycler_view);
        waitFor("the pending reports", () -> count(pending) > 0);
        assertEquals(records.getString(R.string.property_remind_treated), text(row(pending, 0), R.id.tv_remind));
        // The event id is read from the adapter's first item, so the wait below checks the same
        // event in the backend.
        int id = ((RecordBean.ListBean) ((BaseQuickAdapter<?, ?>) pending.getAdapter()).getItem(0)).getId();

        row(pending, 0).findViewById(R.id.tv_remind).performClick();

        // An urge is recorded as the first entry in the event's steps, with the operation 催办.
        waitFor("the urge", () -> "催办".equals(event(id).getAsJsonArray("steps").get(0).getAsJsonObject().get("operation").getAsString()));
        waitFor("the server's answer", () -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Picks the file from the album for the form, as the upload's action sheet has it picked. */
    private void pickFromAlbum(PropertyReportActivity report, File file) {
        // The action sheet's item is tapped by its text, and the album request that follows gets
        // the file's URI as its result data.
        tap(report.getString(R.string.common_get_photo));
        Intent album = shadowOf(report).getNextStartedActivityForResult().intent;
        shadowOf(report).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void aReportCarriesTheUploadedPhotoAndVideo() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PropertyReportActivity report = form();
        File photo = photo("leak.jpg");
        File video = video("leak.mp4");

        RecyclerView pictures = report.findViewById(R.id.recycler_view);
        // Row 0 is the add-picture slot, so one picked photo brings the count to two.
        row(pictures, 0).performClick();
        pickFromAlbum(report, photo);
        waitFor("the photo", () -> count(pictures) == 2);
        // nextTap is called before this click because it skips the tap helper.
        nextTap();
        report.findViewById(R.id.rc_video).performClick();
        pickFromAlbum(report, video);
        waitFor("the video", () -> report.findViewById(R.id.video_play).getVisibility() == View.VISIBLE);

        ((EditText) report.findViewById(R.id.post_content_et)).setText("天花板渗水");
        report.findViewById(R.id.submit_btn).performClick();
        waitFor("the report", report::isFinishing);
        JsonObject event = event(13);
        // \Q and \E quote the backend URL literally, and the rest requires an uploaded name under
        // a word-character folder of files/.
        assertTrue(event.get("image").getAsString(), event.get("image").getAsString().matches("\\Q" + backend + "files/\\E\\w+/\\S+\\.jpg"));
        // The video's uploaded name starts with VID_ and ends in .mp4.
        assertTrue(event.get("video").getAsString(), event.get("video").getAsString().matches("\\Q" + backend + "files/\\E\\w+/VID_\\S+\\.mp4"));
    }
}
