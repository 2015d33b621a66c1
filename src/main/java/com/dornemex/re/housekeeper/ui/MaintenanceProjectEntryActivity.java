/*
 * Shows one maintenance project record, passed in as a serialized extra, as an editable form, and
 * saves the edits either as a submitted record or as a pending local one. onCreate reads the
 * record into mProjectEntity, then renderData fills the fields, wires the radio groups that show
 * or hide the repair rows, and builds the before and after image adapters, which must exist before
 * submit is pressed. On submit, updateSubmitEntity copies and checks the form into mProjectEntity,
 * and startUpload runs a chain of Handler steps: before images, after images, then the record,
 * skipping image steps that have no paths. Each step ends either by handing the entity to the next
 * step or by saving mProjectEntity to the pending submit table and finishing. onActivityResult
 * feeds picked photos, camera photos and a chosen fault type back into the adapters and the fault
 * type view's tag.
 */
package com.dornemex.re.housekeeper.ui;

import android.annotation.SuppressLint;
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
import com.dornemex.re.housekeeper.db.MaintenanceEquipmentTypeDao;
import com.dornemex.re.housekeeper.db.MaintenanceProjectDao;
import com.dornemex.re.housekeeper.db.MaintenanceProjectSubmitDao;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.model.MaintenanceProjectEntity;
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

/**
 * 维修保养项目登记
 */
public class MaintenanceProjectEntryActivity extends AppCompatActivity
{
    /**
     * Record being edited, taken from the launching intent; updateSubmitEntity and the upload
     * chain change it in place, and inserOrUpateToSubmitDb saves it. It must be non-null before
     * initTitleButtonBar reads equName.
     */
    private MaintenanceProjectEntity mProjectEntity;
    /**
     * Adapters for the before and after image grids, created at the end of renderData;
     * updateSubmitEntity reads their items as path lists, and onActivityResult adds or updates
     * items.
     */
    private ProjectImgEntryAdapter mBeforeAdapter;
    private ProjectImgEntryAdapter mAfterAdapter;
    /**
     * Picks which grid gets the next camera photo in onActivityResult: false sends it to the
     * before grid, true to the after grid.
     */
    private boolean mIsAfterCamera = false;
    /**
     * Path passed to SdcardBitmapUtil.getCompassPhotoPathNew when a camera result arrives; it
     * stays empty until its setter is called.
     */
    private String mPicturePath = "";

    /**
     * These setters are the only writers of mIsAfterCamera and mPicturePath in this class; both
     * values are read only in the camera branch of onActivityResult.
     */
    public void setmIsAfterCamera(boolean mIsAfterCamera)
    {
        this.mIsAfterCamera = mIsAfterCamera;
    }

    public void setmPicturePath(String mPicturePath)
    {
        this.mPicturePath = mPicturePath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView, which is the order the platform
        // requires for window features.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_maintenance_project_entry);

        // Both init methods below dereference this record, so the extra must be present under this
        // key.
        mProjectEntity = (MaintenanceProjectEntity) getIntent().getSerializableExtra("MaintenanceProjectEntity");

        initTitleButtonBar();
        // initWindow runs renderData first, so the adapters exist before the submit listener can
        // call updateSubmitEntity.
        initWindow();
    }

    private void initTitleButtonBar()
    {
        View btnBack = findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(mProjectEntity.equName);
    }

    private void initWindow()
    {
        renderData(mProjectEntity);

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // Returning here leaves the button clickable and no progress bar shown;
                // updateSubmitEntity has already shown a toast naming the missing field.
                if (!updateSubmitEntity())
                {
                    return;
                }

                KeyboardUtil.hideSoftKeyboard(v);
                final ProgressBar mPBar = (ProgressBar) findViewById(R.id.pb_submit);
                // The chain gets the same mProjectEntity object that the local-save fallback
                // writes, so ids filled in by earlier steps are kept in a local save.
                startUpload(v, mPBar, mProjectEntity);
            }
        });
    }

    /**
     * Copies the record into the form. Listeners are attached before the radio buttons are set
     * from the record, so the first check can run the same visibility logic as a user's tap.
     */
    private void renderData(MaintenanceProjectEntity entity)
    {
        TextView tvEquPartName = (TextView) findViewById(R.id.tv_equ_part_name);
        tvEquPartName.setText(entity.equPartName);

        final EditText etDescription = (EditText) findViewById(R.id.et_description);
        EditText etManHaur = (EditText) findViewById(R.id.et_man_haur);
        EditText etMoney = (EditText) findViewById(R.id.et_money);

        //小数位限制
        etManHaur.addTextChangedListener(new TextUtil(6, etManHaur));
        // Each amount field gets a TextUtil watcher with its own limit, and the stored values are
        // formatted with TextUtil.Decimal and TextUtil.Percentile before they are shown.
        etMoney.addTextChangedListener(new TextUtil(11, etMoney));

        etDescription.setText(entity.description);
        etManHaur.setText(TextUtil.Decimal(entity.manHaur));
        etMoney.setText(TextUtil.Percentile(entity.money));

        RadioGroup rgIsMai = (RadioGroup) findViewById(R.id.rg_is_mai);
        final RadioButton rb_is_mai_1 = (RadioButton) findViewById(R.id.rb_is_mai_1);
        final RadioButton rb_is_mai_2 = (RadioButton) findViewById(R.id.rb_is_mai_2);
        final View equHitchTypeV = findViewById(R.id.lyt_equ_hitch_type);
        final TextView equHitchTypeTv = (TextView) findViewById(R.id.tv_equ_hitch_type);

        //设备故障类型
        if (TextUtil.isNull(entity.equipHitchTypeName))
        {
            // With no stored fault type, the view shows the empty hint and carries a blank tag
            // entity, so the picker and updateSubmitEntity find an EquHitchTypeEntity tag rather
            // than null.
            equHitchTypeTv.setText(getString(R.string.equ_hitch_type_is_empty_hint));
            equHitchTypeTv.setTag(new InspectionEquipmentTypeListEntity.EquHitchTypeEntity());
        }
        else
        {
            equHitchTypeTv.setText(entity.equipHitchTypeName);
            // The tag built from the stored id and name is what the picker receives and what
            // updateSubmitEntity saves back, so the shown text and the saved value come from the
            // same object.
            InspectionEquipmentTypeListEntity.EquHitchTypeEntity mEquHitchTypeEntity = new InspectionEquipmentTypeListEntity.EquHitchTypeEntity();
            mEquHitchTypeEntity.id = entity.equipHitchTypeID;
            mEquHitchTypeEntity.name = entity.equipHitchTypeName;
            equHitchTypeTv.setTag(mEquHitchTypeEntity);
        }
        equHitchTypeTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent go = new Intent();
                go.setClass(MaintenanceProjectEntryActivity.this, EquHitchTypeActivity.class);
                InspectionEquipmentTypeListEntity.EquHitchTypeEntity mHitchTypeEntity = new InspectionEquipmentTypeListEntity.EquHitchTypeEntity();
                // The current tag replaces the new entity, so the picker opens with the present
                // selection; its reply returns in onActivityResult under this request code.
                mHitchTypeEntity = (InspectionEquipmentTypeListEntity.EquHitchTypeEntity) equHitchTypeTv.getTag();
                go.putExtra("EquHitchTypeEntity", mHitchTypeEntity);
                startActivityForResult(go, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_EQU_HITCH_TYPE_ACTIVITY);
            }
        });

        final View maiClassV = findViewById(R.id.lyt_mai_class);
        final View maiTypeV = findViewById(R.id.lyt_mai_type);
        final View descAfterV = findViewById(R.id.lyt_desc_after);
        RadioGroup rgMaiClass = (RadioGroup) findViewById(R.id.rg_mai_class);
        final RadioButton rb_mai_class_1 = (RadioButton) findViewById(R.id.rb_mai_class_1);//机修
        final RadioButton rb_mai_class_2 = (RadioButton) findViewById(R.id.rb_mai_class_2);//电修
        final RadioButton rb_mai_class_3 = (RadioButton) findViewById(R.id.rb_mai_class_3);//保养

        rgIsMai.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Normal hides every repair row. Repair shows the fault type and class rows, then
                // dealMaiClass resets the class radio and the type and after-photo rows from the
                // stored maiClass, not from the user's last tap.
                if (checkedId == R.id.rb_is_mai_1)
                {//正常
                    equHitchTypeV.setVisibility(View.GONE);
                    maiClassV.setVisibility(View.GONE);
                    maiTypeV.setVisibility(View.GONE);
                    descAfterV.setVisibility(View.GONE);
                }
                else if (checkedId == R.id.rb_is_mai_2) //报修
                {
                    equHitchTypeV.setVisibility(View.VISIBLE);
                    maiClassV.setVisibility(View.VISIBLE);
                    dealMaiClass(entity, maiTypeV, descAfterV, rb_mai_class_1, rb_mai_class_2, rb_mai_class_3);
                }
            }
        });

        // Sets the first state from the record: isMai "1" picks normal; otherwise status "2" picks
        // repair; anything else falls back to normal. RadioGroup runs the listener only when the
        // checked button changes, so the class row is shown here directly as well.
        if (entity.isMai.equals("1"))
        {
            rb_is_mai_1.setChecked(true);
        }
        else if (entity.status.equals("2"))
        {
            rb_is_mai_2.setChecked(true);
            maiClassV.setVisibility(View.VISIBLE);
        }
        else
        {
            //正常
            rb_is_mai_1.setChecked(true);
            // The default text goes into the record as well as the field, so submitting without
            // edits passes the non-empty description check.
            if (entity.description.equals(""))
            {
                entity.description = getString(R.string.maintence_description_normal_hint);
            }
            etDescription.setText(entity.description);
        }

        // Classes 1 and 2 show the repair type and after-photo rows, and class 3 hides them. This
        // is attached before the dealMaiClass call below, so that call's setChecked also passes
        // through it.
        rgMaiClass.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (checkedId == R.id.rb_mai_class_1)
                {
                    maiTypeV.setVisibility(View.VISIBLE);
                    descAfterV.setVisibility(View.VISIBLE);
                }
                else if (checkedId == R.id.rb_mai_class_2)
                {
                    maiTypeV.setVisibility(View.VISIBLE);
                    descAfterV.setVisibility(View.VISIBLE);
                }
                else if (checkedId == R.id.rb_mai_class_3)
                {
                    maiTypeV.setVisibility(View.GONE);
                    descAfterV.setVisibility(View.GONE);
                }
            }
        });

        // Run again once both listeners exist, so the class rows match the record even if the
        // first isMai check fired no change. If normal is checked, the type and after rows are
        // hidden again because dealMaiClass may have shown them. Example: isMai "1" with maiClass
        // "1" makes dealMaiClass show both rows, and the next lines hide them.
        dealMaiClass(entity, maiTypeV, descAfterV, rb_mai_class_1, rb_mai_class_2, rb_mai_class_3);
        if (rb_is_mai_1.isChecked())
        {//正常
            maiTypeV.setVisibility(View.GONE);
            descAfterV.setVisibility(View.GONE);
        }

        RadioButton rb_mai_type_1 = (RadioButton) findViewById(R.id.rb_mai_type_1);
        RadioButton rb_mai_type_2 = (RadioButton) findViewById(R.id.rb_mai_type_2);
        // Any maiType other than "2" checks type 1, so "0", "1" and unknown values look the same
        // in the form.
        if (entity.maiType.equals("1"))
        {
            rb_mai_type_1.setChecked(true);
        }
        else if (entity.maiType.equals("2"))
        {
            rb_mai_type_2.setChecked(true);
        }
        else
        {
            rb_mai_type_1.setChecked(true);
        }

        GridViewInScrollView gv_desc_before = (GridViewInScrollView) findViewById(R.id.gv_desc_before);
        GridViewInScrollView gv_desc_after = (GridViewInScrollView) findViewById(R.id.gv_desc_after);
        // Each grid starts from the stored local path list and the stored image URL, combined by
        // SdcardBitmapUtil.getItemList. The two adapters differ only in the fifth argument: false
        // for before, true for after.
        mBeforeAdapter = new ProjectImgEntryAdapter(this, gv_desc_before, SdcardBitmapUtil.getItemList(entity.beforeImgPathList, entity.beforeImgUrl), true, false, true);
        mAfterAdapter = new ProjectImgEntryAdapter(this, gv_desc_after, SdcardBitmapUtil.getItemList(entity.afterImgPathList, entity.afterImgUrl), true, true, true);
    }

    /**
     * Sets the class radio and the type and after-photo rows from entity.maiClass. "1" or "2"
     * check that class and show both rows. "3" and any other value, such as the "0" stored when
     * the class row was hidden, check class 3 and hide both rows.
     */
    private void dealMaiClass(MaintenanceProjectEntity entity, View maiTypeV, View descAfterV, RadioButton rb_mai_class_1, RadioButton rb_mai_class_2, RadioButton rb_mai_class_3)
    {

        if (entity.maiClass.equals("1"))
        {
            rb_mai_class_1.setChecked(true);
            maiTypeV.setVisibility(View.VISIBLE);
            descAfterV.setVisibility(View.VISIBLE);
        }
        else if (entity.maiClass.equals("2"))
        {
            rb_mai_class_2.setChecked(true);
            maiTypeV.setVisibility(View.VISIBLE);
            descAfterV.setVisibility(View.VISIBLE);
        }
        else if (entity.maiClass.equals("3"))
        {
            rb_mai_class_3.setChecked(true);
            maiTypeV.setVisibility(View.GONE);
            descAfterV.setVisibility(View.GONE);
        }
        else
        {
            rb_mai_class_3.setChecked(true);
            maiTypeV.setVisibility(View.GONE);
            descAfterV.setVisibility(View.GONE);
        }
    }

    /**
     * Locks the button and shows the progress bar, then starts at the first step that has work:
     * before images, then after images, then the record. Example: no before paths but some after
     * paths go straight to createFilesAfter; with neither, sumbitData runs at once.
     */
    public void startUpload(View v, ProgressBar mPBar, MaintenanceProjectEntity entity)
    {
        v.setClickable(false);
        mPBar.setVisibility(View.VISIBLE);

        String before = entity.beforeImgPathList;
        // Null and empty both count as no images, the same test imageUploadBefore uses for the
        // after list.
        if (before != null && !before.equals(""))
        {
            createFilesBefore(v, mPBar, entity, before);
            return;
        }
        String after = entity.afterImgPathList;
        if (after != null && !after.equals(""))
        {
            createFilesAfter(v, mPBar, entity, after);
            return;
        }
        sumbitData(v, mPBar, entity);
    }

    private void createFilesBefore(View v, ProgressBar mPBar, MaintenanceProjectEntity entity, String before)
    {
        // Turns the stored path string back into a list with SdcardBitmapUtil.getPathList.
        ArrayList<String> list = SdcardBitmapUtil.getPathList(before);

        imageUploadBefore(v, mPBar, entity, list);
    }

    private void createFilesAfter(View v, ProgressBar mPBar, MaintenanceProjectEntity entity, String after)
    {
        ArrayList<String> after_list = SdcardBitmapUtil.getPathList(after);

        imageUploadAfter(v, mPBar, entity, after_list);
    }

    @SuppressLint("HandlerLeak")
    private void imageUploadAfter(final View v, final ProgressBar mPBar, final MaintenanceProjectEntity entity, final ArrayList<String> list)
    {
        // Handler for the after-image step. what 2 carries a NetResult whose data is a
        // SubmitImageResultEntity: code "1" stores the returned ids as afterImgDataList and moves
        // on to the record, and any other code saves locally and finishes. Every other what value
        // also saves locally and finishes.
        Handler handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                NetResult res = new NetResult();
                switch (msg.what)
                {
                    // The button and progress bar are restored only on this branch; the other
                    // branches close the screen.
                    case 2:
                        v.setClickable(true);
                        mPBar.setVisibility(View.GONE);

                        res = (NetResult) msg.obj;
                        SubmitImageResultEntity subResult = (SubmitImageResultEntity) res.data;

                        if (subResult.resultEntity.code.equals("1"))
                        {
                            entity.afterImgDataList = subResult.idList;
                            sumbitData(v, mPBar, entity);
                        }
                        else
                        {
                            inserOrUpateToSubmitDb();
                            finish();
                        }
                        break;

                    default:
                        inserOrUpateToSubmitDb();
                        finish();
                }
            }
        };

        // The message goes to this step's own handler on the current thread's looper, so
        // handleMessage runs later, not inside this call; what 0 takes the default branch.
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    @SuppressLint("HandlerLeak")
    public void sumbitData(View v, ProgressBar mPBar, MaintenanceProjectEntity entity)
    {
        // Final copies let the anonymous handler reach the arguments.
        final MaintenanceProjectEntity submitEntity = entity;
        final View submitBtn = v;
        final ProgressBar submitPb = mPBar;
        // Locks the button again because both image handlers re-enable it before calling this
        // method.
        v.setClickable(false);
        mPBar.setVisibility(View.VISIBLE);
        Handler handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                NetResult res = new NetResult();
                BaseEntity.ResultEntity submit = null;
                switch (msg.what)
                {
                    // what 0 stores the record as pending in the local submit table and closes the
                    // screen.
                    case 0:
                        inserOrUpateToSubmitDb();
                        finish();
                        break;

                    case 2:
                        submitBtn.setClickable(true);
                        submitPb.setVisibility(View.GONE);

                        res = (NetResult) msg.obj;
                        submit = (BaseEntity.ResultEntity) res.data;

                        // "1".equals sends a null code down the failure branch. On success, the
                        // server's data becomes maiNo, the pending row built by toSubmitEntity is
                        // deleted, and the record is written to the project table as a one-element
                        // list.
                        if ("1".equals(submit.code))
                        {//插入项目信息

                            submitEntity.maiNo = submit.data;
                            MaintenanceProjectSubmitDao submitDao = new MaintenanceProjectSubmitDao();
                            submitDao.delete(submitDao.toSubmitEntity(submitEntity));

                            ArrayList<MaintenanceProjectEntity> entities = new ArrayList<>();
                            entities.add(submitEntity);
                            MaintenanceProjectDao projectDao = new MaintenanceProjectDao();
                            projectDao.insertOrUpdateList(entities);

                            Toast.makeText(MaintenanceProjectEntryActivity.this, getString(R.string.submit_success_hint), Toast.LENGTH_SHORT).show();

                            // RESULT_OK is set on both branches, because inserOrUpateToSubmitDb
                            // sets it too.
                            MaintenanceProjectEntryActivity.this.setResult(RESULT_OK);
                        }
                        else
                        {
                            inserOrUpateToSubmitDb();
                        }

                        // The screen closes after success and after failure alike.
                        finish();
                        break;

                    default:
                        break;
                }
            }
        };

        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    @SuppressLint("HandlerLeak")
    private void imageUploadBefore(final View v, final ProgressBar mPBar, final MaintenanceProjectEntity entity, final ArrayList<String> list)
    {
        // Handler for the before-image step; it restores the button and progress bar before
        // reading the message, on every branch.
        Handler handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                NetResult res = new NetResult();
                v.setClickable(true);
                mPBar.setVisibility(View.GONE);
                switch (msg.what)
                {
                    case 2:
                        res = (NetResult) msg.obj;
                        SubmitImageResultEntity subResult = (SubmitImageResultEntity) res.data;

                        // On code "1", the returned ids become beforeImgDataList and the chain
                        // goes on to the after images if there are any, otherwise to the record.
                        // The return skips the local save below, which any other code or message
                        // reaches.
                        if (subResult.resultEntity.code.equals("1"))
                        {
                            entity.beforeImgDataList = subResult.idList;

                            String after = entity.afterImgPathList;
                            if (after != null && !after.equals(""))
                            {
                                createFilesAfter(v, mPBar, entity, after);
                            }
                            else
                            {
                                sumbitData(v, mPBar, entity);
                            }
                            return;
                        }
                        inserOrUpateToSubmitDb();
                        finish();
                        break;

                    default:
                        inserOrUpateToSubmitDb();
                        finish();
                        break;
                }
            }
        };

        // Posts what 0, which this handler treats as the default branch.
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    //存储本地数据库
    private void inserOrUpateToSubmitDb()
    {
        // Saves mProjectEntity, not a parameter, in the pending submit table; every chain step
        // passes that same object, so the saved row holds whatever ids and fields were filled in
        // so far. It also sets RESULT_OK, so the caller sees a change even when nothing reached
        // the server.
        MaintenanceProjectSubmitDao submitDao = new MaintenanceProjectSubmitDao();
        submitDao.insertOrUpdate(submitDao.toSubmitEntity(mProjectEntity));

        setResult(RESULT_OK);
        Toast.makeText(MaintenanceProjectEntryActivity.this, getString(R.string.db_save_success_hint), Toast.LENGTH_SHORT).show();
    }

    /**
     * 更新设备数据，判断必输属性
     */
    private boolean updateSubmitEntity()
    {//登记问题描述
        // Each required text field is trimmed and written into the record before it is checked, so
        // an early return leaves the earlier fields already updated in mProjectEntity.
        EditText etDescription = (EditText) findViewById(R.id.et_description);
        mProjectEntity.description = etDescription.getText().toString().trim();
        if (TextUtil.isNull(mProjectEntity.description))
        {
            // The message joins a shared prefix resource with the field's own hint.
            Toast.makeText(this, getString(R.string.can_not_null_header) + getString(R.string.maintenance_registration_conditions_hint), Toast.LENGTH_SHORT).show();
            return false;
        }

        EditText etManHaur = (EditText) findViewById(R.id.et_man_haur);
        mProjectEntity.manHaur = etManHaur.getText().toString().trim();
        if (TextUtil.isNull(mProjectEntity.manHaur))
        {
            Toast.makeText(this, getString(R.string.can_not_null_header) + getString(R.string.maintenance_registration_work_hint), Toast.LENGTH_SHORT).show();
            return false;
        }
        EditText etMoney = (EditText) findViewById(R.id.et_money);
        mProjectEntity.money = etMoney.getText().toString().trim();
        if (TextUtil.isNull(mProjectEntity.money))
        {
            Toast.makeText(this, getString(R.string.can_not_null_header) + getString(R.string.maintenance_registration_cost_hint), Toast.LENGTH_SHORT).show();

            return false;
        }

        View isMaiLayout = findViewById(R.id.lyt_is_mai);
        RadioButton rb_is_mai_1 = (RadioButton) findViewById(R.id.rb_is_mai_1);//正常
        RadioButton rb_is_mai_2 = (RadioButton) findViewById(R.id.rb_is_mai_2);//修理
        TextView equHitchTypeTv = (TextView) findViewById(R.id.tv_equ_hitch_type);
        // isMai becomes "1" for normal, "2" for repair, and "0" when the row is hidden; a visible
        // row with neither button checked leaves isMai as it was. Normal also clears the fault
        // type.
        if (isMaiLayout.getVisibility() == View.VISIBLE)
        {//是否诊断
            if (rb_is_mai_1.isChecked())
            {//正常
                mProjectEntity.isMai = "1";
                mProjectEntity.equipHitchTypeID = "";
                mProjectEntity.equipHitchTypeName = "";
            }
            else if (rb_is_mai_2.isChecked())
            {//报修
                mProjectEntity.isMai = "2";
                // The id comes from the tag, so it may be null or empty if no fault type was ever
                // picked. The name comes from the tag as well, so the empty hint is never stored.
                mProjectEntity.equipHitchTypeID = ((InspectionEquipmentTypeListEntity.EquHitchTypeEntity) equHitchTypeTv.getTag()).id;
                mProjectEntity.equipHitchTypeName = ((InspectionEquipmentTypeListEntity.EquHitchTypeEntity) equHitchTypeTv.getTag()).name;
            }
        }
        else
        {
            mProjectEntity.isMai = "0";
            mProjectEntity.equipHitchTypeID = "";
            mProjectEntity.equipHitchTypeName = "";
        }

        View maiClassLayout = findViewById(R.id.lyt_mai_class);
        RadioButton rb_mai_class_1 = (RadioButton) findViewById(R.id.rb_mai_class_1);
        RadioButton rb_mai_class_2 = (RadioButton) findViewById(R.id.rb_mai_class_2);
        RadioButton rb_mai_class_3 = (RadioButton) findViewById(R.id.rb_mai_class_3);
        // Class and type follow the same pattern: a visible row takes the checked button's number,
        // and a hidden row stores "0". Example: repair with class 3 hides the type row, so the
        // record gets isMai "2", maiClass "3" and maiType "0".
        if (maiClassLayout.getVisibility() == View.VISIBLE)
        {
            if (rb_mai_class_1.isChecked())
            {
                mProjectEntity.maiClass = "1";
            }
            else if (rb_mai_class_2.isChecked())
            {
                mProjectEntity.maiClass = "2";

            }
            else if (rb_mai_class_3.isChecked())
            {
                mProjectEntity.maiClass = "3";
            }
        }
        else
        {
            mProjectEntity.maiClass = "0";
        }

        View maitypeLayout = findViewById(R.id.lyt_mai_type);
        RadioButton rb_mai_type_1 = (RadioButton) findViewById(R.id.rb_mai_type_1);
        RadioButton rb_mai_type_2 = (RadioButton) findViewById(R.id.rb_mai_type_2);
        if (maitypeLayout.getVisibility() == View.VISIBLE)
        {
            if (rb_mai_type_1.isChecked())
            {
                mProjectEntity.maiType = "1";
            }
            else if (rb_mai_type_2.isChecked())
            {
                mProjectEntity.maiType = "2";
            }
        }
        else
        {
            mProjectEntity.maiType = "0";
        }

        // The path lists are rebuilt from the grids, and startUpload reads them to decide which
        // image steps run.
        mProjectEntity.beforeImgPathList = SdcardBitmapUtil.getPathList(mBeforeAdapter.getImageItems());
        mProjectEntity.afterImgPathList = SdcardBitmapUtil.getPathList(mAfterAdapter.getImageItems());

        // 是否需要拍照，1为必须拍照
        if ("1".equals(getIsPhotoByProject()))
        {
            // Only the before list is required, and only when getIsPhotoByProject returns "1"; an
            // empty lookup or a failed lookup never blocks submit.
            if (TextUtil.isNull(mProjectEntity.beforeImgPathList))
            {
                Toast.makeText(this, getString(R.string.project_is_photo_1_hint), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        // Status "5" is set only after every check has passed.
        mProjectEntity.status = "5";

        return true;
    }

    // 获取是否需要拍照
    private String getIsPhotoByProject()
    {
        // Looks up maintenance equipment types for the logged-in ids from LoginStoreUtil and
        // returns the first row's maiIsPhoto; a null result, an empty result or any exception
        // gives "".
        try
        {
            ArrayList<MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity> list;
            MaintenanceEquipmentTypeDao dao = new MaintenanceEquipmentTypeDao();
            list = dao.findAll(LoginStoreUtil.getEcId(this), LoginStoreUtil.getCustomerId(this), LoginStoreUtil.getUserName(this), LoginStoreUtil.getProjectId(this));
            if (list == null)
            {
                list = new ArrayList<>();
            }

            if (list.size() == 0)
            {
                return "";
            }

            return list.get(0).maiIsPhoto;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, including a cancelled picker or camera, leaves the form unchanged,
        // and data is not read.
        if (resultCode != RESULT_OK)
        {
            return;
        }
        switch (requestCode)
        {
            case ConstantUtil.PHOTO_PICKED_WITH_DATA:
                // The picked list goes to the update method of the grid chosen by the reply's
                // mIsAfter flag, not by mIsAfterCamera.
                ArrayList<ImageItem> imageItems = (ArrayList<ImageItem>) data.getSerializableExtra("imageItemList");
                boolean mIsAfter = data.getBooleanExtra("mIsAfter", false);
                if (!mIsAfter)
                {
                    mBeforeAdapter.update(imageItems);
                }
                else if (mIsAfter)
                {
                    mAfterAdapter.update(imageItems);
                }
                break;
            case ConstantUtil.PHOTO_PICKED_WITH_CAMERA:
                ImageItem item = new ImageItem();
                // One item for the photo path derived from mPicturePath goes into the grid chosen
                // by mIsAfterCamera, only while that grid holds fewer than 9 items; at 9 the photo
                // is dropped with no message. notifyDataSetChanged is needed because the list is
                // changed directly.
                item.imagePath = SdcardBitmapUtil.getCompassPhotoPathNew(mPicturePath);

                if (!mIsAfterCamera && mBeforeAdapter.getImageItems().size() < 9)
                {
                    mBeforeAdapter.getImageItems().add(item);
                    mBeforeAdapter.notifyDataSetChanged();
                }

                else if (mIsAfterCamera && mAfterAdapter.getImageItems().size() < 9)
                {
                    mAfterAdapter.getImageItems().add(item);
                    mAfterAdapter.notifyDataSetChanged();
                }

                break;
            case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_EQU_HITCH_TYPE_ACTIVITY://EquHitchTypeActivity设备故障类型
                TextView equHitchTypeTv = (TextView) findViewById(R.id.tv_equ_hitch_type);
                InspectionEquipmentTypeListEntity.EquHitchTypeEntity equHitchTypeEntity = (InspectionEquipmentTypeListEntity.EquHitchTypeEntity) data.getSerializableExtra("EquHitchTypeEntity");

                // The returned entity becomes both the shown name and the tag, which
                // updateSubmitEntity saves and the next picker launch sends back.
                equHitchTypeTv.setText(equHitchTypeEntity.name);
                equHitchTypeTv.setTag(equHitchTypeEntity);
                break;

            default:
                break;
        }
    }
}
