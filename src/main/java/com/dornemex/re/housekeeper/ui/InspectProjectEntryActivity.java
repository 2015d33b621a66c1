/*
 * Records the result of one inspection item for the entity passed in through the intent, then
 * submits it to the server or queues it locally. A submit tap first runs updateSubmitEntity, which
 * validates the form and copies status, repair choice, fault type, description, photos, login data
 * and time into mProjectEntity. startUpload then either uploads the photos and submits the
 * returned names, or submits at once when there are no photos. The server call runs on a worker
 * thread and its outcome comes back through a Handler. mProjectEntity, the image adapter and the
 * fault-type TextView's tag are the state the steps share; picker results update that state in
 * onActivityResult.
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
import com.dornemex.re.housekeeper.db.InspectProjectDao;
import com.dornemex.re.housekeeper.db.InspectProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.utils.KDUploadUtils;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.model.InspectProjectEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.ui.adapter.ProjectImgEntryAdapter;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.GridViewInScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 巡检项录入
 */
public class InspectProjectEntryActivity extends AppCompatActivity {

    // 选择图片
    private static final int INTENT_FLAG_IMAGE = 21;
    // 拍摄照片
    private static final int INTENT_FLAG_PHOTO = 22;
    // 故障类型
    private static final int INTENT_EQU_HITCH_TYPE = 41;

    /**
     * 选择图片的渲染适配器
     */
    private ProjectImgEntryAdapter adapter;
    // 巡检项实体(从上个界面传入)
    private InspectProjectEntity mProjectEntity;
    /**
     * Target path of the photo being taken. It is read only when a camera result arrives in
     * onActivityResult, so it must be set through setmPicturePath before that result comes back.
     * It starts empty rather than null.
     */
    private String mPicturePath = "";

    // 拍照图片路径
    public void setmPicturePath(String mPicturePath) {
        // Public, so it can be set from outside this class. The value is kept until the next
        // camera result reads it.
        this.mPicturePath = mPicturePath;
    }

    /**
     * Sets up the window without a title, reads the entity and wires the views. The order matters:
     * the entity must be read before initWindow, which renders it at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_inspect_project_entry);
        // 接收从上个界面带过来的对象。使用Serializable
        mProjectEntity = (InspectProjectEntity) getIntent().getSerializableExtra("InspectProjectEntity");
        // If the extra is missing, mProjectEntity stays null and renderData fails on its first
        // field access.
        initTitleButtonBar();
        initWindow();
    }

    /**
     * 初始化顶部导航栏
     */
    private void initTitleButtonBar() {
        // The back button is hidden in the shared layout until here, and it simply closes the
        // screen without saving anything.
        View mBtnReturn = findViewById(R.id.btn_back);
        mBtnReturn.setVisibility(View.VISIBLE);
        mBtnReturn.setOnClickListener(v -> finish());
        TextView mTitleView = (TextView) findViewById(R.id.tv_title);
        mTitleView.setText(R.string.inspect_project_info_title_hint);
    }

    /**
     * 初始化画面
     */
    private void initWindow() {
        // 数据填充
        renderData(mProjectEntity);
        // 提交button组件
        View btn_submit = findViewById(R.id.btn_submit);
        // 设置监听事件
        btn_submit.setOnClickListener(view -> {
            // 收集页面输入
            if (updateSubmitEntity()) {
                // 开始提交
                startUpload(view, (ProgressBar) findViewById(R.id.pb_submit), mProjectEntity);
            }
        });
    }

    /**
     * Fills the form from the entity and wires the show/hide rules between its sections. Status
     * "3" shows the repair section, and in that section choosing rb_is_mai_1 shows the fault-type
     * row. The adapter created at the end owns the image list for the rest of the screen's life.
     */
    private void renderData(InspectProjectEntity entity) {
        // 设备名称
        TextView equName = (TextView) findViewById(R.id.tv_equ_name);
        // Reads the field rather than the parameter; initWindow passes the field, so both are the
        // same object.
        equName.setText(mProjectEntity.equName);
        // 故障描述
        EditText description = (EditText) findViewById(R.id.et_description);
        description.setText(entity.description);
        // 检修情况
        RadioGroup status = (RadioGroup) findViewById(R.id.rg_status);
        RadioButton rb1 = (RadioButton) findViewById(R.id.rb_status_1);
        RadioButton rb2 = (RadioButton) findViewById(R.id.rb_status_2);
        RadioButton rb3 = (RadioButton) findViewById(R.id.rb_status_3);
        // 是否故障
        View mLytIsMai = findViewById(R.id.lyt_is_mai);
        // The listener is registered before the initial check below, so the setChecked calls also
        // fire it. The explicit setVisibility calls repeat the same outcome.
        status.setOnCheckedChangeListener((radioGroup, i) -> {
            if (i == R.id.rb_status_1) {
                mLytIsMai.setVisibility(View.GONE);
            } else if (i == R.id.rb_status_2) {
                mLytIsMai.setVisibility(View.GONE);
            } else if (i == R.id.rb_status_3) {
                mLytIsMai.setVisibility(View.VISIBLE);
            }
        });
        // status and isMai must not be null, since equals is called on them. Any status other than
        // "1", "2" or "3" falls back to the first button; for example "" checks rb1 and hides the
        // repair section.
        if (entity.status.equals("1")) {
            rb1.setChecked(true);
            mLytIsMai.setVisibility(View.GONE);
        } else if (entity.status.equals("2")) {
            rb2.setChecked(true);
            mLytIsMai.setVisibility(View.GONE);
        } else if (entity.status.equals("3")) {
            rb3.setChecked(true);
            mLytIsMai.setVisibility(View.VISIBLE);
        } else {
            rb1.setChecked(true);
            mLytIsMai.setVisibility(View.GONE);
        }

        // 是否维修
        RadioGroup mRgIsMai = (RadioGroup) findViewById(R.id.rg_is_mai);
        // 故障类型
        View mLytEquHitchType = findViewById(R.id.lyt_equ_hitch_type);
        TextView mTvEquHitchType = (TextView) findViewById(R.id.tv_equ_hitch_type);
        // The tag always holds an EquHitchTypeEntity, an empty one when no type is set. This keeps
        // the casts in the click listener and in updateSubmitEntity from seeing null.
        if (TextUtil.isNull(entity.equipHitchTypeName)) {
            mTvEquHitchType.setText(getString(R.string.equ_hitch_type_is_empty_hint));
            mTvEquHitchType.setTag(new InspectionEquipmentTypeListEntity.EquHitchTypeEntity());
        } else {
            mTvEquHitchType.setText(entity.equipHitchTypeName);
            InspectionEquipmentTypeListEntity.EquHitchTypeEntity mEntity = new InspectionEquipmentTypeListEntity.EquHitchTypeEntity();
            mEntity.id = entity.equipHitchTypeID;
            mEntity.name = entity.equipHitchTypeName;
            mTvEquHitchType.setTag(mEntity);
        }
        // 故障类型
        mTvEquHitchType.setOnClickListener(v -> {
            // Opens the fault-type picker with the current tag as its extra. The chosen type comes
            // back in onActivityResult under INTENT_EQU_HITCH_TYPE.
            Intent i = new Intent();
            i.setClass(this, EquHitchTypeActivity.class);
            InspectionEquipmentTypeListEntity.EquHitchTypeEntity mEntity = new InspectionEquipmentTypeListEntity.EquHitchTypeEntity();
            mEntity = (InspectionEquipmentTypeListEntity.EquHitchTypeEntity) mTvEquHitchType.getTag();
            i.putExtra("EquHitchTypeEntity", mEntity);
            startActivityForResult(i, INTENT_EQU_HITCH_TYPE);
        });
        // 处理结果监听事件
        mRgIsMai.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Only "needs repair" shows the fault-type row; "no repair" hides it.
                if (i == R.id.rb_is_mai_1) {
                    // 故障类型
                    mLytEquHitchType.setVisibility(View.VISIBLE);
                } else if (i == R.id.rb_is_mai_0) {
                    // 故障类型
                    mLytEquHitchType.setVisibility(View.GONE);
                }
            }
        });
        // An isMai value other than "1" or "0" checks neither button. That leaves the fault-type
        // row at its layout default.
        RadioButton mIsMai1 = (RadioButton) findViewById(R.id.rb_is_mai_1);
        RadioButton mIsMai0 = (RadioButton) findViewById(R.id.rb_is_mai_0);
        // 处理结果
        if (entity.isMai.equals("1")) {
            mIsMai1.setChecked(true);
        } else if (entity.isMai.equals("0")) {
            mIsMai0.setChecked(true);
        }

        // 渲染图片
        GridViewInScrollView gridView = (GridViewInScrollView) findViewById(R.id.gv_desc);
        // The grid shows both local image paths and remote URLs from the entity. Later code reads
        // and changes the list through adapter.getImageItems().
        adapter = new ProjectImgEntryAdapter(InspectProjectEntryActivity.this, gridView, SdcardBitmapUtil.getItemList(entity.imgPathList, entity.urlList), true, false, true);
    }

    /**
     * 开始提交
     */
    public void startUpload(final View button, final ProgressBar progressBar, InspectProjectEntity mProjectEntity) {
        // Disabling the button stops a second tap from starting a parallel upload while this one
        // runs.
        button.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
        String imgPathList = mProjectEntity.imgPathList;
        // A null or empty path string means there are no photos, so the upload step is skipped.
        if (imgPathList != null && !imgPathList.equals("")) {
            createFiles(button, progressBar, mProjectEntity, imgPathList);
        } else {
            sumbitData(button, progressBar, mProjectEntity);
        }
    }

    /**
     * 生成文件
     *
     * @param imgPathList 图片地址集合
     */
    private void createFiles(final View button, final ProgressBar progressBar, InspectProjectEntity mProjectEntity, String imgPathList) {
        // Splits the stored path string into separate paths for upload.
        ArrayList<String> pathList = SdcardBitmapUtil.getPathList(imgPathList);
        imageUpload(button, progressBar, mProjectEntity, pathList, false);
    }

    /**
     * 文件上传
     */
    private void imageUpload(final View button, final ProgressBar progressBar, InspectProjectEntity mProjectEntity, ArrayList<String> pathList, boolean isEdit) {
        // Builds one File per path, in the same order as the list.
        File[] fileNames = new File[pathList.size()];
        for (int i = 0; i < pathList.size(); i++) {
            fileNames[i] = new File(pathList.get(i));
        }
        KDUploadUtils.uploadImageFiles(
                (type, data) -> {
                    // On success the returned names become imgDataList, which is what the server
                    // call sends. imgPathList keeps the local paths.
                    List<String> names = (List<String>) data;
                    mProjectEntity.imgDataList = SdcardBitmapUtil.getPathList(names);
                    sumbitData(button, progressBar, mProjectEntity);
                },
                err -> {
                    // If the upload fails, no submit is attempted. The entry is queued in the
                    // local submit table and the screen closes.
                    LogUtils.d(err);
                    inserOrUpateToSubmitDb();
                    finish();
                },
                fileNames
        );
    }

    /**
     * 提交数据
     */
    public void sumbitData(final View button, final ProgressBar progressBar, InspectProjectEntity mProjectEntity) {
        // This repeats the UI lock from startUpload because the method is also reached directly
        // when there are no images.
        button.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
        // The Handler is bound to the looper of the calling thread, so handleMessage runs there,
        // not on the worker thread below.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                final int error_net = 0; // 网络错误
                final int error_server = 1; // 服务器错误
                final int success = 2; // 返回成功
                // Every outcome first re-enables the button and hides the progress bar.
                button.setClickable(true);
                progressBar.setVisibility(View.GONE);
                NetResult result = new NetResult();
                // what 0 queues locally and closes, 1 leaves the screen open with nothing saved,
                // and 2 checks the server's code.
                switch (msg.what) {
                    case error_net:
                        // 网络错误
                        inserOrUpateToSubmitDb();
                        finish();
                        break;
                    // The button is usable again, so the user can retry from the same screen.
                    case error_server:
                        // 服务器报错
                        break;
                    case success:
                        // 返回成功
                        result = (NetResult) msg.obj;
                        BaseEntity.ResultEntity entity = (BaseEntity.ResultEntity) result.data;
                        // Code "1" removes any queued copy of this entry, writes it back to the
                        // to-do table and closes with RESULT_OK. Any other code, or a null code,
                        // queues it locally instead.
                        if ("1".equals(entity.code)) {
                            InspectProjectSubmitDao dao = new InspectProjectSubmitDao();
                            dao.delete(dao.toSubmitEntity(mProjectEntity));
                            updateProjectDb(mProjectEntity);
                            Toast.makeText(InspectProjectEntryActivity.this, getString(R.string.submit_success_hint), Toast.LENGTH_SHORT).show();
                            InspectProjectEntryActivity.this.setResult(RESULT_OK);
                            finish();
                        } else {
                            inserOrUpateToSubmitDb();
                            finish();
                        }
                        break;
                }
            }
        };

        new Thread() {
            @Override
            public void run() {
                // A new Message has what 0. If the call throws, the message is still sent with
                // what 0, which the handler treats as a network error and queues locally.
                Message message = new Message();
                try {
                    NetController controller = new NetController(getApplicationContext());
                    // 提交结果
                    NetResult result = controller.updateEquInspect(
                            mProjectEntity.id,
                            mProjectEntity.equipmentId,
                            mProjectEntity.status,
                            mProjectEntity.isMai,
                            mProjectEntity.description,
                            mProjectEntity.imgDataList,
                            mProjectEntity.inspectDate,
                            mProjectEntity.equipHitchTypeID,
                            mProjectEntity.handlerID
                    );
                    // 提交成功
                    if (result.status == ConstantUtil.STATUS_SUCCESS) {
                        // what is set to the returned status; the handler takes the success branch
                        // only when that value is 2.
                        message.what = result.status;
                        message.obj = result;
                    } else {
                        // 网络错误
                        message.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The message is sent on every path, so the progress bar is always hidden
                // afterwards.
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * 提交成功后，更新本地巡检代办
     */
    private void updateProjectDb(InspectProjectEntity mEntity) {
        // Writes the submitted values back to the local to-do entry.
        InspectProjectDao dao = new InspectProjectDao();
        // 更新巡检代办数据
        dao.insertOrUpdate(mEntity);
    }

    /**
     * 提交失败， 则记录提交数据
     */
    private void inserOrUpateToSubmitDb() {
        InspectProjectSubmitDao dao = new InspectProjectSubmitDao();
        // 本地添加标识
        mProjectEntity.idAddPlanDate = String.valueOf(System.currentTimeMillis());
        dao.insertOrUpdate(dao.toSubmitEntity(mProjectEntity));
        // RESULT_OK is returned even when the entry was only saved locally, so the caller gets the
        // same code as for a successful submit.
        setResult(RESULT_OK);
        Toast.makeText(this, getString(R.string.db_save_success_hint), Toast.LENGTH_SHORT).show();
    }


    /**
     * 更新提交实体
     */
    private boolean updateSubmitEntity() {
        // 巡检状态
        RadioButton mStatus1 = (RadioButton) findViewById(R.id.rb_status_1);
        RadioButton mStatus2 = (RadioButton) findViewById(R.id.rb_status_2);
        RadioButton mStatus3 = (RadioButton) findViewById(R.id.rb_status_3);
        // Maps the checked button to "1", "2" or "3". The toast branch covers the case where no
        // button is checked.
        if (mStatus1.isChecked()) {
            mProjectEntity.status = "1";
        } else if (mStatus2.isChecked()) {
            mProjectEntity.status = "2";
        } else if (mStatus3.isChecked()) {
            mProjectEntity.status = "3";
        } else {
            Toast.makeText(this, getString(R.string.can_not_null_header) + getString(R.string.results_entry_inspect_status_hint), Toast.LENGTH_SHORT).show();
            return false;
        }

        // 是否故障
        View mLytIsMai = findViewById(R.id.lyt_is_mai);
        RadioButton mRbIsMai1 = (RadioButton) findViewById(R.id.rb_is_mai_1);
        RadioButton mRbIsMai0 = (RadioButton) findViewById(R.id.rb_is_mai_0);
        TextView mTvEquHitchType = (TextView) findViewById(R.id.tv_equ_hitch_type);
        // The visibility of the repair section decides the values, not only the radio state. For
        // example, with status 2 the section is hidden, so isMai becomes "1" and the fault type is
        // cleared.
        if (mLytIsMai.getVisibility() == View.VISIBLE) {
            // 故障
            if (mRbIsMai1.isChecked()) {
                mProjectEntity.isMai = "1";
                // If no type was picked, the tag is the empty entity set in renderData, so this
                // stores that entity's default id.
                mProjectEntity.equipHitchTypeID = ((InspectionEquipmentTypeListEntity.EquHitchTypeEntity) mTvEquHitchType.getTag()).id;
                // The name comes from the tag too, so the empty-type hint is never stored as a name.
                mProjectEntity.equipHitchTypeName = ((InspectionEquipmentTypeListEntity.EquHitchTypeEntity) mTvEquHitchType.getTag()).name;
            } else if (mRbIsMai0.isChecked()) {
                mProjectEntity.isMai = "0";
                mProjectEntity.equipHitchTypeID = "";
                mProjectEntity.equipHitchTypeName = "";
            }
        } else {
            mProjectEntity.isMai = "1";
            mProjectEntity.equipHitchTypeID = "";
            mProjectEntity.equipHitchTypeName = "";
        }
        // 故障描述
        EditText mEtDescription = (EditText) findViewById(R.id.et_description);
        // The input is trimmed before the check, so "  leak " is stored as "leak" and all spaces
        // become "", which is rejected.
        mProjectEntity.description = mEtDescription.getText().toString().trim();
        if (TextUtil.isNull(mProjectEntity.description)) {
            Toast.makeText(this, getString(R.string.can_not_null_header) + getString(R.string.results_entry_inspect_description_hint), Toast.LENGTH_SHORT).show();
            return false;
        }
        // The current grid contents replace the path list taken from the incoming entity.
        mProjectEntity.imgPathList = SdcardBitmapUtil.getPathList(adapter.getImageItems());
        mProjectEntity.userId = LoginStoreUtil.getCustomerId(this);
        mProjectEntity.inspectorName = LoginStoreUtil.getUserName(this);
        mProjectEntity.projectID = LoginStoreUtil.getProjectId(this);
        // The inspection time is stamped on each successful validation, not when the screen
        // opened.
        mProjectEntity.inspectDate = CalendarTools.getCurrentHmsDate();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker results are ignored, so the cases below assume data is
        // present.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case INTENT_FLAG_PHOTO: // 拍摄照片
                // Photos beyond nine are dropped without notice. The stored path passes through
                // SdcardBitmapUtil before it is added.
                if (adapter.getImageItems().size() < 9) {
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.imagePath = SdcardBitmapUtil.getCompassPhotoPathNew(mPicturePath);
                    adapter.getImageItems().add(takePhoto);
                    adapter.notifyDataSetChanged();
                }
                break;
            case INTENT_FLAG_IMAGE: // 选择并显示照片
                // The picker's list replaces the adapter's contents rather than adding to them.
                ArrayList<ImageItem> list = (ArrayList<ImageItem>) data.getSerializableExtra("imageItemList");
                adapter.update(list);
                break;

            // <editor-fold desc="故障类型">
            case INTENT_EQU_HITCH_TYPE:
                // 故障类型
                TextView mTvEquHitchType = (TextView) findViewById(R.id.tv_equ_hitch_type);
                // The tag is updated along with the text because updateSubmitEntity reads the id
                // and name from the tag.
                InspectionEquipmentTypeListEntity.EquHitchTypeEntity mDataEntity = (InspectionEquipmentTypeListEntity.EquHitchTypeEntity) data.getSerializableExtra("EquHitchTypeEntity");
                mTvEquHitchType.setText(mDataEntity.name);
                mTvEquHitchType.setTag(mDataEntity);
                break;
            // </editor-fold>
            default:
                break;
        }
    }
}
