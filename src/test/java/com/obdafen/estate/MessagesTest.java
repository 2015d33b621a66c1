/*
 * Drives the message centre through a signed-in user's screens, from the main screen's message
 * icon to the list of kinds, one kind's events, and the settings screen. It then checks what ends
 * up in the stored estateNews and estateMsgSettings data. Most tests begin with openMessageCentre.
 * The empty-note test instead hosts a PushEventFragment on its own and hands it a server answer
 * directly, and the recreation test starts PushMsgActivity without the main screen. Wherever
 * content appears after a start or a click, the test waits for it with waitFor rather than
 * asserting at once.
 */
package com.obdafen.estate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obdafen.estate.mvp.ui.activity.MainActivity;
import com.obdafen.estate.mvp.ui.activity.userinfo.MsgCenterSettingActivity;
import com.obdafen.estate.mvp.ui.activity.userinfo.PushEventActivity;
import com.obdafen.estate.mvp.ui.activity.userinfo.PushMsgActivity;
import com.obdafen.estate.mvp.ui.activity.userinfo.PushNewMsgActivity;
import com.obdafen.estate.mvp.ui.fragment.userinfo.PushEventFragment;
import com.obdafen.estate.net.bean.vo.userinfo.PushMsgVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
/**
 * The message centre, opened from the home tab: the message kinds of the project with the user's
 * unread counts, a kind's messages, reading one, and turning a kind off in the settings.
 */
public class MessagesTest extends EstateTest {

    /**
     * Signs in, opens the main screen, taps its message icon and takes the PushNewMsgActivity that
     * the tap started. It returns only once the kinds list holds exactly two rows, so callers can
     * read rows 0 and 1 straight away.
     */
    private PushNewMsgActivity openMessageCentre() {
        signIn();
        MainActivity main = startMain();
        main.findViewById(R.id.home_msg_center_iv).performClick();
        PushNewMsgActivity centre = started(main, PushNewMsgActivity.class);
        RecyclerView kinds = centre.findViewById(R.id.recycler_view);
        waitFor("the message kinds", () -> kinds.getAdapter().getItemCount() == 2);
        return centre;
    }

    @Test
    public void showsUnreadCountsAndReadingAMessageIsKept() {
        PushNewMsgActivity centre = openMessageCentre();
        RecyclerView kinds = centre.findViewById(R.id.recycler_view);
        // Row 0 is the 事件管理 kind, and its tv_nums shows the user's single unread message as the
        // text "1".
        assertEquals("事件管理", ((TextView) row(kinds, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1", ((TextView) row(kinds, 0).findViewById(R.id.tv_nums)).getText().toString());

        // The centre starts a kind's screen for a result, so the test builds PushEventActivity
        // itself from that intent and sets it up.
        row(kinds, 0).performClick();
        PushEventActivity events = Robolectric.buildActivity(PushEventActivity.class,
                shadowOf(centre).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView messages = events.findViewById(R.id.recycler_view);
        waitFor("the events", () -> messages.getAdapter().getItemCount() == 2);
        // Row 1 of the event list is the message that the click below opens and marks as read.
        assertEquals("1栋大堂漏水", ((TextView) row(messages, 1).findViewById(R.id.tv_content)).getText().toString());
        row(messages, 1).performClick();

        // Reading is checked in the stored estateNews array: after the click, the readBy list of
        // its second entry must hold exactly one reader.
        waitFor("the message read", () -> stored("estateNews").getAsJsonArray().get(1).getAsJsonObject()
                .getAsJsonArray("readBy").size() == 1);
    }

    @Test
    public void turningAKindOffIsSaved() {
        PushNewMsgActivity centre = openMessageCentre();
        centre.findViewById(com.obdafen.commonlib.R.id.common_title_right_tv).performClick();
        MsgCenterSettingActivity settings = started(centre, MsgCenterSettingActivity.class);
        CheckBox warnings = settings.findViewById(R.id.warning_cb);
        // The warning switch shows as checked once the loaded settings are on screen, so the
        // single click below turns it off rather than landing before the load.
        waitFor("the settings", warnings::isChecked);

        warnings.performClick();

        // Saving is checked in estateMsgSettings, which must hold exactly one record with
        // warningMsg false; the switch itself must also read unchecked afterwards.
        waitFor("the setting saved", () -> stored("estateMsgSettings").getAsJsonArray().size() == 1
                && !stored("estateMsgSettings").getAsJsonArray().get(0).getAsJsonObject().get("warningMsg").getAsBoolean());
        assertFalse(warnings.isChecked());
    }

    @Test
    public void aKindWithoutMessagesShowsTheEmptyNote() {
        // A bare FragmentActivity hosts the page, so no sign-in or main screen is needed.
        // commitNow attaches the fragment at once, so its view exists before the answer is handed
        // in.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PushEventFragment kind = PushEventFragment.getInstance(3);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, kind).commitNow();
        // the first page, as the server answers it for a kind without messages
        kind.onGetPushMsgSuccess(new Gson().fromJson("{\"rows\":[]}", PushMsgVo.class));
        // find looks in the window for the view showing the common_zanwu_msg text. isShown is true
        // only if that view and all its parents are visible.
        assertTrue(find(host.getWindow().getDecorView(), host.getString(R.string.common_zanwu_msg)).isShown());
    }

    @Test
    public void aKindKeepsItsTypeWhenTheScreenIsRecreated() {
        signIn();
        // PushMsgActivity is started from an explicit intent. Its pages are expected as three
        // fragments of its support fragment manager.
        ActivityController<PushMsgActivity> screen = Robolectric.buildActivity(PushMsgActivity.class,
                new Intent(app, PushMsgActivity.class)).setup();
        waitFor("the kinds", () -> screen.get().getSupportFragmentManager().getFragments().size() == 3);
        // as the system rebuilds the screen, e.g. on rotation
        screen.recreate();
        // the pages: all messages, 事件管理 (type 2, the newest), 平台通知 (type 1)
        RecyclerView events = screen.get().getSupportFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.recycler_view);
        // Both events belong to the 事件管理 page, with the newer one first: 东门门禁故障, then 1栋大堂漏水.
        waitFor("the events", () -> count(events) == 2);
        assertEquals("东门门禁故障", text(row(events, 0), R.id.title));
        assertEquals("1栋大堂漏水", text(row(events, 1), R.id.title));
        // Inside a single kind's page the message-type label is GONE. After recreation this shows
        // that page 1 still holds its kind rather than acting as the all-messages page.
        assertEquals(View.GONE, row(events, 0).findViewById(R.id.msg_type_container).getVisibility());
    }
}
