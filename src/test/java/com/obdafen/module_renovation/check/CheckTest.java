/*
 * Drives the acceptance-approval screens: an inspection list split across tab fragments, a detail
 * with paged fragments of its own, an approval through a dialog, failed refreshes, a failed detail
 * request, and paging of a renovation's inspection records. Fragments are reached by index from
 * the support fragment manager, so page(activity, index) depends on the order in which the
 * activities add them. detail() is built on checks(), so a detail is always opened from the all
 * tab showing its one inspection. Two tests call the network layer directly: one through
 * RenovationCheckDetailManage inside offline, and one through RenovationNetWorkWrapper to add
 * records before the detail opens.
 */
package com.obdafen.module_renovation.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.module_renovation.R;
import com.obdafen.module_renovation.RenovationTest;
import com.obdafen.module_renovation.check.activity.RenovationCheckApproveActivity;
import com.obdafen.module_renovation.check.activity.RenovationCheckDetailActivity;
import com.obdafen.module_renovation.check.fragment.RennovationPollingRecordFragment;
import com.obdafen.module_renovation.http.RenovationNetWorkWrapper;
import com.obdafen.module_renovation.network.bean.RenovationCheckDetail;
import com.obdafen.module_renovation.network.manage.RenovationCheckDetailManage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Acceptance approval: the acceptance inspections by approval status, one passed by its
 * approver, and the renovation's inspections paged on its detail.
 */
public class CheckTest extends RenovationTest {

    /**
     * Returns the view of the fragment at the given index in the manager's list. requireView
     * throws if that fragment has no view yet, so callers wait for the fragments to exist first.
     */
    private static View page(FragmentActivity activity, int index) {
        return activity.getSupportFragmentManager().getFragments().get(index).requireView();
    }

    /** The acceptance inspections, once the "all" tab lists its one inspection. */
    private RenovationCheckApproveActivity checks() {
        RenovationCheckApproveActivity checks = route("/renovation/RenovationCheckApproveActivity", RenovationCheckApproveActivity.class);
        // All four tab fragments must exist before index 0, the all tab, is read.
        waitFor("the tabs", () -> checks.getSupportFragmentManager().getFragments().size() == 4);
        RecyclerView all = page(checks, 0).findViewById(R.id.renovation_check_list_recycle);
        waitFor("the inspections", () -> count(all) == 1);
        return checks;
    }

    /** The detail of the waiting acceptance inspection, opened from the "all" tab. */
    private RenovationCheckDetailActivity detail() {
        RenovationCheckApproveActivity checks = checks();
        RecyclerView all = page(checks, 0).findViewById(R.id.renovation_check_list_recycle);
        // The single listed inspection must be the waiting one, because the approval test acts on
        // it.
        assertEquals("待审批", text(row(all, 0), R.id.renovation_text_check_status));
        row(all, 0).performClick();
        RenovationCheckDetailActivity detail = started(checks, RenovationCheckDetailActivity.class);
        // The room label filling in shows that the detail has loaded.
        waitFor("the inspection", () -> "1栋1单元102".equals(text(detail.findViewById(R.id.room_code), R.id.tv_right)));
        return detail;
    }

    @Test
    public void theApproverPassesAnAcceptanceInspection() {
        RenovationCheckDetailActivity detail = detail();
        assertEquals("待审批", text(detail.findViewById(R.id.state), R.id.tv_right));
        // the inspection asked for, on the first page
        assertEquals("验收巡检", text(page(detail, 0).findViewById(R.id.check_type), R.id.tv_right));
        assertEquals("完工验收", text(page(detail, 0).findViewById(R.id.check_remark), R.id.tv_right));
        // The pass button opens a dialog for the opinion, and the dialog's confirm button sends
        // the approval.
        detail.findViewById(R.id.tv_check_ok).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("验收合格");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();

        waitFor("the approval", detail::isFinishing);
        // The approved inspection is record 102. A pass sets its approval status to 2 and adds the
        // opinion as the first approval step.
        JsonObject record = stored("renovationPollingRecords", "decoratePollingRecordId", 102);
        assertEquals("2", record.get("pollingSpStatus").getAsString());
        JsonObject step = record.getAsJsonArray("checkSpList").get(0).getAsJsonObject();
        assertEquals("王伟", step.get("spName").getAsString());
        assertEquals("验收合格", step.get("spExplain").getAsString());
        // The pass also moves the record's renovation, id 2, to decorate status 4.
        assertEquals("4", stored("renovationDecorates", "decorateId", 2).get("decorateStatus").getAsString());
    }

    @Test
    public void aFailedRefreshKeepsTheInspectionsListed() {
        RenovationCheckApproveActivity checks = checks();
        RecyclerView all = page(checks, 0).findViewById(R.id.renovation_check_list_recycle);
        SmartRefreshLayout refresh = page(checks, 0).findViewById(R.id.renovation_check_list_refresh);
        failedRefresh(refresh);
        // After the failed refresh, the row already loaded must stay shown rather than being
        // replaced.
        assertTrue(all.isShown());
        assertEquals(1, count(all));
    }

    @Test
    public void aFailedRefreshOfTheRenovationsInspectionsEnds() {
        RenovationCheckDetailActivity detail = detail();
        // Page 1 of the detail lists the renovation's inspection records; one is stored before any
        // are added.
        View records = page(detail, 1);
        waitFor("the inspections", () -> count(records.findViewById(R.id.renovation_check_list_recycle)) == 1);
        SmartRefreshLayout refresh = records.findViewById(R.id.renovation_check_list_refresh);
        // There is no assertion beyond failedRefresh itself, so this test checks only that a
        // failed refresh of this fragment's layout completes.
        failedRefresh(refresh);
    }

    @Test
    public void aFailedCheckDetailIsReported() {
        AtomicInteger errors = new AtomicInteger();
        offline(() -> {
            // onError counts each call it receives, and the wait ends when one has arrived.
            RenovationCheckDetailManage.getInstance().getRenovationCheckDetail("12", new RenovationCheckDetailManage.IGetCheckDetailListener() {
                public void onSuccess(RenovationCheckDetail result) {
                }

                public void onError() {
                    errors.incrementAndGet();
                }
            });
            waitFor("the error", () -> errors.get() == 1);
        });
    }

    @Test
    public void theRenovationsInspectionsLoadPageByPage() {
        AtomicInteger saved = new AtomicInteger();
        for (int i = 0; i < 10; i++) {
            // Ten inspections are saved for renovation 12, each with its own time, since i % 10 is
            // i itself for i below ten. Together with the one already stored that makes eleven:
            // ten on the first page and one on the second.
            RenovationNetWorkWrapper.savePollingRecord("12", "巡查" + i, "", "王伟", "1", "2024-05-2" + i % 10 + " 09:00:00", "1",
                    new HttpHandler<String>() {
                        @Override
                        public void onSuccess(ServerTip tip, String result) {
                            saved.incrementAndGet();
                        }
                    });
        }
        // The counter counts only the ten saves; the eleventh inspection named in the description
        // is the record that was already stored.
        waitFor("eleven inspections", () -> saved.get() == 10);

        RenovationCheckDetailActivity detail = detail();
        // Index 1 is cast to the records fragment so its onLoadMore can be called directly.
        RennovationPollingRecordFragment records = (RennovationPollingRecordFragment) detail.getSupportFragmentManager().getFragments().get(1);
        RecyclerView list = records.requireView().findViewById(R.id.renovation_check_list_recycle);
        waitFor("the first page", () -> count(list) == 10);
        records.onLoadMore(records.requireView().findViewById(R.id.renovation_check_list_refresh));
        // Eleven rows show the second page was appended to the first rather than replacing it.
        waitFor("the second page", () -> count(list) == 11);
    }
}
