/*
 * Calls checkUpdate for two platform names and records what reaches the handler: the server tip,
 * the parsed UpdateVo and the thread that ran the callback. A known name gives code 200 with a
 * parsed version on the test's own thread. Another gives onFailure with the server's code and
 * message and no version.
 */
package com.obdafen.commonlib.http.oknetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.obdafen.commonlib.bean.vo.UpdateVo;
import com.obdafen.commonlib.http.NetWorkWrapper;
import com.obdafen.commonlib.http.resp.ServerTip;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import testsupport.AppTest;

public class HttpHandlerTest extends AppTest {

    private final AtomicReference<ServerTip> tip = new AtomicReference<>();
    private final AtomicReference<UpdateVo> version = new AtomicReference<>();
    private final AtomicReference<Thread> thread = new AtomicReference<>();

    private final HttpHandler<UpdateVo> handler = new HttpHandler<UpdateVo>() {
        @Override
        public void onSuccess(ServerTip serverTip, UpdateVo updateVo) {
            thread.set(Thread.currentThread());
            version.set(updateVo);
            tip.set(serverTip);
        }

        @Override
        public void onFailure(ServerTip serverTip) {
            // The base onFailure still runs before the failure is recorded.
            super.onFailure(serverTip);
            thread.set(Thread.currentThread());
            tip.set(serverTip);
        }
    };

    @Test
    public void theServersResultArrivesParsedOnTheMainThread() {
        NetWorkWrapper.checkUpdate("wyAndroid", handler);

        // Both callbacks set the tip, so this wait ends either way and the checks below tell
        // which.
        waitFor("the newest version", () -> tip.get() != null);
        assertEquals(200, tip.get().errorCode());
        assertEquals("1.5.13", version.get().versionNo);
        assertEquals(30, version.get().mustVersionCode);
        // The callback ran on the thread the test runs on, the main looper's.
        assertSame(Thread.currentThread(), thread.get());
    }

    @Test
    public void aRefusalReachesOnFailureWithTheServersCodeAndMessage() {
        NetWorkWrapper.checkUpdate("iosApp", handler);

        waitFor("the refusal", () -> tip.get() != null);
        assertEquals(500, tip.get().errorCode());
        assertEquals("没有该类型的版本", tip.get().message());
        assertNull(version.get());
    }
}
