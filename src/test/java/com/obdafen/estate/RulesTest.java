/*
 * Checks two rules under the screens. SearchProjectActivity filters the user's two projects as the
 * search text changes, and QCloudUtils.startQCloudActivity chooses which of the callee's devices a
 * call goes to. The search runs through the real screen, opened from the main screen's title. The
 * call rule calls the helper directly with hand-made CheckOnlineVo lists.
 */
package com.obdafen.estate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdafen.estate.mvp.ui.activity.MainActivity;
import com.obdafen.estate.mvp.ui.activity.SearchProjectActivity;
import com.obdafen.estate.net.bean.vo.contact.CheckOnlineVo;
import com.obdafen.estate.utils.QCloudUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;

/**
 * The rules the screens rest on: a project is found by its name or its pinyin initials, and a
 * call rings only the callee's devices that are signed in.
 */
public class RulesTest extends EstateTest {

    @Test
    public void projectsAreFoundByNameOrPinyinInitials() {
        signIn();
        MainActivity main = startMain();
        // The title starts the project search for a result, so SearchProjectActivity is built from
        // that intent.
        main.findViewById(R.id.title_name_tv).performClick();
        Intent search = shadowOf(main).getNextStartedActivityForResult().intent;
        SearchProjectActivity projects = Robolectric.buildActivity(SearchProjectActivity.class, search).setup().get();
        RecyclerView list = projects.findViewById(R.id.search_rv);
        EditText key = projects.findViewById(R.id.search_et);
        BaseQuickAdapter<?, ?> found = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor("the user's projects", () -> found.getData().size() == 2);

        // Each change of text filters the list anew: 滨江 matches neither project, and SLHY matches
        // one project by its initials. Going back to 滨江 shows the list is filtered again rather
        // than kept from the last match, and 花园 matches one project by its name.
        key.setText("滨江");
        waitFor("none found", () -> found.getData().isEmpty());
        key.setText("SLHY");
        waitFor("found by its initials", () -> found.getData().size() == 1);
        key.setText("滨江");
        waitFor("none found again", () -> found.getData().isEmpty());
        key.setText("花园");
        waitFor("found by its name", () -> found.getData().size() == 1);
    }

    @Test
    public void aCallRingsOnlyTheDevicesSignedIn() {
        CheckOnlineVo phone = new CheckOnlineVo().setUserId("SH0001-staffphone-A1002").setStatus(true);
        CheckOnlineVo web = new CheckOnlineVo().setUserId("SH0001-staffweb-A1002").setStatus(true);
        CheckOnlineVo off = new CheckOnlineVo().setUserId("SH0001-staffweb-A1002").setStatus(false);

        // With only an offline device, the helper starts nothing and returns false.
        assertFalse(QCloudUtils.startQCloudActivity(app, 2, Collections.singletonList(off), "李娜", "A1002", true));
        assertNull(shadowOf(app).getNextStartedActivity());

        // With one online phone and one offline web device, the call starts once, with the phone's
        // id in send_intent_key04.
        assertTrue(QCloudUtils.startQCloudActivity(app, 2, Arrays.asList(phone, off), "李娜", "A1002", true));
        assertEquals("SH0001-staffphone-A1002", shadowOf(app).getNextStartedActivity().getStringExtra("send_intent_key04"));

        // With the last argument false and two online devices, send_intent_key03 is true and both
        // devices travel as a list in send_intent_key04.
        assertTrue(QCloudUtils.startQCloudActivity(app, 2, Arrays.asList(phone, web), "李娜", "A1002", false));
        Intent group = shadowOf(app).getNextStartedActivity();
        assertTrue(group.getBooleanExtra("send_intent_key03", false));
        assertEquals(2, group.getParcelableArrayListExtra("send_intent_key04").size());
    }
}
