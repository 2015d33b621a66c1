package com.dornemex.re.housekeeper.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What an H5 page may ask of the navigation bar of the web screen that shows it: the bar is the
 * view common_toolbar with the title tv_title.
 */
public class H5BridgeUtil {

    private static final Object NAV_BUTTON_TAG = new Object();

    public void showNav(Activity activity, boolean show) {
        View toolbar = activity.findViewById(R.id.common_toolbar);
        if (toolbar != null) {
            toolbar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * @param color   title colour, e.g. "#FFFFFF"
     * @param bgColor bar colour
     */
    public void setNavColor(Activity activity, String color, String bgColor) {
        try {
            View toolbar = activity.findViewById(R.id.common_toolbar);
            if (toolbar != null) {
                toolbar.setBackgroundColor(Color.parseColor(bgColor));
            }
            TextView title = activity.findViewById(R.id.tv_title);
            if (title != null) {
                title.setTextColor(Color.parseColor(color));
            }
        } catch (IllegalArgumentException e) {
            LogUtils.e("导航栏颜色", e);
        }
    }

    /**
     * Puts the page's buttons at the end of the bar; each is {"text", "callback"} and a tap runs the
     * page's callback function.
     */
    public void setNavButton(Activity activity, WebView webView, JSONArray buttons) throws JSONException {
        View toolbar = activity.findViewById(R.id.common_toolbar);
        if (!(toolbar instanceof ViewGroup)) {
            return;
        }
        ViewGroup bar = (ViewGroup) toolbar;
        for (int i = bar.getChildCount() - 1; i >= 0; i--) {
            if (bar.getChildAt(i).getTag() == NAV_BUTTON_TAG) {
                bar.removeViewAt(i);
            }
        }
        for (int i = 0; i < buttons.length(); i++) {
            JSONObject button = buttons.getJSONObject(i);
            TextView tv = new TextView(activity);
            tv.setText(button.optString("text"));
            tv.setPadding(24, 0, 24, 0);
            tv.setTag(NAV_BUTTON_TAG);
            String callback = button.optString("callback");
            tv.setOnClickListener(v -> webView.loadUrl("javascript:" + callback + "()"));
            bar.addView(tv);
        }
    }
}
