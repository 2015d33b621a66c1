package com.obdafen.estate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.obdafen.estate.mvp.ui.activity.ElectricActivity;
import com.obdafen.estate.mvp.ui.activity.MachineInfoActivity;
import com.obdafen.estate.mvp.ui.activity.MainActivity;
import com.obdafen.estate.mvp.ui.activity.WarningInfoActivity;
import com.obdafen.estate.mvp.ui.activity.userinfo.PushNewMsgActivity;
import com.obdafen.estate.receiver.JPushCustomReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The machine rooms an alarm leads to, and the pushes: a message shows on the main screen and its
 * notification opens the message centre.
 */
public class DevicesAndPushTest extends EstateTest {

    @Test
    public void anAlarmLeadsToTheMachineRoomsAndADevicesAlarms() {
        signIn();
        WarningInfoActivity alarm = Robolectric.buildActivity(WarningInfoActivity.class,
                new Intent(app, WarningInfoActivity.class)).setup().get();
        alarm.findViewById(R.id.ma_status_tv).performClick();
        ElectricActivity rooms = started(alarm, ElectricActivity.class);
        ViewPager pages = rooms.findViewById(R.id.viewpager);
        waitFor("the machine rooms", () -> pages.getAdapter() != null);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals("1号配电房", pages.getAdapter().getPageTitle(0).toString());

        // as a room's device opens it
        Intent device = new Intent(app, MachineInfoActivity.class).putExtra("deviceId", 11).putExtra("deviceName", "1号变压器");
        MachineInfoActivity info = Robolectric.buildActivity(MachineInfoActivity.class, device).setup().get();
        RecyclerView alarms = info.findViewById(R.id.recycler_view);
        waitFor("the device's alarms", () -> alarms.getAdapter().getItemCount() == 1);
        assertEquals("温度过高", ((TextView) row(alarms, 0).findViewById(R.id.item_text_tv)).getText().toString());
    }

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
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(PushNewMsgActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
