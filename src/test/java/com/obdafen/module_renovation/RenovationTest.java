package com.obdafen.module_renovation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.http.NetWorkWrapper;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.AppUtils;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppTest;

/**
 * Base of the renovation and decoration tests: the seed's project manager A1001 (role PM) of
 * project SH0001 signs in as the login does, and the screens open as the app opens them.
 */
public abstract class RenovationTest extends AppTest {

    protected Application app;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        AtomicBoolean done = new AtomicBoolean();
        NetWorkWrapper.login("A1001", "Estate@2024", null, new HttpHandler<User>() {
            @Override
            public void onSuccess(ServerTip tip, User user) {
                AppUtils.saveLoginInfo(user);
                done.set(true);
            }
        });
        waitFor("sign in", done::get);
    }

    /** The screen of a route, opened as ARouter opens it, set up. */
    protected <T extends Activity> T route(String path, Class<T> type) {
        ARouter.getInstance().build(path).navigation(app);
        return open(shadowOf(app).getNextStartedActivity(), type);
    }

    /** The screen the activity started last (for a result or not), of the type, set up. */
    protected static <T extends Activity> T started(Activity from, Class<T> type) {
        return open(shadowOf(from).getNextStartedActivity(), type);
    }

    protected static <T extends Activity> T open(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The list's row at the position, laid out as on a phone. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    protected static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Taps the view showing the text in the latest dialog, e.g. an action sheet's choice. */
    protected static void tap(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.getWindow().getDecorView(), text);
    }

    /** Taps the view showing the text under root. */
    protected static void tap(View root, String text) {
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("no \"" + text + "\" to tap");
        }
        found.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The item of the stand-in server's list under key whose field has the value. */
    protected static JsonObject stored(String key, String field, Object value) {
        try {
            for (JsonElement item : backendData(key).getAsJsonArray()) {
                if (String.valueOf(value).equals(item.getAsJsonObject().get(field).getAsString())) {
                    return item.getAsJsonObject();
                }
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no " + key + " with " + field + " " + value);
    }
}
