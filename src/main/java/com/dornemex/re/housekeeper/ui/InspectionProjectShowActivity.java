/*
 * Displays one recorded inspection item read-only and lets the user reopen it for editing while it
 * has no maintenance number. The item comes from the intent, the title shows its equipment name,
 * and renderData turns the status, isMai and level codes into labels and row visibility. The hitch
 * type is taken from the item or looked up by ID, and stored photos and URLs are shown in a grid.
 * When the edit screen returns RESULT_OK, this screen passes RESULT_OK to its own caller and
 * closes instead of redrawing itself.
 */
package com.dornemex.re.housekeeper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.EquHitchTypeDao;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.ui.adapter.ProjectImgEntryAdapter;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.GridViewInScrollView;

public class InspectionProjectShowActivity extends AppCompatActivity {
    private static final int REQUEST_PROJECT_ENTRY = 24;

    private ProjectImgEntryAdapter mProjectImgEntryAdapter;

    private InspectionProjectEntity mProjectEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before setContentView adds content, so this call
        // stays first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_project_show);

        // The caller must put the item under this key, because both the title bar and renderData
        // read it straight away.
        mProjectEntity = (InspectionProjectEntity) getIntent().getSerializableExtra("InspectionProjectEntity");

        initTitleButtonBar();

        initWindow();
    }

    private void initTitleButtonBar() {
        View view = findViewById(R.id.btn_back);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(v -> finish());
        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText(mProjectEntity.equName);
    }

    private void initWindow() {
        renderData(mProjectEntity);
    }

    private void renderData(InspectionProjectEntity entity) {
        TextView tvCheckName = (TextView)findViewById(R.id.tv_check_name);
        TextView tvStatus = (TextView)findViewById(R.id.tv_status);
        TextView tvIsRepair = (TextView)findViewById(R.id.tv_is_repair);
        TextView tvMaiNumber = (TextView)findViewById(R.id.tv_mai_number);
        View lytMaiNumber = findViewById(R.id.lyt_mai_number);

        View lytEquHitchType = findViewById(R.id.lyt_equ_hitch_type);
        TextView tvEquHitchType = (TextView)findViewById(R.id.tv_equ_hitch_type);
        // The hitch type row is shown only for an abnormal result ("0"). INVISIBLE keeps its space
        // in the layout, so the rows below do not shift.
        if ("0".equals(entity.status)) {
            lytEquHitchType.setVisibility(View.VISIBLE);
        } else {
            lytEquHitchType.setVisibility(View.INVISIBLE);
        }

        TextView tvDescription = (TextView)findViewById(R.id.tv_description);

        tvCheckName.setText(entity.checkName);

        // Status "1" hides the repair label and the maintenance number row. Status "0" shows the
        // repair label, and it shows the number row only when isMai is "0". Any other combination
        // leaves both views as the layout set them.
        if ("1".equals(entity.status)) {
            tvStatus.setText(getString(R.string.results_entry_normal));
            tvIsRepair.setVisibility(View.INVISIBLE);
            lytMaiNumber.setVisibility(View.INVISIBLE);
        } else if ("0".equals(entity.status) && "0".equals(entity.isMai)) {
            tvStatus.setText(getString(R.string.results_entry_abnormal));
            tvIsRepair.setVisibility(View.VISIBLE);
            lytMaiNumber.setVisibility(View.VISIBLE);
        } else if ("0".equals(entity.status) && "1".equals(entity.isMai)) {
            tvStatus.setText(getString(R.string.results_entry_abnormal));
            tvIsRepair.setVisibility(View.VISIBLE);
            lytMaiNumber.setVisibility(View.INVISIBLE);
        }

        // isMai is read with equals here, so it must be non-null. isMai "0" picks the label by
        // level: "0" gives general repair and "1" gives emergency repair. For any other value the
        // label keeps its layout text.
        if (entity.isMai.equals("1")) { // 不需要维修
            tvIsRepair.setText(getString(R.string.equipment_inspection_no_repair));
        } else if (entity.isMai.equals("0") && "0".equals(entity.level)) {
            tvIsRepair.setText(getString(R.string.equipment_inspection_general_repair));
        } else if (entity.isMai.equals("0") && "1".equals(entity.level)) {
            tvIsRepair.setText(getString(R.string.equipment_inspection_emergency_repair));
        }

        tvMaiNumber.setText(entity.maiNumber);

        // The lookup runs in order: the stored name, then a DAO query by ID scoped to the
        // logged-in EC, customer, user and project, then a fallback hint. For example, a null name
        // with ID "5" shows the name of record 5.
        if (!TextUtil.isNull(entity.equipHitchTypeName)) {
            tvEquHitchType.setText(entity.equipHitchTypeName);
        } else if (!TextUtil.isNull(entity.equipHitchTypeID)) {
            EquHitchTypeDao equHitchTypeDao = new EquHitchTypeDao();
            tvEquHitchType.setText(equHitchTypeDao.findEntityByID(entity.equipHitchTypeID, LoginStoreUtil.getEcId(this), LoginStoreUtil.getCustomerId(this), LoginStoreUtil.getUserName(this), LoginStoreUtil.getProjectId(this)).name);
        } else {
            tvEquHitchType.setText(getString(R.string.equ_hitch_type_is_empty_hint));
        }


        tvDescription.setText(entity.description);

        if (TextUtil.isNull(entity.maiNumber)) { // 尚无维修单号时允许编辑
            findViewById(R.id.btn_edit).setOnClickListener(v -> {
                Intent intent = new Intent(this, InspectionProjectEntryActivity.class);
                intent.putExtra("InspectionProjectEntity", entity);
                startActivityForResult(intent, REQUEST_PROJECT_ENTRY);
            });
        } else if(!TextUtil.isNull(entity.maiNumber)){
            //已有维修单号，不允许修改
            findViewById(R.id.btn_edit).setVisibility(View.GONE);
        }

        // The photo section is dropped only when TextUtil.isNull reports both the local path list
        // and the URL list empty.
        if (TextUtil.isNull(entity.imgPathList) && TextUtil.isNull(entity.urlList)) {
            findViewById(R.id.lyt_desc).setVisibility(View.GONE);
        } else {
            GridViewInScrollView gvDesc = (GridViewInScrollView)findViewById(R.id.gv_desc);
            // getItemList merges local paths and URLs into one item list for the grid.
            new ProjectImgEntryAdapter(this, gvDesc, SdcardBitmapUtil.getItemList(entity.imgPathList, entity.urlList), false, false, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode, returnIntent);
        if (resultCode != RESULT_OK) {
            return;
        }

        // Request code 24 is the same value that InspectionProjectTabActivity answers by reloading
        // its pages from the database.
        switch (requestCode) {
            case REQUEST_PROJECT_ENTRY:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
