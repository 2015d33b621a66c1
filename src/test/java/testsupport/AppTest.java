package testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendRedirect;
import backend.BackendServer;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Base of the app's tests. Before the app starts (Robolectric creates the Application for each
 * test), the stand-in backend runs, once per JVM, and the property "estate.backend" points the
 * app's HTTP clients at it; before each test its data goes back to stubs/backend/seed.json.
 * Robolectric keeps the static state of a sandbox's classes from one test to the next: before each
 * test the statics that the app's screens keep across it are put back (ButterKnife's click guard,
 * ARouter's context, the double-tap guards), and after it what the main looper has due runs.
 * waitFor runs the main looper until a condition holds, for answers that arrive on other threads;
 * the other helpers open screens as the app opens them, read and tap what they show and read what
 * the stand-in backend holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static final long TIMEOUT_MILLIS = 20_000;

    /**
     * The double-tap guards of the app's parts, each keeping the time of its last tap (and
     * commonlib's, of each tag) in statics. Named, not imported: testsupport compiles in every set.
     */
    private static final String[] TAP_GUARDS = {
            "com.obdafen.commonlib.utils.ClickUtil",
            "com.obdafen.qcloudsdk.utils.ClickUtil",
    };

    /** The stand-in backend's URL, e.g. "http://127.0.0.1:41234/". */
    protected static String backend;

    /** This test's Application. */
    protected Application app;

    @BeforeClass
    public static void startBackend() {
        // A second sandbox class loader finds the server that the first one started.
        String running = System.getProperty(BackendRedirect.PROPERTY);
        backend = running != null && !running.isEmpty() ? running : BackendServer.start();
    }

    @Before
    public void resetBackend() throws IOException {
        call("POST", "__backend/reset");
    }

    @Before
    public void resetStatics() throws ReflectiveOperationException {
        app = RuntimeEnvironment.getApplication();
        // ButterKnife turns clicks off for a moment after each click and on again through a main
        // looper task; a test that ended before it ran must not leave them off for this one.
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        // ARouter keeps the Application it was first started with and opens the routes that are
        // navigated without a context from it: it must be this test's.
        setStatic(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        // The screens of the tests before stay registered on the default EventBus; a fresh one
        // keeps them from answering this test's events with requests of their own.
        setStatic(EventBus.class, "defaultInstance", null);
        nextTap();
    }

    /**
     * Runs what is still due, such as ButterKnife's task that takes clicks again after one, until
     * the app's requests have been answered and their answers taken, so that none lands in the
     * next test; then closes the test's windows, so that a late task of one of its threads can't
     * lay them out on the next test's looper before that test's app is there.
     */
    @After
    public void settle() throws IOException, InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
        do {
            idle();
            Thread.sleep(20);
        } while (Long.parseLong(call("GET", "__backend/quiet")) < 150 && System.currentTimeMillis() < end);
        idle();
        WindowManagerGlobal.getInstance().closeAll(null, null, null);
        idle();
    }

    /** What the stand-in backend holds under a top-level key of its data, e.g. "sms". */
    protected static JsonElement backendData(String key) throws IOException {
        return JsonParser.parseString(call("GET", "__backend/data/" + key));
    }

    /** Replaces what the stand-in backend holds under a top-level key of its data. */
    protected static void backendData(String key, JsonElement value) throws IOException {
        call("POST", "__backend/data/" + key, value.toString());
    }

    /**
     * What the stand-in server holds under the key; an empty list where it holds nothing yet (its
     * lists are made on first use).
     */
    protected static JsonElement stored(String key) {
        try {
            JsonElement data = backendData(key);
            return data.isJsonNull() ? new JsonArray() : data;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The item of the stand-in server's list under key whose field has the value. */
    protected static JsonObject stored(String key, String field, Object value) {
        for (JsonElement item : stored(key).getAsJsonArray()) {
            JsonElement found = item.getAsJsonObject().get(field);
            if (found != null && String.valueOf(value).equals(found.getAsString())) {
                return item.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + key + " with " + field + " " + value);
    }

    /** The bytes the stand-in backend serves at an address it answered, e.g. an uploaded file's. */
    protected static byte[] served(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** A small JPEG in the app's cache, as the camera or the album leaves a photo. */
    protected File photo(String name) throws IOException {
        File photo = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return photo;
    }

    /** An MP4 in the app's cache that holds only the header of its first box, so no frame to show. */
    protected File video(String name) throws IOException {
        File video = new File(app.getCacheDir(), name);
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        return video;
    }

    /** Runs the main looper's due tasks, with short sleeps between, until condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the step while the server can't be reached, as on a lost network. */
    protected static void offline(Runnable step) {
        System.setProperty(BackendRedirect.PROPERTY, "http://127.0.0.1:1/");
        try {
            step.run();
        } finally {
            System.setProperty(BackendRedirect.PROPERTY, backend);
        }
    }

    /** Runs what the main looper has due, e.g. to let a debounced click be taken again. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the next tap through the double-tap guards, which keep the last tap's time on the wall
     * clock, as a user's pause between two taps does.
     */
    public static void nextTap() {
        for (String name : TAP_GUARDS) {
            try {
                Class<?> guard = Class.forName(name);
                setStatic(guard, "lastClickTime", 0L);
                for (Field field : guard.getDeclaredFields()) {
                    if (field.getName().equals("tagHashMap")) {
                        field.setAccessible(true);
                        ((Map<?, ?>) field.get(null)).clear();
                    }
                }
            } catch (ClassNotFoundException e) {
                // that part is not in the compiled set
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen of a route, opened as ARouter opens it, set up. */
    protected <T extends Activity> T route(String path, Class<T> type) {
        return route(path, type, postcard -> postcard);
    }

    /** The screen of a route with the extras the caller adds, opened as ARouter opens it, set up. */
    protected <T extends Activity> T route(String path, Class<T> type, UnaryOperator<Postcard> extras) {
        extras.apply(ARouter.getInstance().build(path)).navigation(app);
        return open(shadowOf(app).getNextStartedActivity(), type);
    }

    /** The screen the activity started last (for a result or not), which must be of the type, set up. */
    protected static <T extends Activity> T started(Activity from, Class<T> type) {
        return open(shadowOf(from).getNextStartedActivity(), type);
    }

    /** The screen of the intent, which must be of the type, set up. */
    protected static <T extends Activity> T open(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lays the list out as on a phone. */
    protected static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 8000);
    }

    /** The list's row at the position, laid out as on a phone. */
    protected static View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The number of the list's rows, -1 while it has no adapter. */
    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    protected static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The view under root that shows the text, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing the text under root. */
    public static void tap(View root, String text) {
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("no \"" + text + "\" to tap");
        }
        found.performClick();
    }

    /** Taps the text of a dialog's button or row, e.g. an action sheet's choice. */
    public static void tap(Dialog dialog, String text) {
        tap(dialog.getWindow().getDecorView(), text);
    }

    /** Taps the text in the latest dialog. */
    public static void tap(String text) {
        tap(ShadowDialog.getLatestDialog(), text);
    }

    /** Swipes the list's row to the left and taps the delete button that it uncovers at the right edge. */
    protected static void swipeAndDelete(RecyclerView list, int position) {
        int y = row(list, position).getTop() + 20;
        touch(list, MotionEvent.ACTION_DOWN, 900, y);
        touch(list, MotionEvent.ACTION_MOVE, 700, y);
        touch(list, MotionEvent.ACTION_MOVE, 500, y);
        touch(list, MotionEvent.ACTION_UP, 500, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        touch(list, MotionEvent.ACTION_DOWN, 1070, y);
        touch(list, MotionEvent.ACTION_UP, 1070, y);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static String call(String method, String path) throws IOException {
        return call(method, path, null);
    }

    /** The stand-in backend's answer to a request with the body, or none where it is null. */
    private static String call(String method, String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend + path).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
