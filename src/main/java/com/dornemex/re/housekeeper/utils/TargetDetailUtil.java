package com.dornemex.re.housekeeper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dornemex.re.housekeeper.improve.web.WebActivity;

/**
 * Opens the housekeeper's web pages. A page address is the server, the page path
 * (ConstantUtil.getH5_PATH_HEADER), the signed-in user's query (getH5_PARAMS) and the page's own
 * route ("#/..."), e.g. ".../vue/index.html?access_token=...#/report".
 */
public class TargetDetailUtil {

    /**
     * The query that tells a page who is signed in.
     */
    public static String getH5_PARAMS(Context context) {
        return "access_token=" + LoginStoreUtil.getAccessToken(context)
                + "&userId=" + LoginStoreUtil.getCustomerId(context)
                + "&ecId=" + LoginStoreUtil.getEcId(context)
                + "&projectId=" + LoginStoreUtil.getProjectId(context);
    }

    /**
     * The full address of a route of the housekeeper's pages.
     */
    public static String getH5Url(Context context, String route) {
        return ConstantUtil.getNET_URL() + ConstantUtil.getH5_PATH_HEADER() + "?" + getH5_PARAMS(context) + route;
    }

    /**
     * Opens a full page address.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(WebActivity.KEY_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens a route ("#/...") of the housekeeper's pages.
     */
    public static void startInterval(Context context, String route) {
        start(context, getH5Url(context, route));
    }

    /**
     * Opens a route for a result, which comes back under requestCode when the page closes.
     */
    public static void startInterval(Activity activity, String route, int requestCode) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(WebActivity.KEY_URL, getH5Url(activity, route));
        activity.startActivityForResult(intent, requestCode);
    }
}
