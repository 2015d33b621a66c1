/*
 * Signs in on the host to get a token, starts SplashActivity with that token inside a JSON extra,
 * and follows the splash to the owner main screen. The home list is polled until the server's
 * orders arrive. The service tab is then opened and one entry tapped to check the web page it
 * launches. The helpers signIn, waitFor, open, row, count, text, idle and app come from
 * HkImproveTest.
 */
package com.dornemex.re.housekeeper.wojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.HkImproveTest;
import com.dornemex.re.housekeeper.improve.main.view.activity.SplashActivity;
import com.dornemex.re.housekeeper.improve.web.WebActivity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.wojia.main.activity.WJMainMenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The owner side ("wojia"), entered from a host with an owner's session: the home tab lists the
 * owner's repair orders from the server, and the service tab opens its pages with the session.
 */
public class WojiaTest extends HkImproveTest {

    @Test
    public void ownerEntryShowsTheRepairOrdersAndOpensTheServicePages() {
        String hostToken = signIn("13800138000", "Estate@2024");
        // The token is spliced into the JSON unescaped, so it must hold no quote or backslash.
        Intent entry = new Intent().putExtra("ycdata", "{\"package_env\":\"test\",\"type\":\"wojia\",\"access_token\":\""
                + hostToken + "\",\"openid\":\"\",\"parkId\":\"\"}");
        Robolectric.buildActivity(SplashActivity.class, entry).setup();
        waitFor("owner main screen", () -> {
            // Each poll advances the main looper one second, so work the splash has delayed gets
            // to run; peek leaves the started intent queued for the next step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        WJMainMenuActivity main = open(shadowOf(app).getNextStartedActivity(), WJMainMenuActivity.class);

        RecyclerView rvIndex = main.findViewById(R.id.rv_index);
        waitFor("repair orders", () -> count(rvIndex) == 1);
        LinearLayout orders = row(rvIndex, 0).findViewById(R.id.lyt_content);
        assertEquals("厨房漏水  处理中  2024-06-01 10:00", text(orders.getChildAt(0)));

        main.findViewById(R.id.rb_wj_service).performClick();
        idle();
        main.findViewById(R.id.ll_shenqin).performClick();
        String url = shadowOf(main).getNextStartedActivity().getStringExtra(WebActivity.KEY_URL);
        // Compares against the token the app stored rather than hostToken, and checks only the
        // URL's tail, so the server base does not matter; the URL itself is the failure message.
        assertTrue(url, url.endsWith("/mobile/index.html?access_token=" + LoginStoreUtil.getAccessToken(app)
                + "#/service/decoration"));
    }
}
