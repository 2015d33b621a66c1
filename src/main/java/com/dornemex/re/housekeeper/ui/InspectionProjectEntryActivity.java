/*
 * Shows one inspection item passed in the starting Intent and lets the user record a normal or
 * abnormal result, a description, photos and, for abnormal results, the isMai/level choice and an
 * equipment hitch type. onCreate reads the entity, renderData fills the form and wires the radio
 * groups that show or hide the isMai and hitch type rows, and the submit button runs
 * updateSubmitEntity to copy and validate the form before startUpload. startUpload, imageUpload,
 * sumbitData and getRepairSubmit each hand their outcome to a main-thread Handler. Failures, and
 * the status-0 messages that imageUpload and sumbitData post directly, end in
 * inserOrUpateToSubmitDb, which keeps the entry in the local submit table and closes the screen.
 * mProjectEntity is the single object these steps read and modify.
 */
package com.dornemex.re.housekeeper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.db.InspectionEquipmentTypeDao;
import com.dornemex.re.housekeeper.db.InspectionProjectDao;
import com.dornemex.re.housekeeper.db.InspectionProjectSubmitDao;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.model.SubmitImageResultEntity;
import com.dornemex.re.housekeeper.ui.adapter.ProjectImgEntryAdapter;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.GridViewInScrollView;

import java.util.ArrayList;

public class InspectionProjectEntryActivity extends AppCompatActivity {
    /**
     * Path of a camera photo, set from outside through setmPicturePath. onActivityResult reads it
     * for PHOTO_PICKED_WITH_CAMERA and turns it into a new image item. It starts as an empty
     * string.
     */
    private String mPicturePath = "";

    public void setmPicturePath(String mPicturePath) {
        this.mPicturePath = mPicturePath;
    }

    /**
     * Entry taken from the "InspectionProjectEntity" extra. The listeners and updateSubmitEntity
     * write the form values back into it, and inserOrUpateToSubmitDb saves this object. The
     * starting Intent must carry the extra, because the title and the form read it straight away.
     */
    private InspectionProjectEntity mProjectEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_inspection_project_entry);

        // Must run before initTitleButtonBar and initWindow, since both read mProjectEntity.
        mProjectEntity = (InspectionProjectEntity) getIntent()
                .getSerializableExtra("InspectionProjectEntity");

        initTitleButtonBar();
        initWindow();
    }

    private void initTitleButtonBar() {
        View btnBack = findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = findViewById(R.id.tv_title);
        // The title shows the entity's equName.
        tvTitle.setText(mProjectEntity.equName);
    }

    private void initWindow() {
        renderData(mProjectEntity);
        View btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a form that passes validation is submitted; otherwise updateSubmitEntity
                // has already shown a toast naming the missing field.
                if (updateSubmitEntity()) {
                    KeyboardUtil.hideSoftKeyboard(v);
                    ProgressBar submitPb = (ProgressBar) findViewById(R.id.pb_submit);
                    // mProjectEntity is passed in, so submitEntity in every later step is the same
                    // object that inserOrUpateToSubmitDb saves.
                    startUpload(v, submitPb, mProjectEntity);
                }
            }
        });
    }

    /**
     * Created in renderData. updateSubmitEntity and onActivityResult both use it, so they depend
     * on renderData having run from onCreate.
     */
    private ProjectImgEntryAdapter adapter;

    private void renderData(InspectionProjectEntity projectEntity) {
        TextView tvCheckName = (TextView) findViewById(R.id.tv_check_name);
        tvCheckName.setText(projectEntity.checkName);
        final EditText descriptionEditText = (EditText) findViewById(R.id.et_description);
        descriptionEditText.setText(projectEntity.description);

        RadioGroup statusGroup = (RadioGroup) findViewById(R.id.rg_status);
        final RadioButton statusAbnormalButton = (RadioButton) findViewById(R.id.rb_status_0);
        final RadioButton statusNormalButton = (RadioButton) findViewById(R.id.rb_status_1);
        final View isMaiLayout = findViewById(R.id.lyt_is_mai);
        final View equHitchTypeLayout = findViewById(R.id.lyt_equ_hitch_type);
        final TextView equHitchTypeTv = findViewById(R.id.tv_equ_hitch_type);
        // The tag is always set to an EquHitchTypeEntity, empty when no name is stored. Later
        // casts of the tag in updateSubmitEntity therefore always succeed, and the shown hint text
        // is never read back as a name.
        if (TextUtil.isNull(projectEntity.equipHitchTypeName)) {
            equHitchTypeTv.setText(getString(R.string.equ_hitch_type_is_empty_hint));
            equHitchTypeTv.setTag(new InspectionEquipmentTypeListEntity.EquHitchTypeEntity());
        } else {
            equHitchTypeTv.setText(projectEntity.equipHitchTypeName);
            InspectionEquipmentTypeListEntity.EquHitchTypeEntity equHitchTypeEntity =
                    new InspectionEquipmentTypeListEntity.EquHitchTypeEntity();
            equHitchTypeEntity.id = projectEntity.equipHitchTypeID;
            equHitchTypeEntity.name = projectEntity.equipHitchTypeName;
            equHitchTypeTv.setTag(equHitchTypeEntity);
        }
        equHitchTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(InspectionProjectEntryActivity.this, EquHitchTypeActivity.class);
                new InspectionEquipmentTypeListEntity.EquHitchTypeEntity();
                // The current selection goes to EquHitchTypeActivity. Its answer returns in
                // onActivityResult under the same request code.
                intent.putExtra("EquHitchTypeEntity", (InspectionEquipmentTypeListEntity.EquHitchTypeEntity) equHitchTypeTv.getTag());
                startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_EQU_HITCH_TYPE_ACTIVITY);
            }
        });

        RadioGroup isMaiGroup = (RadioGroup) findViewById(R.id.rg_is_mai);
        isMaiGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Options rb_is_mai_0 and rb_is_mai_2 need a hitch type, so its row is
                        // shown. Option rb_is_mai_1 hides it.
                        if (checkedId == R.id.rb_is_mai_0 || checkedId == R.id.rb_is_mai_2) {
                            equHitchTypeLayout.setVisibility(View.VISIBLE);
                        } else if (checkedId == R.id.rb_is_mai_1) {
                            equHitchTypeLayout.setVisibility(View.GONE);
                        }
                    }
                });
        statusGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Abnormal shows the isMai row and sets the hitch row from the current
                        // isMai choice. Normal hides both rows. For an entry whose status is "2",
                        // each switch replaces the description with the matching hint and
                        // overwrites any typed text.
                        if (checkedId == R.id.rb_status_0) {
                            isMaiLayout.setVisibility(View.VISIBLE);
                            RadioButton rb = (RadioButton) findViewById(R.id.rb_is_mai_1);
                            if (rb.isChecked()) {
                                equHitchTypeLayout.setVisibility(View.GONE);
                            } else {
                                equHitchTypeLayout.setVisibility(View.VISIBLE);
                            }
                            if (projectEntity.status.equals("2")) {
                                projectEntity.description = getString(R.string.inspection_description_abnormal_hint);
                                descriptionEditText.setText(projectEntity.description);
                            }
                        } else if (checkedId == R.id.rb_status_1) {
                            isMaiLayout.setVisibility(View.GONE);
                            equHitchTypeLayout.setVisibility(View.GONE);
                            if (projectEntity.status.equals("2")) {
                                projectEntity.description = getString(R.string.inspection_description_normal_hint);
                                descriptionEditText.setText(projectEntity.description);
                            }
                        }

                    }
                });

        // The listeners are registered above, so these setChecked calls fire them. Example: status
        // "0" and isMai "1". Checking abnormal shows the isMai row and, because rb_is_mai_1 is not
        // yet checked, shows the hitch row. Checking rb_is_mai_1 below then hides the hitch row
        // again.
        if (projectEntity.status.equals("0")) {
            statusAbnormalButton.setChecked(true);
            isMaiLayout.setVisibility(View.VISIBLE);
        } else if (projectEntity.status.equals("1")) {
            statusNormalButton.setChecked(true);
            isMaiLayout.setVisibility(View.GONE);
        } else {
            statusNormalButton.setChecked(true);
            isMaiLayout.setVisibility(View.GONE);
            // The normal hint is filled in only when the description is still empty, so saved text
            // is kept for statuses the listener did not already handle.
            if (projectEntity.description.equals("")) {
                projectEntity.description = getString(R.string.inspection_description_normal_hint);
            }
            descriptionEditText.setText(projectEntity.description);
        }
        RadioButton rbIsMai1 = (RadioButton) findViewById(R.id.rb_is_mai_1);
        RadioButton rbIsMai0 = (RadioButton) findViewById(R.id.rb_is_mai_0);
        RadioButton rbIsMai2 = (RadioButton) findViewById(R.id.rb_is_mai_2);
        // When isMai and level match none of these cases, for example isMai "0" with level "2", no
        // option is checked. The hitch row then keeps whatever visibility the status listener gave
        // it.
        if (projectEntity.isMai.equals("1")) {
            rbIsMai1.setChecked(true);
        } else if (projectEntity.isMai.equals("0") && "0".equals(projectEntity.level)) {
            rbIsMai0.setChecked(true);
        } else if (projectEntity.isMai.equals("0") && "1".equals(projectEntity.level)) {
            rbIsMai2.setChecked(true);
        }

        // The adapter is built from the locally stored image paths and the url list, so it holds
        // both new and already uploaded pictures.
        GridViewInScrollView gridView = (GridViewInScrollView) findViewById(R.id.gv_desc);
        adapter = new ProjectImgEntryAdapter(this, gridView,
                SdcardBitmapUtil.getItemList(projectEntity.imgPathList, projectEntity.urlList), true, false, true);

    }

    /**
     * Disables the button and shows progress until a Handler below resets them. A null or empty
     * path list skips the image step and goes straight to sumbitData.
     */
    public void startUpload(View submitBtn, ProgressBar submitPb, InspectionProjectEntity submitEntity) {
        submitBtn.setClickable(false);
        submitPb.setVisibility(View.VISIBLE);
        String pathList = submitEntity.imgPathList;
        if (pathList == null || pathList.equals("")) {
            sumbitData(submitBtn, submitPb, submitEntity);
        } else {
            createFiles(submitBtn, submitPb, submitEntity, pathList);
        }
    }

    private void createFiles(View submitBtn, ProgressBar submitPb, InspectionProjectEntity submitEntity, String pathList) {
        // The stored path string is split into separate file paths by SdcardBitmapUtil.
        ArrayList<String> filePathList = SdcardBitmapUtil.getPathList(pathList);
        imageUpload(submitBtn, submitPb, submitEntity, filePathList);
    }

    private void imageUpload(final View submitBtn, final ProgressBar submitPb,
                             final InspectionProjectEntity submitEntity, ArrayList<String> filePathList) {
        // Created without a Looper argument, so it binds to the calling main thread and may touch
        // views. Any what other than 2 saves the entry locally and closes the screen. Code "1"
        // stores the returned ids in imgDataList and continues with sumbitData; any other code
        // saves locally.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                NetResult rs = new NetResult();
                submitBtn.setClickable(true);
                submitPb.setVisibility(View.GONE);
                if (msg.what != 2) {
                    inserOrUpateToSubmitDb();
                    finish();
                    return;
                }
                rs = (NetResult) msg.obj;
                SubmitImageResultEntity resultEntity = (SubmitImageResultEntity) rs.data;
                if (resultEntity.resultEntity.code.equals("1")) {
                    submitEntity.imgDataList = resultEntity.idList;
                    sumbitData(submitBtn, submitPb, submitEntity);
                } else {
                    inserOrUpateToSubmitDb();
                    finish();
                }
            }
        };
        // No upload is made here; status 0 stores the entry locally for a later submit
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    /**
     * Resolves the submit result. Code "1" either finishes the entry or goes on to
     * getRepairSubmit, code "606008" drops the entry, and anything else or status 0 keeps it
     * pending locally.
     */
    public void sumbitData(final View submitBtn, final ProgressBar submitPb, final InspectionProjectEntity submitEntity) {
        submitBtn.setClickable(false);
        submitPb.setVisibility(View.VISIBLE);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                submitBtn.setClickable(true);
                submitPb.setVisibility(View.GONE);
                NetResult rs = new NetResult();
                switch (msg.what) {
                    case 2:
                        rs = (NetResult) msg.obj;
                        BaseEntity.ResultEntity resultEntity =
                                (BaseEntity.ResultEntity) rs.data;
                        if ("1".equals(resultEntity.code)) {
                            // An empty level means no repair order. The entry leaves the pending
                            // submit table and is written to the project table, and RESULT_OK is
                            // returned.
                            if (TextUtil.isNull(submitEntity.level)) {
                                InspectionProjectSubmitDao dao = new InspectionProjectSubmitDao();
                                dao.delete(dao.toSubmitEntity(submitEntity));
                                ArrayList<InspectionProjectEntity> projectEntities =
                                        new ArrayList<>();
                                projectEntities.add(submitEntity);
                                InspectionProjectDao projectDao = new InspectionProjectDao();
                                projectDao.insertOrUpdateList(projectEntities);
                                Toast.makeText(InspectionProjectEntryActivity.this, getString(R.string.submit_success_hint), Toast.LENGTH_SHORT).show();
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                // A set level continues with getRepairSubmit, which stores the
                                // entry only after that call returns.
                                getRepairSubmit(submitBtn, submitPb, submitEntity);
                            }
                        } else if (resultEntity.code.equals("606008")) {
                            InspectionProjectSubmitDao dao = new InspectionProjectSubmitDao();
                            dao.delete(dao.toSubmitEntity(submitEntity));
                            InspectionProjectDao projectDao = new InspectionProjectDao();
                            projectDao.delete(submitEntity);
                            Toast.makeText(InspectionProjectEntryActivity.this, resultEntity.msg, Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // Any other code leaves the entry pending in the submit table for a
                            // later attempt.
                            inserOrUpateToSubmitDb();
                            finish();
                        }
                        break;
                    case 0:
                        inserOrUpateToSubmitDb();
                        finish();
                        break;
                }
            }
        };
        // No request is made here; status 0 stores the entry locally for a later submit
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    /**
     * Creates the repair order for equId, level and equipHitchTypeID on a background thread. The
     * main-thread Handler applies the result and resets the button and progress bar.
     */
    private void getRepairSubmit(final View submitBtn, final ProgressBar submitPb, final InspectionProjectEntity submitEntity) {
        submitBtn.setClickable(false);
        submitPb.setVisibility(View.VISIBLE);
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                submitBtn.setClickable(true);
                submitPb.setVisibility(View.GONE);
                NetResult rs = new NetResult();
                switch (msg.what) {
                    case 2:
                        rs = (NetResult) msg.obj;
                        BaseEntity.ResultEntity resultEntity = (BaseEntity.ResultEntity) rs.data;
                        if (resultEntity.code.equals("1")) {
                            // The data returned with code "1" is kept as maiNumber before the
                            // entry moves from the submit table to the project table.
                            submitEntity.maiNumber = resultEntity.data;
                            InspectionProjectSubmitDao dao = new InspectionProjectSubmitDao();
                            dao.delete(dao.toSubmitEntity(submitEntity));
                            ArrayList<InspectionProjectEntity> projectEntities = new ArrayList<InspectionProjectEntity>();
                            projectEntities.add(submitEntity);
                            InspectionProjectDao projectDao = new InspectionProjectDao();
                            projectDao.insertOrUpdateList(projectEntities);
                            Toast.makeText(InspectionProjectEntryActivity.this, getString(R.string.submit_success_hint), Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            inserOrUpateToSubmitDb();
                            finish();
                        }
                        break;
                    case 0:
                        inserOrUpateToSubmitDb();
                        finish();
                        break;
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                // what starts at 0. An exception therefore still sends a message with what 0, and
                // the case 0 branch saves the entry locally instead of leaving the screen busy.
                Message msg = new Message();
                try {
                    NetResult rs = new NetController(InspectionProjectEntryActivity.this).
                            insertRepairOrder(submitEntity.equId, submitEntity.level, submitEntity.equipHitchTypeID);
                    // Only a successful status is forwarded together with the result. Any other
                    // status is reduced to 0 and handled as a failure.
                    if (rs.status == ConstantUtil.STATUS_SUCCESS) {
                        msg.what = rs.status;
                        msg.obj = rs;
                    } else {
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Always saves mProjectEntity, whichever step called it. The caller gets RESULT_OK whether the
     * entry reached the server or only the local table.
     */
    private void inserOrUpateToSubmitDb() {
        InspectionProjectSubmitDao dao = new InspectionProjectSubmitDao();
        dao.insertOrUpdate(dao.toSubmitEntity(mProjectEntity));
        setResult(RESULT_OK);
        Toast.makeText(this, getString(R.string.db_save_success_hint), Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies the form into mProjectEntity and returns false with a toast on the first missing
     * value. Fields are written as it goes, so an early false can leave status and isMai already
     * changed.
     */
    private boolean updateSubmitEntity() {
        RadioButton statusAbnormalButton = (RadioButton) findViewById(R.id.rb_status_0);
        RadioButton statusNormalButton = (RadioButton) findViewById(R.id.rb_status_1);
        if (statusAbnormalButton.isChecked()) {
            mProjectEntity.status = "0";
        } else if (statusNormalButton.isChecked()) {
            mProjectEntity.status = "1";
        } else {
            Toast.makeText(this, getString(R.string.can_not_null_header) + getString(R.string.results_entry_inspection_result_hint), Toast.LENGTH_SHORT).show();
            return false;
        }
        View isMaiLayout = findViewById(R.id.lyt_is_mai);
        RadioButton rbIsMai1 = (RadioButton) findViewById(R.id.rb_is_mai_1);
        RadioButton rbIsMai0 = (RadioButton) findViewById(R.id.rb_is_mai_0);
        RadioButton rbIsMai2 = (RadioButton) findViewById(R.id.rb_is_mai_2);
        TextView equHitchTypeTv = (TextView) findViewById(R.id.tv_equ_hitch_type);
        // The isMai row is visible only for an abnormal result. When it is hidden, the entry is
        // stored as isMai "1" with level and hitch type cleared.
        if (isMaiLayout.getVisibility() == View.VISIBLE) {
            // If no option is checked, isMai, level and hitch type keep their previous values.
            if (rbIsMai1.isChecked()) {
                mProjectEntity.isMai = "1";
                mProjectEntity.level = "";
                mProjectEntity.equipHitchTypeID = "";
                mProjectEntity.equipHitchTypeName = "";
            } else if (rbIsMai0.isChecked()) {
                mProjectEntity.isMai = "0";
                mProjectEntity.level = "0";
                // The cast depends on the tag always holding an EquHitchTypeEntity, which
                // renderData and onActivityResult guarantee. The name is taken from the tag too, so
                // the empty hint is never stored as a name.
                mProjectEntity.equipHitchTypeID = ((InspectionEquipmentTypeListEntity.EquHitchTypeEntity)
                        equHitchTypeTv.getTag()).id;
                mProjectEntity.equipHitchTypeName = ((InspectionEquipmentTypeListEntity.EquHitchTypeEntity)
                        equHitchTypeTv.getTag()).name;
            } else if (rbIsMai2.isChecked()) {
                mProjectEntity.isMai = "0";
                mProjectEntity.level = "1";
                mProjectEntity.equipHitchTypeID = ((InspectionEquipmentTypeListEntity.EquHitchTypeEntity)
                        equHitchTypeTv.getTag()).id;
                mProjectEntity.equipHitchTypeName = ((InspectionEquipmentTypeListEntity.EquHitchTypeEntity)
                        equHitchTypeTv.getTag()).name;
            }
        } else {
            mProjectEntity.isMai = "1";
            mProjectEntity.level = "";
            mProjectEntity.equipHitchTypeID = "";
            mProjectEntity.equipHitchTypeName = "";
        }

        EditText descriptionEditText = (EditText) findViewById(R.id.et_description);
        // The text is trimmed first, so spaces alone become an empty string before the check.
        mProjectEntity.description = descriptionEditText.getText().toString().trim();
        if (TextUtil.isNull(mProjectEntity.description)) {
            Toast.makeText(this, getString(R.string.can_not_null_header) + getString(R.string.detailed_description_hint), Toast.LENGTH_SHORT).show();
            return false;
        }
        // The path list is rebuilt from the adapter's current items, so added or removed pictures
        // take effect.
        mProjectEntity.imgPathList = SdcardBitmapUtil.getPathList(adapter.getImageItems());
        // Abnormal results check setting 2 (insAbNormalIsPhoto) and normal results check setting 1
        // (insNormalIsPhoto). A photo is required only when that setting equals "1".
        if ("0".equals(mProjectEntity.status)) {
            if (getIsPhotoByProject(2).equals("1")) {
                if (TextUtil.isNull(mProjectEntity.imgPathList)) {
                    Toast.makeText(this, getString(R.string.project_is_photo_1_hint), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        } else {
            if (getIsPhotoByProject(1).equals("1")) {
                if (TextUtil.isNull(mProjectEntity.imgPathList)) {
                    Toast.makeText(this, getString(R.string.project_is_photo_1_hint), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Reads the photo setting from the first equipment type stored for the logged-in ecId,
     * customer, user and project. Type 1 selects the normal setting and any other value selects
     * the abnormal one. A null or empty list, or an exception, yields "", which callers treat as
     * no photo required.
     */
    private String getIsPhotoByProject(int type) {

        try {
            InspectionEquipmentTypeDao dao = new InspectionEquipmentTypeDao();
            ArrayList<InspectionEquipmentTypeListEntity.InspectionEquipmentTypeEntity> entitys = dao.findAll(LoginStoreUtil.getEcId(this), LoginStoreUtil.getCustomerId(InspectionProjectEntryActivity.this),
                    LoginStoreUtil.getUserName(InspectionProjectEntryActivity.this), LoginStoreUtil.getProjectId(InspectionProjectEntryActivity.this));
            if (entitys == null) {
                entitys = new ArrayList<InspectionEquipmentTypeListEntity.InspectionEquipmentTypeEntity>();
            }
            if (entitys.size() == 0) {
                return "";
            } else {
                InspectionEquipmentTypeListEntity.InspectionEquipmentTypeEntity entity = entitys.get(0);
                if (type == 1) {
                    return entity.insNormalIsPhoto;
                } else {
                    return entity.insAbNormalIsPhoto;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. For RESULT_OK, data is expected to carry the extras read
        // below.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case ConstantUtil.PHOTO_PICKED_WITH_DATA:
                // The picker's list replaces the adapter's current images.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>)
                        data.getSerializableExtra("imageItemList");
                adapter.update(images);
                break;
            case ConstantUtil.PHOTO_PICKED_WITH_CAMERA:
                // At most 9 images are kept. A camera photo taken when 9 are present is dropped
                // without a message.
                if (adapter.getImageItems().size() < 9) {
                    ImageItem imageItem = new ImageItem();
                    // The stored path is the one SdcardBitmapUtil derives from mPicturePath.
                    imageItem.imagePath = SdcardBitmapUtil.getCompassPhotoPathNew(mPicturePath);
                    adapter.getImageItems().add(imageItem);
                    adapter.notifyDataSetChanged();
                }
                break;
            case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_EQU_HITCH_TYPE_ACTIVITY:
                final TextView equHitchTypeTv = (TextView) findViewById(R.id.tv_equ_hitch_type);
                InspectionEquipmentTypeListEntity.EquHitchTypeEntity equHitchTypeEntity =
                        (InspectionEquipmentTypeListEntity.EquHitchTypeEntity)
                                data.getSerializableExtra("EquHitchTypeEntity");
                // Text and tag are both replaced, so updateSubmitEntity reads the new id and name
                // from the tag.
                equHitchTypeTv.setText(equHitchTypeEntity.name);
                equHitchTypeTv.setTag(equHitchTypeEntity);
                break;
        }
    }
}
