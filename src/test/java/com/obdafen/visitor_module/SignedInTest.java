package com.obdafen.visitor_module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.http.NetWorkWrapper;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.AppUtils;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppTest;

/**
 * Base of the visitor, warning and patrol screens' tests: the seed's project manager A1001 of
 * project SH0001 signs in as the login does, and the screens open as the app opens them.
 */
public abstract class SignedInTest extends AppTest {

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

    /**
     * Runs what is still due, such as the task by which ButterKnife takes clicks again after one
     * (its debouncing is static: dropped, it would swallow the next test's first click).
     */
    @After
    public void settle() {
        idle();
    }

    /** The screen of a route, opened as ARouter opens it, set up. */
    protected <T extends Activity> T route(String path, Class<T> type) {
        ARouter.getInstance().build(path).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen the activity started last, which must be of the type, set up. */
    protected static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The view of the activity's fragment at the index, as its pager holds them. */
    protected static View page(FragmentActivity activity, int index) {
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(index);
        return fragment.getView();
    }

    /** The list's row at the position, laid out as on a phone. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Taps the text of a dialog's button or row, e.g. an action sheet's choice. */
    protected static void tap(Dialog dialog, String text) {
        View found = find(dialog.getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("no \"" + text + "\" in the dialog");
        }
        found.performClick();
        idle();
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

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs what the main looper has due, e.g. to let a debounced click be taken again. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the stand-in server holds under the key. */
    protected static JsonArray stored(String key) {
        try {
            return backendData(key).getAsJsonArray();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
