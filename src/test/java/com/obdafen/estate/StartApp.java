/*
 * Walks the app from its launcher intent through at most MAX_SCREENS activities under Robolectric
 * with native graphics. In each round, open builds the activity from the intent, prints its class
 * and saves a picture of it. start then acts on the screens it recognises by simple class name,
 * and next takes the following activity that the application started. save numbers every picture
 * through the shared counter shot, so the files sort in the order they were taken. The walk stops
 * at the cap, when no activity starts within the wait, or at the login screen when no user is
 * given.
 */
package com.obdafen.estate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import testsupport.AppTest;

/**
 * The app's start (scripts/start.sh): creates the Application from the manifest, launches the
 * launcher activity as the launcher would, and follows each screen that the app opens, printing
 * each activity started and saving a picture of each screen (target/screens). With the stand-in
 * backend's user (-Dstart.user, -Dstart.password) it logs in and goes on to the main screen.
 * Not a test: surefire runs it only when named (-Dtest=StartApp).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    /**
     * Cap on rounds, so activities that keep starting one another cannot hold the walk forever.
     */
    private static final int MAX_SCREENS = 8;

    /**
     * The screens.dir property overrides the directory; start creates it with mkdirs before the
     * first picture is saved.
     */
    private final File screens = new File(System.getProperty("screens.dir", "target/screens"));
    /**
     * Pre-incremented in save, so the first picture is numbered 01.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        screens.mkdirs();
        String user = System.getProperty("start.user", "");
        String password = System.getProperty("start.password", "");
        // Null when the package has no launcher activity; the loop then never runs.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (int screen = 0; screen < MAX_SCREENS && intent != null; screen++) {
            Activity activity = open(intent);
            String name = activity.getClass().getSimpleName();
            if (name.equals("WelcomeActivity")) {
                // Whichever dialog was shown last; the welcome screen is only handled when that
                // dialog is still showing, otherwise the walk moves straight on to the next
                // screen.
                Dialog agreement = ShadowDialog.getLatestDialog();
                if (agreement != null && agreement.isShowing()) {
                    save(agreement.getWindow().getDecorView(), name + "-agreement");
                    click(agreement.findViewById(R.id.alertRightBtn));
                }
            } else if (name.equals("GuidedActivity")) {
                click(activity.findViewById(R.id.enter));
            } else if (name.equals("ThirdLoginActivity")) {
                // The property defaults to "", so without -Dstart.user the walk ends here and
                // nothing after the login screen is opened.
                if (user.isEmpty()) {
                    System.out.println("[start] no -Dstart.user given: stopping at the login screen");
                    return;
                }
                ((TextView) activity.findViewById(R.id.num_et)).setText(user);
                ((TextView) activity.findViewById(R.id.pwd_et)).setText(password);
                ((CheckBox) activity.findViewById(R.id.login_protocol_checkbox)).setChecked(true);
                // The condition is already true, so this wait passes at its first check.
                waitFor("the form", () -> true);
                save(activity.getWindow().getDecorView(), name + "-filled");
                click(activity.findViewById(R.id.login_btn));
            } else {
                waitFor("the screen to settle", () -> true);
                save(activity.getWindow().getDecorView(), name + "-loaded");
            }
            // A null result ends the loop on its next test.
            intent = next();
        }
    }

    private Activity open(Intent intent) throws Exception {
        // The intent must name an explicit component, or getComponent() is null; asSubclass throws
        // ClassCastException for a class that is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        System.out.println("[start] activity started: " + type.getName());
        // setup() takes the activity through create, start and resume and makes it visible before
        // it is drawn.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        waitFor("the screen to draw", () -> true);
        save(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
        return activity;
    }

    /** The next activity the app starts, or null when none comes within the wait. */
    private Intent next() {
        // waitFor reports a timeout as an AssertionError, which is read here as no further screen.
        try {
            waitFor("the next screen", () ->
                    shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        } catch (AssertionError none) {
            System.out.println("[start] no further screen opened");
            return null;
        }
        // Unlike peek, this takes the intent off the application's queue, so the same start is not
        // returned again.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void click(View view) {
        view.performClick();
        waitFor("the click", () -> true);
    }

    private void save(View view, String name) throws IOException {
        // createBitmap rejects a zero width or height, so a view that was never laid out (0×0) is
        // saved as a 1×1 picture.
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // For example, the third picture of MainActivity becomes 03-MainActivity.png.
        File file = new File(screens, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screen saved: " + file.getPath());
    }
}
