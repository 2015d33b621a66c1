package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendRedirect;
import backend.BackendServer;

/**
 * Base of the app's tests. Before the app starts (Robolectric creates EstaseApplication for each
 * test), the stand-in backend runs, once per JVM, and the property "estate.backend" points the
 * app's HTTP clients at it; before each test its data goes back to stubs/backend/seed.json.
 * waitFor runs the main looper until a condition holds, for answers that arrive on other threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static final long TIMEOUT_MILLIS = 10_000;

    /** The stand-in backend's URL, e.g. "http://127.0.0.1:41234/". */
    protected static String backend;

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

    /** What the stand-in backend holds under a top-level key of its data, e.g. "sms". */
    protected static JsonElement backendData(String key) throws IOException {
        return JsonParser.parseString(call("GET", "__backend/data/" + key));
    }

    /** Runs the main looper's due tasks, with short sleeps between, until condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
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

    private static String call(String method, String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend + path).openConnection();
        connection.setRequestMethod(method);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
