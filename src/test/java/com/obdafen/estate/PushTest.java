/*
 * Feeds JPush intents straight into JPushCustomReceiver.onReceive and checks what the receiver
 * shows, starts or stops. A notification whose extra has the key webPublish fills the main
 * screen's message bar. Opening that notification starts the main screen and then the message
 * centre. A notification without an extra starts no service. A SOFTTALK extra carries the clip as
 * JSON in msg and starts SoftIntercomService. The service plays the clip and reports it with a
 * com.soft.intercom.list broadcast, until a com.soft.intercom.play broadcast with softPlay 2 makes
 * it stop itself.
 */
package com.obdafen.estate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.bean.vo.SoftTalkBean;
import com.obdafen.estate.mvp.ui.activity.MainActivity;
import com.obdafen.estate.mvp.ui.activity.userinfo.PushNewMsgActivity;
import com.obdafen.estate.receiver.JPushCustomReceiver;
import com.obdafen.estate.service.SoftIntercomService;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The pushes: a message shows on the main screen, and its notification opens the message centre
 * above the main screen; an intercom clip is played, and the main screen's exit stops it.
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
        // Running the main looper lets any work the receiver posted there reach the main screen
        // before the bar is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        TextView bar = main.findViewById(R.id.main_msg_content_tv);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("东门门禁故障", bar.getText().toString());

        // Opening the notification needs the same extra but no alert text.
        receiver.onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"key\":\"webPublish\",\"msg\":\"\"}"));
        // The last started comes first: the messages, above the main screen.
        assertEquals(PushNewMsgActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNotificationWithoutCustomDataIsLeftAlone() {
        signIn();
        new JPushCustomReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_ALERT, "系统维护通知"));
        // Without EXTRA_EXTRA the receiver starts no service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aPushedIntercomClipPlaysUntilTheAppExits() {
        signIn();
        String clip = "http://files.example/voice/1.amr";
        // ShadowMediaPlayer needs the clip's source registered, here with a duration of 3000 ms
        // and no preparation delay; otherwise the player cannot prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(clip)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        JsonObject auto = new JsonObject();
        // isAuto maps the signed-in account's id to 2; audioUrl, groupName and talker describe the
        // clip.
        auto.addProperty(MainApplication.get().getAccountId(), 2);
        JsonObject talk = new JsonObject();
        talk.addProperty("audioUrl", clip);
        talk.addProperty("groupName", "保安一组");
        talk.addProperty("talker", "李强");
        talk.add("isAuto", auto);
        JsonObject push = new JsonObject();
        push.addProperty("key", "SOFTTALK");
        // The clip's data travels as a JSON string inside msg, not as a nested object.
        push.addProperty("msg", talk.toString());
        new JPushCustomReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, push.toString()));

        // The receiver only starts the service. The test builds the service from that intent and
        // delivers the start command itself.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(SoftIntercomService.class.getName(), start.getComponent().getClassName());
        ServiceController<SoftIntercomService> service = Robolectric.buildService(SoftIntercomService.class, start)
                .create().startCommand(0, 1);
        idle();
        // The last broadcast must be the list update, with softPlayStatus 1 and the talker 李强 in
        // its softVoice SoftTalkBean.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent playing = sent.get(sent.size() - 1);
        assertEquals("com.soft.intercom.list", playing.getAction());
        assertEquals(1, playing.getIntExtra("softPlayStatus", -1));
        assertEquals("李强", playing.<SoftTalkBean>getParcelableExtra("softVoice").getTalkName());

        // the main screen's exit (a second back within two seconds) sends this
        app.sendBroadcast(new Intent("com.soft.intercom.play").putExtra("softPlay", 2));
        idle();
        // isStoppedBySelf shows that the service called stopSelf after the stop broadcast.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
