package com.obdafen.qcloudsdk;

import android.app.Application;

import com.obdafen.qcloudsdk.net.vo.User;

import org.junit.Before;
import org.robolectric.annotation.Config;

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

    @Before
    public void startSdk() {
        QCloudSDk.getInstance().init(app);
        QCloudSDk.getInstance().setDebug(false);
        QCloudSDk.getInstance().login(app, new User().setProjectCode("SH0001").setProjectName("示例花园")
                .setTelephone("13800138000").setName("王伟").setRole("项目经理").setWorkCode("A1001"));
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
}
