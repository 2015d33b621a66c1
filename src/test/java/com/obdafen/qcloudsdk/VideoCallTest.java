/*
 * Checks the cloud intercom screen and the pages it opens against the test backend: the call
 * history and swiping a call away, the per-room no-disturb switch, and which door and wall
 * machines can be called. Each test builds VideoCallActivity, clicks through to the next page and
 * waits for the backend's data to reach the adapters. It then compares the backend's stored
 * records. One test feeds HttpHandler a response body directly.
 */
package com.obdafen.qcloudsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdafen.qcloudsdk.cloudtalkpage.activity.CloudTalkDialActivity;
import com.obdafen.qcloudsdk.mvp.ui.activity.cloudcontact.impl.NoDisturbActivity;
import com.obdafen.qcloudsdk.mvp.ui.activity.cloudcontact.impl.OuterDoorListActivity;
import com.obdafen.qcloudsdk.mvp.ui.activity.cloudcontact.impl.OuterWallListActivity;
import com.obdafen.qcloudsdk.mvp.ui.activity.cloudcontact.impl.VideoCallActivity;
import com.obdafen.qcloudsdk.net.network.HttpHandler;
import com.obdafen.qcloudsdk.net.resp.BaseResult;
import com.obdafen.qcloudsdk.net.resp.ServerTip;
import com.obdafen.qcloudsdk.net.vo.CallTypeBean;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The cloud intercom screen: the call history, the rooms' no-disturb and calling a door machine. */
public class VideoCallTest extends QCloudTest {

    @Test
    public void historyShowsNewestFirstAndDeletesASwipedCall() {
        VideoCallActivity screen = Robolectric.buildActivity(VideoCallActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The seeded history has two calls, and the first page holds both.
        waitFor("the history", () -> adapter.getData().size() == 2);
        TextView missed = row(list, 0).findViewById(R.id.name);
        assertEquals("东门围墙机", missed.getText().toString());
        // Row 0, the newest call, is a missed one, so its name is drawn in red.
        assertEquals(Color.RED, missed.getCurrentTextColor());
        // the list has asked for the next page, which is empty
        waitFor("the next page", () -> !adapter.isLoading());

        // swipe the older call (to 1栋1单元门口机) to the left and tap its delete button
        swipeAndDelete(list, 1);
        // One row is left, and the backend keeps only H2, so the swiped row was the other call.
        waitFor("the deletion", () -> adapter.getData().size() == 1);
        assertEquals("H2", stored("videoHistory").getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void aDeletionAnsweredWithATextResultSucceeds() {
        // A one-element array, because the anonymous handler can only change a captured local
        // through its contents.
        boolean[] succeeded = {false};
        // The body's result is a plain string, not an object; with code 200 and state true, it
        // must still count as a success.
        new HttpHandler<BaseResult>() {
            @Override
            public void onSuccess(ServerTip tip, BaseResult data) {
                succeeded[0] = true;
            }
        }.onFinish("{\"errorCode\":200,\"message\":\"操作成功\",\"state\":true,\"result\":\"删除成功\"}", 200);
        // Lets anything onFinish queued on the looper run before the flag is checked.
        idle();
        assertTrue(succeeded[0]);
    }

    @Test
    public void noDisturbSwitchesARoom() {
        VideoCallActivity screen = Robolectric.buildActivity(VideoCallActivity.class).setup().get();
        screen.findViewById(R.id.top_btn).performClick();
        // The top button opens the no-disturb page, whose two rooms come from the backend's
        // videoRooms.
        NoDisturbActivity rooms = started(screen, NoDisturbActivity.class);
        RecyclerView list = rooms.findViewById(R.id.disturb_room_rv_list);
        waitFor("the rooms", () -> list.getAdapter().getItemCount() == 2);

        ImageView first = row(list, 0).findViewById(R.id.user_info_cloud_switch);
        first.performClick();
        // The click must reach the server: the first stored room's notdisturb becomes 1.
        waitFor("the switch on the server", () -> stored("videoRooms").getAsJsonArray().get(0)
                .getAsJsonObject().get("notdisturb").getAsInt() == 1);
        // The row is looked up again after the change, and its switch now shows the open drawable.
        assertEquals(R.drawable.user_info_cloud_open, shadowOf(((ImageView) row(list, 0)
                .findViewById(R.id.user_info_cloud_switch)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void callsAnOnlineDoorMachineOnly() {
        VideoCallActivity screen = Robolectric.buildActivity(VideoCallActivity.class).setup().get();
        screen.findViewById(R.id.call_outer_door).performClick();
        // The door list page starts some time after the click, so the test waits for it to be
        // queued.
        waitFor("the door machines", () -> shadowOf(screen).peekNextStartedActivity() != null);
        OuterDoorListActivity doors = started(screen, OuterDoorListActivity.class);
        RecyclerView list = doors.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());

        // 2栋1单元门口机 is offline: no call
        row(list, 1).findViewById(R.id.door_list_item).performClick();
        // The offline machine's row starts nothing.
        assertNull(shadowOf(doors).peekNextStartedActivity());
        row(list, 0).findViewById(R.id.door_list_item).performClick();
        Intent call = shadowOf(doors).getNextStartedActivity();
        assertEquals(CloudTalkDialActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("SH0001-door-D101", call.getStringExtra("extra_user_id"));
        // The dial page receives the machine's name and a CALL_TO signal to send.
        CallTypeBean signal = call.getParcelableExtra("extra_call_type_bean");
        assertEquals("1栋1单元门口机", signal.getName());
        assertEquals(CallTypeBean.MsgTypeEnum.CALL_TO.getMsgType(), signal.getMsgType());

        nextTap();
        screen.findViewById(R.id.call_wall).performClick();
        waitFor("the wall machines", () -> shadowOf(screen).peekNextStartedActivity() != null);
        OuterWallListActivity walls = started(screen, OuterWallListActivity.class);
        // The wall list shows the single wall machine.
        assertEquals(1, ((RecyclerView) walls.findViewById(R.id.wall_recycler_view)).getAdapter().getItemCount());
    }
}
