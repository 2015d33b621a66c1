/*
 * Drives the patrol screens through Robolectric to check what a patrol records beyond its
 * sign-ins. Each test signs in and sets up the plan with the inherited helpers. It then clicks
 * through the views and hands each result back to the calling activity with receiveResult, because
 * Robolectric does not launch the next activity by itself. Results are read back through the DAOs,
 * keyed by an id joined to today's date from CalendarTools. The album test registers PhonePictures
 * as the media store provider, so the folders and the grid always list the same three pictures.
 */
package com.dornemex.re.housekeeper.improve.patrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.DealPatrolSubmitDao;
import com.dornemex.re.housekeeper.db.PatrolFeedbackDao;
import com.dornemex.re.housekeeper.db.PatrolTaskDao;
import com.dornemex.re.housekeeper.db.PatrolTaskLineDao;
import com.dornemex.re.housekeeper.improve.common.adapter.PictureGridAdapter;
import com.dornemex.re.housekeeper.improve.patrol.bean.FeedbackBean;
import com.dornemex.re.housekeeper.improve.patrol.view.activity.PatrolActivity;
import com.dornemex.re.housekeeper.improve.patrol.view.activity.PatrolFeedBackActivity;
import com.dornemex.re.housekeeper.improve.patrol.view.activity.PatrolPhotoActivity;
import com.dornemex.re.housekeeper.model.PatrolFeedbackEntity;
import com.dornemex.re.housekeeper.ui.AlbumActivityV3;
import com.dornemex.re.housekeeper.ui.AlbumCategoryActivity;
import com.dornemex.re.housekeeper.utils.CalendarTools;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * What a patrol leaves besides its sign-ins: the feedback on an overdue line, the photos of a
 * signed point (the camera's picture, or pictures picked from the phone's album).
 */
public class PatrolRecordTest extends PatrolPlanTest {

    @Test
    public void overdueLineFeedbackIsKeptAndClosesTheLine() {
        signIn("13800138000", "Estate@2024");
        // The 00:00-00:00 window leaves the line overdue, which the wait for a single route row
        // below relies on.
        planLine("00:00-00:00", false);
        PatrolActivity patrol = openPatrol();
        RecyclerView rvRoute = patrol.findViewById(R.id.rv_route);
        waitFor("the overdue line", () -> count(rvRoute) == 1);
        // Clicking the line row expands it, which puts its two points at rows 1 and 2 and its
        // feedback row at 3.
        row(rvRoute, 0).performClick();
        // the line's two missed points, then its feedback row
        row(rvRoute, 3).findViewById(R.id.btn_feedback).performClick();

        // The feedback button starts PatrolFeedBackActivity for a result, and the test takes that
        // intent and opens the screen itself.
        PatrolFeedBackActivity feedback = open(shadowOf(patrol).getNextStartedActivityForResult().intent,
                PatrolFeedBackActivity.class);
        // The expected detail string carries the count 2, matching the two points of the planned
        // line.
        assertEquals("漏巡2个点位，补签0个点位", text(feedback.getWindow().getDecorView(), R.id.tv_feedback_err_detail));
        idle();
        feedback.findViewById(R.id.ll_feedback_type).performClick();
        // Submitting the picker as it opens selects the type checked on the next line, which is
        // stored later as PA1.
        feedback.findViewById(R.id.btnSubmit).performClick();
        assertEquals("设备损坏", text(feedback.getWindow().getDecorView(), R.id.tv_feedback_type));
        ((EditText) feedback.findViewById(R.id.et_feedback_remark)).setText("二号门锁损坏，未能进入");
        idle();
        // Saving writes the feedback for line L1 and marks today's task for that line, and the
        // checks below read both back from the database.
        feedback.findViewById(R.id.btn_save).performClick();

        // The save must close the screen before the stored rows are checked.
        assertTrue(feedback.isFinishing());
        PatrolFeedbackEntity kept = new PatrolFeedbackDao().queryByID("L1");
        assertEquals("PA1", kept.abnormalTypeID);
        assertEquals("二号门锁损坏，未能进入", kept.content);
        // The line task's id is the line id and today's date joined by an underscore, as in L1_
        // followed by the date string; 1 in isUploadedFeedback is what closes the line.
        assertEquals(1, new PatrolTaskLineDao().queryByID("L1_" + CalendarTools.getCurrentDate()).isUploadedFeedback);
    }

    @Test
    public void cameraPictureOfASignedPointIsKeptWithItsSignIn() throws IOException {
        signIn("13800138000", "Estate@2024");
        planLine("00:00-23:59", true);
        // Reports external storage as mounted for the camera request that follows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PatrolActivity patrol = openPatrol();
        RecyclerView rvRoute = patrol.findViewById(R.id.rv_route);
        // the line being patrolled opens on its points
        waitFor("the points", () -> count(rvRoute) == 3);
        // Row 0 is the line itself, so row 1 is its first point, PP1, as the photo screen's title
        // confirms later.
        row(rvRoute, 1).findViewById(R.id.view_photo).performClick();
        idle();

        // the camera writes its picture where it is asked to
        ShadowActivity.IntentForResult camera = shadowOf(patrol).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The capture intent carries a file Uri as EXTRA_OUTPUT, and its path names the file the
        // test must fill.
        File picture = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        writePng(picture);
        // An empty result Intent is enough, because the picture is in the output file and not in
        // the result's extras.
        shadowOf(patrol).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

        // Receiving the camera result makes PatrolActivity start the photo screen, again for a
        // result.
        ShadowActivity.IntentForResult photoScreen = shadowOf(patrol).getNextStartedActivityForResult();
        PatrolPhotoActivity photo = open(photoScreen.intent, PatrolPhotoActivity.class);
        assertEquals("点位PP1", text(photo.getWindow().getDecorView(), R.id.tv_patrol_name));
        // Confirming stores the picture path on both the point's task and its waiting sign-in, and
        // then the screen finishes.
        photo.findViewById(R.id.btn_confirm).performClick();
        assertTrue(photo.isFinishing());

        String today = CalendarTools.getCurrentDate();
        // TPP1_ plus today is the id of point PP1's task, and with a single picture both stores
        // hold exactly that one path.
        assertEquals(picture.getPath(), new PatrolTaskDao().queryByID("TPP1_" + today).imgList);
        assertEquals(picture.getPath(), new DealPatrolSubmitDao().queryByPlanDate(today).get(0).imgPathList);
        // Handing the photo screen's result back to the patrol screen is what brings up the
        // next-point dialog checked below.
        shadowOf(patrol).receiveResult(photoScreen.intent, Activity.RESULT_OK, shadowOf(photo).getResultIntent());
        // the next point to go to
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下一点位：点位PP2") != null);
    }

    @Test
    public void picturesPickedFromAnAlbumFolderJoinTheFeedback() {
        signIn("13800138000", "Estate@2024");
        // Registering PhonePictures under the media store authority makes every media query in
        // this test read its three fixed rows.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new PhonePictures());
        // Grants the camera and storage permissions before the add cell is clicked.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A bean that names only line L1 is the extra the feedback screen is opened with here.
        FeedbackBean line = new FeedbackBean();
        line.patrolLineID = "L1";
        PatrolFeedBackActivity feedback = open(new Intent(app, PatrolFeedBackActivity.class)
                .putExtra("key_patrol_line_task", line), PatrolFeedBackActivity.class);
        RecyclerView pictures = feedback.findViewById(R.id.rv_feedback_pic);
        // the add cell
        row(pictures, 0).performClick();
        idle();

        ShadowActivity.IntentForResult albumRequest = shadowOf(feedback).getNextStartedActivityForResult();
        // The album's btn_all starts the folder list for a result.
        AlbumActivityV3 album = open(albumRequest.intent, AlbumActivityV3.class);
        album.findViewById(R.id.btn_all).performClick();
        ShadowActivity.IntentForResult folderRequest = shadowOf(album).getNextStartedActivityForResult();
        AlbumCategoryActivity folders = open(folderRequest.intent, AlbumCategoryActivity.class);
        ListView list = folders.findViewById(R.id.lv_list);
        // The three provider rows fall into two bucket ids, B1 once and B2 twice, which gives two
        // folders, with Patrol at position 1 holding 2 pictures.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Patrol (2)", list.getAdapter().getItem(1));
        // Position 1 picks the Patrol folder, and the folder screen's result is then passed back
        // to the album.
        list.performItemClick(null, 1, 1);
        shadowOf(album).receiveResult(folderRequest.intent, Activity.RESULT_OK, shadowOf(folders).getResultIntent());

        // After the folder result, the album button shows the folder's name and the grid holds
        // only that folder's two pictures.
        assertEquals("Patrol", text(album.getWindow().getDecorView(), R.id.btn_all));
        GridView grid = album.findViewById(R.id.myGrid);
        assertEquals(2, grid.getAdapter().getCount());
        // Grid position 1 is gate.jpg, the second Patrol row after door.jpg in the provider's
        // order, and clicking its toggle selects it.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.toggle_button).performClick();
        // The button counts one picture selected, shown against nine.
        assertEquals("完成(1/9)", text(album.getWindow().getDecorView(), R.id.ok_button));
        album.findViewById(R.id.ok_button).performClick();
        shadowOf(feedback).receiveResult(albumRequest.intent, Activity.RESULT_OK, shadowOf(album).getResultIntent());

        // The picked path reaches the feedback grid unchanged, as its first entry.
        assertEquals("/sdcard/DCIM/Patrol/gate.jpg", ((PictureGridAdapter) pictures.getAdapter()).getData().get(0));
    }

    /**
     * Writes a 40 by 30 PNG to the given file, creating the parent folders first, so whoever reads
     * the file finds a decodable image.
     */
    private static void writePng(File file) throws IOException {
        file.getParentFile().mkdirs();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The phone's pictures as its media store lists them, newest first. */
    public static class PhonePictures extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded, so the resolver can route queries
            // to it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes its columns from the caller's projection, and each row fills them
            // in the order id, path, bucket id, bucket name; a projection of any other length
            // makes addRow throw.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The selection and sort arguments are ignored, so every caller gets these three rows
            // in this order.
            cursor.addRow(new Object[]{"3", "/sdcard/DCIM/Camera/lobby.jpg", "B1", "Camera"});
            cursor.addRow(new Object[]{"2", "/sdcard/DCIM/Patrol/door.jpg", "B2", "Patrol"});
            cursor.addRow(new Object[]{"1", "/sdcard/DCIM/Patrol/gate.jpg", "B2", "Patrol"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is given for any Uri.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes have no effect: insert returns no Uri, and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
