/*
 * Drives the intercom call pages end to end: a dial page opened by XCloudTalk.videoCall, and an
 * answer page opened by an invitation. Each remote signal is injected by serialising a
 * CallTypeBean and handing it to IMLoginHelper.dispatch under a sender id. Signals from any other
 * id are expected to leave the call alone. Each test waits for the page to get its room, sends
 * signals, clicks the page's buttons, then destroys the page through its controller and checks
 * what the backend stored: room keys, door opens and call history.
 */
package com.obdafen.qcloudsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdafen.qcloudsdk.cloudtalkpage.XCloudTalk;
import com.obdafen.qcloudsdk.cloudtalkpage.activity.CloudTalkBaseActivity;
import com.obdafen.qcloudsdk.cloudtalkpage.activity.CloudTalkDialActivity;
import com.obdafen.qcloudsdk.cloudtalkpage.activity.CloudTalkReceiveActivity;
import com.obdafen.qcloudsdk.net.vo.CallTypeBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The call pages, as a door machine's list and an invitation open them; the other side's signals
 * arrive as the IM engine hands them to IMLoginHelper.
 */
public class CallTest extends QCloudTest {

    /**
     * The door machine's IM id; its last segment, D101, is the doorID the open-door request is
     * expected to carry.
     */
    private static final String DOOR = "SH0001-door-D101";

    @Test
    public void answeredDoorCallOpensTheDoorAndIsKeptInTheHistory() {
        CallTypeBean invite = new CallTypeBean().setMsgType(CallTypeBean.MsgTypeEnum.CALL_TO).setStatus("callTo")
                .setRole("门口机").setName("1栋1单元门口机");
        XCloudTalk.videoCall(app, DOOR, invite);
        ActivityController<CloudTalkDialActivity> page = Robolectric.buildActivity(CloudTalkDialActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        CloudTalkDialActivity dial = page.get();
        // The permissions are answered before waiting for the room, which the test expects to
        // appear only afterwards.
        grantPermissions(dial);
        waitFor("the room", () -> state(dial, "roomId") != null);
        // The page's room must be the one in the backend's latest videoRoomKeys entry, that is,
        // the key issued for this call.
        assertEquals(last(stored("videoRoomKeys").getAsJsonArray()).get("roomId").getAsString(), state(dial, "roomId"));

        // An ANSWER from the peer switches the page from its waiting layout to its listening one.
        signal(DOOR, CallTypeBean.MsgTypeEnum.ANSWER);
        assertEquals(View.GONE, dial.findViewById(R.id.call_waiting_constraint).getVisibility());
        assertEquals(View.VISIBLE, dial.findViewById(R.id.call_listening_constraint).getVisibility());

        dial.findViewById(R.id.answer_right).performClick();
        // The open request is checked on the backend: exactly one videoDoorOpens entry, for door
        // D101.
        waitFor("the door opened", () -> stored("videoDoorOpens").getAsJsonArray().size() == 1);
        assertEquals("D101", stored("videoDoorOpens").getAsJsonArray().get(0).getAsJsonObject().get("doorID").getAsString());

        nextTap();
        dial.findViewById(R.id.answer_end).performClick();
        assertTrue(dial.isFinishing());
        // The history is read only after destroy, as the call record is expected once the page has
        // ended; 3 is the seeded two calls plus this one.
        page.pause().stop().destroy();
        waitFor("the history", () -> stored("videoHistory").getAsJsonArray().size() == 3);
        JsonObject call = last(stored("videoHistory").getAsJsonArray());
        assertEquals(ME, call.get("callingUid").getAsString());
        assertEquals(DOOR, call.get("calledUid").getAsString());
        assertEquals("1栋1单元门口机", call.get("calledName").getAsString());
        // Type 1 marks an answered call; the rejected call in the next test is recorded as 2.
        assertEquals("1", call.get("type").getAsString());
    }

    @Test
    public void rejectedCallEndsThePageAsNotAnswered() {
        ActivityController<CloudTalkDialActivity> page = dialTheDoor();
        // a signal from another id is not this call's
        signal("SH0001-door-D102", CallTypeBean.MsgTypeEnum.ANSWER);
        // Still waiting: the foreign ANSWER changed nothing.
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.call_waiting_constraint).getVisibility());

        // A REJECT from the peer closes the page at once, before any lifecycle step is driven.
        signal(DOOR, CallTypeBean.MsgTypeEnum.REJECT);
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        waitFor("the history", () -> stored("videoHistory").getAsJsonArray().size() == 3);
        assertEquals("2", last(stored("videoHistory").getAsJsonArray()).get("type").getAsString());
    }

    @Test
    public void anotherIdsHangUpLeavesTheCallOpen() {
        ActivityController<CloudTalkDialActivity> page = dialTheDoor();
        signal(DOOR, CallTypeBean.MsgTypeEnum.ANSWER);

        // The same CALL_OVER from D102 must leave the answered call running; only the one from the
        // peer ends it.
        signal("SH0001-door-D102", CallTypeBean.MsgTypeEnum.CALL_OVER);
        assertFalse(page.get().isFinishing());
        signal(DOOR, CallTypeBean.MsgTypeEnum.CALL_OVER);
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
    }

    @Test
    public void aMessageThatIsNoSignalLeavesTheCallAsItIs() {
        ActivityController<CloudTalkDialActivity> page = dialTheDoor();
        // Plain text, not a serialised CallTypeBean: it must not end the call, and the ANSWER
        // after it shows the page still reacts.
        IMLoginHelper.getInstance().dispatch(DOOR, "你好");
        assertFalse(page.get().isFinishing());
        signal(DOOR, CallTypeBean.MsgTypeEnum.ANSWER);
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.call_listening_constraint).getVisibility());
        page.pause().stop().destroy();
    }

    @Test
    public void invitationOpensTheAnswerPageAndABusyUserIsNotDisturbed() {
        // The invitation carries its own room code and channel, so the answer page is expected to
        // join room 100123.
        CallTypeBean invite = new CallTypeBean().setMsgType(CallTypeBean.MsgTypeEnum.CALL_TO).setRoomCode("100123")
                .setRoomChannel("tencentV2").setVideo(true).setName("1栋1单元门口机");
        // A CALL_TO from the door opens the answer page, addressed to the sender through
        // extra_user_id.
        IMLoginHelper.getInstance().dispatch(DOOR, new Gson().toJson(invite));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CloudTalkReceiveActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(DOOR, opened.getStringExtra("extra_user_id"));
        ActivityController<CloudTalkReceiveActivity> page = Robolectric.buildActivity(CloudTalkReceiveActivity.class, opened).setup();
        CloudTalkReceiveActivity answer = page.get();
        grantPermissions(answer);
        // privateMapKey is awaited as the sign that the room key has arrived; the backend's latest
        // key was issued to ME.
        waitFor("the room's key", () -> state(answer, "privateMapKey") != null);
        assertEquals("100123", state(answer, "roomId"));
        assertEquals(ME, last(stored("videoRoomKeys").getAsJsonArray()).get("userid").getAsString());

        // a second invitation while this page is open is answered busy, and opens nothing
        shadowOf(app).clearNextStartedActivities();
        // The started activities were cleared first, so the null below can only mean that the
        // second invitation, from W201, opened nothing.
        IMLoginHelper.getInstance().dispatch("SH0001-door-W201", new Gson().toJson(invite));
        assertNull(shadowOf(app).getNextStartedActivity());

        answer.findViewById(R.id.answer_voice).performClick();
        // After the call is answered by voice, the peer's PRE_HANG_ON ends the page.
        signal(DOOR, CallTypeBean.MsgTypeEnum.PRE_HANG_ON);
        assertTrue(answer.isFinishing());
        page.pause().stop().destroy();
        // Once the page is destroyed, the SDK-wide calling flag must be clear again.
        assertFalse(com.obdafen.qcloudsdk.config.FlagConstant.TENCENT_ISCALLING);
    }

    /** The page of a video call to the door machine, once it has its room. */
    private ActivityController<CloudTalkDialActivity> dialTheDoor() {
        // Only the message type and the name are set, unlike the fuller invitation of the first
        // test.
        XCloudTalk.videoCall(app, DOOR, new CallTypeBean().setMsgType(CallTypeBean.MsgTypeEnum.CALL_TO).setName("1栋1单元门口机"));
        ActivityController<CloudTalkDialActivity> page = Robolectric.buildActivity(CloudTalkDialActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        grantPermissions(page.get());
        // Returns only after the room id is set, so callers can send signals straight away.
        waitFor("the room", () -> state(page.get(), "roomId") != null);
        return page;
    }

    /** The user lets the page use the microphone and camera (the permission dialog's answer). */
    private static void grantPermissions(CloudTalkBaseActivity page) {
        // Every permission the page last requested is answered as granted, one result per name, in
        // the same order.
        String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
        int[] granted = new int[asked.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        page.onRequestPermissionsResult(100, asked, granted);
    }

    private static void signal(String from, CallTypeBean.MsgTypeEnum type) {
        // Only msgType is set, so the page has just the type and the sender id to react on.
        IMLoginHelper.getInstance().dispatch(from, new Gson().toJson(new CallTypeBean().setMsgType(type)));
    }

    private static JsonObject last(JsonArray array) {
        // The newest entry is the last; an empty array has no index -1 and throws.
        return array.get(array.size() - 1).getAsJsonObject();
    }
}
