/*
 * Shows one maintenance project record as an editable form page and saves it to the local
 * database. The constructor inflates the layout and fills it from the entity through renderData,
 * whose radio listeners toggle the dependent sections and handler row. The submit button runs
 * updateSubmitEntity(true), which copies the inputs back into the entity, watermarks photos and
 * validates. Only after it succeeds does startUpload persist the entity and mark it saved. The
 * host activity must forward its activity results to onActivityResult, which applies picked
 * photos, the camera photo, the fault type and the handler to this page.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.MaintenanceEquipmentTypeDao;
import com.dornemex.re.housekeeper.db.MaintenanceProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.offline_task.view.activity.HandlerActivity;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.model.MaintenanceProjectEntity;
import com.dornemex.re.housekeeper.ui.EquHitchTypeActivity;
import com.dornemex.re.housekeeper.ui.MaintenanceProjectTabActivity;
import com.dornemex.re.housekeeper.ui.adapter.ProjectImgEntryAdapter;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.utils.WaterMarkUtils;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

import java.util.ArrayList;

/**
 * Form page over one MaintenanceProjectEntity; the entity is edited in place, so the caller's
 * object sees every change made by the listeners and by updateSubmitEntity.
 */
public class MaintenanceProjectEntryTabViewV2 extends LinearLayout {

    /**
     * Root of the inflated form; every view lookup in this class goes through it, so it must be
     * set before renderData runs.
     */
    private LinearLayout mLayout;
    private AppCompatActivity mActivity;
    private ViewFlow mViewFlow;
    /**
     * Set true when a record with status "5" is rendered or after a save; nothing in this class
     * sets it back to false.
     */
    public boolean isSaved;

    public MaintenanceProjectEntity getmProjectEntity() {
        return mProjectEntity;
    }

    /**
     * The record being edited; handler name and ID are cleared on it directly by the radio
     * listeners, not only at submit.
     */
    private MaintenanceProjectEntity mProjectEntity;
    /**
     * Created in renderData; onActivityResult and updateSubmitEntity read them, so neither may run
     * before construction finishes.
     */
    private ProjectImgEntryAdapter mBeforeAdapter, mAfterAdapter;
    /**
     * Zero-based page index, shown as mPosition + 1 and passed to the fault-type picker and both
     * photo adapters; the attribute-set constructor leaves it at 0.
     */
    private int mPosition;

    public LinearLayout getmLayout() {
        return mLayout;
    }

    /**
     * Copied into scanSucImgPath on each updateSubmitEntity call, so the setter must be called
     * before submitting for the value to be stored.
     */
    private String mSucImagPath;

    public void setSucImagPath(String sucImagPath) {
        this.mSucImagPath = sucImagPath;
    }

    private TextView mTvHandlerName;
    private View mLLHandlerView;

    /**
     * Stores the host activity and the page position before init, because renderData reads both.
     */
    public MaintenanceProjectEntryTabViewV2(AppCompatActivity context, ViewFlow mViewFlow, MaintenanceProjectEntity pEntity, int position) {
        super(context);
        this.mActivity = context;
        this.mViewFlow = mViewFlow;
        mPosition = position;
        init(pEntity);
    }

    public MaintenanceProjectEntryTabViewV2(AppCompatActivity context, AttributeSet attrs, ViewFlow mViewFlow, MaintenanceProjectEntity pEntity) {
        super(context, attrs);
        this.mActivity = context;
        this.mViewFlow = mViewFlow;
        init(pEntity);
    }

    /**
     * Builds the page; the handler views and the entity are assigned before initWindow because the
     * listeners fired during renderData use them.
     */
    private void init(MaintenanceProjectEntity pEntity) {
        // Inflated with no parent, so the root's XML layout params are dropped; the MATCH_PARENT
        // params below take their place when the form is added.
        mLayout = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.activity_maintenance_project_entry_v2, null);
        mLLHandlerView = mLayout.findViewById(R.id.ll_handler);
        mTvHandlerName = (TextView) mLayout.findViewById(R.id.tv_handler_name);
        mProjectEntity = pEntity;
        initWindow();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(mLayout, params);
    }

    /**
     * Renders the entity and wires the submit button; the handler row opens HandlerActivity, and
     * its pick arrives in onActivityResult under HandlerActivity.REQ_HANDLER.
     */
    private void initWindow() {
        renderData(mProjectEntity);

        mLayout.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation with checkClick true shows a toast for the first failing rule; the
                // keyboard is hidden and the save runs only when every rule passes.
                if (updateSubmitEntity(true)) {
                    KeyboardUtil.hideSoftKeyboard(v);
                    ProgressBar mPbSubmit = (ProgressBar) mLayout.findViewById(R.id.pb_submit);
                    startUpload(v, mPbSubmit, mProjectEntity, true);
                }
            }
        });

        //选择维修人
        mLayout.findViewById(R.id.ll_handler).setOnClickListener(v ->
                HandlerActivity.show(mActivity));
    }

    /**
     * Fills every input from the entity. It registers the two radio listeners before restoring the
     * saved choices, so the restore drives section visibility the same way taps do. It also builds
     * both photo adapters.
     */
    private void renderData(MaintenanceProjectEntity mProjectEntity) {
        TextView tvSize = mLayout.findViewById(R.id.tv_size);
        TextView tvIndex = mLayout.findViewById(R.id.tv_index);
        TextView tv_plan_main_time = mLayout.findViewById(R.id.tv_plan_main_time);
        // The "index of size" labels are filled only when the host is
        // MaintenanceProjectTabActivity; with any other host they keep their layout text. Example:
        // position 2 of 5 shows 3 and 5.
        if (mActivity instanceof MaintenanceProjectTabActivity) {
            tvSize.setText(String.valueOf(((MaintenanceProjectTabActivity) mActivity).getmSize()));
            tvIndex.setText(String.valueOf(mPosition + 1));
        }

        renderStu6(mProjectEntity);

        ((TextView) mLayout.findViewById(R.id.tv_equ_part_name)).setText(mProjectEntity.equPartName);
        tv_plan_main_time.setText(mProjectEntity.workTimeRange);
        TextView tv_delay_date = mLayout.findViewById(R.id.tv_delay_date);
        // 显示逾期维保
        String delayMaiDay = mProjectEntity.delayMaiDay;
        if (!TextUtils.isEmpty(delayMaiDay)) {
            try {
                // Example: a result of 3 shows the delay hint formatted with 3. A result of 0 or
                // less, or a parse failure, leaves the label's visibility unchanged.
                int overDay = CalendarTools.isOverDay(mProjectEntity.planDateTime, delayMaiDay);
                if (overDay > 0) {
                    tv_delay_date.setText(mActivity.getString(R.string.delay_day_hint, overDay));
                    tv_delay_date.setVisibility(VISIBLE);
                }
            } catch (Exception e) {
                LogUtils.e("逾期维保,解析失败", e);
            }
        }

        ((TextView) mLayout.findViewById(R.id.tv_part_param)).setText(mProjectEntity.partParam);
        final EditText descriptionEt = (EditText) mLayout.findViewById(R.id.et_description);
        EditText mEtManHaur = (EditText) mLayout.findViewById(R.id.et_man_haur);
        EditText mEtMoney = (EditText) mLayout.findViewById(R.id.et_money);
        mEtManHaur.addTextChangedListener(new TextUtil(6, mEtManHaur));
        mEtMoney.addTextChangedListener(new TextUtil(11, mEtMoney));
        descriptionEt.setText(mProjectEntity.description);
        // The saved hours and money are passed through TextUtil formatting before display, so the
        // text shown can differ from the stored string.
        mEtManHaur.setText(TextUtil.Decimal(mProjectEntity.manHaur));
        mEtMoney.setText(TextUtil.Percentile(mProjectEntity.money));
        final RadioGroup rgIsmai = (RadioGroup) mLayout.findViewById(R.id.rg_is_mai);
        final RadioButton rbIsMai1 = (RadioButton) mLayout.findViewById(R.id.rb_is_mai_1);
        final RadioButton rbIsMai2 = (RadioButton) mLayout.findViewById(R.id.rb_is_mai_2);
        //故障类型
        final View equHitchTypeV = mLayout.findViewById(R.id.lyt_equ_hitch_type);
        final TextView equHitchTypeTv = (TextView) mLayout.findViewById(R.id.tv_equ_hitch_type);
        // The tag always holds an EquHitchTypeEntity: empty when no type is saved, otherwise built
        // from the saved ID and name. The picker click and updateSubmitEntity both cast it.
        if (TextUtil.isNull(mProjectEntity.equipHitchTypeName)) {
            equHitchTypeTv.setText(mActivity.getString(R.string.equ_hitch_type_is_empty_hint));
            equHitchTypeTv.setTag(new InspectionEquipmentTypeListEntity.EquHitchTypeEntity());
        } else {
            equHitchTypeTv.setText(mProjectEntity.equipHitchTypeName);
            InspectionEquipmentTypeListEntity.EquHitchTypeEntity equHitchTypeEntity = new InspectionEquipmentTypeListEntity.EquHitchTypeEntity();
            equHitchTypeEntity.id = mProjectEntity.equipHitchTypeID;
            equHitchTypeEntity.name = mProjectEntity.equipHitchTypeName;
            equHitchTypeTv.setTag(equHitchTypeEntity);
        }
        equHitchTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, EquHitchTypeActivity.class);
                intent.putExtra("position", mPosition);
                InspectionEquipmentTypeListEntity.EquHitchTypeEntity equHitchTypeEntity =
                        new InspectionEquipmentTypeListEntity.EquHitchTypeEntity();
                // The current tag goes to the picker as the preselected type, along with this
                // page's position. The chosen type comes back in onActivityResult under the same
                // request code.
                intent.putExtra("EquHitchTypeEntity", (InspectionEquipmentTypeListEntity.EquHitchTypeEntity) equHitchTypeTv.getTag());
                mActivity.startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_EQU_HITCH_TYPE_ACTIVITY);
            }
        });

        final View maiClassV = mLayout.findViewById(R.id.lyt_mai_class);
        final View maiTypeV = mLayout.findViewById(R.id.lyt_mai_type);
        final View descAfterV = mLayout.findViewById(R.id.lyt_desc_after);

        final RadioGroup maiClassRg = (RadioGroup) mLayout.findViewById(R.id.rg_mai_class);
        final RadioButton maiClassRb1 = (RadioButton) mLayout.findViewById(R.id.rb_mai_class_1);
        final RadioButton maiClassRb2 = (RadioButton) mLayout.findViewById(R.id.rb_mai_class_2);
        final RadioButton maiClassRb3 = (RadioButton) mLayout.findViewById(R.id.rb_mai_class_3);

        // This listener is registered before the initial isMai check further down, so restoring
        // the saved state fires it too. Restoring "1" clears the handler name and ID, just as a
        // user tap would; the saved description is put back after the restore.
        rgIsmai.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // "Normal" hides the fault type, class, nature and handler sections and wipes the
                // handler, so switching back to normal discards a chosen handler for good.
                if (checkedId == R.id.rb_is_mai_1) {
                    equHitchTypeV.setVisibility(View.GONE);
                    maiClassV.setVisibility(View.GONE);
                    maiTypeV.setVisibility(View.GONE);
                    mLLHandlerView.setVisibility(View.GONE);

                    mProjectEntity.handlerName = "";
                    mProjectEntity.handlerID = "";
                    mTvHandlerName.setText(mProjectEntity.handlerName);
                    // Each toggle replaces the description with fixed text, overwriting whatever
                    // the user had typed.
                    descriptionEt.setText("维保正常");

                } else if (checkedId == R.id.rb_is_mai_2) {
                    descriptionEt.setText("维保异常");
                    equHitchTypeV.setVisibility(View.VISIBLE);
                    maiClassV.setVisibility(View.VISIBLE);
                    // Re-applies the entity's saved class to the class buttons and nature row
                    // whenever "abnormal" is chosen.
                    dealMaiClass(mProjectEntity, maiTypeV, descAfterV, maiClassRb1, maiClassRb2, maiClassRb3);

                    // The handler row appears only when maintenance is abnormal and class 3 is
                    // selected.
                    if (maiClassRg.getCheckedRadioButtonId() == R.id.rb_mai_class_3) {
                        mLLHandlerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Unknown isMai values fall back to "normal", and an empty description is replaced by the
        // normal hint, which the line below then shows.
        if (mProjectEntity.isMai.equals("1")) {
            rbIsMai1.setChecked(true);
        } else if (mProjectEntity.isMai.equals("2")) {
            rbIsMai2.setChecked(true);
            maiClassV.setVisibility(View.VISIBLE);
        } else {
            rbIsMai1.setChecked(true);
            if (mProjectEntity.description.equals("")) {
                mProjectEntity.description = mActivity.getString(R.string.maintence_description_normal_hint);
            }
        }
        // Runs after the restore so that the saved description wins over the fixed text the isMai
        // listener wrote.
        descriptionEt.setText(mProjectEntity.description);

        // Registered before the dealMaiClass call below, so restoring maiClass fires this
        // listener. Classes 1 and 2 clear the handler; class 3, including the fallback for unknown
        // values, shows the handler row when maintenance is abnormal.
        maiClassRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_mai_class_1) {
                    maiTypeV.setVisibility(View.VISIBLE);
                    mLLHandlerView.setVisibility(View.GONE);
                    mProjectEntity.handlerName = "";
                    mProjectEntity.handlerID = "";
                    mTvHandlerName.setText(mProjectEntity.handlerName);

                } else if (checkedId == R.id.rb_mai_class_2) {
                    maiTypeV.setVisibility(View.VISIBLE);
                    mLLHandlerView.setVisibility(View.GONE);
                    mProjectEntity.handlerName = "";
                    mProjectEntity.handlerID = "";
                    mTvHandlerName.setText(mProjectEntity.handlerName);

                } else if (checkedId == R.id.rb_mai_class_3) {
                    maiTypeV.setVisibility(View.GONE);
                    mLLHandlerView.setVisibility(rbIsMai2.isChecked() ? View.VISIBLE : View.GONE);
                }
            }
        });
        // Restores the saved class; unknown class values select class 3.
        dealMaiClass(mProjectEntity, maiTypeV, descAfterV, maiClassRb1, maiClassRb2, maiClassRb3);

        final RadioButton rbMaiType1 = (RadioButton) mLayout.findViewById(R.id.rb_mai_type_1);
        final RadioButton rbMaiType2 = (RadioButton) mLayout.findViewById(R.id.rb_mai_type_2);
        // Unknown maiType values fall back to type 1.
        if (mProjectEntity.maiType.equals("1")) {
            rbMaiType1.setChecked(true);
        } else if (mProjectEntity.maiType.equals("2")) {
            rbMaiType2.setChecked(true);
        } else {
            rbMaiType1.setChecked(true);
        }

        GridViewInScrollView descBeforeGv = (GridViewInScrollView) mLayout.findViewById(R.id.gv_desc_before);
        GridViewInScrollView descAfterGv = (GridViewInScrollView) mLayout.findViewById(R.id.gv_desc_after);

        // Example: "1" from getMaiIsPhotographOnly gives true, and "" (no equipment types stored)
        // gives false.
        boolean maiIsPhotographOnlyBool = getMaiIsPhotographOnly().equals("1") ? true : false;
        // Each grid starts from the entity's local paths combined with its URL field. The two
        // adapters differ only in the fifth argument, false for the before grid and true for the
        // after grid.
        mBeforeAdapter = new ProjectImgEntryAdapter(mActivity, descBeforeGv, SdcardBitmapUtil.getItemList(mProjectEntity.beforeImgPathList, mProjectEntity.beforeImgUrl), true, false, maiIsPhotographOnlyBool, mPosition);
        mAfterAdapter = new ProjectImgEntryAdapter(mActivity, descAfterGv, SdcardBitmapUtil.getItemList(mProjectEntity.afterImgPathList, mProjectEntity.afterImgUrl), true, true, maiIsPhotographOnlyBool, mPosition);

        // Only a non-empty saved name overwrites the label; an empty one leaves whatever the
        // listeners set.
        if (!TextUtils.isEmpty(mProjectEntity.handlerName)) {
            ((TextView) mLayout.findViewById(R.id.tv_handler_name)).setText(mProjectEntity.handlerName);
        }
    }

    /**
     * Status "5" is the saved state: it shows the saved icon and label and sets isSaved. Any other
     * status hides both, without clearing isSaved.
     */
    private void renderStu6(MaintenanceProjectEntity mProjectEntity) {
        View ivStu6 = mLayout.findViewById(R.id.iv_stu6);
        View tv_maintenance_saved = mLayout.findViewById(R.id.tv_maintenance_saved);
        if ("5".equals(mProjectEntity.status)) {
            ivStu6.setVisibility(View.VISIBLE);
            tv_maintenance_saved.setVisibility(View.VISIBLE);
            isSaved = true;
        } else {
            ivStu6.setVisibility(View.GONE);
            tv_maintenance_saved.setVisibility(View.GONE);
        }
    }

    /**
     * Checks the class button matching the entity. Classes 1 and 2 show the nature row; "3" and
     * any other value check class 3 and hide it.
     */
    private void dealMaiClass(MaintenanceProjectEntity mProjectEntity, View maiTypeV, View desAfterV, RadioButton maiClassRb1
            , RadioButton maiClassRb2, RadioButton maiClassRb3) {
        if (mProjectEntity.maiClass.equals("1")) {
            maiClassRb1.setChecked(true);
            maiTypeV.setVisibility(View.VISIBLE);
        } else if (mProjectEntity.maiClass.equals("2")) {
            maiClassRb2.setChecked(true);
            maiTypeV.setVisibility(View.VISIBLE);
        } else if (mProjectEntity.maiClass.equals("3")) {
            maiClassRb3.setChecked(true);
            maiTypeV.setVisibility(View.GONE);
        } else {
            maiClassRb3.setChecked(true);
            maiTypeV.setVisibility(View.GONE);
        }
    }

    /**
     * Saves synchronously on the calling thread, so the bar is hidden again before the next frame
     * is drawn.
     */
    public void startUpload(View v, ProgressBar bar, MaintenanceProjectEntity entity, boolean showSaveHint) {
        // The tapped view is made unclickable and the bar is shown before the synchronous save,
        // and both are restored after it.
        v.setClickable(false);
        bar.setVisibility(View.VISIBLE);
        saveTaskData(showSaveHint);
        v.setClickable(true);
        bar.setVisibility(View.GONE);
    }

    /**
     * Stores the current entity through the submit DAO and marks the page saved. It expects
     * updateSubmitEntity to have run first, since that sets status "5", which renderStu6 then
     * displays.
     */
    private void saveTaskData(boolean showSaveHint) {
        MaintenanceProjectSubmitDao mProjectSubmitDao = new MaintenanceProjectSubmitDao();
        mProjectSubmitDao.insertOrUpdate(mProjectSubmitDao.toSubmitEntity(mProjectEntity));
        // RESULT_OK is returned to whatever started the host activity for a result, telling it
        // that data changed.
        mActivity.setResult(Activity.RESULT_OK);
        if (showSaveHint) {
            Toast.makeText(mActivity, mActivity.getString(R.string.db_save_success_hint), Toast.LENGTH_SHORT).show();
        }
        renderStu6(mProjectEntity);
        isSaved = true;
    }

    /**
     * 读取输入写回实体，校验失败返回 false；checkClick 为 true 时弹出提示
     */
    public boolean updateSubmitEntity(boolean checkClick) {
        EditText etDescription = (EditText) mLayout.findViewById(R.id.et_description);
        // Each field is written to the entity before it is checked, so a failed validation still
        // leaves earlier fields updated. Example: with money empty, the description and hours are
        // already stored.
        mProjectEntity.description = etDescription.getText().toString().trim();
        if (TextUtil.isNull(mProjectEntity.description)) {
            if (checkClick) {
                Toast.makeText(mActivity, mActivity.getString(R.string.can_not_null_header)
                        + mActivity.getString(R.string.maintenance_registration_conditions_hint), Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        EditText etManHaur = (EditText) mLayout.findViewById(R.id.et_man_haur);
        mProjectEntity.manHaur = etManHaur.getText().toString().trim();
        if (TextUtil.isNull(mProjectEntity.manHaur)) {
            if (checkClick) {
                Toast.makeText(mActivity, mActivity.getString(R.string.can_not_null_header)
                        + mActivity.getString(R.string.maintenance_registration_work_hint), Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        EditText etMoney = (EditText) mLayout.findViewById(R.id.et_money);
        mProjectEntity.money = etMoney.getText().toString().trim();
        if (TextUtil.isNull(mProjectEntity.money)) {
            if (checkClick) {
                Toast.makeText(mActivity, mActivity.getString(R.string.can_not_null_header)
                        + mActivity.getString(R.string.maintenance_registration_cost_hint), Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        //是否维修
        View lytIsMai = mLayout.findViewById(R.id.lyt_is_mai);
        final RadioButton rbIsMai1 = (RadioButton) mLayout.findViewById(R.id.rb_is_mai_1);
        final RadioButton rbIsMai2 = (RadioButton) mLayout.findViewById(R.id.rb_is_mai_2);
        final TextView equHitchTypeTv = (TextView) mLayout.findViewById(R.id.tv_equ_hitch_type);
        // Values are read only from sections that are visible; a hidden section stores "0"
        // instead, and for isMai it also clears the fault type.
        if (lytIsMai.getVisibility() == View.VISIBLE) {
            if (rbIsMai1.isChecked()) {
                mProjectEntity.isMai = "1";
                mProjectEntity.equipHitchTypeID = "";
                mProjectEntity.equipHitchTypeName = "";
            } else if (rbIsMai2.isChecked()) {
                mProjectEntity.isMai = "2";
                // With no type picked, the tag holds an empty entity, so its empty ID and name are
                // stored rather than the hint text.
                mProjectEntity.equipHitchTypeID = ((InspectionEquipmentTypeListEntity.EquHitchTypeEntity) equHitchTypeTv.getTag()).id;
                mProjectEntity.equipHitchTypeName = ((InspectionEquipmentTypeListEntity.EquHitchTypeEntity) equHitchTypeTv.getTag()).name;
            }
        } else {
            mProjectEntity.isMai = "0";
            mProjectEntity.equipHitchTypeID = "";
            mProjectEntity.equipHitchTypeName = "";
        }

        //维修分类
        View maiClassV = mLayout.findViewById(R.id.lyt_mai_class);
        final RadioButton maiClassRb1 = (RadioButton) mLayout.findViewById(R.id.rb_mai_class_1);
        final RadioButton maiClassRb2 = (RadioButton) mLayout.findViewById(R.id.rb_mai_class_2);
        final RadioButton maiClassRb3 = (RadioButton) mLayout.findViewById(R.id.rb_mai_class_3);
        // If the class section is visible but no button is checked, the entity keeps its previous
        // maiClass.
        if (maiClassV.getVisibility() == View.VISIBLE) {
            if (maiClassRb1.isChecked()) {
                mProjectEntity.maiClass = "1";
            } else if (maiClassRb2.isChecked()) {
                mProjectEntity.maiClass = "2";
            } else if (maiClassRb3.isChecked()) {
                mProjectEntity.maiClass = "3";
            }
        } else {
            mProjectEntity.maiClass = "0";
        }

        //维修性质
        View maiTypeV = mLayout.findViewById(R.id.lyt_mai_type);
        final RadioButton rbMaiType1 = (RadioButton) mLayout.findViewById(R.id.rb_mai_type_1);
        final RadioButton rbMaiType2 = (RadioButton) mLayout.findViewById(R.id.rb_mai_type_2);
        // The same visible-only rule applies to the nature: "0" when hidden, the previous value
        // kept if neither button is checked.
        if (maiTypeV.getVisibility() == View.VISIBLE) {
            if (rbMaiType1.isChecked()) {
                mProjectEntity.maiType = "1";
            } else if (rbMaiType2.isChecked()) {
                mProjectEntity.maiType = "2";
            }
        } else {
            mProjectEntity.maiType = "0";
        }
        mProjectEntity.scanSucImgPath = mSucImagPath;

        // Gathers the before-photo paths for watermarking; an empty or null adapter list gives an
        // empty list.
        ArrayList<String> desBeforePathList = new ArrayList<>();
        //添加水印
        ArrayList<ImageItem> beforeImages = mBeforeAdapter.getImageItems();
        if (!ListUtils.isEmpty(beforeImages)) {
            for (ImageItem entity : beforeImages) {
                desBeforePathList.add(entity.imagePath);
            }
        }
        String address = "";
        // The address comes from the host activity's intent extra; it stays "" only when there is
        // no intent, and is null when the extra is absent.
        Intent intent = mActivity.getIntent();
        if (intent != null) {
            address = intent.getStringExtra("address");
        }
        // Watermarking runs synchronously on the calling thread and happens before the photo rule
        // below, so photos are stamped even when validation then fails.
        WaterMarkUtils.addWatermarkForListSyn(desBeforePathList, address);
        // The stored path lists are rebuilt from the adapter items, not from the watermark path
        // lists.
        mProjectEntity.beforeImgPathList = SdcardBitmapUtil.getPathList(beforeImages);
        ArrayList<String> desAfterPathList = new ArrayList<>();
        ArrayList<ImageItem> afterImages = mAfterAdapter.getImageItems();
        if (!ListUtils.isEmpty(afterImages)) {
            for (ImageItem entity : afterImages) {
                desAfterPathList.add(entity.imagePath);
            }
        }
        WaterMarkUtils.addWatermarkForListSyn(desAfterPathList, address);
        mProjectEntity.afterImgPathList = SdcardBitmapUtil.getPathList(afterImages);

        //项目要求拍照时，维修前照片不能为空
        if ("1".equals(getIsPhotoByProject())
                && TextUtil.isNull(mProjectEntity.beforeImgPathList)
        ) {
            // This rule applies only when the project flag from getIsPhotoByProject is exactly
            // "1"; after photos are never required.
            if (checkClick) {
                Toast.makeText(mActivity, mActivity.getString(R.string.project_is_photo_1_hint), Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        // Status "5" and the current time are set only when every check passes; renderStu6 later
        // shows status "5" as saved.
        mProjectEntity.status = "5";
        mProjectEntity.performDate = CalendarTools.getCurrentHmsDate();
        return true;
    }

    /**
     * Reads the photo-only flag from the first equipment type stored for the logged-in user's IDs
     * and project. No rows or an exception give "", and an empty flag on the first row gives "1".
     */
    private String getMaiIsPhotographOnly() {
        try {
            MaintenanceEquipmentTypeDao typeDao = new MaintenanceEquipmentTypeDao();
            // Only the first row matters; the other rows are read but ignored.
            ArrayList<MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity> equipmentTypeList = (ArrayList) typeDao.findAll(LoginStoreUtil.getEcId(mActivity), LoginStoreUtil.getCustomerId(mActivity), LoginStoreUtil.getUserName(mActivity), LoginStoreUtil.getProjectId(mActivity));
            if (equipmentTypeList == null) {
                equipmentTypeList = new ArrayList<>();
            }
            if (equipmentTypeList.size() == 0) {
                return "";
            }
            return TextUtil.isNull(equipmentTypeList.get(0).maiIsPhotographOnly) ? "1" : equipmentTypeList.get(0).maiIsPhotographOnly;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same query as getMaiIsPhotographOnly, but returns the first row's maiIsPhoto as stored, with
     * no default. A null value simply fails the "1".equals check at submit.
     */
    private String getIsPhotoByProject() {
        try {
            MaintenanceEquipmentTypeDao typeDao = new MaintenanceEquipmentTypeDao();
            ArrayList<MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity> equipmentTypeList = (ArrayList) typeDao.findAll(LoginStoreUtil.getEcId(mActivity), LoginStoreUtil.getCustomerId(mActivity), LoginStoreUtil.getUserName(mActivity), LoginStoreUtil.getProjectId(mActivity));
            if (equipmentTypeList == null) {
                equipmentTypeList = new ArrayList<>();
            }
            if (equipmentTypeList.size() == 0) {
                return "";
            }
            return equipmentTypeList.get(0).maiIsPhoto;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The host activity must call this; the request code selects which part of the page takes the
     * result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results leave the page unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // A gallery pick replaces the whole list of the grid named by the mIsAfter extra; a
            // missing extra is treated as the before grid.
            case ConstantUtil.PHOTO_PICKED_WITH_DATA:
                @SuppressWarnings("unchecked")
                ArrayList<ImageItem> imageItemList = (ArrayList<ImageItem>) data.getSerializableExtra("imageItemList");
                if (!data.getBooleanExtra("mIsAfter", false)) {
                    mBeforeAdapter.update(imageItemList);
                } else {
                    if (data.getBooleanExtra("mIsAfter", false)) {
                        mAfterAdapter.update(imageItemList);
                    }
                }
                break;
            // The picture path and the before/after choice are read from the host activity. Any
            // other host leaves the path "" and the target as the before grid.
            case ConstantUtil.PHOTO_PICKED_WITH_CAMERA:
                ImageItem mItem = new ImageItem();
                String mPicturePath = "";
                boolean mIsAfterCamera = false;
                if (mActivity instanceof MaintenanceProjectTabActivity) {
                    mPicturePath = ((MaintenanceProjectTabActivity) mActivity).getmPicturePath();
                    mIsAfterCamera = ((MaintenanceProjectTabActivity) mActivity).ismIsAfterCamera();
                }
                mItem.imagePath = SdcardBitmapUtil.getCompassPhotoPathNew(mPicturePath);
                // A grid holding 9 or more photos silently drops the new one. Example: with 8
                // before photos the ninth is added, and a tenth is discarded.
                if (!mIsAfterCamera && mBeforeAdapter.getImageItems().size() < 9) {
                    mBeforeAdapter.getImageItems().add(mItem);
                    mBeforeAdapter.notifyDataSetChanged();
                } else if (mIsAfterCamera && mAfterAdapter.getImageItems().size() < 9) {
                    mAfterAdapter.getImageItems().add(mItem);
                    mAfterAdapter.notifyDataSetChanged();
                }
                break;

            // The returned entity becomes both the label and the tag, so the next submit stores
            // its ID and name.
            case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_EQU_HITCH_TYPE_ACTIVITY:
                TextView equHitchTypeTv = (TextView) mLayout.findViewById(R.id.tv_equ_hitch_type);
                InspectionEquipmentTypeListEntity.EquHitchTypeEntity equHitchTypeEntity =
                        (InspectionEquipmentTypeListEntity.EquHitchTypeEntity) data.getSerializableExtra("EquHitchTypeEntity");
                equHitchTypeTv.setText(equHitchTypeEntity.name);
                equHitchTypeTv.setTag(equHitchTypeEntity);
                break;

            case HandlerActivity.REQ_HANDLER:
                // The handler name and ID are written to the entity immediately, not at submit; a
                // null intent leaves them unchanged.
                if (data != null) {
                    String handlerName = data.getStringExtra("handlerName");
                    mTvHandlerName.setText(handlerName);
                    mProjectEntity.handlerName = handlerName;
                    mProjectEntity.handlerID = data.getStringExtra("handlerID");
                }
                break;
            default:
                break;
        }
    }

}
