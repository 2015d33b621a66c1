/*
 * Lets the user record abnormality feedback for a patrol line task and store it locally. show
 * opens the screen for a result with a FeedbackBean extra, which initBundleData then reads.
 * initListener builds the picture grid and the abnormal-type picker. initData displays the counts
 * and the current time, then asks the presenter for the type list and any earlier feedback. The
 * presenter answers through setPatrolAbnormalType, setFeedbackData and setPicData, and photos
 * picked by the user return through onActivityResult. Saving writes a PatrolFeedbackEntity, calls
 * updateFeedbackByID on the task line, and returns RESULT_OK.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.PatrolFeedbackDao;
import com.dornemex.re.housekeeper.db.PatrolTaskLineDao;
import com.dornemex.re.housekeeper.improve.common.adapter.FullyGridLayoutManager;
import com.dornemex.re.housekeeper.improve.common.adapter.PictureGridAdapter;
import com.dornemex.re.housekeeper.improve.patrol.bean.FeedbackBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.PatrolAbnormalBean;
import com.dornemex.re.housekeeper.improve.patrol.contract.PatrolFeedbackContract;
import com.dornemex.re.housekeeper.improve.patrol.presenter.PatrolFeedbackPresenter;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.model.PatrolFeedbackEntity;
import com.dornemex.re.housekeeper.permission.RxPermissions;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.PictureUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.widget.dialog.RxDialogScaleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PatrolFeedBackActivity extends BaseActivity<PatrolFeedbackPresenter> implements PatrolFeedbackContract.View {

    ImageView mIvToolbarBack;
    Toolbar mCommonToolbar;
    TextView mTvToolbarTitle;
    TextView mTvFeedbackType;
    EditText mEtFeedbackRemark;
    RecyclerView mRvFeedbackPic;
    Button mBtnSave;
    LinearLayout mLlFeedbackType;
    TextView mTvFeedbackErrDetail;
    TextView mTvFeedbackTime;

    /**
     * The request code used by show; a caller checks it in onActivityResult to learn that feedback
     * was saved.
     */
    public static final int REQ_TO_FEEDBACK = 1234;
    /**
     * The type list sent by the presenter. It may still be unset when the picker callback,
     * setFeedbackData or the type row click runs, so each of them checks it first.
     */
    private List<PatrolAbnormalBean> mPatrolAbnormalTypes;

    private PictureGridAdapter mAdapter;

    private RxPermissions mRxPermissions;

    private OptionsPickerView<PatrolAbnormalBean> mPickerView;

    /**
     * Opens the screen with startActivityForResult, so the caller receives the RESULT_OK that
     * saveFeedback sets.
     */
    public static void show(Activity activity, FeedbackBean patrolLineTask) {
        Intent intent = new Intent(activity, PatrolFeedBackActivity.class);
        intent.putExtra(KEY_PATROL_LINE_TASK, patrolLineTask);
        activity.startActivityForResult(intent, REQ_TO_FEEDBACK);
    }

    private static final String KEY_PATROL_LINE_TASK = "key_patrol_line_task";

    private FeedbackBean mFeedbackBean;
    private RxDialogScaleView mRxDialogScaleView;

    /**
     * The chosen abnormal type id. Only the picker's confirm callback sets it, and saveFeedback
     * refuses to save while it is empty.
     */
    private String selectedTypeID;

    /**
     * Both counts stay 0 when no FeedbackBean arrived, and the count text then shows zeros.
     */
    private int missingCount;
    private int additionCount;

    @Override
    protected PatrolFeedbackPresenter getPresenter() {
        return new PatrolFeedbackPresenter(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_patrol_feedback;
    }

    @Override
    protected void initBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra, or one of another type, leaves mFeedbackBean null, and saveFeedback
            // then reports an error and closes.
            Serializable taskSerializable = intent.getSerializableExtra(KEY_PATROL_LINE_TASK);
            if (taskSerializable instanceof FeedbackBean) {
                mFeedbackBean = (FeedbackBean) taskSerializable;
            }
        }
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.TRANSPARENT);
        setTitle(R.string.patrol_feedback_title);

        mRxPermissions = new RxPermissions(this);
    }

    @Override
    protected void initListener() {
        mAdapter = new PictureGridAdapter(this);

        // Nine matches the maximum that toAddPicture passes to takeFromAlbum.
        mAdapter.setPicCount(9);
        // Tapping add asks for camera and storage permission in a single combined request. The
        // album opens only if the combined result is granted; otherwise a message asks for both
        // permissions.
        mAdapter.setAddPictureListener(() -> mRxPermissions.requestEachCombined("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(permission -> {
                    if (permission.granted) {
                        toAddPicture();
                    } else {
                        showMessage("请授予拍照权限,存储权限!");
                    }
                }));

        mRvFeedbackPic.setLayoutManager(new FullyGridLayoutManager(this, 4));
        mRvFeedbackPic.setAdapter(mAdapter);
        mAdapter.setItemClickListener((picPath, position) -> {
            // The preview dialog is created on the first tap and reused for later ones.
            if (mRxDialogScaleView == null) {
                mRxDialogScaleView = new RxDialogScaleView(this);
            }
            mRxDialogScaleView.setImage(picPath);
            mRxDialogScaleView.show();
        });

        // 类型选择器监听
        mPickerView = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            // The selection is skipped when no list is loaded or when the chosen index falls
            // outside the list.
            if (mPatrolAbnormalTypes != null && options1 < mPatrolAbnormalTypes.size()) {
                PatrolAbnormalBean patrolAbnormalBean = mPatrolAbnormalTypes.get(options1);
                selectedTypeID = patrolAbnormalBean.id;
                mTvFeedbackType.setText(patrolAbnormalBean.name);
            }
        }).setTitleText("选择异常类型")
                .setContentTextSize(18)
                .build();
    }

    private void toAddPicture() {
        PictureUtil pictureUtil = new PictureUtil();
        ArrayList<ImageItem> imageItems = new ArrayList<>();
        // The paths already in the grid are wrapped as ImageItems and passed to the album picker
        // along with the limit of nine.
        for (String str : mAdapter.getData()) {
            ImageItem imageItem = new ImageItem();
            imageItem.imagePath = str;
            imageItems.add(imageItem);
        }
        pictureUtil.takeFromAlbum(this, false, 9, imageItems);
    }

    @Override
    protected void initData() {
        // 处理缺测漏测数
        handleCount();

        mTvFeedbackTime.setText(CalendarTools.getCurrentHmsDate());
        // 获取异常类型
        mPresenter.fetchPatrolAbnormal();
        // 获取反馈数据
        if (mFeedbackBean != null) {
            mPresenter.fetchTaskFeedback(mFeedbackBean.patrolLineID);
        }
    }

    private void handleCount() {
        if (mFeedbackBean != null) {
            missingCount = mFeedbackBean.missingCount;
            additionCount = mFeedbackBean.additionCount;
        }
        // Example: with missingCount 2 and additionCount 1, both numbers are placed into the
        // patrol_abnormal_count string.
        mTvFeedbackErrDetail.setText(getString(R.string.patrol_abnormal_count, missingCount, additionCount));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results from the photo picker are handled; the paths of the returned
        // ImageItems are added to the grid.
        if (resultCode == RESULT_OK && requestCode == ConstantUtil.PHOTO_PICKED_WITH_DATA) {
            ArrayList<ImageItem> itemList = (ArrayList<ImageItem>) data.getSerializableExtra("imageItemList");
            ArrayList<String> result = new ArrayList<>();
            // An empty or absent list still leads to addNewData, called with an empty list.
            if (!ListUtils.isEmpty(itemList)) {
                for (ImageItem item : itemList) {
                    result.add(item.imagePath);
                }
            }
            mAdapter.addNewData(result);
        }
    }

    @Override
    public void setPatrolAbnormalType(List<PatrolAbnormalBean> patrolAbnormalBeans) {
        mPatrolAbnormalTypes = patrolAbnormalBeans;
    }

    @Override
    public void setFeedbackData(PatrolFeedbackEntity feedbackEntity) {
        mEtFeedbackRemark.setText(feedbackEntity.content);
        // Places the cursor at the end of the restored remark.
        mEtFeedbackRemark.setSelection(feedbackEntity.content.length());

        if (!ListUtils.isEmpty(mPatrolAbnormalTypes)) {
            int index = -1;
            for (int i = 0; i < mPatrolAbnormalTypes.size(); i++) {
                PatrolAbnormalBean patrolAbnormalBean = mPatrolAbnormalTypes.get(i);
                // Looks for the saved type id in the loaded list. If the list has not arrived yet
                // or the id is not found, the picker keeps its default row.
                if (patrolAbnormalBean.id.equals(feedbackEntity.abnormalTypeID)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                // This only preselects the picker row. selectedTypeID and the type label change
                // only when the user confirms the picker, so save still asks for a type.
                mPickerView.setSelectOptions(index);
            }
        }
    }

    @Override
    public void setPicData(ArrayList<String> list) {
        mAdapter.addNewData(list);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_feedback_type:
                if (!ListUtils.isEmpty(mPatrolAbnormalTypes)) {
                    // 显示类型
                    mPickerView.setPicker(mPatrolAbnormalTypes);
                    mPickerView.show();
                }
                break;
            case R.id.btn_save:
                saveFeedback();
                break;
            default:
                break;
        }
    }

    private void saveFeedback() {
        // Without the task bean there is no task id to save under, so the screen shows a message
        // and closes.
        if (mFeedbackBean == null) {
            showMessage("出现未知错误,请稍后重试!");
            finish();
            return;
        }

        // 保存到本地
        PatrolFeedbackDao patrolFeedbackDao = new PatrolFeedbackDao();
        PatrolFeedbackEntity entity = new PatrolFeedbackEntity();
        entity.time = mTvFeedbackTime.getText().toString();
        entity.content = mEtFeedbackRemark.getText().toString();
        entity.taskID = mFeedbackBean.patrolLineID;

        // Validation runs in this order: a type must be chosen, then the remark must be non-empty,
        // then pictures are checked if the task requires them. Each failure shows a message and
        // keeps the screen open without saving.
        if (TextUtils.isEmpty(selectedTypeID)) {
            showMessage(getString(R.string.patral_feedback_hint_select_abnormal_type));
            return;
        }

        if (TextUtils.isEmpty(entity.content)) {
            showMessage(getString(R.string.patral_feedback_hint_empty_content));
            return;
        }

        entity.abnormalTypeID = selectedTypeID;

        // An isPictureUpload value of "1" makes at least one picture mandatory.
        if ("1".equals(mFeedbackBean.isPictureUpload)) {
            if (mAdapter.getData().isEmpty()) {
                showMessage(getString(R.string.common_hint_select_pic));
                return;
            }
        }

        // The grid's picture paths are converted by SdcardBitmapUtil into the stored imgPath
        // value.
        entity.imgPath = SdcardBitmapUtil.getPathList((List) mAdapter.getData());
        patrolFeedbackDao.insertOrUpdate(entity);

        // 修改数据库中的feedback反馈结果
        PatrolTaskLineDao patrolTaskLineDao = new PatrolTaskLineDao();
        // Runs only after the feedback row is written, and it uses the task line's table id, not
        // patrolLineID.
        patrolTaskLineDao.updateFeedbackByID(mFeedbackBean.patrolLineTableID);

        Toast.makeText(this, R.string.toast_save_suc, Toast.LENGTH_SHORT).show();
        // RESULT_OK tells the caller, which started this screen with REQ_TO_FEEDBACK, that the
        // feedback was saved.
        setResult(RESULT_OK);
        finish();
    }
}
