/*
 * Builds one page of a paged inspection-entry screen for a single inspection project. It inflates
 * a layout, fills it from an InspectionProjectEntity, and wires radio groups that show or hide the
 * maintenance, fault-type and handler sections. The host activity forwards its onActivityResult
 * calls here, so picked photos, camera shots, the chosen handler and the chosen fault type update
 * both the view and the entity. On submit, the plan and end times are checked first.
 * updateSubmitEntity then copies the form back into the entity and validates it, and the entity
 * plus one check-value row per parameter is written to local database tables. The entity passed in
 * is edited in place, not copied.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.InsCheckValuesDao;
import com.dornemex.re.housekeeper.db.InspectionEquipmentTypeDao;
import com.dornemex.re.housekeeper.db.InspectionProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.offline_task.view.activity.HandlerActivity;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.model.InsCheckParamsEntity;
import com.dornemex.re.housekeeper.model.InsCheckValuesEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.ui.EquHitchTypeActivity;
import com.dornemex.re.housekeeper.ui.InspectionProjectTabActivity;
import com.dornemex.re.housekeeper.ui.adapter.CheckParamsAdapter;
import com.dornemex.re.housekeeper.ui.adapter.ProjectImgEntryAdapter;
import com.dornemex.re.housekeeper.utils.AssistUtil;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.utils.WaterMarkUtils;
import com.dornemex.re.housekeeper.widget.utils.ListViewUtils;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//巡检任务录入页
public class InspectionProjectEntryTabView extends LinearLayout {

    private ViewFlow mViewFlow;
    /**
     * Host activity. It inflates the layout, supplies string resources, launches the child screens
     * and receives the result code. Its intent also supplies the watermark address.
     */
    private AppCompatActivity mActivity;
    private LinearLayout mLayout;
    /**
     * The same object passed to the constructor. renderData reads it and updateSubmitEntity writes
     * form state back into it, so getProjectEntity exposes these edits.
     */
    private InspectionProjectEntity mProjectEntity;
    /**
     * Photo grid adapter, created in renderData. updateSubmitEntity and onActivityResult both read
     * it, so neither works before init has run.
     */
    private ProjectImgEntryAdapter adapter;
    /**
     * Set to true only after a save completes in inserOrUpateToSubmitDb. It is public so the host
     * can read it.
     */
    public boolean isSaved;
    /**
     * Set from outside through setImagePath and copied to scanSucImgPath on a successful submit.
     * It stays null if never set.
     */
    private String imagePath;
    /**
     * Zero-based page index, set only by the second constructor; the first leaves it at 0. It is
     * shown as mPosition+1 and passed to the fault-type screen and the photo adapter.
     */
    private int mPosition;
    private View mLLHandlerView;//责任人选择布局，随是否维保隐藏显示

    /**
     * Must be called before submit for the path to reach scanSucImgPath.
     */
    public void setImagePath(String path) {
        this.imagePath = path;
    }

    /**
     * Recomputed from the equipment-type config every time the status changes. It drives the
     * required-photo label and the photo check in updateSubmitEntity.
     */
    private boolean isNeedPic = true; //设备图片是否必填，默认必填

    /**
     * Constructor that takes attributes. mPosition stays 0 here, so the page index shows as 1.
     */
    public InspectionProjectEntryTabView(AppCompatActivity activity, AttributeSet attrs, ViewFlow viewFlow, InspectionProjectEntity projectEntity) {
        super(activity, attrs);
        this.mActivity = activity;
        this.mViewFlow = viewFlow;
        init(projectEntity);
    }

    /**
     * Constructor used with a page position. The fields must be set before init, because rendering
     * reads mActivity and mPosition.
     */
    public InspectionProjectEntryTabView(AppCompatActivity activity, ViewFlow viewFlow, InspectionProjectEntity projectEntity, int position) {
        super(activity);
        this.mActivity = activity;
        this.mViewFlow = viewFlow;
        this.mPosition = position;
        init(projectEntity);
    }

    /**
     * Cached because the handler name is changed from three places: the maintenance listener, the
     * status listener and the handler result.
     */
    private TextView mTvHandlerName;

    /**
     * Order matters here. mLayout, mTvHandlerName, mProjectEntity and mLLHandlerView must all be
     * assigned before initWindow, because renderData and its listeners use them immediately.
     */
    private void init(InspectionProjectEntity projectEntity) {
        // Inflated without a parent, then added below with explicit match_parent params so it
        // fills this view.
        mLayout = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.activity_inspection_project_entry_v2, null);
        mTvHandlerName = mLayout.findViewById(R.id.tv_handler_name);
        mProjectEntity = projectEntity;
        mLLHandlerView = mLayout.findViewById(R.id.ll_handler);

        initWindow();
        LinearLayout.LayoutParams params = new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(mLayout, params);

    }

    /**
     * Renders the entity first, then attaches the submit and handler click listeners to the
     * rendered layout.
     */
    private void initWindow() {
        renderData(mProjectEntity);
        mLayout.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plan time is parsed with this pattern. If compareDate of plan versus now
                // returns 1, submit is blocked with the plan-time hint. The end date is checked
                // only when present; a result of -1 against now blocks with the end-time hint.
                Date planDateTime = AssistUtil.toChangeStringToDate(mProjectEntity.planDateTime, "yyyy-MM-dd HH:mm:ss");
                Date currentDate = new Date();
                if (AssistUtil.compareDate(planDateTime, currentDate) == 1) {
                    Toast.makeText(mActivity, mActivity.getString(R.string.plan_date_time1_hint), Toast.LENGTH_SHORT).show();
                } else if (!TextUtil.isNull(mProjectEntity.endDate) && AssistUtil.compareDate(AssistUtil.toChangeStringToDate(mProjectEntity.endDate, "yyyy-MM-dd HH:mm:ss"), currentDate) == -1) {
                    Toast.makeText(mActivity, mActivity.getString(R.string.end_time_1_hint), Toast.LENGTH_SHORT).show();
                } else {

                    // Validates the form and writes it into the entity in one call. Only a true
                    // result leads to hiding the keyboard and saving.
                    if (updateSubmitEntity(true)) {
                        KeyboardUtil.hideSoftKeyboard(v);
                        startUpload(v, (ProgressBar) mLayout.findViewById(R.id.pb_submit), mProjectEntity);
                    }
                }
            }
        });
        //处理人弹框
        mLayout.findViewById(R.id.ll_handler).setOnClickListener(view -> {
            // The chosen handler comes back through the REQ_HANDLER case of onActivityResult.
            HandlerActivity.show(mActivity);
        });
    }

    /**
     * Fills the texts, then attaches the listeners, then sets the initial checks. The listeners
     * are attached before setChecked, so an initial check that actually changes the selection runs
     * the same show and hide logic as a user tap.
     */
    private void renderData(InspectionProjectEntity projectEntity) {

        ((TextView) mLayout.findViewById(R.id.tv_methods)).setText(projectEntity.methods);
        ((TextView) mLayout.findViewById(R.id.tv_requirements)).setText(projectEntity.requirements);
        ((TextView) mLayout.findViewById(R.id.tv_plan_date_time)).setText(projectEntity.planDateTime);
        TextView tvSize = mLayout.findViewById(R.id.tv_size);
        TextView tvIndex = mLayout.findViewById(R.id.tv_index);
        // The count and page number are filled in only when the host is
        // InspectionProjectTabActivity. For example, position 0 displays as 1.
        if (mActivity instanceof InspectionProjectTabActivity) {
            tvSize.setText(String.valueOf(((InspectionProjectTabActivity) mActivity).getmSize()));
            tvIndex.setText(String.valueOf(mPosition+1));
        }
        renderStu6(projectEntity);

        ((TextView) mLayout.findViewById(R.id.tv_check_name)).setText(projectEntity.checkName);
        EditText etDescription = (EditText) mLayout.findViewById(R.id.et_description);
        etDescription.setText(projectEntity.description);
        RadioGroup rgStatus = (RadioGroup) mLayout.findViewById(R.id.rg_status);
        RadioButton rbStatus0 = (RadioButton) mLayout.findViewById(R.id.rb_status_0);
        RadioButton rbStatus1 = (RadioButton) mLayout.findViewById(R.id.rb_status_1);
        View llIsMai = mLayout.findViewById(R.id.lyt_is_mai);
        //装置故障
        View llEquHitchType = mLayout.findViewById(R.id.lyt_equ_hitch_type);

        final TextView tvEquHitchType = (TextView) mLayout.findViewById(R.id.tv_equ_hitch_type);
        // A tag is always stored, even an empty EquHitchTypeEntity when there is no name. This
        // lets updateSubmitEntity cast the tag and read id and name without finding null.
        if (TextUtil.isNull(projectEntity.equipHitchTypeName)) {
            tvEquHitchType.setText(mActivity.getString(R.string.equ_hitch_type_is_empty_hint));
            InspectionEquipmentTypeListEntity.EquHitchTypeEntity equHitchTypeEntity = new InspectionEquipmentTypeListEntity.EquHitchTypeEntity();
            tvEquHitchType.setTag(equHitchTypeEntity);
        } else {
            tvEquHitchType.setText(projectEntity.equipHitchTypeName);
            InspectionEquipmentTypeListEntity.EquHitchTypeEntity equHitchTypeEntity = new InspectionEquipmentTypeListEntity.EquHitchTypeEntity();
            equHitchTypeEntity.id = projectEntity.equipHitchTypeID;
            equHitchTypeEntity.name = projectEntity.equipHitchTypeName;
            tvEquHitchType.setTag(equHitchTypeEntity);

        }
        // Sends the current tag as the preselection. The chosen value returns through the
        // fault-type request code in onActivityResult.
        tvEquHitchType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, EquHitchTypeActivity.class);
                intent.putExtra("position", mPosition);
                InspectionEquipmentTypeListEntity.EquHitchTypeEntity equHitchTypeEntity = new InspectionEquipmentTypeListEntity.EquHitchTypeEntity();
                intent.putExtra("EquHitchTypeEntity", (InspectionEquipmentTypeListEntity.EquHitchTypeEntity) tvEquHitchType.getTag());
                mActivity.startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_EQU_HITCH_TYPE_ACTIVITY);
            }
        });


        RadioGroup rgIsMai = (RadioGroup) mLayout.findViewById(R.id.rg_is_mai);
        //维保选项和显示隐藏
        rgIsMai.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void
            onCheckedChanged(RadioGroup radioGroup, int i) {
                // Choosing no maintenance also clears the handler in the entity and on the label.
                // Without this, a handler picked earlier would still be saved.
                if (i == R.id.rb_is_mai_0 || i == R.id.rb_is_mai_2) {//0维保一级 2 维保二级
                    llEquHitchType.setVisibility(View.VISIBLE);
                    mLLHandlerView.setVisibility(View.VISIBLE);
                } else if (i == R.id.rb_is_mai_1) {//1 不维保
                    llEquHitchType.setVisibility(View.GONE);
                    mLLHandlerView.setVisibility(View.GONE);
                    mProjectEntity.handlerName = "";
                    mProjectEntity.handlerID = "";
                    mTvHandlerName.setText(mProjectEntity.handlerName);
                }

            }
        });

        //设备必填
        final TextView tvDevicesPic = mLayout.findViewById(R.id.tv_devices_pic);
        // The abnormal button (rb_status_0) reads config mode 2 and the normal button reads mode
        // 1. isNeedPic is true only when the config value is exactly "1", so missing config means
        // photos are optional.
        RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_status_0) {
                    isNeedPic = "1".equals(getIsPhotoByProject(2));//异常

                    //维保选择
                    llIsMai.setVisibility(View.VISIBLE);
                    //非不维保时显示故障下拉框
                    RadioButton rbIsMai1 = mLayout.findViewById(R.id.rb_is_mai_1);
                    // Within the abnormal status, the fault-type picker follows the maintenance
                    // choice. It is hidden only for no maintenance.
                    if (rbIsMai1.isChecked()) { //不维保
                        llEquHitchType.setVisibility(View.GONE);
                    } else {
                        llEquHitchType.setVisibility(View.VISIBLE);
                    }
                    // The description is replaced with the default text only while the stored
                    // status is still "2". This listener never changes status; only
                    // updateSubmitEntity sets it to "0" or "1", so after a save a typed
                    // description is no longer overwritten.
                    if (projectEntity.status.equals("2")) {
                        projectEntity.description = mActivity.getString(R.string.inspection_description_abnormal_hint);
                        etDescription.setText(projectEntity.description);
                    }
                    //维保责任人
                    if (rgIsMai.getCheckedRadioButtonId() == R.id.rb_is_mai_0
                            || R.id.rb_is_mai_2 == rgIsMai.getCheckedRadioButtonId()
                    ) {
                        mLLHandlerView.setVisibility(View.VISIBLE);
                    }
                } else if (i == R.id.rb_status_1) {
                    isNeedPic = "1".equals(getIsPhotoByProject(1));//正常

                    //隐藏维保选择
                    llIsMai.setVisibility(View.GONE);
                    //隐藏维保故障
                    llEquHitchType.setVisibility(View.GONE);
                    // Same "2" rule as the abnormal branch, here putting in the normal default
                    // text.
                    if (projectEntity.status.equals("2")) {
                        projectEntity.description = mActivity.getString(R.string.inspection_description_normal_hint);
                        etDescription.setText(projectEntity.description);
                    }
                    //隐藏并清空责任人
                    mLLHandlerView.setVisibility(View.GONE);
                    mProjectEntity.handlerName = "";
                    mProjectEntity.handlerID = "";
                    mTvHandlerName.setText(mProjectEntity.handlerName);
                }

                // The required or optional label is refreshed after every status change.
                tvDevicesPic.setText(isNeedPic ? R.string.results_entry_inspection_desc_required : R.string.results_entry_inspection_desc);

            }
        };
        rgStatus.setOnCheckedChangeListener(mOnCheckedChangeListener);
        // Mapping: "0" is abnormal and "1" is normal. Any other value, such as "2", is treated as
        // normal, and an empty description gets the normal default text. isNeedPic is set here as
        // well, because setChecked does not fire the listener when the button is already checked.
        if (projectEntity.status.equals("0")) {//巡检异常
            rbStatus0.setChecked(true);
            llIsMai.setVisibility(View.VISIBLE);
            isNeedPic = "1".equals(getIsPhotoByProject(2));//异常
        } else if (projectEntity.status.equals("1")) {
            rbStatus1.setChecked(true);
            llIsMai.setVisibility(View.GONE);//默认隐藏
            isNeedPic = "1".equals(getIsPhotoByProject(1));//正常
        } else {//默认
            rbStatus1.setChecked(true);
            isNeedPic = "1".equals(getIsPhotoByProject(1));//正常
            llIsMai.setVisibility(View.GONE);
            // description must not be null at this point, since equals is called on it.
            if (projectEntity.description.equals("")) {
                projectEntity.description = mActivity.getString(R.string.inspection_description_normal_hint);
            }
            etDescription.setText(projectEntity.description);
        }

        RadioButton rbIsMai1 = (RadioButton) mLayout.findViewById(R.id.rb_is_mai_1);
        RadioButton rbIsMai0 = (RadioButton) mLayout.findViewById(R.id.rb_is_mai_0);
        RadioButton rb_is_mai_2 = (RadioButton) mLayout.findViewById(R.id.rb_is_mai_2);

        // Mapping: isMai "1" means no maintenance. isMai "0" with level "0" means level one, and
        // with level "1" means level two. Any other combination leaves the group as the layout
        // defines it.
        if (projectEntity.isMai.equals("1")) //不维保
        {
            rbIsMai1.setChecked(true);
        } else if (projectEntity.isMai.equals("0") && "0".equals(projectEntity.level)) { //在维保范围内为一级

            rbIsMai0.setChecked(true);
        } else if (projectEntity.isMai.equals("0") && "1".equals(projectEntity.level)) { //在维保范围内为二级
            rb_is_mai_2.setChecked(true);
        }
        GridViewInScrollView gvPhoto = (GridViewInScrollView) mLayout.findViewById(R.id.gv_desc);
        // Only "1" restricts photos to the camera. An empty result, from no config rows or an
        // error, allows picking as well.
        String insIsPhotographOnly = getInsIsPhotographOnly();
        boolean isOnlyCamera = insIsPhotographOnly.equals("1");
        // Existing photos are rebuilt from the entity's stored local paths and URLs.
        adapter = new ProjectImgEntryAdapter(mActivity, gvPhoto, SdcardBitmapUtil.getItemList(projectEntity.imgPathList, projectEntity.urlList)
                , true, false, isOnlyCamera, mPosition);

        initCheckParamsAdapter(projectEntity);
        // Set again after setup, because the status listener may not have run during the initial
        // checks.
        tvDevicesPic.setText(isNeedPic ? R.string.results_entry_inspection_desc_required : R.string.results_entry_inspection_desc);
        // Restores a previously chosen handler name only when one exists.
        if (!TextUtils.isEmpty(mProjectEntity.handlerName)) {
            TextView tvHandlerName = mLayout.findViewById(R.id.tv_handler_name);
            tvHandlerName.setText(mProjectEntity.handlerName);
        }
    }

    /**
     * The check-parameter section is shown only when the entity has parameters. Otherwise the
     * title, container and list are all hidden.
     */
    private void initCheckParamsAdapter(InspectionProjectEntity projectEntity) {
        View tvTitle = mLayout.findViewById(R.id.tv_item_check_params);
        View llContainer = mLayout.findViewById(R.id.ll_item_check_params);
        ListView listView = (ListView) mLayout.findViewById(R.id.lv_item_check_params);
        List<InsCheckParamsEntity> checkParams = projectEntity.checkParams;
        if (!ListUtils.isEmpty(checkParams)) {
            tvTitle.setVisibility(View.VISIBLE);
            llContainer.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            CheckParamsAdapter adapter = new CheckParamsAdapter(mActivity, checkParams);
            listView.setAdapter(adapter);
            // Runs after setAdapter because it sizes the list from the adapter's rows.
            ListViewUtils.setListViewHeightBasedOnChildren(listView);
        } else {
            tvTitle.setVisibility(View.GONE);
            llContainer.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * The marker shows only for status "0" or "1". It is called again after a save, when
     * updateSubmitEntity has set one of those two values, so a saved page always shows it.
     */
    private void renderStu6(InspectionProjectEntity projectEntity) {
        View ivStu6 = mLayout.findViewById(R.id.iv_stu6);
        if ("0".equals(projectEntity.status)
                || "1".equals(projectEntity.status)
        ) {
            ivStu6.setVisibility(View.VISIBLE);
        } else {
            ivStu6.setVisibility(View.GONE);
        }
    }

    /**
     * Disables the button and shows progress, saves synchronously on the calling thread, then
     * restores both. The button and bar are therefore back to normal before this method returns.
     */
    public void startUpload(View submitBtn, ProgressBar progressBar, InspectionProjectEntity projectEntity) {
        submitBtn.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
        inserOrUpateToSubmitDb();
        submitBtn.setClickable(true);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Save order: the project row, then the parameter values, then RESULT_OK so the host sees that
     * something changed. After that it shows a toast, sets isSaved and refreshes the marker.
     */
    private void inserOrUpateToSubmitDb() {
        InspectionProjectSubmitDao dao = new InspectionProjectSubmitDao();
        //更新子表
        dao.insertOrUpdate(dao.toSubmitEntity(mProjectEntity));
        //更新参数子表
        handleCheckValues();
        mActivity.setResult(Activity.RESULT_OK);
        Toast.makeText(mActivity, mActivity.getString(R.string.db_save_success_hint), Toast.LENGTH_SHORT).show();
        isSaved = true;
        renderStu6(mProjectEntity);
    }

    /**
     * Writes one InsCheckValuesEntity per parameter, copying score, status, content and standard.
     * valueID joins task and parameter ids, so task T1 with parameter P3 gives T1_P3. An empty or
     * null list writes nothing.
     */
    private void handleCheckValues() {
        List<InsCheckParamsEntity> checkParams = mProjectEntity.checkParams;
        if (!ListUtils.isEmpty(checkParams)) {
            InsCheckValuesDao dao = new InsCheckValuesDao();
            for (InsCheckParamsEntity checkParam : checkParams) {
                InsCheckValuesEntity entity = new InsCheckValuesEntity();
                entity.paramID = checkParam.paramsID;
                entity.taskID = mProjectEntity.id;
                entity.score = checkParam.score;
                entity.status = checkParam.status;
                entity.name = checkParam.content;
                entity.inspectionStandard = checkParam.checkStand;
                entity.valueID = mProjectEntity.id + "_" + entity.paramID;
                dao.add(entity);
            }
        }
    }

    /**
     * Returns false at the first failure: no status chosen, an empty description, or a required
     * photo missing. The no-status toast depends on isShowTip, but the other two toasts always
     * show. Fields already written before a failure stay in the entity.
     */
    public boolean updateSubmitEntity(boolean isShowTip) {
        RadioButton rbStatus0 = (RadioButton) mLayout.findViewById(R.id.rb_status_0);
        RadioButton rbStatus1 = (RadioButton) mLayout.findViewById(R.id.rb_status_1);

        //巡检结果
        if (rbStatus0.isChecked()) {
            mProjectEntity.status = "0";
        } else if (rbStatus1.isChecked()) {
            mProjectEntity.status = "1";
        } else {
            if (isShowTip)
                Toast.makeText(mActivity, mActivity.getString(R.string.can_not_null_header) + mActivity.getString(R.string.results_entry_inspection_result_hint), Toast.LENGTH_SHORT).show();
            return false;
        }

        View llIsMai = mLayout.findViewById(R.id.lyt_is_mai);
        RadioButton rbIsMai1 = (RadioButton) mLayout.findViewById(R.id.rb_is_mai_1);
        RadioButton rbIsMai0 = (RadioButton) mLayout.findViewById(R.id.rb_is_mai_0);
        RadioButton rb_is_mai_2 = (RadioButton) mLayout.findViewById(R.id.rb_is_mai_2);
        TextView tvEquHitchType = (TextView) mLayout.findViewById(R.id.tv_equ_hitch_type);

        // Maintenance fields are read from the radios only when that section is visible, which
        // happens only for abnormal status. If the section is visible but nothing is checked, the
        // previous values are kept.
        if (llIsMai.getVisibility() == View.VISIBLE) {//显示维保选项
            if (rbIsMai1.isChecked()) //是否维保:1  不维保
            {
                mProjectEntity.isMai = "1";
                mProjectEntity.level = "";
                mProjectEntity.equipHitchTypeID = "";
                mProjectEntity.equipHitchTypeName = "";
            } else if (rbIsMai0.isChecked()) { //是否维保:0 维保
                mProjectEntity.isMai = "0";
                mProjectEntity.level = "0"; //维保	0 一级
                // The id and name come from the fault-type tag, which is set by renderData or by
                // the fault-type result.
                mProjectEntity.equipHitchTypeID = ((InspectionEquipmentTypeListEntity.EquHitchTypeEntity) tvEquHitchType.getTag()).id;
                mProjectEntity.equipHitchTypeName = ((InspectionEquipmentTypeListEntity.EquHitchTypeEntity) tvEquHitchType.getTag()).name;
            } else if (rb_is_mai_2.isChecked()) { //是否维保:0 维保
                mProjectEntity.isMai = "0"; //	否维保:0 维保
                mProjectEntity.level = "1"; //维保	1 二级
                mProjectEntity.equipHitchTypeID = ((InspectionEquipmentTypeListEntity.EquHitchTypeEntity) tvEquHitchType.getTag()).id;
                mProjectEntity.equipHitchTypeName = ((InspectionEquipmentTypeListEntity.EquHitchTypeEntity) tvEquHitchType.getTag()).name;
            }
        } else {
            // A hidden section means normal status, so maintenance is forced off and the level and
            // fault type are cleared.
            mProjectEntity.isMai = "1";//不维保
            mProjectEntity.level = "";
            mProjectEntity.equipHitchTypeID = "";
            mProjectEntity.equipHitchTypeName = "";
        }
        EditText etDescription = (EditText) mLayout.findViewById(R.id.et_description);
        // Trimmed, so a description of only spaces counts as empty.
        mProjectEntity.description = etDescription.getText().toString().trim();
        if (TextUtil.isNull(mProjectEntity.description)) {
            Toast.makeText(mActivity, mActivity.getString(R.string.can_not_null_header) + mActivity.getString(R.string.detailed_description_hint), Toast.LENGTH_SHORT).show();
            return false;
        }
        // Collects the photo paths for watermarking. An empty adapter list gives an empty path
        // list.
        ArrayList<ImageItem> imageItemList = adapter.getImageItems();
        ArrayList<String> paths = new ArrayList<>();
        //图片预览列表加水印
        if (!ListUtils.isEmpty(imageItemList)) {
            for (ImageItem imageItem : imageItemList) {
                paths.add(imageItem.imagePath);
            }
        }
        //添加水印
        String strAddress = "";
        // The address comes from the host intent's "address" extra. It is null when the extra is
        // absent.
        Intent intent = mActivity.getIntent();
        if (intent != null) {
            strAddress = intent.getStringExtra("address");
        }
        // Applied before imgPathList is built from the same items.
        WaterMarkUtils.addWatermarkForListSyn(paths, strAddress);
        mProjectEntity.imgPathList = SdcardBitmapUtil.getPathList(imageItemList);
        // imgPathList is a single value checked with TextUtil.isNull. The photo is demanded only
        // when the current status's config requires one.
        if (isNeedPic && TextUtil.isNull(mProjectEntity.imgPathList)) {
            Toast.makeText(mActivity, mActivity.getString(R.string.project_is_photo_1_hint), Toast.LENGTH_SHORT).show();
            return false;
        }

        // performDate and the scan image path are stamped only when every check has passed.
        mProjectEntity.performDate = CalendarTools.getCurrentHmsDate();
        mProjectEntity.scanSucImgPath = imagePath;
        return true;
    }

    //未配置时默认只允许拍照
    private String getInsIsPhotographOnly() {
        try {
            InspectionEquipmentTypeDao equipmentDao = new InspectionEquipmentTypeDao();
            ArrayList<InspectionEquipmentTypeListEntity.InspectionEquipmentTypeEntity> entities = (ArrayList) equipmentDao.findAll(LoginStoreUtil.getEcId(mActivity), LoginStoreUtil.getCustomerId(mActivity), LoginStoreUtil.getUserName(mActivity), LoginStoreUtil.getProjectId(mActivity));
            if (entities == null) {
                entities = new ArrayList<>();
            }
            if (entities.size() == 0) {
                return "";
            }
            String insIsPhotographOnly = entities.get(0).insIsPhotographOnly;
            if (TextUtil.isNull(insIsPhotographOnly)) {
                return "1";
            }
            return entities.get(0).insIsPhotographOnly;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Runs the same query as getInsIsPhotographOnly. Mode 1 returns the normal photo flag and mode
     * 2 the abnormal one. Any other mode, no rows or an exception returns "".
     */
    private String getIsPhotoByProject(int mode/*正常 1  异常 2 */) {
        try {
            InspectionEquipmentTypeDao equipmentDao = new InspectionEquipmentTypeDao();
            ArrayList<InspectionEquipmentTypeListEntity.InspectionEquipmentTypeEntity> entities = (ArrayList) equipmentDao.findAll(LoginStoreUtil.getEcId(mActivity), LoginStoreUtil.getCustomerId(mActivity), LoginStoreUtil.getUserName(mActivity), LoginStoreUtil.getProjectId(mActivity));
            if (entities == null) {
                entities = new ArrayList<>();
            }
            if (entities.size() == 0) {
                return "";
            }
            if (mode == 1) {
                return entities.get(0).insNormalIsPhoto;
            } else if (mode == 2) {
                return entities.get(0).insAbNormalIsPhoto;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The host must forward its results here. Results that are not RESULT_OK are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case ConstantUtil.PHOTO_PICKED_WITH_DATA: {
                //选图取回数据
                @SuppressWarnings("unchecked")
                ArrayList<ImageItem> imageDatas = (ArrayList<ImageItem>) data.getSerializableExtra("imageItemList");
                // The returned list replaces the adapter's items.
                adapter.update(imageDatas);
            }
            break;
            case ConstantUtil.PHOTO_PICKED_WITH_CAMERA: {
                //拍照取回数据，最多9张
                if (adapter.getImageItems().size() < 9) {
                    ImageItem imageItem = new ImageItem();
                    String path = "";
                    if (mActivity instanceof InspectionProjectTabActivity) {
                        path = ((InspectionProjectTabActivity) mActivity).getmPicturePath();
                    }
                    imageItem.imagePath = SdcardBitmapUtil.getCompassPhotoPathNew(path);
                    adapter.getImageItems().add(imageItem);
                    adapter.notifyDataSetChanged();
                }
            }
            break;
            case HandlerActivity.REQ_HANDLER: {
                //选择处理人
                if (data != null) {
                    // Updates the label and both handler fields in the entity, so the next submit
                    // saves the choice.
                    String handlerName = data.getStringExtra("handlerName");
                    mTvHandlerName.setText(handlerName);
                    mProjectEntity.handlerName = handlerName;
                    mProjectEntity.handlerID = data.getStringExtra("handlerID");
                }
            }

            break;
            case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_EQU_HITCH_TYPE_ACTIVITY: {
                //选择故障类型
                TextView tvEquHitchType = (TextView) mLayout.findViewById(R.id.tv_equ_hitch_type);
                // Replaces the tag so the next updateSubmitEntity reads the new fault type's id
                // and name.
                InspectionEquipmentTypeListEntity.EquHitchTypeEntity equHitchTypeEntity = (InspectionEquipmentTypeListEntity.EquHitchTypeEntity) data.getSerializableExtra("EquHitchTypeEntity");
                tvEquHitchType.setText(equHitchTypeEntity.name);
                tvEquHitchType.setTag(equHitchTypeEntity);

            }
            break;
        }
    }

    /**
     * Returns the inflated root, which is this view's only child.
     */
    public View getLayout() {
        return mLayout;
    }

    /**
     * Returns the same entity instance passed in, including any edits made by this page.
     */
    public InspectionProjectEntity getProjectEntity() {
        return mProjectEntity;
    }


}
