/*
 * Tests of the decoration-management screens, driven through Robolectric, that check both what the
 * screens show and the records the backing server stores. Before each test the same permission
 * tree is written to the local store. The helpers form one path: decorations opens the new list,
 * tab waits for one tab fragment's RecyclerView to hold an exact number of rows, and room taps the
 * decorating tab's single row into the room screen. Some tests first change data through
 * NetWorkWrapper and wait for its success callback, so the screens opened afterwards load the
 * changed state.
 */
package com.obdafen.decoration_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obdafen.commonlib.bean.vo.RoleModulePermissionVo;
import com.obdafen.commonlib.dao.base.DaoManager;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.mvp.ui.ScanCodeActivity;
import com.obdafen.decoration_module.ui.DecorRoomActivity;
import com.obdafen.decoration_module.ui.DecorationListActivity;
import com.obdafen.decoration_module.ui.DecorateExaminationActivity;
import com.obdafen.decoration_module.ui.EditDecorPatrolActivity;
import com.obdafen.decoration_module.ui.NewDecorationListActivity;
import com.obdafen.decoration_module.ui.PatrolInfoActivity;
import com.obdafen.module_renovation.RenovationTest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Decoration management: the tabs the role's menu names, a patrol registered for a decorating
 * room, an application approved, an acceptance passed, a permit revoked after a serious
 * violation, a room's decoration company shown, and a room found by its QR code.
 */
public class DecorationTest extends RenovationTest {

    /**
     * Runs before every test, so each test starts from the same grants whatever an earlier test
     * stored. The tree holds four tabs: dm_unApproval with dm_ua_approval, dm_decorating with
     * dm_d_register and dm_d_destroy, dm_unCheck with dm_uc_approval, and dm_finished with no
     * children.
     */
    @Before
    public void grantTheDecorationMenus() {
        // Gson turns the JSON into a RoleModulePermissionVo with id 0, and DaoManager.updateData
        // writes it to the store that the list screen reads.
        DaoManager.updateData(new Gson().fromJson("{\"id\":0,\"list\":[{\"className\":\"DecorateManage\",\"name\":\"装修管理\",\"childs\":["
                + "{\"className\":\"dm_unApproval\",\"childs\":[{\"className\":\"dm_ua_approval\"}]},"
                + "{\"className\":\"dm_decorating\",\"childs\":[{\"className\":\"dm_d_register\"},{\"className\":\"dm_d_destroy\"}]},"
                + "{\"className\":\"dm_unCheck\",\"childs\":[{\"className\":\"dm_uc_approval\"}]},"
                + "{\"className\":\"dm_finished\",\"childs\":[]}]}]}", RoleModulePermissionVo.class));
    }

    /** The decorations, opened as the work tab's "DecorateManage" opens them. */
    private NewDecorationListActivity decorations() {
        // A plain explicit Intent with no extras, as opposed to the router path that the former
        // list uses further down.
        return open(new Intent(app, NewDecorationListActivity.class), NewDecorationListActivity.class);
    }

    /** The tab's list (待审批, 装修中, 待验收, 已结束) once its decorations came. */
    private static RecyclerView tab(NewDecorationListActivity list, int index, int rows) {
        // The index picks a fragment in the fragment manager's order, which these tests use as 0
        // waiting approval, 1 decorating, 2 waiting acceptance and 3 finished; requireView throws
        // if that fragment has no view yet.
        RecyclerView found = list.getSupportFragmentManager().getFragments().get(index).requireView().findViewById(R.id.recycler_view);
        // The count must equal rows exactly, so a tab that loads more or fewer decorations than
        // the test expects never satisfies the wait.
        waitFor("the decorations", () -> count(found) == rows);
        return found;
    }

    /**
     * Taps row 0 of the decorating tab and checks the owner's name on the room screen before
     * returning it, so every caller also asserts which decoration opened.
     */
    private DecorRoomActivity room(NewDecorationListActivity list) {
        row(tab(list, 1, 1), 0).performClick();
        DecorRoomActivity room = started(list, DecorRoomActivity.class);
        assertEquals("李娜", text(room.findViewById(R.id.name_dec)));
        return room;
    }

    @Test
    public void aPatrolIsRegisteredForADecoratingRoom() {
        NewDecorationListActivity list = decorations();
        // Counts the fragments that already have a view: all four tabs must be built when the list
        // opens, not only the one on screen.
        assertEquals(4, list.getSupportFragmentManager().getFragments().stream().filter(f -> f.getView() != null).count());
        RecyclerView decorating = tab(list, 1, 1);
        assertEquals("1栋1单元101", text(row(decorating, 0), R.id.item_decorate_name));
        assertEquals("正常", text(row(decorating, 0), R.id.item_decorate_status_text));

        DecorRoomActivity room = room(list);
        RecyclerView patrols = room.findViewById(R.id.recycler_view);
        waitFor("the patrols", () -> count(patrols) == 1);
        // The title's right text must be visible before it is tapped; that tap is what starts the
        // patrol form.
        assertEquals(View.VISIBLE, room.findViewById(R.id.common_title_right_tv).getVisibility());
        room.findViewById(R.id.common_title_right_tv).performClick();
        EditDecorPatrolActivity form = started(room, EditDecorPatrolActivity.class);
        assertEquals("1栋1单元101", text(form.findViewById(R.id.room_id_text)));

        // A first submit with an empty remark is refused with a toast, and the form stays open for
        // the real submit below.
        form.findViewById(R.id.submit).performClick();
        assertEquals("请输入巡检记录", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.patrol_remark)).setText("未按时清运垃圾");
        ((RadioButton) form.findViewById(R.id.patrol_illegal)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle(); // a moment later: ButterKnife drops a double tap
        form.findViewById(R.id.submit).performClick();

        // The form finishes only after the save succeeds, so the stored patrol is read after that
        // wait.
        waitFor("the patrol", form::isFinishing);
        // The new patrol is expected to be stored with id 3. It is linked to renovation 1, has
        // patrolState 2 with the illegal option checked and renovationState 1, and carries a
        // personNames value that the form never typed.
        JsonObject patrol = stored("decorationPatrols", "id", 3);
        assertEquals(1, patrol.get("renovationID").getAsInt());
        assertEquals(2, patrol.get("patrolState").getAsInt());
        assertEquals(1, patrol.get("renovationState").getAsInt());
        assertEquals("王伟", patrol.get("personNames").getAsString());
    }

    @Test
    public void aWaitingApplicationIsApproved() {
        NewDecorationListActivity list = decorations();
        // The waiting-approval tab holds exactly one application, and tapping it opens the
        // examination screen.
        row(tab(list, 0, 1), 0).performClick();
        DecorateExaminationActivity application = started(list, DecorateExaminationActivity.class);
        // The approve and refuse buttons are shown, and the company row shows the applying
        // company's name.
        assertEquals(View.VISIBLE, application.findViewById(R.id.decorate_examination_btn_ll).getVisibility());
        assertEquals("安居装饰公司", text(application.findViewById(R.id.decorate_examination_dw), R.id.item_common_examination_left_info));
        ((EditText) application.findViewById(R.id.decorate_examination_sp_edit)).setText("资料齐全");
        // Approves with the typed remark; the screen finishes once the server accepts it.
        application.findViewById(R.id.decorate_examination_sp_button).performClick();

        waitFor("the approval", application::isFinishing);
        // Decoration 2 now has status 1 and keeps the remark as examineRemark.
        JsonObject decoration = stored("decorations", "id", 2);
        assertEquals(1, decoration.get("status").getAsInt());
        assertEquals("资料齐全", decoration.get("examineRemark").getAsString());
        // The approved decoration moves to the decorating tab, which now waits for two rows
        // instead of one.
        waitFor("the decorating tab again", () -> count(tab(list, 1, 2)) == 2);
    }

    @Test
    public void theAcceptanceAskedForPasses() {
        NewDecorationListActivity list = decorations();
        // The waiting-acceptance tab's single row opens the patrol detail screen, which is titled
        // as an acceptance.
        row(tab(list, 2, 1), 0).performClick();
        PatrolInfoActivity acceptance = started(list, PatrolInfoActivity.class);
        // The patrol's person is filled in after the screen has loaded, so the test waits for that
        // text before typing.
        waitFor("the patrol", () -> "巡检人：王伟".equals(text(acceptance.findViewById(R.id.person_text))));
        assertEquals("验收详情", text(acceptance.findViewById(R.id.title_name_tv)));
        ((EditText) acceptance.findViewById(R.id.patrol_remark)).setText("验收合格");
        acceptance.findViewById(R.id.submit).performClick();

        // Passing the acceptance sets decoration 3 to status 3 and stores renovationState 3 with
        // the remark on patrol 2.
        waitFor("the acceptance", acceptance::isFinishing);
        assertEquals(3, stored("decorations", "id", 3).get("status").getAsInt());
        JsonObject patrol = stored("decorationPatrols", "id", 2);
        assertEquals(3, patrol.get("renovationState").getAsInt());
        assertEquals("验收合格", patrol.get("remark").getAsString());
    }

    @Test
    public void aSeriousViolationsPatrolRevokesThePermit() {
        // The callback may run on another thread, and an AtomicBoolean makes its write visible to
        // the polling wait.
        AtomicBoolean added = new AtomicBoolean();
        // Adds the patrol straight through the network wrapper before any screen opens, so the
        // room screen loads it alongside the existing patrol.
        NetWorkWrapper.addPatrolInfo("SH0001", "私拆承重墙", "R101", "1栋1单元101", 3, "王伟", "2024.05.20 10:00", 1, "",
                new HttpHandler<Object>() {
                    @Override
                    public void onSuccess(ServerTip tip, Object result) {
                        added.set(true);
                    }
                });
        waitFor("the serious violation", added::get);
        DecorRoomActivity room = room(decorations());
        RecyclerView patrols = room.findViewById(R.id.recycler_view);
        // The room now lists two patrols, and row 0 is expected to be the one just added.
        waitFor("the patrols", () -> count(patrols) == 2);
        row(patrols, 0).performClick();
        PatrolInfoActivity patrol = started(room, PatrolInfoActivity.class);
        // That patrol's submit button reads as a permit revocation; pressing it asks for
        // confirmation, and the dialog's right button confirms.
        assertEquals("注销装修许可", text(patrol.findViewById(R.id.submit)));
        patrol.findViewById(R.id.submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alertRightBtn).performClick();

        // The screen finishes with RESULT_OK, and decoration 1 is stored with status 7.
        waitFor("the revoked permit", patrol::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(patrol).getResultCode());
        assertEquals(7, stored("decorations", "id", 1).get("status").getAsInt());
    }

    @Test
    public void aRoomShowsItsDecorationCompany() {
        DecorRoomActivity room = room(decorations());
        // Tapping the room's icon opens a dialog. The test reads that dialog's decor view for the
        // company name, and finds its grade, credit code and expiry date by text.
        room.findViewById(R.id.icon).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("安居装饰公司", text(dialog, R.id.decorate_dw_name));
        assertNotNull(find(dialog, "二级"));
        assertNotNull(find(dialog, "91310000MA1K00001"));
        assertNotNull(find(dialog, "2024-06-30"));
    }

    @Test
    public void theFormerListOpensADecoratingRoom() {
        // The former list is reached through its router path, not an explicit Intent, and its
        // first fragment holds the decorating rows.
        DecorationListActivity list = route("/decoration/list", DecorationListActivity.class);
        RecyclerView decorating = list.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.recycler_view);
        waitFor("the decorations", () -> count(decorating) == 1);
        // This list prefixes the owner's name with a label, unlike the new list's room screen.
        assertEquals("业主：李娜", text(row(decorating, 0), R.id.name));
        row(decorating, 0).performClick();
        assertEquals("1栋1单元101", text(started(list, DecorRoomActivity.class).findViewById(R.id.address)));
    }

    @Test
    public void aRoomNotYetPatrolledShowsNoPatrolStateOnAReusedRow() {
        // Keeps the tab's root view because the refresh layout is found on it after the data
        // changes.
        DecorationListActivity list = route("/decoration/list", DecorationListActivity.class);
        View tab = list.getSupportFragmentManager().getFragments().get(0).requireView();
        RecyclerView decorating = tab.findViewById(R.id.recycler_view);
        waitFor("the decorations", () -> count(decorating) == 1);
        // Before the approval, row 0 shows the patrolled decoration's normal state; its view is
        // then reused for another decoration.
        assertEquals("正常", text(row(decorating, 0), R.id.dec_status));

        AtomicBoolean approved = new AtomicBoolean();
        // Approves application 1 with remark through the network wrapper, and waits for the
        // callback before refreshing.
        NetWorkWrapper.PostExamineRetentionRecord(1, "2", "资料齐全", new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip tip, Object result) {
                approved.set(true);
            }
        });
        waitFor("the approval", approved::get);
        ((SmartRefreshLayout) tab.findViewById(R.id.refresh_layout)).autoRefresh();
        waitFor("the decorations again", () -> count(decorating) == 2);
        // the new decoration, not patrolled yet, comes first, in the row that showed 李娜's "正常"
        assertEquals("业主：陈刚", text(row(decorating, 0), R.id.name));
        // An empty status proves the bind clears the text a reused row showed before, while the
        // older decoration keeps its own state in row 1.
        assertEquals("", text(row(decorating, 0), R.id.dec_status));
        assertEquals("正常", text(row(decorating, 1), R.id.dec_status));
    }

    @Test
    public void aScannedQrCodeOpensItsRoom() {
        NewDecorationListActivity list = decorations();
        // The title's right icon starts the scanner, and its result comes back to the list through
        // receiveResult.
        list.findViewById(R.id.common_title_right_iv).performClick();
        Intent scan = shadowOf(list).getNextStartedActivity();
        assertEquals(ScanCodeActivity.class.getName(), scan.getComponent().getClassName());

        // An unknown code is answered with a toast and opens nothing.
        shadowOf(list).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "DECOR-9999"));
        waitFor("the refusal", () -> "未查询到该二维码的装修信息".equals(ShadowToast.getTextOfLatestToast()));
        // The same scan intent is answered again, this time with a known code. The room opens
        // after a lookup, so the test waits for a started activity before taking it.
        shadowOf(list).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "DECOR-0003"));
        waitFor("the room", () -> shadowOf(list).peekNextStartedActivity() != null);
        DecorRoomActivity room = started(list, DecorRoomActivity.class);
        assertEquals("孙丽", text(room.findViewById(R.id.name_dec)));
    }
}
