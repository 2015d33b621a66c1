/*
 * Tests that the H5 screens load the expected address. loaded finds the WebView under the page's
 * web_contain view with a depth-first search (find), then reads the last URL that view was told to
 * load, so no page is fetched. One test follows the visitor route from the main screen, and the
 * other builds the statistics screen from an ARouter navigation and from an explicit intent.
 */
package com.obdafen.estate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdafen.estate.mvp.ui.activity.CountWarningAndMachineActivity;
import com.obdafen.estate.mvp.ui.activity.H5PedstrianActivity;
import com.obdafen.estate.mvp.ui.activity.MainActivity;
import com.obdafen.estate.mvp.ui.activity.PedstrianRouteActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The H5 pages: the pedestrian routes open their page of the current project, and the
 * statistics and agreement page a countFrom names.
 */
public class WebPagesTest extends EstateTest {

    /** The address the page's web view was told to load. */
    private static String loaded(android.app.Activity page) {
        // web_contain may be the WebView itself or a container of it; find handles both cases.
        WebView web = find(page.findViewById(R.id.web_contain));
        if (web == null) {
            throw new AssertionError("no page");
        }
        // Robolectric's shadow records the URL given to loadUrl without fetching the page.
        return shadowOf(web).getLastLoadedUrl();
    }

    /**
     * Depth-first, in child order, so the first WebView found wins; a view that is not a group and
     * not a WebView gives null.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView web = find(((ViewGroup) view).getChildAt(i));
                if (web != null) {
                    return web;
                }
            }
        }
        return null;
    }

    @Test
    public void visitorRegistrationOpensTheProjectsPage() {
        signIn();
        MainActivity main = startMain();
        main.findViewById(R.id.home_visitor_iv).performClick();
        // The route screen goes on to start the page itself, so the page is taken from the route
        // rather than from main.
        PedstrianRouteActivity route = started(main, PedstrianRouteActivity.class);
        H5PedstrianActivity page = started(route, H5PedstrianActivity.class);

        // The query carries the current project's id and name.
        assertEquals(H5PedstrianActivity.H5_BASE_URL + "fkdj/fkdj?projectId=SH0001&projectName=示例花园", loaded(page));
    }

    @Test
    public void countFromNamesThePage() {
        // Navigation with the application as context puts the start on the application's queue,
        // where the next line takes it.
        ARouter.getInstance().build("/app/CountWarningAndMachineActivity").withInt("countFrom", 5).navigation(app);
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals(H5PedstrianActivity.H5_BASE_URL + "agreement/privacy",
                loaded(Robolectric.buildActivity(CountWarningAndMachineActivity.class, privacy).setup().get()));

        Intent scanned = new Intent(app, CountWarningAndMachineActivity.class).putExtra("countFrom", 7).putExtra("url", "setting.example/device/1");
        assertEquals("http://setting.example/device/1",
                loaded(Robolectric.buildActivity(CountWarningAndMachineActivity.class, scanned).setup().get()));
    }
}
