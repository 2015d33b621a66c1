package com.obdafen.estate.mvp.ui.activity.doordevice;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdafen.estate.EstateTest;
import com.obdafen.estate.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DbgTmpTest extends EstateTest {
    @Test
    public void dbg() throws Exception {
        signIn();
        OuterDoorDeviceListActivity list = Robolectric.buildActivity(OuterDoorDeviceListActivity.class,
                new Intent(app, OuterDoorDeviceListActivity.class)).setup().get();
        RecyclerView grid = list.findViewById(R.id.recycler_view);
        waitFor("the project's machines", () -> grid.getAdapter().getItemCount() == 9);
        System.out.println("DBG title_right_iv listener: " + list.findViewById(R.id.title_right_iv).hasOnClickListeners());
        java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        System.out.println("DBG enabled=" + f.getBoolean(null));
        list.findViewById(R.id.title_right_iv).performClick();
        System.out.println("DBG next for result: " + shadowOf(list).getNextStartedActivityForResult());
        System.out.println("DBG next: " + shadowOf(list).getNextStartedActivity());
        row(grid, 6).performClick();
        Intent route = shadowOf(app).getNextStartedActivity();
        System.out.println("DBG route: " + route + " extras " + route.getExtras());
        OuterDoorDeviceDetailActivity detail = Robolectric.buildActivity(OuterDoorDeviceDetailActivity.class, route).setup().get();
        for (int i = 0; i < 50; i++) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(50); }
        System.out.println("DBG detail id=" + detail.deviceId + " name=" + ((TextView) detail.findViewById(R.id.device_name)).getText() + " devid=" + ((TextView) detail.findViewById(R.id.device_id)).getText());
    }
}
