/*
 * Records one device inspection, either as a new record for a device or as an edit of an existing
 * record, and returns RESULT_OK to the caller. The two show overloads set pageType, and
 * initBundleData builds or loads the InspectProjectEntity. initData fills the form from that
 * entity, and onCheckedChanged keeps the entity's status and isMai in step with the radio buttons.
 * saveInspectData copies the form into the entity and asks CheckInPresenter to add or update it.
 * The presenter answers through onCheckInSuc or onCheckInFailed, which store the entity locally
 * and close the screen; pictures, fault type and handler come from other screens or a popup and
 * are merged in at save time.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.listener.EmptyCallback;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.EquHitchTypeDao;
import com.dornemex.re.housekeeper.db.InspectEquipmentDao;
import com.dornemex.re.housekeeper.db.InspectProjectDao;
import com.dornemex.re.housekeeper.db.InspectProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.circle.view.ImagePagerActivity;
import com.dornemex.re.housekeeper.improve.offline_task.view.activity.HandlerActivity;
import com.dornemex.re.housekeeper.improve.common.adapter.FullyGridLayoutManager;
import com.dornemex.re.housekeeper.improve.common.adapter.PictureGridAdapter;
import com.dornemex.re.housekeeper.improve.epu_inspect.constract.CheckInContract;
import com.dornemex.re.housekeeper.improve.epu_inspect.presenter.CheckInPresenter;
import com.dornemex.re.housekeeper.model.InspectEquipmentEntity;
import com.dornemex.re.housekeeper.model.InspectProjectEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.permission.RxPermissions;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.widget.dialog.FaultTypePopup;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.arvin.selector.SelectorHelper;

public class EquCheckInActivity extends BaseActivity<CheckInPresenter> implements CheckInContract.View {

    /**
     * Both show overloads use this request code, so callers can recognise this screen's result.
     */
    public static final int REQ_CHECK_IN = 1002;

    View container;
    TextView mTvDeviceName;
    RadioGroup mRgCheckStatus;
    RadioGroup mRgRepair;
    LinearLayout mLlRepair;
    View mDividerRepair;
    TextView mTvFaultType;
    LinearLayout mLlFaultType;
    TextView mTvHandler;
    LinearLayout mLlHandler;
    View mDividerFaultType;
    View mDividerHandler;
    EditText mEtCheckResult;
    RecyclerView mRvCheckIn;
    Button mBtnFinish;

    /**
     * pageType values: PAGE_ADD builds a fresh record from a device, and PAGE_UPDATE edits a
     * record passed in.
     */
    private static final int PAGE_ADD = 2001;
    private static final int PAGE_UPDATE = 2002;

    private int mPageType;

    // ------------------ 数据 ------------------------
    /** 设备实体 */
    private InspectEquipmentEntity equEntity;

    /**
     * Picture grid, limited to 9 pictures; at save time its data becomes the record's imgPathList.
     */
    private PictureGridAdapter mAdapter;
    private FaultTypePopup mFaultTypePopup;
    /**
     * The fault type last chosen in the popup; it is copied into the entity only while repair is
     * chosen.
     */
    private InspectionEquipmentTypeListEntity.EquHitchTypeEntity mFaultEntity;
    /** 权限申请 */
    private RxPermissions mRxPermissions;
    /** 巡检记录实体 */
    private InspectProjectEntity mProjectEntity;
    /** 责任人ID */
    private String handlerID;

    /**
     * 添加巡检记录
     *
     * @param activity     Activity
     * @param equipmentDto 设备对象
     */
    public static void show(Activity activity, InspectEquipmentEntity equipmentDto) {
        Intent toCheckIn = new Intent(activity, EquCheckInActivity.class);
        toCheckIn.putExtra("equipmentEntity", equipmentDto);
        toCheckIn.putExtra("pageType", PAGE_ADD);
        activity.startActivityForResult(toCheckIn, REQ_CHECK_IN);
    }

    /**
     * 修改巡检记录
     *
     * @param fragment           Fragment
     * @param inspectProjectEntity 巡检记录
     */
    public static void show(Fragment fragment, InspectProjectEntity inspectProjectEntity) {
        Intent toCheckIn = new Intent(fragment.getActivity(), EquCheckInActivity.class);
        toCheckIn.putExtra("inspectProjectEntity", inspectProjectEntity);
        toCheckIn.putExtra("pageType", PAGE_UPDATE);
        fragment.startActivityForResult(toCheckIn, REQ_CHECK_IN);
    }

    @Override
    protected CheckInPresenter getPresenter() {
        return new CheckInPresenter(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_equ_check_in;
    }

    @Override
    public View getContainerView() {
        return container;
    }

    @Override
    protected void initBundleData() {
        if (getIntent() != null) {
            // A missing pageType extra falls back to PAGE_ADD.
            mPageType = getIntent().getIntExtra("pageType", PAGE_ADD);
            if (mPageType == PAGE_ADD) {
                equEntity = (InspectEquipmentEntity) getIntent().getSerializableExtra("equipmentEntity");
                mProjectEntity = new InspectProjectEntity();
                mProjectEntity.equipmentId = equEntity.equID;
                mProjectEntity.equName = equEntity.equName;
                // Joins the device ID and a random UUID, so device "E7" gives "E7_" followed by a
                // fresh UUID and each new record gets its own key.
                mProjectEntity.idAddPlanDate = equEntity.equID + "_" + UUID.randomUUID();
                mProjectEntity.status = "1";  // 默认 : 正常状态
                mProjectEntity.isMai = "0"; // 默认： 不维修
                // Fault type fields start empty rather than null, which are the same values
                // onCheckedChanged writes when no repair is chosen.
                mProjectEntity.equipHitchTypeID = "";
                mProjectEntity.equipHitchTypeName = "";
            } else {
                // In update mode mProjectEntity carries the data; its device is read from the stored
                // devices.
                mProjectEntity = (InspectProjectEntity) getIntent().getSerializableExtra("inspectProjectEntity");
                equEntity = new InspectEquipmentDao().queryByID(mProjectEntity.equipmentId);
            }
        }
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
        setTitle("设备巡查");
        mRxPermissions = new RxPermissions(this);
    }

    @Override
    protected void initListener() {
        mAdapter = new PictureGridAdapter(this);
        // Caps the grid at 9 pictures, the same limit that toAddPicture passes to the selector.
        mAdapter.setPicCount(9);
        mAdapter.setAddPictureListener(() -> {
            // Camera and storage are requested together; toAddPicture runs only when the combined
            // result reports granted, and otherwise a hint is shown.
            mRxPermissions.requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(permission -> {
                        if (permission.granted) {
                            toAddPicture();
                        } else {
                            showMessage("请授予拍照权限,存储权限!");
                        }
                    });
        });
        // Shows four pictures per row.
        mRvCheckIn.setLayoutManager(new FullyGridLayoutManager(this, 4));
        mRvCheckIn.setAdapter(mAdapter);

        // Tapping a picture opens the pager at that position over the grid's current list.
        mAdapter.setItemClickListener((view, position) ->
                ImagePagerActivity.startImagePagerActivity(this, mAdapter.getData(), position, null));
    }

    @Override
    protected void initData() {
        if (mPageType == PAGE_ADD) {
            initAddData();
        } else {    // 检查更新数据,并初始化
            // If no record was passed to the update page, the empty state is shown instead of the
            // form.
            if (mProjectEntity == null) {
                mLoadService.showCallback(EmptyCallback.class);
                return;
            }
            mLoadService.showSuccess();
            mTvDeviceName.setText(String.format("巡查设备:%s", mProjectEntity.equName));

            // Status codes are "1" normal, "2" under maintenance and "3" abnormal. Only abnormal
            // shows the repair row, and only isMai "1" shows the handler and fault rows, each one
            // only when its stored name is non-empty.
            switch (mProjectEntity.status) {
                case "1":
                    mRgCheckStatus.check(R.id.rb_check_normal);
                    break;
                case "3":
                    mRgCheckStatus.check(R.id.rb_check_abnormal);
                    mLlRepair.setVisibility(View.VISIBLE);
                    mDividerRepair.setVisibility(View.VISIBLE);
                    if ("1".equals(mProjectEntity.isMai)) { // 是否维修
                        mRgRepair.check(R.id.rb_repair);
                        if (!TextUtils.isEmpty(mProjectEntity.handlerName)) {
                            mLlHandler.setVisibility(View.VISIBLE);
                            mDividerHandler.setVisibility(View.VISIBLE);
                            mTvHandler.setText(mProjectEntity.handlerName);
                        }
                        if (!TextUtils.isEmpty(mProjectEntity.equipHitchTypeName)) {
                            mLlFaultType.setVisibility(View.VISIBLE);
                            mDividerFaultType.setVisibility(View.VISIBLE);
                            mTvFaultType.setText(mProjectEntity.equipHitchTypeName);
                        }

                    } else if ("0".equals(mProjectEntity.isMai)) {
                        mRgRepair.check(R.id.rb_not_repair);
                    }
                    break;
                case "2":
                    mRgCheckStatus.check(R.id.rb_check_repairing);
                    break;
                default:
                    break;
            }
            mEtCheckResult.setText(mProjectEntity.description);
            // 获取图片数据
            if (!TextUtils.isEmpty(mProjectEntity.urlList)) {
                // The stored urlList string is turned into a path list and appended to the grid.
                ArrayList<String> pathList = SdcardBitmapUtil.getPathList(mProjectEntity.urlList);
                mAdapter.addNewData(pathList);
            }
        }
        // In add mode isMai starts as "0", so this lock applies only to a loaded record whose
        // repair was already chosen; that form can then not be edited or submitted.
        if ("1".equals(mProjectEntity.isMai)) { // 已选择维修时,控件不可用
            mRgRepair.setEnabled(false);
            mRgCheckStatus.setEnabled(false);
            mEtCheckResult.setEnabled(false);
            mBtnFinish.setEnabled(false);
        }
    }

    /** 初始化新增数据 */
    private void initAddData() {
        // Without a device, the empty state is shown and the form stays unset.
        if (equEntity == null) {
            mLoadService.showCallback(EmptyCallback.class);
            return;
        }

        mTvDeviceName.setText(String.format("巡查设备:%s", mProjectEntity.equName));

        // Hides the repair, handler and fault rows to match the default normal status.
        mLlRepair.setVisibility(View.GONE);
        mDividerRepair.setVisibility(View.GONE);
        mLlHandler.setVisibility(View.GONE);
        mDividerHandler.setVisibility(View.GONE);
        mLlFaultType.setVisibility(View.GONE);
        mDividerFaultType.setVisibility(View.GONE);

        // Puts the radio buttons in line with status "1" and isMai "0", which initBundleData set
        // for a new record.
        mRgCheckStatus.check(R.id.rb_check_normal);
        mRgRepair.check(R.id.rb_not_repair);

        mLoadService.showSuccess();
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // A radio change reports both the button losing its check and the one gaining it, so only
        // the newly checked one is handled.
        if (!checked) {
            return;
        }
        int id = compoundButton.getId();
        // Normal and under-maintenance hide every repair row and prefill the result text; they
        // change status but leave isMai and the fault fields as they were.
        if (id == R.id.rb_check_normal) {
            mLlRepair.setVisibility(View.GONE);
            mDividerRepair.setVisibility(View.GONE);
            mLlFaultType.setVisibility(View.GONE);
            mDividerFaultType.setVisibility(View.GONE);
            mLlHandler.setVisibility(View.GONE);
            mDividerHandler.setVisibility(View.GONE);
            mEtCheckResult.setText("巡检正常");
            mProjectEntity.status = "1";
        } else if (id == R.id.rb_check_repairing) {
            mLlRepair.setVisibility(View.GONE);
            mDividerRepair.setVisibility(View.GONE);
            mLlFaultType.setVisibility(View.GONE);
            mDividerFaultType.setVisibility(View.GONE);
            mLlHandler.setVisibility(View.GONE);
            mDividerHandler.setVisibility(View.GONE);
            mEtCheckResult.setText("维保中");
            mProjectEntity.status = "2";
        } else if (id == R.id.rb_check_abnormal) {
            // Abnormal shows the repair row, and shows the handler and fault rows only if repair
            // is already checked in mRgRepair.
            mLlRepair.setVisibility(View.VISIBLE);
            mDividerRepair.setVisibility(View.VISIBLE);
            if (mRgRepair.getCheckedRadioButtonId() == R.id.rb_repair) {
                mLlFaultType.setVisibility(View.VISIBLE);
                mDividerFaultType.setVisibility(View.VISIBLE);
                mLlHandler.setVisibility(View.VISIBLE);
                mDividerHandler.setVisibility(View.VISIBLE);
            }
            mEtCheckResult.setText("巡检异常");
            mProjectEntity.status = "3";
        } else if (id == R.id.rb_repair) {
            mLlFaultType.setVisibility(View.VISIBLE);
            mDividerFaultType.setVisibility(View.VISIBLE);
            mLlHandler.setVisibility(View.VISIBLE);
            mDividerHandler.setVisibility(View.VISIBLE);
            mProjectEntity.isMai = "1";
            // A fault type chosen before repair was selected is copied in now; saveInspectData
            // copies it again at save time.
            if (mFaultEntity != null) {
                mProjectEntity.equipHitchTypeID = mFaultEntity.id;
                mProjectEntity.equipHitchTypeName = mFaultEntity.name;
            }
        } else if (id == R.id.rb_not_repair) {
            mLlFaultType.setVisibility(View.GONE);
            mDividerFaultType.setVisibility(View.GONE);
            mLlHandler.setVisibility(View.GONE);
            mDividerHandler.setVisibility(View.GONE);
            // Choosing no repair clears the fault type, so a later save carries empty fault
            // fields; handlerID is kept but is not written while isMai is "0".
            mProjectEntity.isMai = "0";
            mProjectEntity.equipHitchTypeID = "";
            mProjectEntity.equipHitchTypeName = "";
        }
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_check_param) {   // 查看巡检参数
            // Opens the inspection parameters for this device's type; in update mode equEntity
            // comes from the database lookup in initBundleData.
            CheckParamsActivity.show(this, equEntity.equTypeID);
        } else if (id == R.id.ll_handler) {   // 选择责任人
            HandlerActivity.show(this);
        } else if (id == R.id.tv_fault_type) {   // 选择故障类型
            // The popup is built once, and fault types are read from the database only on its
            // first opening and reused after that.
            if (mFaultTypePopup == null) {
                mFaultTypePopup = new FaultTypePopup(this);
                // A selection updates only mFaultEntity and its label; the entity fields are set
                // when repair is chosen or at save time.
                mFaultTypePopup.setOnFaultTypeSelectedListener(entity -> {
                    mFaultEntity = entity;
                    mTvFaultType.setText(entity.name);
                });
                List<InspectionEquipmentTypeListEntity.EquHitchTypeEntity> typeEntities =
                        new EquHitchTypeDao().queryAll();
                mFaultTypePopup.setData(typeEntities);
            }
            mFaultTypePopup.showPopupWindow(view);
        } else if (id == R.id.btn_finish) {   // 点击完成
            saveInspectData();
        }
    }

    /** 保存数据 */
    private void saveInspectData() {
        if (mProjectEntity == null) {
            showMessage("没有对应的巡查任务!");
            return;
        }
        // The text is trimmed, so a result made only of spaces is rejected like an empty one.
        String checkResult = mEtCheckResult.getText().toString().trim();
        if (TextUtils.isEmpty(checkResult)) {
            showMessage("请录入巡检结果!");
            return;
        }

        // 设置数据
        mProjectEntity.imgPathList = SdcardBitmapUtil.getPathList(mAdapter.getData());
        mProjectEntity.description = checkResult;
        mProjectEntity.userId = LoginStoreUtil.getCustomerId(this);
        mProjectEntity.inspectorName = LoginStoreUtil.getUserName(this);
        mProjectEntity.projectID = LoginStoreUtil.getProjectId(this);
        mProjectEntity.inspectDate = CalendarTools.getCurrentHmsDate();
        // The fault type and the handler are kept only while repair ("1") is chosen.
        // 设置故障类型
        if (mFaultEntity != null && "1".equals(mProjectEntity.isMai)) {
            mProjectEntity.equipHitchTypeName = mFaultEntity.name;
            mProjectEntity.equipHitchTypeID = mFaultEntity.id;
        }
        // 设置责任人
        if (!TextUtils.isEmpty(handlerID) && "1".equals(mProjectEntity.isMai)) {
            mProjectEntity.handlerID = handlerID;
        }

        showProgress();
        // The page type decides whether the presenter adds or updates the record; either way the
        // answer comes back through onCheckInSuc or onCheckInFailed.
        if (mPageType == PAGE_ADD) {
            mPresenter.addCheckInRecord(mProjectEntity);
        } else {
            mPresenter.updateCheckInRecord(mProjectEntity);
        }
    }

    /**
     * 添加照片
     */
    private void toAddPicture() {
        // Opens the picture selector with a limit of 9 and passes along the grid's current paths;
        // the result arrives in onActivityResult under request code 10001.
        SelectorHelper.selectPictures(this, 9, true, mAdapter.getData(), 10001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The handler result is read whenever data is present, without checking resultCode;
            // the name goes to the label and the ID goes to handlerID for saving.
            case HandlerActivity.REQ_HANDLER:
                if (data != null) {
                    String handlerName = data.getStringExtra("handlerName");
                    mTvHandler.setText(handlerName);
                    handlerID = data.getStringExtra("handlerID");
                }
                break;
            case 10001:
                if (resultCode == RESULT_OK && data != null) {
                    // Selected paths come back under "key_back_pictures" and are appended to the
                    // grid; an empty or missing list changes nothing.
                    ArrayList<String> pathList = data.getStringArrayListExtra("key_back_pictures");
                    if (pathList != null && pathList.size() > 0) {
                        mAdapter.addNewData(pathList);
                    }
                }
                break;
        }
    }

    @Override
    public void onCheckInFailed(InspectProjectEntity entity) {
        // On failure the record is converted and kept through InspectProjectSubmitDao rather than
        // dropped, and the caller still gets RESULT_OK.
        InspectProjectSubmitDao submitDao = new InspectProjectSubmitDao();
        submitDao.insertOrUpdate(submitDao.toSubmitEntity(entity));

        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCheckInSuc(InspectProjectEntity entity) {
        InspectProjectDao projectDao = new InspectProjectDao();
        // On success the returned entity is stored through InspectProjectDao, where insertOrUpdate
        // covers both the add and the edit case.
        projectDao.insertOrUpdate(entity);

        setResult(RESULT_OK);
        showMessage("保存成功");
        finish();
    }
}
