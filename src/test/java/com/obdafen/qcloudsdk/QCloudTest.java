package com.obdafen.qcloudsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.obdafen.qcloudsdk.net.vo.User;
import com.obdafen.qcloudsdk.utils.ClickUtil;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.lang.reflect.Field;

import testsupport.AppTest;

/**
 * Base of the video-call SDK's tests: the SDK is started on this test's application and the seed's
 * project manager A1001 (project SH0001) logs in to it, as the host app does (InitManager,
 * QCloudHelper). The real-time engines' native calls do nothing here (their packages are
 * instrumented, so Robolectric stubs their native methods): the pages run up to the engines.
 */
@Config(application = Application.class,
        instrumentedPackages = {"com.tencent.liteav", "com.tencent.trtc", "com.tencent.rtmp", "com.tencent.imsdk", "io.agora"})
public abstract class QCloudTest extends AppTest {

    protected static final String ME = "SH0001-staffphone-A1001";
    protected Application app;

    @Before
    public void startSdk() throws Exception {
        app = RuntimeEnvironment.getApplication();
        QCloudSDk.getInstance().init(app);
        QCloudSDk.getInstance().setDebug(false);
        QCloudSDk.getInstance().login(app, new User().setProjectCode("SH0001").setProjectName("示例花园")
                .setTelephone("13800138000").setName("王伟").setRole("项目经理").setWorkCode("A1001"));
        nextTap();
    }

    /** Lets the next tap through the double-tap guard, which keeps the last tap's time (static). */
    protected static void nextTap() {
        try {
            Field last = ClickUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.set(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen the activity started last, which must be of the type, set up. */
    protected static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The list's row at the position, laid out as on a phone. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A field of the page (its call state). */
    protected static Object state(Object page, String name) {
        for (Class<?> type = page.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(page);
            } catch (NoSuchFieldException e) {
                // declared further up
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** What the stand-in server holds under the key (an empty list when it holds nothing). */
    protected static JsonElement stored(String key) {
        try {
            JsonElement data = backendData(key);
            return data.isJsonNull() ? new com.google.gson.JsonArray() : data;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
