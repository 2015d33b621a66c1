/*
 * Exercises the video screens with Robolectric after signing in: the live wall, its saved layout
 * and a view's definition, playback by day, a snapshot report read back from the records, a face
 * picture with its marked box, and a video alarm reached through its ARouter route. Each test
 * builds the screen from an intent as its caller would and waits for the cameras or records to
 * load. It then acts through rows, pickers and dialogs, and checks texts, visibility, toasts,
 * pixels or the stored JSON.
 */
package com.obdafen.estate.mvp.ui.activity.hikvision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.obdafen.commonlib.customview.pickerview.lib.WheelView;
import com.obdafen.estate.EstateTest;
import com.obdafen.estate.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The video screens: the video wall, the wall the user left and a view's definition, playback of today's recordings, a
 * reported snapshot and its record, and a video alarm. The player is the platform's stand-in, so
 * the streams get as far as the player, which answers that it cannot play here.
 */
public class VideoTest extends EstateTest {

    @Test
    public void aCameraChosenForTheWallIsThereWhenTheWallIsOpenedAgain() {
        signIn();
        // The controller is kept so the wall can be paused, stopped and destroyed, after which the
        // saved wall is expected.
        ActivityController<NewIscLiveActivity> wall = Robolectric.buildActivity(NewIscLiveActivity.class,
                new Intent(app, NewIscLiveActivity.class)).setup();
        NewIscLiveActivity screen = wall.get();
        RecyclerView cameras = screen.findViewById(R.id.isc_live_search_recycle_view);
        waitFor("the project's cameras", () -> cameras.getAdapter().getItemCount() == 3);

        // The point selector shows the bottom camera list.
        screen.findViewById(R.id.isc_live_selector_dian).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.isc_live_bottom_layout_2).getVisibility());
        // Row 1 is the camera 地库出口, which goes into the first view and is ticked in the list.
        row(cameras, 1).performClick();
        View firstView = screen.findViewById(R.id.isc_video_play_view_1);
        waitFor("the camera in the first view", () -> "地库出口".equals(text(firstView, R.id.isc_live_video_name)));
        assertTrue(((CheckBox) row(cameras, 1).findViewById(R.id.isc_item_project_list_rb)).isChecked());
        wall.pause().stop().destroy();

        waitFor("the wall saved", () -> stored("devicesVideoHabits").getAsJsonArray().size() == 1);
        JsonObject habit = stored("devicesVideoHabits").getAsJsonArray().get(0).getAsJsonObject();
        // Four slots, one per view: C002 fills the first and "/" marks each empty one, matching
        // playNumber 4.
        assertEquals("C002,/,/,/", habit.get("indexCodes").getAsString());
        assertEquals(4, habit.get("playNumber").getAsInt());

        // A fresh screen for the same signed-in user loads the saved wall.
        NewIscLiveActivity again = Robolectric.buildActivity(NewIscLiveActivity.class,
                new Intent(app, NewIscLiveActivity.class)).setup().get();
        View first = again.findViewById(R.id.isc_video_play_view_1);
        waitFor("the saved wall", () -> "地库出口".equals(text(first, R.id.isc_live_video_name)));
        // The four saved slots bring back the four-view layout.
        assertTrue(((RadioButton) again.findViewById(R.id.isc_live_radio_button_four)).isChecked());
    }

    @Test
    public void theDefinitionPickedForAViewIsKeptForIt() {
        signIn();
        NewIscLiveActivity screen = Robolectric.buildActivity(NewIscLiveActivity.class,
                new Intent(app, NewIscLiveActivity.class)).setup().get();
        RecyclerView cameras = screen.findViewById(R.id.isc_live_search_recycle_view);
        waitFor("the project's cameras", () -> cameras.getAdapter().getItemCount() == 3);
        View firstView = screen.findViewById(R.id.isc_video_play_view_1);
        // the surface that a phone's display gives the view to play on
        ((TextureView) firstView.findViewById(R.id.texture_view)).setSurfaceTexture(new SurfaceTexture(0));
        screen.findViewById(R.id.isc_live_selector_dian).performClick();
        row(cameras, 1).performClick();
        // the stream gets as far as the player, which cannot play it here
        waitFor("the camera tried", () -> app.getString(R.string.isc_please_retry).equals(text(firstView, R.id.result_hint_text)));

        screen.findViewById(R.id.isc_live_control_definition).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker marks the chosen definition in black.
        int black = app.getResources().getColor(R.color.common_black);
        // the stream starts in high definition
        assertEquals(black, ((TextView) find(picker.getWindow().getDecorView(), app.getString(R.string.devices_hd))).getCurrentTextColor());
        // Picks standard definition and confirms it.
        tap(picker, app.getString(R.string.devices_sd));
        tap(picker, app.getString(R.string.common_confirm));
        assertFalse(picker.isShowing());

        screen.findViewById(R.id.isc_live_control_definition).performClick();
        // The dialog kept from the first opening is read again, so the control is expected to show
        // that same picker, now marking standard definition.
        assertEquals(black, ((TextView) find(picker.getWindow().getDecorView(), app.getString(R.string.devices_sd))).getCurrentTextColor());
    }

    @Test
    public void todaysRecordingsOfACameraArePlayedBack() {
        IscLiveBackActivity back = playBackToday();
        // The played row is marked as selected.
        assertEquals(View.VISIBLE, row(back.findViewById(R.id.hk_back_recycle), 0).findViewById(R.id.pro_select_iv).getVisibility());
    }

    @Test
    public void aDayPickedBeforeTheCameraRecordedHasNothingToPlayBack() {
        IscLiveBackActivity back = playBackToday();
        View player = back.findViewById(R.id.hk_back_play_view);

        // The title's right icon opens the date picker.
        back.findViewById(com.obdafen.commonlib.R.id.common_title_right_iv).performClick();
        // the year wheel turned to its first year, 2015; the camera records since 2020
        yearWheel(back.getWindow().getDecorView()).setCurrentItem(0);
        back.findViewById(R.id.tv_confirm).performClick();

        // The player reports that the camera has no data for that period.
        waitFor("the day without recordings", () -> "请求的点位在该时间段数据为空".equals(text(player, R.id.result_hint_text)));
    }

    /** The playback screen after its first camera is tapped and today's recordings reach the player. */
    private IscLiveBackActivity playBackToday() {
        signIn();
        IscLiveBackActivity back = Robolectric.buildActivity(IscLiveBackActivity.class,
                new Intent(app, IscLiveBackActivity.class)).setup().get();
        RecyclerView cameras = back.findViewById(R.id.hk_back_recycle);
        waitFor("the project's cameras", () -> cameras.getAdapter().getItemCount() == 3);
        View player = back.findViewById(R.id.hk_back_play_view);
        row(cameras, 0).performClick();
        // the day's recordings reach the player, which cannot play here
        waitFor("today played back", () -> text(player, R.id.result_hint_text).startsWith("回放失败"));
        return back;
    }

    /** The first wheel shown on the screen, the date picker's year. */
    private static WheelView yearWheel(View root) {
        // Searches depth-first in child order; isShown skips wheels that are hidden or inside
        // hidden parents, and null comes back when no wheel is shown.
        if (root instanceof WheelView && root.isShown()) {
            return (WheelView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WheelView wheel = yearWheel(((ViewGroup) root).getChildAt(i));
                if (wheel != null) {
                    return wheel;
                }
            }
        }
        return null;
    }

    @Test
    public void aSnapshotReportedFromACameraIsInTheRecords() throws IOException {
        signIn();
        File picture = photo("cut.jpg");
        // as the live screen hands over its capture
        Intent capture = new Intent(app, MonitorCaptureActivity.class)
                .putExtra("send_intent_key01", "监控预览")
                .putExtra("send_intent_key02", "C002")
                .setDataAndType(Uri.fromFile(picture), "image/*");
        MonitorCaptureActivity report = Robolectric.buildActivity(MonitorCaptureActivity.class, capture).setup().get();
        report.findViewById(R.id.post_selected_tv).performClick();
        // Picks the audit type from the list the post button opens.
        tap(app.getString(R.string.common_mcu_post_audit));
        // The engineer choice is what the detail later shows as common_gc.
        report.findViewById(R.id.engineer).performClick();
        ((TextView) report.findViewById(R.id.remark_view)).setText("闸机无法抬杆");
        idle();  // a moment between the taps: ButterKnife takes taps again
        report.findViewById(R.id.submit).performClick();
        waitFor("the snapshot reported", report::isFinishing);

        MonitorListActivity records = Robolectric.buildActivity(MonitorListActivity.class,
                new Intent(app, MonitorListActivity.class)).setup().get();
        RecyclerView list = records.findViewById(R.id.recycler_view);
        // Row 0 is the report just made, as its remark below shows.
        waitFor("the records", () -> list.getAdapter().getItemCount() == 2);
        row(list, 0).performClick();
        MonitorDetailActivity detail = started(records, MonitorDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        assertEquals("闸机无法抬杆", text(root, R.id.content));
        assertEquals(app.getString(R.string.common_mcu_post_audit), text(root, R.id.sign_type));
        assertEquals(app.getString(R.string.common_gc), text(root, R.id.professional));
        assertEquals("地库出口", text(root, R.id.device_name));
        assertEquals("王伟", text(root, R.id.name));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPushedFacePictureIsShownWithTheFaceMarkedOnTheLargePicture() throws IOException {
        signIn();
        File small = picture("face.jpg", 40, 40);
        File large = picture("scene.jpg", 400, 300);
        // as a message's picture opens it from the message centre
        Intent show = new Intent(app, ImageDisplayActivity.class)
                .putExtra("send_intent_key01", small.getPath())
                .putExtra("send_intent_key02", 5)
                .putExtra("send_intent_key04", large.getPath())
                .putExtra("send_intent_key05", "{\"x\":100,\"y\":50,\"w\":40,\"h\":40}");
        ImageDisplayActivity display = Robolectric.buildActivity(ImageDisplayActivity.class, show).setup().get();
        ImageView photo = display.findViewById(R.id.img_iv);
        waitFor("the large picture", () -> app.getString(R.string.common_loading_big_pic_succ).equals(ShadowToast.getTextOfLatestToast()));
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // A width of 400 shows the large picture is on display, not the 40 by 40 face.
        assertEquals(400, shown.getWidth());
        // the box's edge is drawn white, inside it the picture stays black
        assertEquals(Color.WHITE, shown.getPixel(100, 70));
        assertEquals(Color.BLACK, shown.getPixel(120, 70));
        assertEquals(View.GONE, display.findViewById(R.id.down_load_iv).getVisibility());
    }

    /**
     * Writes an all-black picture of the given size to the cache.
     */
    private File picture(String name, int width, int height) throws IOException {
        File file = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so every pixel decodes back exactly
            // black, whatever the file's name.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void aVideoAlarmOpensItsDetailByItsRoute() {
        signIn();
        // as the alarm list opens an unhandled video alarm's detail
        Postcard postcard = ARouter.getInstance().build("/isc/RIscBannerDetailActivity");
        // completion fills the postcard from ARouter's route table, which gives the destination
        // class.
        LogisticsCenter.completion(postcard);
        assertEquals(IscNewDetailActivity.class, postcard.getDestination());
        Intent intent = new Intent(app, postcard.getDestination()).putExtra("deviceType", 2).putExtra("id", 203);
        // Built by hand from the resolved destination, since Robolectric starts no activity from
        // the route.
        IscNewDetailActivity alarm = Robolectric.buildActivity(IscNewDetailActivity.class, intent).setup().get();
        View root = alarm.getWindow().getDecorView();
        waitFor("the alarm", () -> "越界".equals(text(root, R.id.isc_info_2_type_text)));
        assertEquals("北侧围墙", text(root, R.id.isc_info_2_location_text));
        assertEquals(app.getString(R.string.warning_report), text(root, R.id.isc_info_type_text));
        // The action buttons stay hidden for this alarm.
        assertEquals(View.GONE, alarm.findViewById(R.id.isc_buttons_layout).getVisibility());
        // the alarm's one stream, a page of the banner
        assertEquals(1, ((ViewPager) alarm.findViewById(R.id.viewPager)).getAdapter().getCount());
    }
}
