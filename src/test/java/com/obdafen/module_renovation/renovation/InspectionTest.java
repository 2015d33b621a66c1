/*
 * Covers the renovation-inspection flow: listing renovations and asking for acceptance, the status
 * filter after a failed refresh, registering an inspection from a renovation's page, keeping one
 * on the device while there is no network and submitting it later, and the rules of the store
 * behind that. form() walks from the list to the renovation page to the form in order and enters
 * the description, so both tests that use it submit the same text. The offline test clears the
 * active network through the ConnectivityManager shadow and restores the saved NetworkInfo
 * afterwards. RenovationTemUploadManage keys entries by user code and renovation id, which the
 * store test checks with separate keys.
 */
package com.obdafen.module_renovation.renovation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.module_renovation.R;
import com.obdafen.module_renovation.RenovationTest;
import com.obdafen.module_renovation.renovation.activity.RenovationInspectionActivity;
import com.obdafen.module_renovation.renovation.activity.RenovationInspectionDescActivity;
import com.obdafen.module_renovation.renovation.activity.RenovationInspectionListActivity;
import com.obdafen.module_renovation.renovation.activity.RenovationResultActivity;
import com.obdafen.module_renovation.renovation.activity.RenovationTemUploadActivity;
import com.obdafen.module_renovation.renovation.bean.RenovationTemUploadParamsBean;
import com.obdafen.module_renovation.renovation.util.RenovationTemUploadManage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Renovation inspections: the renovations to inspect and asking for acceptance, an inspection
 * registered from a renovation's page, one kept on the phone while offline and submitted later,
 * and the rules of that store.
 */
public class InspectionTest extends RenovationTest {

    /**
     * Waits until both stored renovations are listed before returning the recycler. Row 0 is the
     * renovating room that form() and the offline test open.
     */
    private RecyclerView renovations(RenovationInspectionListActivity list) {
        RecyclerView rows = list.findViewById(R.id.renovation_list_recycle);
        waitFor("the renovations", () -> count(rows) == 2);
        return rows;
    }

    /** The inspection form of the renovating room 1栋1单元101, opened from its page. */
    private RenovationInspectionActivity form() {
        RenovationInspectionListActivity list = route("/renovation/RenovationInspectionListActivity", RenovationInspectionListActivity.class);
        row(renovations(list), 0).performClick();
        RenovationInspectionDescActivity page = started(list, RenovationInspectionDescActivity.class);
        RecyclerView records = page.findViewById(R.id.renovation_desc_recycleView);
        // The renovation's page already lists two stored inspections, with the owner shown on the
        // first row.
        waitFor("the inspections", () -> count(records) == 2);
        assertEquals("李娜", text(row(records, 0).findViewById(R.id.renovation_desc_room_name), R.id.renovation_right_text));
        // The title bar's right icon opens the form with this renovation's room filled in.
        page.findViewById(R.id.common_title_right_iv).performClick();
        RenovationInspectionActivity form = started(page, RenovationInspectionActivity.class);
        assertEquals("1栋1单元101", text(form.findViewById(R.id.renovation_room_code), R.id.renovation_right_text));
        ((EditText) form.findViewById(R.id.renovation_inspection_desc_edit)).setText("墙面施工规范");
        return form;
    }

    @Test
    public void theRenovatingRoomAsksForAcceptance() {
        RenovationInspectionListActivity list = route("/renovation/RenovationInspectionListActivity", RenovationInspectionListActivity.class);
        RecyclerView rows = renovations(list);
        // only the one the user looks after can ask
        assertEquals(View.INVISIBLE, row(rows, 1).findViewById(R.id.renovation_articles_apple_for_check).getVisibility());
        View ask = row(rows, 0).findViewById(R.id.renovation_articles_apple_for_check);
        assertEquals(View.VISIBLE, ask.getVisibility());
        ask.performClick();
        // Asking opens a confirm dialog, and the request is sent only after its confirm button is
        // tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();

        // Renovation 1 moves to decorate status 3 on the backend, and the list then reloads so the
        // same row shows the new label.
        waitFor("the acceptance asked for", () -> "3".equals(stored("renovationDecorates", "decorateId", 1).get("decorateStatus").getAsString()));
        waitFor("the list again", () -> "待验收".equals(text(row(rows, 0), R.id.renovation_text_status)));
    }

    @Test
    public void theStatusFilterIsTakenAfterAFailedRefresh() {
        RenovationInspectionListActivity list = route("/renovation/RenovationInspectionListActivity", RenovationInspectionListActivity.class);
        RecyclerView rows = renovations(list);
        SmartRefreshLayout refresh = list.findViewById(R.id.renovation_list_refresh);
        failedRefresh(refresh);

        // Even after the failed refresh, picking the second status must reload the list and leave
        // only the renovating room.
        chooseStatus(list, 1);
        waitFor("the renovating room", () -> count(rows) == 1);
        assertEquals("1栋1单元101", text(row(rows, 0), R.id.renovation_text_address));
    }

    @Test
    public void anInspectionIsRegisteredFromTheRenovationsPage() {
        RenovationInspectionActivity form = form();
        // a violation needs a picture, and a renovating room takes general inspections only
        form.findViewById(R.id.renovation_inspection_status).findViewById(R.id.renovation_right_text).performClick();
        // Row 1 of the status picker is the violation choice. With no picture chosen, the submit
        // is refused with the picture toast.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.renovation_dialog_recycleView), 1).performClick();
        form.findViewById(R.id.renovation_operating_btn).performClick();
        assertEquals(form.getString(R.string.renovation_please_fill_in_pic), ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.renovation_inspection_status).findViewById(R.id.renovation_right_text).performClick();
        // Switching back to row 0 removes the need for a picture, as the successful submit below
        // shows.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.renovation_dialog_recycleView), 0).performClick();
        form.findViewById(R.id.renovation_inspection_type).findViewById(R.id.renovation_right_text).performClick();
        // For a room still renovating, row 1 of the type picker is refused with a toast, so the
        // type keeps its earlier value.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.renovation_dialog_recycleView), 1).performClick();
        assertEquals("装修中只可选择一般巡检", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.renovation_operating_btn).performClick();
        waitFor("the inspection", form::isFinishing);
        RenovationResultActivity result = started(form, RenovationResultActivity.class);
        assertEquals("您的巡检登记提交成功", text(result.findViewById(R.id.renovation_result_text)));
        // The new record is stored as 103, next after the stored records.
        JsonObject record = stored("renovationPollingRecords", "decoratePollingRecordId", 103);
        // decoratePollingId 11 is the renovation the form was opened from. Status and type 1 are
        // the values left after the picker steps above.
        assertEquals(11, record.get("decoratePollingId").getAsInt());
        assertEquals("墙面施工规范", record.get("pollingExplain").getAsString());
        assertEquals("王伟", record.get("pollingPeople").getAsString());
        assertEquals("1", record.get("pollingStatus").getAsString());
        assertEquals("1", record.get("pollingType").getAsString());
    }

    @Test
    public void anInspectionKeptOfflineIsSubmittedLater() throws IOException {
        RenovationInspectionActivity form = form();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // The active network is saved, then cleared on the shadow so the form finds no connection;
        // it is put back further down.
        shadowOf(network).setActiveNetworkInfo(null);
        form.findViewById(R.id.renovation_operating_btn).performClick();
        // With no network, the form's dialog offers to keep the inspection. Confirming stores it
        // and closes the form without sending anything.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
        assertTrue(form.isFinishing());
        assertEquals(1, new RenovationTemUploadManage().getTemData(app, "A1001", "11").size());
        // The backend still holds only its two records, which shows nothing was sent.
        assertEquals(2, backendData("renovationPollingRecords").getAsJsonArray().size());

        shadowOf(network).setActiveNetworkInfo(online);
        RenovationInspectionListActivity list = route("/renovation/RenovationInspectionListActivity", RenovationInspectionListActivity.class);
        row(renovations(list), 0).performClick();
        RenovationInspectionDescActivity page = started(list, RenovationInspectionDescActivity.class);
        RecyclerView records = page.findViewById(R.id.renovation_desc_recycleView);
        waitFor("the inspections", () -> count(records) == 2);
        // A row with kept entries shows tv_more_tem_data, which opens the list of those entries.
        View kept = row(records, 0).findViewById(R.id.tv_more_tem_data);
        assertEquals(View.VISIBLE, kept.getVisibility());
        kept.performClick();
        RenovationTemUploadActivity keptList = started(page, RenovationTemUploadActivity.class);
        RecyclerView rows = keptList.findViewById(R.id.recycle_view);
        assertEquals(1, count(rows));
        // Row 0 is selected first, then tv_commit sends the selected entries.
        row(rows, 0).performClick();
        keptList.findViewById(R.id.tv_commit).performClick();

        waitFor("the kept inspection", keptList::isFinishing);
        assertEquals("墙面施工规范", stored("renovationPollingRecords", "decoratePollingRecordId", 103).get("pollingExplain").getAsString());
        // Once the kept inspection is stored on the backend as record 103, the store for that user
        // and renovation is empty.
        assertEquals(0, new RenovationTemUploadManage().getTemData(app, "A1001", "11").size());
    }

    @Test
    public void theStoreKeepsTheFiveNewestOfEachUserAndRenovation() {
        RenovationTemUploadManage store = new RenovationTemUploadManage();
        // Six entries for one user and renovation exceed the limit of five, so the first is
        // dropped. The store returns the rest newest first: index 0 holds the time ending in 6 and
        // index 4 the one ending in 2.
        for (int i = 1; i <= 6; i++) {
            store.addTempUploadData(app, "A1001", kept("2024-05-2" + i), "11");
        }
        // Entries under another user, or another renovation of the same user, are kept separately
        // and do not count toward the five.
        store.addTempUploadData(app, "A2002", kept("2024-05-30"), "11");
        store.addTempUploadData(app, "A1001", kept("2024-05-31"), "12");

        List<RenovationTemUploadParamsBean.RenovationTempBean> mine = store.getTemData(app, "A1001", "11");
        assertEquals(5, mine.size());
        assertEquals("2024-05-26", mine.get(0).pollingTime);
        assertEquals("2024-05-22", mine.get(4).pollingTime);

        // removeAllUploadData clears only the one pair of user and renovation.
        store.removeAllUploadData(app, "A1001", "11");
        assertEquals(0, store.getTemData(app, "A1001", "11").size());
        assertEquals(1, store.getTemData(app, "A2002", "11").size());
        // Reading through MainApplication.get() finds the entry that was written through app.
        assertEquals(1, store.getTemData(MainApplication.get(), "A1001", "12").size());
    }

    private static RenovationTemUploadParamsBean.RenovationTempBean kept(String time) {
        // RenovationTempBean is a non-static inner class, so it has to be created through an
        // instance of the outer bean.
        RenovationTemUploadParamsBean.RenovationTempBean bean = new RenovationTemUploadParamsBean().new RenovationTempBean();
        bean.pollingTime = time;
        bean.decoratePollingId = "11";
        return bean;
    }
}
