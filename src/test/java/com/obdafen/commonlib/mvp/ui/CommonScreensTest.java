/*
 * Opens each shared screen through Robolectric with hand-built intents, drives it by clicks, touch
 * events or results, and checks what it shows, returns or leaves behind. The open helper ties the
 * intent to the screen class and runs it through setup. Recorder tests register a back camera with
 * ShadowCamera and, for the cancel case, put a recorder whose output file the test controls into
 * the screen through reflection. The scan test draws a real QR code with zxing and returns it as a
 * picked image. Native graphics mode gives views and bitmaps real sizes and pixels.
 */
package com.obdafen.commonlib.mvp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.obdafen.commonlib.R;
import com.obdafen.commonlib.constant.Constant;
import com.obdafen.commonlib.customview.MultipleStateView;
import com.obdafen.commonlib.utils.AppUtils;
import com.obdafen.commonlib.utils.helper.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import sz.itguy.wxlikevideo.recorder.WXLikeVideoRecorder;

import testsupport.AppTest;

/**
 * The shared screens that the parts open: picture pager, video player, video recorder, code
 * scanner, and the state view their lists sit in.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonScreensTest extends AppTest {

    /**
     * setClass names the screen as the intent's component; setup runs create, start and resume and
     * hands back the live activity.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void picturesOpenAtTheTappedOneAndCount() {
        ImageMultipleDisplayActivity activity = open(ImageMultipleDisplayActivity.class, new Intent()
                .putExtra("send_intent_key01", 1)
                .putStringArrayListExtra("send_intent_key02", new ArrayList<>(Arrays.asList("a.jpg", "b.jpg", "c.jpg")))
                .putExtra("send_intent_key03", 1));
        ViewPager pager = activity.findViewById(R.id.image_display_vp);
        TextView index = activity.findViewById(R.id.image_display_index_tv);
        // With both numbered int extras at 1, the pager starts on the second of three pictures,
        // and the one-based counter shows 2/3.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", index.getText().toString());

        // The counter follows page changes: item 2 shows 3/3.
        pager.setCurrentItem(2);
        assertEquals("3/3", index.getText().toString());
        activity.findViewById(R.id.image_display_close_iv).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doubleClickJudgingTakesATapAndSwallowsAQuickSecondOne() throws Exception {
        ImageMultipleDisplayActivity activity = open(ImageMultipleDisplayActivity.class, new Intent()
                .putStringArrayListExtra("send_intent_key02", new ArrayList<>(Arrays.asList("a.jpg"))));
        // Turns on the screen's double-click guard before any tap.
        activity.setJudgeDoubleClick(true);
        View close = activity.findViewById(R.id.image_display_close_iv);
        // An array so the lambda can increment it.
        int[] clicks = {0};
        close.setOnClickListener(v -> clicks[0]++);
        int[] at = new int[2];
        // Centre of the close view in window coordinates, since the events go to the whole
        // activity.
        close.getLocationInWindow(at);
        float x = at[0] + close.getWidth() / 2f, y = at[1] + close.getHeight() / 2f;

        // the first tap clicks; a second one 100 ms later (the guard reads the wall clock) is swallowed
        for (int tap = 1; tap <= 2; tap++) {
            // Down and up at the same point make one tap on the close view.
            activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            idle();
            // Still 1 after the second pass: the quick second tap was swallowed.
            assertEquals(1, clicks[0]);
            Thread.sleep(100);
        }
    }

    @Test
    public void videoPlayerPlaysTheGivenAddressUnderTheTitleBar() {
        VideoPlayActivity activity = open(VideoPlayActivity.class,
                new Intent().putExtra("send_intent_key01", "http://files.example/v.mp4"));
        assertFalse(activity.isFinishing());
        // One view is added to the video container.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.video_view_rl)).getChildCount());
        assertTrue(activity.findViewById(R.id.common_title_back_iv).isShown());

        // Without an address the player finishes at once.
        assertTrue(open(VideoPlayActivity.class, new Intent()).isFinishing());
    }

    @SuppressWarnings("deprecation")
    @Test
    public void theRecorderKeepsTheCameraOpenAndClosesWithoutOne() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 7; the launch intent is taken from the caller's started-for-result record.
        AppUtils.startForRecordActivity(caller, 7);
        Intent record = shadowOf(caller).getNextStartedActivityForResult().intent;

        // No camera has been registered yet, so opening fails: the screen finishes cancelled with
        // a toast.
        RecordVideoActivity noCamera = Robolectric.buildActivity(RecordVideoActivity.class, record).setup().get();
        assertTrue(noCamera.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noCamera).getResultCode());
        assertEquals("打开相机失败！", ShadowToast.getTextOfLatestToast());

        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registering one back camera at index 0 lets the same intent keep the screen open.
        ShadowCamera.addCameraInfo(0, back);
        assertFalse(Robolectric.buildActivity(RecordVideoActivity.class, record).setup().get().isFinishing());
    }

    @SuppressWarnings("deprecation")
    @Test
    public void slidingUpCancelsTheRecordingAndDeletesItsFile() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // Storage is reported mounted and a camera exists before open, because setup builds the
        // screen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RecordVideoActivity activity = open(RecordVideoActivity.class, new Intent());
        // The recorder stand-in never records; this one records into the file.
        File file = video("record.mp4");
        // The names mRecordHolder and mRecorder must match the screen's private fields; a rename
        // fails only at run time.
        ReflectionHelpers.setField(ReflectionHelpers.getField(activity, "mRecordHolder"), "mRecorder",
                new WXLikeVideoRecorder(activity, "/cn.itguy.recordvideodemo/Media") {
                    // The flag follows start and stop so isRecording matches the gesture.
                    boolean recording;
                    @Override public boolean startRecording() { return recording = true; }
                    @Override public void stopRecording() { recording = false; }
                    @Override public boolean isRecording() { return recording; }
                    @Override public String getFilePath() { return file.getPath(); }
                });

        View button = activity.findViewById(R.id.record_video_button);
        // Pressed at y 500, slid up 120 px to 380 and released there: an upward slide cancels
        // instead of finishing.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 500, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 380, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 380, 0));

        // The cancel deleted the file, kept the screen open and set no OK result.
        assertFalse(file.exists());
        assertFalse(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void codeReadFromAPictureGoesBackToTheCaller() throws Exception {
        ScanCodeActivity activity = open(ScanCodeActivity.class,
                new Intent().putExtra("flag", Constant.ScanCode.SOFT_TALK_ADD_GROUNP_ACTIVITY));
        // The title's right text opens the picture picker.
        activity.findViewById(R.id.title_right_tv).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // Delivers the picked QR picture to the screen as the picker's OK result.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(qrPicture("1024"))));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The code comes back both as text and as a number; -1 is only the default for a missing
        // extra.
        assertEquals("1024", shadow.getResultIntent().getStringExtra("result"));
        assertEquals(1024, shadow.getResultIntent().getIntExtra("resultInt", -1));
    }

    @Test
    public void stateViewSwapsContentForErrorAndRetriesOnTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MultipleStateView stateView = new MultipleStateView(activity);
        View content = new View(activity);
        // setContentView gives the state view the view it hides and shows.
        stateView.setContentView(content);
        int[] retries = {0};
        stateView.setOnRetryClickListener(v -> retries[0]++);

        stateView.showError();
        // The error state hides the content as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, content.getVisibility());
        ((View) stateView.findViewById(R.id.common_state_tv).getParent()).performClick();
        // A tap on the state text's parent in the error state retries once.
        assertEquals(1, retries[0]);

        // The same tap in the empty state does not retry: the count stays 1 after it.
        stateView.showEmpty();
        ((View) stateView.findViewById(R.id.common_state_tv).getParent()).performClick();
        // Back in the content state, the view is visible again.
        stateView.showContent();
        assertEquals(1, retries[0]);
        assertEquals(View.VISIBLE, content.getVisibility());
    }

    /**
     * Encodes text as a 300 by 300 QR matrix, paints it as black and white ARGB pixels, and writes
     * it as PNG to code.png in the cache folder, replacing any earlier one.
     */
    private static File qrPicture(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Row-major order: with a width of 300, x 2 and y 1 land at index 302.
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 does not change the pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
