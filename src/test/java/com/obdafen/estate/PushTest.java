package com.obdafen.estate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.obdafen.estate.mvp.ui.activity.MainActivity;
import com.obdafen.estate.mvp.ui.activity.userinfo.PushNewMsgActivity;
import com.obdafen.estate.receiver.JPushCustomReceiver;

import org.junit.Test;

/**
 * The pushes: a message shows on the main screen, and its notification opens the message centre
 * above the main screen.
 */
public class PushTest extends EstateTest {

    @Test
    public void aPushedMessageShowsOnTheMainScreenAndItsNotificationOpensTheMessages() {
        signIn();
        MainActivity main = startMain();
        JPushCustomReceiver receiver = new JPushCustomReceiver();
        receiver.onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_ALERT, "东门门禁故障")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"key\":\"webPublish\",\"msg\":\"\"}"));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        TextView bar = main.findViewById(R.id.main_msg_content_tv);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("东门门禁故障", bar.getText().toString());

        receiver.onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"key\":\"webPublish\",\"msg\":\"\"}"));
        // The last started comes first: the messages, above the main screen.
        assertEquals(PushNewMsgActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
