/*
 * Drives the goods-release screens through Robolectric against stored backend data: the request
 * list and its status filter, recovery after a failed refresh, a failed load-more or a failed
 * detail load, a new request with room, time and picture, the approver's pass and the guard's
 * release. Each test reaches its screen by router path or by tapping through from the list, then
 * uses waitFor to let asynchronous loads land before asserting on views and on the records the
 * backend stores. detail(row) is built on list(), so any detail opened here starts from a list
 * already showing three requests. Tests that change the stored releases write them back with
 * backendData before routing.
 */
package com.obdafen.module_renovation.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdafen.module_renovation.R;
import com.obdafen.module_renovation.RenovationTest;
import com.obdafen.module_renovation.articles.activity.RenovationArticlesApplyForActivity;
import com.obdafen.module_renovation.articles.activity.RenovationArticlesDescActivity;
import com.obdafen.module_renovation.articles.activity.RenovationArticlesListActivity;
import com.obdafen.module_renovation.articles.activity.RenovationArticlesOperatingActivity;
import com.obdafen.module_renovation.articles.adapter.RenovationDialogBaseAdapter;
import com.obdafen.module_renovation.articles.bean.RenovationUnit;
import com.obdafen.module_renovation.articles.view.dialog.dialoglink.RenovationDialgoLinkageBottom;
import com.obdafen.module_renovation.renovation.activity.RenovationResultActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Goods release: the project's requests and their status filter, a new request, its approval and
 * the release by the guard.
 */
public class ReleaseTest extends RenovationTest {

    /**
     * Opens the list by its router path and returns it only once the recycler holds three rows,
     * the number of stored requests; the tests that use it index rows 0 to 2 on that basis.
     */
    private RenovationArticlesListActivity list() {
        RenovationArticlesListActivity list = route("/renovation/RenovationArticlesListActivity", RenovationArticlesListActivity.class);
        RecyclerView requests = list.findViewById(R.id.renovation_list_recycle);
        waitFor("the requests", () -> count(requests) == 3);
        return list;
    }

    /** The request's detail, opened from its row of the list (newest first). */
    private RenovationArticlesDescActivity detail(int row) {
        RenovationArticlesListActivity list = list();
        // Rows run newest first, so row 2 is the request with id 1, still waiting, and row 1 is
        // the request with id 2, already passed; the approval and release tests rely on this
        // mapping.
        row(list.findViewById(R.id.renovation_list_recycle), row).performClick();
        RenovationArticlesDescActivity detail = started(list, RenovationArticlesDescActivity.class);
        // The detail loads its request asynchronously after it starts, so an empty owner text
        // means it has not arrived; returning earlier would let callers read blank fields.
        waitFor("the request", () -> !text(detail.findViewById(R.id.renovation_articles_desc_owner_text)).isEmpty());
        return detail;
    }

    /** The screen's error view, which retries when tapped, or null while it isn't shown. */
    private View error(Activity screen) {
        // The error string is searched for anywhere in the window, and the parent of the matching
        // text is returned because the tests tap that parent to retry. A match that is not shown
        // counts as no error.
        View text = find(screen.getWindow().getDecorView(), screen.getString(R.string.common_state_error));
        return text != null && text.isShown() ? (View) text.getParent() : null;
    }

    @Test
    public void requestsAreListedAndFilteredByStatus() {
        RenovationArticlesListActivity list = list();
        RecyclerView requests = list.findViewById(R.id.renovation_list_recycle);
        // Row 0 is the newest request and is already released, so its row also carries who
        // released it; row 2 is the oldest and still waiting.
        assertEquals("已放行", text(row(requests, 0), R.id.renovation_discharged_item_status));
        assertEquals("放行人: 张强", text(row(requests, 0), R.id.renovation_discharged_item_apply_for_release_man));
        assertEquals("待审批", text(row(requests, 2), R.id.renovation_discharged_item_status));

        // The second filter entry is the waiting status, and only one of the three stored requests
        // has it, so the list must shrink from three rows to one.
        chooseStatus(list, 1);

        waitFor("the waiting requests", () -> count(requests) == 1);
        assertEquals("李娜", text(row(requests, 0), R.id.renovation_discharged_item_owner_text));
        // After a pick, the filter's header text changes to the chosen status.
        assertEquals("待审批", text(list.findViewById(R.id.renovation_text_all)));
    }

    @Test
    public void theStatusFilterIsTakenAfterAFailedRefresh() {
        RenovationArticlesListActivity list = list();
        SmartRefreshLayout refresh = list.findViewById(R.id.renovation_list_refresh);
        // The refresh runs and fails inside offline, leaving the list on its error view before the
        // filter is used.
        offline(() -> {
            refresh.autoRefresh();
            waitFor("the failed refresh", () -> error(list) != null);
        });

        chooseStatus(list, 1);
        RecyclerView requests = list.findViewById(R.id.renovation_list_recycle);
        waitFor("the waiting requests", () -> count(requests) == 1);
        // isShown is false while the recycler or any ancestor is hidden, so this confirms the
        // filtered load took the list out of its error state.
        assertTrue(requests.isShown());
    }

    @Test
    public void aRetryAfterAFailedLoadMoreShowsTheRequests() throws IOException {
        // Eight copies of the first request with ids 4 to 11 bring the total to eleven (3 + 8): a
        // full first page of ten and one row left for the second page.
        JsonArray releases = stored("renovationReleases").getAsJsonArray();
        for (int id = 4; id <= 11; id++) {
            // deepCopy is required because addProperty on the shared object would also rewrite the
            // original entry at index 0 and leave every added copy with the last id.
            JsonObject release = releases.get(0).getAsJsonObject().deepCopy();
            release.addProperty("wpfx_id", id);
            releases.add(release);
        }
        backendData("renovationReleases", releases);
        RenovationArticlesListActivity list = route("/renovation/RenovationArticlesListActivity", RenovationArticlesListActivity.class);
        RecyclerView requests = list.findViewById(R.id.renovation_list_recycle);
        waitFor("the first page", () -> count(requests) == 10);
        offline(() -> {
            // onLoadMore is called directly with the refresh layout rather than through a scroll
            // gesture.
            list.onLoadMore(list.findViewById(R.id.renovation_list_refresh));
            waitFor("the failed page", () -> error(list) != null);
        });

        // Tapping the error view must fetch the missing page. The list has to grow from ten rows
        // to eleven; a reload of the first page alone would stop at ten.
        error(list).performClick();
        waitFor("the second page", () -> count(requests) == 11);
        assertTrue(requests.isShown());
    }

    @Test
    public void aRequestOpenedAgainAfterAFailedLoadIsShown() {
        // a second notice of the same request reaches the open detail as a new intent
        Intent notice = new Intent(app, RenovationArticlesDescActivity.class).putExtra("wpfxId", 1);
        // The controller is only built at this point, so the first create and load can run inside
        // offline and fail.
        ActivityController<RenovationArticlesDescActivity> detail = Robolectric.buildActivity(RenovationArticlesDescActivity.class, notice);
        offline(() -> {
            detail.setup();
            waitFor("the failed load", () -> error(detail.get()) != null);
        });

        // newIntent with the same extras must start a fresh load; the owner text filling in shows
        // the detail has left its error state.
        detail.newIntent(notice);
        waitFor("the request", () -> "李娜".equals(text(detail.get().findViewById(R.id.renovation_articles_desc_owner_text))));
    }

    @Test
    public void aNewRequestIsSubmittedWithRoomTimeAndPicture() throws IOException {
        RenovationArticlesListActivity list = list();
        // The title bar's right icon opens the new-request form.
        list.findViewById(R.id.common_title_right_iv).performClick();
        RenovationArticlesApplyForActivity form = started(list, RenovationArticlesApplyForActivity.class);

        // the room: building, unit and room from the picker
        form.findViewById(R.id.renovation_articles_room_code).findViewById(R.id.renovation_right_text).performClick();
        // The linkage picker fills its levels asynchronously. With one building stored, its first
        // level has a single row.
        waitFor("the buildings", () -> ShadowDialog.getLatestDialog() instanceof RenovationDialgoLinkageBottom
                && count(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_two)) == 1);
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView places = picker.findViewById(R.id.recycler_two);
        // Each tap on row 0 moves the same recycler down one level: building, then unit, then
        // rooms, where two rooms are listed.
        row(places, 0).performClick();
        waitFor("the units", () -> "1单元".equals(text(row(places, 0), R.id.renovation_dialog_linkage_txt)));
        row(places, 0).performClick();
        waitFor("the rooms", () -> count(places) == 2);
        row(places, 0).performClick();
        // Confirming writes the picked building, unit and room into the form's room field as a
        // single joined label.
        tap(picker.getWindow().getDecorView(), "确定");
        assertEquals("1栋1单元101", text(form.findViewById(R.id.renovation_articles_room_code), R.id.renovation_right_text));

        ((EditText) form.findViewById(R.id.renovation_articles_owner_name).findViewById(R.id.edit_view_common)).setText("李娜");
        ((EditText) form.findViewById(R.id.renovation_articles_owner_phone).findViewById(R.id.edit_view_common)).setText("13912345678");
        // Tapping the out-time field opens the time picker, and tv_confirm accepts its preset
        // value. The stored time is checked later only against the pattern of eight digits, a
        // space, then hours and minutes.
        form.findViewById(R.id.renovation_articles_out_time).findViewById(R.id.renovation_right_text).performClick();
        form.findViewById(R.id.tv_confirm).performClick();
        ((EditText) form.findViewById(R.id.renovation_articles_desc_edit)).setText("搬出旧橱柜");

        // nothing goes out before the picture
        form.findViewById(R.id.renovation_articles_btn).performClick();
        // While the picture list holds only its first row, submitting is refused with a toast and
        // nothing is sent.
        assertEquals("请选择物品放行图片", ShadowToast.getTextOfLatestToast());

        RecyclerView pictures = form.findViewById(R.id.renovation_articles_pic_recycle);
        // Row 0 of the picture list opens the chooser. The album option starts an activity for
        // result, and that intent is captured so a result can be returned to it.
        row(pictures, 0).performClick();
        tap(form.getString(R.string.renovation_album_choose));
        Intent album = shadowOf(form).getNextStartedActivityForResult().intent;
        File photo = new File(app.getCacheDir(), "cabinet.jpg");
        // Three bytes of content are enough for the upload, because only the file name is checked
        // on the stored request.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The uploaded picture adds a row next to the existing first row, making two.
        waitFor("the uploaded picture", () -> count(pictures) == 2);

        form.findViewById(R.id.renovation_articles_btn).performClick();
        // The form finishes with RESULT_OK once the backend has accepted the request.
        waitFor("the request", form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The new request receives id 4, the next id after the three stored ones.
        JsonObject request = stored("renovationReleases", "wpfx_id", 4);
        // room_code holds the code form of the picked room, while roomName keeps the label the
        // form showed.
        assertEquals("SH0001-1-1-101", request.get("room_code").getAsString());
        assertEquals("1栋1单元101", request.get("roomName").getAsString());
        assertEquals("13912345678", request.get("yz_tel").getAsString());
        assertEquals("王伟", request.get("wy_name").getAsString());
        // Only the end of the picture URL is checked, because the part before the file name comes
        // from the upload.
        assertTrue(request.get("wpfx_img_url").getAsString().endsWith("/cabinet.jpg"));
        assertTrue(request.get("yjdc_time").getAsString().matches("\\d{8} \\d{2}:\\d{2}"));
        assertEquals("1", request.get("wpfx_sp_status").getAsString());
        assertEquals("PM", request.get("sp_role_code").getAsString());
    }

    @Test
    public void aTapInThePickersGivenListReachesItsListener() {
        RenovationUnit unit = new RenovationUnit();
        AtomicReference<RenovationUnit> tapped = new AtomicReference<>();
        // A plain activity is set up only to host the dialog, so the picker is tested apart from
        // the form.
        RenovationDialgoLinkageBottom picker = new RenovationDialgoLinkageBottom(Robolectric.buildActivity(Activity.class).setup().get());
        // setData takes the adapter and the tap listener together. assertSame then checks by
        // identity that the listener receives the object from the list itself.
        picker.setData(new RenovationDialogBaseAdapter(app, new ArrayList<>(Arrays.asList(unit))), (u, i) -> tapped.set(u));
        picker.show();
        row(picker.findViewById(R.id.recycler_two), 0).performClick();
        assertSame(unit, tapped.get());
    }

    @Test
    public void theApproverPassesAWaitingRequest() {
        RenovationArticlesDescActivity detail = detail(2);
        // The approval bar must be visible for the waiting request before its agree button is
        // tapped.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.event_manager_details_linear).getVisibility());
        detail.findViewById(R.id.event_manager_details_agree).performClick();

        // an empty opinion is refused on the phone
        tap("确定");
        // Confirming an empty opinion keeps the dialog open and sends nothing. The second confirm,
        // after text is entered, sends the approval.
        assertEquals("请输入审批意见", ShadowToast.getTextOfLatestToast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.renovation_dialog_warning_et)).setText("物品已核对");
        tap("确定");

        // The detail closes once the backend has recorded the pass.
        waitFor("the approval", detail::isFinishing);
        JsonObject request = stored("renovationReleases", "wpfx_id", 1);
        // After a pass the request's approval status becomes 3, and the first step in approvals
        // records the pass as status 1 together with the approver and the opinion.
        assertEquals("3", request.get("wpfx_sp_status").getAsString());
        JsonObject step = request.getAsJsonArray("approvals").get(0).getAsJsonObject();
        assertEquals("1", step.get("spStatus").getAsString());
        assertEquals("王伟", step.get("spName").getAsString());
        assertEquals("物品已核对", step.get("spExplain").getAsString());
    }

    @Test
    public void aPassedRequestIsReleasedToTheTaker() {
        RenovationArticlesDescActivity detail = detail(1);
        // For a passed request the agree button reads as release and opens the release form
        // instead of an opinion dialog.
        assertEquals("放行", text(detail.findViewById(R.id.event_manager_details_agree)));
        detail.findViewById(R.id.event_manager_details_agree).performClick();
        RenovationArticlesOperatingActivity release = started(detail, RenovationArticlesOperatingActivity.class);

        // a release names who takes the goods out
        release.findViewById(R.id.event_manager_operating_btn).performClick();
        assertEquals("请填写出行人名称", ShadowToast.getTextOfLatestToast());
        // Both inputs use the et_input id inside their own rows, so each one is looked up through
        // its row.
        EditText name = release.findViewById(R.id.articles_outer_name).findViewById(R.id.et_input);
        EditText phone = release.findViewById(R.id.articles_outer_phone).findViewById(R.id.et_input);
        name.setText("李师傅");
        phone.setText("13612345678");
        ((EditText) release.findViewById(R.id.warning_remark_ev)).setText("核对无误");
        release.findViewById(R.id.event_manager_operating_btn).performClick();

        waitFor("the release", release::isFinishing);
        // The release form starts the result screen as it finishes.
        RenovationResultActivity result = started(release, RenovationResultActivity.class);
        assertEquals("物品放行提交成功", text(result.findViewById(R.id.renovation_result_text)));
        JsonObject request = stored("renovationReleases", "wpfx_id", 2);
        assertEquals("1", request.get("wpfx_status").getAsString());
        // fxr_name is filled from the signed-in staff member, not from the form; taker_name and
        // fxr_explain keep what was typed.
        assertEquals("王伟", request.get("fxr_name").getAsString());
        assertEquals("李师傅", request.get("taker_name").getAsString());
        assertEquals("核对无误", request.get("fxr_explain").getAsString());
        // Only the presence of updated_at is checked, because its value depends on the clock.
        assertFalse(request.get("updated_at").getAsString().isEmpty());
    }
}
