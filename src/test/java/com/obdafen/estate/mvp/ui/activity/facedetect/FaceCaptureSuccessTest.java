/*
 * Checks that capturing again from FaceCaptureSuccessActivity starts FaceCaptureActivity in update
 * mode for the signed-in user and finishes the success screen. A small file is written to the
 * cache first, so the screen has a face path to receive.
 */
package com.obdafen.estate.mvp.ui.activity.facedetect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obdafen.estate.EstateTest;
import com.obdafen.estate.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The face just captured, and capturing it again in its place. */
public class FaceCaptureSuccessTest extends EstateTest {

    @Test
    public void capturingAgainReplacesTheFaceOfTheSignedInUser() throws IOException {
        signIn();
        File face = new File(app.getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(face)) {
            // Four bytes are enough, since only the file's path is handed to the screen and
            // nothing below reads the picture.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // as the capture screen opens it with the face taken
        FaceCaptureSuccessActivity success = Robolectric.buildActivity(FaceCaptureSuccessActivity.class,
                new Intent(app, FaceCaptureSuccessActivity.class).putExtra("send_intent_key01", face.getAbsolutePath())).setup().get();

        success.findViewById(R.id.taste_re_login).performClick();
        Intent again = shadowOf(success).getNextStartedActivity();
        assertEquals(FaceCaptureActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(FaceCaptureActivity.MODE_UPDATE, again.getIntExtra("send_intent_key01", -1));
        // A1001 is the signed-in user's code, which the new capture receives under
        // send_intent_key02.
        assertEquals("A1001", again.getStringExtra("send_intent_key02"));
        assertTrue(success.isFinishing());
    }
}
