package com.obdafen.module_renovation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.obdafen.commonlib.SeedLogin;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Before;

import testsupport.AppTest;

/**
 * Base of the renovation and decoration tests: the seed's project manager A1001 (role PM) of
 * project SH0001 signs in as the login does, and the screens open as the app opens them.
 */
public abstract class RenovationTest extends AppTest {

    @Before
    public void signIn() {
        SeedLogin.signIn();
    }

    /** Pulls the list to refresh while the server can't be reached, until the refresh has ended. */
    protected static void failedRefresh(SmartRefreshLayout refresh) {
        offline(() -> {
            refresh.autoRefresh();
            waitFor("the failed refresh", () -> refresh.getState() == RefreshState.None);
        });
    }

    /** Picks the status at the position in the list screen's status filter. */
    protected void chooseStatus(Activity list, int position) {
        list.findViewById(R.id.renovation_text_all).performClick();
        RecyclerView choices = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.renovation_recycler_view);
        row(choices, position).findViewById(R.id.renovation_button_status).performClick();
    }
}
