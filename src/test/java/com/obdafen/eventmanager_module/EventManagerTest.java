/*
 * Drives the event manager's screens through Robolectric against the seeded backend, and after
 * each action reads the event back from the server with event(id) to check its status, handler or
 * step. Most actions end by finishing the screen that sent them, so every test waits for
 * isFinishing before it reads the server. The details and eventsInHand helpers hold the shared
 * waits: a details screen is used only once its confirm button offers the expected action, and the
 * in-hand tab only once all six of its events are listed. Screens that an action starts are taken
 * up with started, and results from hand-built activities are passed back with receiveResult.
 */
package com.obdafen.eventmanager_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.obdafen.commonlib.bean.vo.BaseOptionVo;
import com.obdafen.commonlib.customview.ratingview.RatingBarView;
import com.obdafen.eventmanager_module.activity.EventEvaluationActivity;
import com.obdafen.eventmanager_module.activity.EventHandlerAcctountActivity;
import com.obdafen.eventmanager_module.activity.EventManagerActivity;
import com.obdafen.eventmanager_module.activity.EventManagerDetailsActivity;
import com.obdafen.eventmanager_module.activity.EventOperatingActivity;
import com.obdafen.eventmanager_module.activity.EventVideoPlayerActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The event manager: the tabs of the events that concern the signed-in manager, allocating a
 * waiting event to a member of staff, accepting, starting, suspending and finishing one's own
 * events from their details, approving another handler's suspension from the list; a row in hand
 * reads its next step, with how long it is overdue once past its line's time.
 */
public class EventManagerTest extends EventsTest {

    @Test
    public void aWaitingEventIsAllocatedToTheChosenStaff() {
        // The waiting tab is fragment 0 of the manager's fragment manager, and its list is read
        // only after both of its events arrive.
        EventManagerActivity manager = route("/eventManager/EventManagerActivity", EventManagerActivity.class, p -> p);
        Fragment waiting = manager.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = waiting.requireView().findViewById(R.id.event_manager_fm_recycle);
        // the two waiting events the manager may allocate, newest first
        waitFor("the waiting events", () -> count(list) == 2);
        // With the newest first, row 1 is the older of the two waiting events, and only that row's
        // first button is used to allocate it.
        assertEquals("3号楼电梯厅有陌生人徘徊", text(row(list, 1), R.id.event_manager_describe_detail));
        assertEquals(manager.getString(R.string.event_manager_allocationer), text(row(list, 1), R.id.event_manager_bottom_btn_one));

        row(list, 1).findViewById(R.id.event_manager_bottom_btn_one).performClick();
        EventOperatingActivity operating = started(manager, EventOperatingActivity.class);
        // The selector starts the staff chooser from the operating screen, and that intent is then
        // built into a real activity here.
        operating.findViewById(R.id.event_manager_operating_text_selector).performClick();
        Intent chooser = shadowOf(operating).getNextStartedActivity();
        EventHandlerAcctountActivity staff = Robolectric.buildActivity(EventHandlerAcctountActivity.class, chooser).setup().get();
        RecyclerView people = staff.findViewById(R.id.event_manager_chose_recycle);
        // the security line's staff
        waitFor("the staff", () -> count(people) == 2);
        assertEquals("李强", text(row(people, 1), R.id.event_manager_item_alloation_name));
        // Picking a person is enough to close the chooser with its result, with no separate
        // confirm step.
        row(people, 1).performClick();
        assertTrue(staff.isFinishing());

        // The chooser was built apart from the operating screen, so Robolectric does not pass its
        // result back on its own; it is handed over with the same request intent so the operating
        // screen takes the chosen name.
        shadowOf(operating).receiveResult(chooser, Activity.RESULT_OK, shadowOf(staff).getResultIntent());
        assertEquals("李强", text(operating.getWindow().getDecorView(), R.id.event_manager_operating_text_selector));
        ((EditText) operating.findViewById(R.id.warning_remark_ev)).setText("请尽快到场");
        operating.findViewById(R.id.event_manager_operating_btn).performClick();

        // The event is read from the server only after the operating screen closes, because
        // closing marks the submission as done.
        waitFor("the allocation", operating::isFinishing);
        JsonObject event = event(1);
        assertEquals(3, event.get("status").getAsInt());
        assertEquals("A2001", event.get("handlerCode").getAsString());
        assertEquals("请尽快到场", event.getAsJsonArray("steps").get(0).getAsJsonObject().get("remarks").getAsString());
    }

    @Test
    public void aRefreshThatFailsShowsTheErrorState() {
        // The refresh is started only after the first load has shown both events, so the error
        // state comes from the refresh itself and not from the first load.
        EventManagerActivity manager = route("/eventManager/EventManagerActivity", EventManagerActivity.class, p -> p);
        View waiting = manager.getSupportFragmentManager().getFragments().get(0).requireView();
        RecyclerView list = waiting.findViewById(R.id.event_manager_fm_recycle);
        waitFor("the waiting events", () -> count(list) == 2);
        SmartRefreshLayout refresh = waiting.findViewById(R.id.event_manager_fm_refresh);
        // Both the refresh and the wait for the error view run inside offline, so the request
        // fails while the view is checked, and the view must be both found and shown.
        offline(() -> {
            refresh.autoRefresh();
            waitFor("the error state", () -> {
                View error = find(waiting, manager.getString(R.string.common_state_error));
                return error != null && error.isShown();
            });
        });
        // After offline returns, the layout must drop back to None, which checks that a failed
        // refresh does not leave it stuck refreshing.
        waitFor("the refresh ended", () -> refresh.getState() == RefreshState.None);
    }

    /** The event's details, once its button reads the label (followed by how long it is overdue, if it is). */
    private EventManagerDetailsActivity details(int id, int button) {
        EventManagerDetailsActivity details = route("/eventManager/EventManagerDetailsActivity",
                EventManagerDetailsActivity.class, p -> p.withInt("waringId", id));
        // The wait is met only when the button's text starts with the expected action, so it also
        // waits for the event to load; a prefix match still passes when an overdue suffix follows
        // the label.
        waitFor("the event's button", () -> text(details.getWindow().getDecorView(), R.id.event_manager_details_confirm)
                .startsWith(details.getString(button)));
        return details;
    }

    @Test
    public void anAllocatedEventIsAcceptedFromItsPushedDetailsThenStarted() {
        // Event 2 opens on its accept action, and each confirm closes the details screen, taking
        // the status first to 7 and then to 8.
        EventManagerDetailsActivity details = details(2, R.string.event_manager_pick_order);
        assertEquals("东门岗亭", text(details.getWindow().getDecorView(), R.id.event_manager_details_report_location_text));
        details.findViewById(R.id.event_manager_details_confirm).performClick();
        waitFor("the acceptance", details::isFinishing);
        assertEquals(7, event(2).get("status").getAsInt());

        // A second details screen is opened rather than reusing the closed one, so the start
        // action must come from the event as it is now stored.
        EventManagerDetailsActivity accepted = details(2, R.string.event_manager_start_work);
        accepted.findViewById(R.id.event_manager_details_confirm).performClick();
        waitFor("the start", accepted::isFinishing);
        assertEquals(8, event(2).get("status").getAsInt());
    }

    /** The event manager's list of the events in hand (its second tab), once its six events show. */
    private RecyclerView eventsInHand() {
        EventManagerActivity manager = route("/eventManager/EventManagerActivity", EventManagerActivity.class, p -> p);
        ((ViewPager) manager.findViewById(R.id.event_manager_viewpager)).setCurrentItem(1);
        // The second tab's list is read from fragment index 1, which assumes the pager has already
        // created that page after the switch.
        RecyclerView inHand = manager.getSupportFragmentManager().getFragments().get(1).requireView()
                .findViewById(R.id.event_manager_fm_recycle);
        waitFor("the events in hand", () -> count(inHand) == 6);
        return inHand;
    }

    @Test
    public void aSuspensionIsAskedByTheHandlerAndApprovedFromTheList() {
        // Event 9 is the manager's own event, ready to start; the title's right action opens the
        // operations wheel.
        EventManagerDetailsActivity details = details(9, R.string.event_manager_start_work);
        details.findViewById(R.id.common_title_right_tv).performClick();
        // as the operations wheel answers
        BaseOptionVo suspend = new BaseOptionVo(details.getString(R.string.event_manager_pending));
        // Type 4 is the option the details screen handles as a suspension request, and it opens
        // the operating screen for a reason.
        suspend.type = 4;
        // onClickConfirm is called directly with the option the wheel would return, so the wheel's
        // own view is not used.
        details.onClickConfirm(suspend);
        EventOperatingActivity operating = started(details, EventOperatingActivity.class);
        ((EditText) operating.findViewById(R.id.warning_remark_ev)).setText("等待厂家配件");
        operating.findViewById(R.id.event_manager_operating_btn).performClick();
        waitFor("the request", operating::isFinishing);
        assertEquals(11, event(9).get("status").getAsInt());

        // another handler's suspension waits for the manager's approval under the events in hand
        RecyclerView inHand = eventsInHand();
        // Row 1 of the in-hand list is event 10, another handler's suspension, whose right button
        // offers the approval.
        assertEquals(app.getString(R.string.event_manager_agree), text(row(inHand, 1), R.id.event_manager_bottom_btn_two_right));
        row(inHand, 1).findViewById(R.id.event_manager_bottom_btn_two_right).performClick();
        // Approval changes the status of event 10 from outside this screen, so the server is
        // polled until it reads 7.
        waitFor("the approval", () -> event(10).get("status").getAsInt() == 7);
    }

    @Test
    public void anEventInHandShowsItsStepOrHowLongItIsOverdue() {
        // In the newest-first order 12, 10, 9, 3, 2, 11, row 3 is event 3 and row 4 is event 2.
        RecyclerView inHand = eventsInHand();
        // newest first: 12, 10, 9, 3, 2, 11; event 3 was started within its line's day to finish it
        assertEquals(app.getString(R.string.event_manager_end_work_timeout_2), text(row(inHand, 3), R.id.event_manager_bottom_btn_one));
        // event 2 was given to the manager long past its line's half hour to accept it
        long given = event(2).getAsJsonArray("steps").get(0).getAsJsonObject().get("createTime").getAsLong();
        // Minutes since event 2 was given, less the 30 that its line allows for acceptance; for
        // example, given 310 minutes ago leaves 280 minutes overdue, and 280 / 60 = 4 gives the
        // expected "4h".
        long overdue = (System.currentTimeMillis() - given) / 60_000 - 30;
        String label = text(row(inHand, 4), R.id.event_manager_bottom_btn_one);
        // Only the whole-hour part is checked with startsWith, so any finer part of the label
        // after the hours can vary without failing.
        assertTrue(label, label.startsWith(app.getString(R.string.event_manager_pick_order) + "\n已超时:" + overdue / 60 + "h"));
    }

    @Test
    public void aStartedEventIsFinishedWithItsResult() {
        // Event 3 is started, so its details offer the finish action, which opens the operating
        // screen.
        EventManagerDetailsActivity details = details(3, R.string.event_manager_end_work);
        details.findViewById(R.id.event_manager_details_confirm).performClick();
        EventOperatingActivity operating = started(details, EventOperatingActivity.class);

        // a result is required
        operating.findViewById(R.id.event_manager_operating_btn).performClick();
        // Submitting with an empty remark shows the required-result toast and leaves the screen
        // open, so nothing is sent.
        assertEquals(operating.getString(R.string.event_manager_take_remake_message), ShadowToast.getTextOfLatestToast());
        assertFalse(operating.isFinishing());

        ((EditText) operating.findViewById(R.id.warning_remark_ev)).setText("误报，已复位");
        operating.findViewById(R.id.event_manager_operating_btn).performClick();
        waitFor("the result", operating::isFinishing);
        JsonObject event = event(3);
        // Once a result is given, the finish sets status 4 and stores the typed text as the
        // remarks of the first step.
        assertEquals(4, event.get("status").getAsInt());
        assertEquals("误报，已复位", event.getAsJsonArray("steps").get(0).getAsJsonObject().get("remarks").getAsString());
    }

    @Test
    public void aStartedEventIsFinishedWithAVideoThatPlays() throws IOException {
        EventManagerDetailsActivity details = details(3, R.string.event_manager_end_work);
        details.findViewById(R.id.event_manager_details_confirm).performClick();
        EventOperatingActivity operating = started(details, EventOperatingActivity.class);
        File video = video("wall.mp4");
        operating.findViewById(R.id.event_manager_video).performClick();
        tap(operating.getString(R.string.event_manager_album_choose));
        Intent album = shadowOf(operating).getNextStartedActivity();
        // The picked file comes back as a file Uri in the result's data, the same way an album
        // result would be delivered.
        shadowOf(operating).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        // The play icon appears only after the video has been taken in, so the next click on the
        // same view opens the player and does not ask for a source again.
        waitFor("the video", () -> operating.findViewById(R.id.event_video_play).getVisibility() == View.VISIBLE);

        operating.findViewById(R.id.event_manager_video).performClick();
        EventVideoPlayerActivity player = started(operating, EventVideoPlayerActivity.class);
        String url = shadowOf((VideoView) ((ViewGroup) player.findViewById(R.id.video_view_rl)).getChildAt(0)).getVideoPath();
        // The player's path must be the backend's files address; \Q and \E quote the backend
        // address as plain text, and the rest matches a folder and a VID_ file name.
        assertTrue(url, url.matches("\\Q" + backend + "files/\\E\\w+/VID_\\S+\\.mp4"));

        ((EditText) operating.findViewById(R.id.warning_remark_ev)).setText("已拍下围墙录像");
        operating.findViewById(R.id.event_manager_operating_btn).performClick();
        waitFor("the result", operating::isFinishing);
        // The step stores the same address that the player used, so the kept video is the uploaded
        // copy and not the local file.
        assertEquals(url, event(3).getAsJsonArray("steps").get(0).getAsJsonObject().get("video").getAsString());
    }

    @Test
    public void aSmallAlbumPhotoIsUploadedAndKeptInTheAlbum() throws IOException {
        EventManagerDetailsActivity details = details(3, R.string.event_manager_end_work);
        details.findViewById(R.id.event_manager_details_confirm).performClick();
        EventOperatingActivity operating = started(details, EventOperatingActivity.class);
        File picture = photo("wall.jpg");
        RecyclerView pictures = operating.findViewById(R.id.event_manager_operating_recycle);
        // Row 0 of the pictures list is where a picture is added, and after one is picked the list
        // holds 2 rows.
        row(pictures, 0).performClick();
        tap(operating.getString(R.string.event_manager_album_choose));
        Intent album = shadowOf(operating).getNextStartedActivity();
        shadowOf(operating).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor("the photo", () -> count(pictures) == 2);
        // The source photo is still on disk after it is picked and uploaded.
        assertTrue(picture.exists());
    }

    @Test
    public void theOwnersEvaluationOpensFromTheHandlingRecord() {
        EventManagerDetailsActivity details = route("/eventManager/EventManagerDetailsActivity",
                EventManagerDetailsActivity.class, p -> p.withInt("waringId", 8));
        // Event 8's handling record has four steps, and the evaluation link is tapped inside row 0
        // by its text.
        RecyclerView steps = details.findViewById(R.id.event_manager_details_recycle_2);
        waitFor("the handling record", () -> count(steps) == 4);
        tap(row(steps, 0), details.getString(R.string.event_manager_evaluation_details));

        EventEvaluationActivity evaluation = started(details, EventEvaluationActivity.class);
        assertEquals("修得很快", text(evaluation.getWindow().getDecorView(), R.id.event_manager_owners_evaluation_dec));
        // The evaluation screen shows the owner's comment and a skill rating of 4 as the backend
        // keeps them.
        assertEquals(4, ((RatingBarView) evaluation.findViewById(R.id.event_manager_evaluation_skill)).getRatingNums());
    }
}
