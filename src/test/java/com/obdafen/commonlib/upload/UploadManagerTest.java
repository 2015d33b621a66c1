/*
 * Feeds UploadManager a picked file or a cancelled pick and records every report from its callback
 * as a line of text in events. For the upload, the wait ends on the first report. The line must
 * start with the image type and the backend's files address, the backend must have stored the
 * file's name, and fetching that address must return the written bytes. For the cancel, the first
 * line must be the choose-again text.
 */
package com.obdafen.commonlib.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obdafen.commonlib.R;
import com.obdafen.commonlib.bean.vo.FileUrl;
import com.obdafen.commonlib.upload.inter.IUploadManagerCallBack;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.AppTest;

/**
 * UploadManager between the picker and the server: a compressed picture is uploaded and its
 * address, which serves it back, handed back; a cancelled pick only asks to choose again.
 */
public class UploadManagerTest extends AppTest {

    private final List<String> events = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Progress callbacks are left empty; only results and toasts are recorded.
     */
    private final IUploadManagerCallBack callBack = new IUploadManagerCallBack() {
        @Override
        public void uploadSuccess(FileUrl url, String type) {
            // Type and address joined by one space, which the upload test strips off again.
            events.add(type + " " + url.url);
        }

        @Override
        public void uploadFail(String msg, String type) {
            events.add(type + " failed " + msg);
        }

        @Override
        public void toastMes(String msg) {
            events.add(msg);
        }

        @Override
        public void showProgressDialog(String... msg) {
        }

        @Override
        public void dismissDialog() {
        }
    };

    @Test
    public void compressedPictureIsUploadedAndItsAddressHandedBack() throws Exception {
        File picture = new File(activity.getCacheDir(), "photo.png");
        // Three bytes, whose exact return from the server is checked at the end.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});

        new UploadManager(activity, callBack).onSuccess(picture);

        // A failure also ends the wait, and its text then shows as the message of the check below.
        waitFor("the upload", () -> !events.isEmpty());
        assertTrue(events.get(0), events.get(0).startsWith(UploadManager.UPLOAD_IMAGE + " " + backend + "files/"));
        assertEquals("photo.png", backendData("commonFiles").getAsJsonArray().get(0).getAsJsonObject().get("name").getAsString());
        // the address serves the picture back
        assertArrayEquals(new byte[]{1, 2, 3}, served(events.get(0).substring(UploadManager.UPLOAD_IMAGE.length() + 1)));
    }

    @Test
    public void cancelledPickAsksToChooseAgain() {
        // Cancelled with no data.
        new UploadManager(activity, callBack).activityResultCallback(257, Activity.RESULT_CANCELED, null);

        assertEquals(activity.getString(R.string.common_please_choose_again), events.get(0));
    }
}
