/*
 * Fills the detail layout from the problem passed in the intent, lists its history rows from
 * CheckProblemRecordDao, and shows the cancel or return button by status. Both buttons start a
 * child screen with the same request code and hand on the room extras this screen received. A
 * RESULT_OK from either is passed up and closes this screen; any other result leaves it open.
 */
package com.dornemex.re.housekeeper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckProblemRecordDao;
import com.dornemex.re.housekeeper.model.CheckPartEntity;
import com.dornemex.re.housekeeper.model.CheckProblemDetailEntity;
import com.dornemex.re.housekeeper.model.CheckProblemRecordEntity;
import com.dornemex.re.housekeeper.ui.adapter.ProjectImgEntryAdapter;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.widget.GridViewInScrollView;

/**
 * A problem of a room check ("CheckProblemDetailEntity"): where and what, its status, pictures
 * and history. An open problem can be cancelled (CancelCheckProblemActivity) or, once solved,
 * returned as not fixed (ReturnCheckProblemActivity); either closes this screen with RESULT_OK.
 */
public class CheckProblemDetailActivity extends AppCompatActivity {
    /**
     * Shared by the cancel and the return screens, so onActivityResult treats both alike.
     */
    private static final int REQUEST_CHANGED = 24;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_check_problem_detail);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.check_problem_detail_title);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        // The intent must carry the problem; the lines below read its fields directly.
        final CheckProblemDetailEntity problem = (CheckProblemDetailEntity) getIntent().getSerializableExtra("CheckProblemDetailEntity");

        ((TextView) findViewById(R.id.tv_check_part_name)).setText(problem.checkRoomPartName.isEmpty()
                ? problem.checkPartName : problem.checkRoomPartName);
        ((TextView) findViewById(R.id.tv_check_item_name)).setText(problem.checkItemName);
        ((TextView) findViewById(R.id.tv_question_name)).setText(problem.checkItemDescriptionName);
        ((TextView) findViewById(R.id.tv_description)).setText(problem.description);
        ((TextView) findViewById(R.id.tv_supplier)).setText(problem.supplierName);
        ((TextView) findViewById(R.id.tv_status)).setText(statusText(problem.status));
        // The pictures come from the problem's local paths and urls, merged by getItemList.
        new ProjectImgEntryAdapter(this, (GridViewInScrollView) findViewById(R.id.gv_img_id),
                SdcardBitmapUtil.getItemList(problem.imgPathList, problem.urlList), false, false, true);

        LinearLayout records = findViewById(R.id.lyt_content);
        for (CheckProblemRecordEntity record : new CheckProblemRecordDao().findByCheckProblemId(problem.id,
                LoginStoreUtil.getCustomerId(this), LoginStoreUtil.getProjectId(this))) {
            // One row per record, showing creation time, employee name and description separated
            // by two spaces.
            View row = getLayoutInflater().inflate(R.layout.k_item_popup_text, records, false);
            ((TextView) row.findViewById(R.id.tv_popup_name)).setText(record.createTime + "  " + record.employeeName
                    + "  " + record.description);
            records.addView(row);
        }

        // Statuses 9, 11 and -1 count as closed; e.g. status "10" keeps cancel visible, "9" hides
        // cancel and shows return, and "11" hides both.
        boolean open = !"9".equals(problem.status) && !"11".equals(problem.status) && !"-1".equals(problem.status);
        View cancel = findViewById(R.id.btn_cancel);
        View returnBtn = findViewById(R.id.btn_submit);
        cancel.setVisibility(open ? View.VISIBLE : View.GONE);
        returnBtn.setVisibility("9".equals(problem.status) ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(v -> {
            Intent intent = withRoomExtras(new Intent(this, CancelCheckProblemActivity.class));
            // The cancel screen gets the batch id under checkBatchID only.
            intent.putExtra("checkBatchID", getIntent().getStringExtra("checkBatchID"));
            startActivityForResult(intent, REQUEST_CHANGED);
        });
        returnBtn.setOnClickListener(v -> {
            Intent intent = withRoomExtras(new Intent(this, ReturnCheckProblemActivity.class));
            // The return screen gets the batch id under both spellings, checkBatchId and
            // checkBatchID, so a reader of either key finds it.
            intent.putExtra("checkBatchId", getIntent().getStringExtra("checkBatchID"));
            intent.putExtra("checkBatchID", getIntent().getStringExtra("checkBatchID"));
            intent.putExtra("checkProblemId", problem.id);
            intent.putExtra("number", problem.number);
            // The room id this screen received as roomId is also handed on as checkRoomId.
            intent.putExtra("checkRoomId", getIntent().getStringExtra("roomId"));
            // a problem found on return starts with no part chosen, as one added from the room does
            intent.putExtra("CheckPartEntity", new CheckPartEntity());
            startActivityForResult(intent, REQUEST_CHANGED);
        });
    }

    /**
     * Copies the listed string extras and the problem and room objects from this screen's intent;
     * a key this screen did not receive goes on as null.
     */
    private Intent withRoomExtras(Intent intent) {
        for (String key : new String[]{"status", "checkBuildingId", "buildingId", "roomId", "roomName", "buildUnitID", "type"}) {
            intent.putExtra(key, getIntent().getStringExtra(key));
        }
        intent.putExtra("CheckProblemDetailEntity", getIntent().getSerializableExtra("CheckProblemDetailEntity"));
        intent.putExtra("CheckRoomEntity", getIntent().getSerializableExtra("CheckRoomEntity"));
        return intent;
    }

    private int statusText(String status) {
        // Maps the status code to its label resource; any other code, such as "11", falls to the
        // all-statuses header text.
        switch (status) {
            case "0":
                return R.string.check_problem_status0_hint;
            case "1":
                return R.string.check_problem_status1_hint;
            case "2":
                return R.string.check_problem_status2_hint;
            case "9":
                return R.string.check_problem_status9_hint;
            case "10":
                return R.string.check_problem_status10_hint;
            case "-1":
                return R.string.check_problem_status_1_hint;
            default:
                return R.string.check_problem_status_all_header_hint;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHANGED && resultCode == RESULT_OK) {
            // Passes the change up to whoever opened this screen, then closes it.
            setResult(RESULT_OK);
            finish();
        }
    }
}
