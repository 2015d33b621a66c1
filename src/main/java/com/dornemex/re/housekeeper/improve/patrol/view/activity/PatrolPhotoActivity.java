/*
 * Lets the user attach photos to one patrol point task and save them. show starts the screen with
 * the task and, optionally, existing image paths, and initBundleData reads them back. initListener
 * builds a nine-picture grid whose add button asks for camera and storage permission and then
 * starts capture; onActivityResult adds captured or picked images to that grid. The confirm button
 * reaches savePhoto, which writes the path list and count into the task, persists them through two
 * DAOs and returns the task to the caller. mAdapter is created in initListener, so initData and
 * onActivityResult depend on it having run first.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.DealPatrolSubmitDao;
import com.dornemex.re.housekeeper.db.PatrolTaskDao;
import com.dornemex.re.housekeeper.improve.common.adapter.FullyGridLayoutManager;
import com.dornemex.re.housekeeper.improve.common.adapter.PictureGridAdapter;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.model.PatrolTaskEntity;
import com.dornemex.re.housekeeper.permission.RxPermissions;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.PictureUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.widget.dialog.RxDialogScaleView;

import java.util.ArrayList;
import java.util.List;

public class PatrolPhotoActivity extends BaseActivity {
    /**
     * Filled by the view binding and null until it runs.
     */
    TextView mTvPatrolName;
    TextView mTvPatrolTime;
    RecyclerView mRvPatrolPic;

    private PatrolTaskEntity mTaskEntity;
    private RxPermissions mRxPermissions;
    private PictureGridAdapter mAdapter;
    /**
     * Target file for camera captures; once set, it is reused for every later capture.
     */
    private String mPicturePath;
    private RxDialogScaleView mRxDialogScaleView;
    /**
     * Paths handed in by the caller, or null when none were passed.
     */
    private ArrayList<String> mImages;

    public static void show(Context mContext, PatrolTaskEntity taskEntity) {
        show(mContext, taskEntity, null);
    }

    /**
     * From an Activity, the screen starts for result with request code 1111 so the caller gets the
     * saved task back. From any other context it needs FLAG_ACTIVITY_NEW_TASK, and no result is
     * delivered.
     */
    public static void show(Context mContext, PatrolTaskEntity taskEntity, ArrayList<String> images) {
        Intent intent = new Intent(mContext, PatrolPhotoActivity.class);
        intent.putExtra("taskEntity", taskEntity);
        if (images!=null){
            intent.putStringArrayListExtra("images", images);
        }
        if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(intent, 1111);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    @Override
    protected IPresenter getPresenter() {
        // No presenter; all the work happens in this activity.
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.k_activity_patrol_photo;
    }

    @Override
    protected void initBundleData() {
        if (getIntent() != null) {
            mTaskEntity = (PatrolTaskEntity) getIntent().getSerializableExtra("taskEntity");
            mImages = getIntent().getStringArrayListExtra("images");
        }
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparent(this);
        setTitle("点位照片");
        mRxPermissions = new RxPermissions(this);
    }

    @Override
    protected void initListener() {
        mAdapter = new PictureGridAdapter(this);
        // Caps the grid at nine pictures.
        mAdapter.setPicCount(9);
        mAdapter.setAddPictureListener(() -> {
            // 请求权限
            mRxPermissions.requestEachCombined(Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(permission -> {
                        // Capture starts only when the emitted result reports granted; otherwise
                        // the user is asked to grant both permissions.
                        if (permission.granted) {
                            toAddPicture();
                        } else {
                            showMessage("请授予拍照权限,存储权限!");
                        }
                    });
        });
        // Four pictures per row.
        mRvPatrolPic.setLayoutManager(new FullyGridLayoutManager(this, 4));
        mRvPatrolPic.setAdapter(mAdapter);
        mAdapter.setItemClickListener((currentPath, pos) -> {// 点击看大图
            // The zoom dialog is built on the first tap and reused afterwards.
            if (mRxDialogScaleView == null) {
                mRxDialogScaleView = new RxDialogScaleView(this);
            }
            mRxDialogScaleView.setImage(currentPath);
            mRxDialogScaleView.show();
        });
    }

    /**
     * 拍照
     */
    private void toAddPicture() {
        PictureUtil pictureUtil = new PictureUtil();
        // The path is fetched only while empty, so later captures write to the same path;
        // onActivityResult reads this field to find the photo.
        if (TextUtils.isEmpty(mPicturePath)) {
            mPicturePath = pictureUtil.getPicturePath();
        }
        pictureUtil.takePicture(this, false, mPicturePath);
    }

    @Override
    protected void initData() {
        if (mTaskEntity != null) {
            mTvPatrolName.setText(mTaskEntity.pointName);
            mTvPatrolTime.setText(mTaskEntity.signInTime);
        }
        // Images passed through show appear in the grid before any new capture.
        if (!ListUtils.isEmpty(mImages)){// 传入时已带有图片
            mAdapter.addNewData(mImages);
        }
    }

    public void onViewClicked() {
        savePhoto();
    }

    private void savePhoto() {
        // Without a task there is nothing to save, so the screen closes with RESULT_CANCELED.
        if (mTaskEntity == null) {
            showMessage("出现未知错误,请稍后重试!");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<String> data = mAdapter.getData();
        // An empty grid keeps the screen open with a message, because at least one picture is
        // required.
        if (ListUtils.isEmpty(data)) {
            showMessage("至少选择一张图片!");
            return;
        }
        // getPathList joins the adapter's paths into one string, which is stored both in the task
        // and in the submit record keyed by idAddPlanDate.
        String imgList = SdcardBitmapUtil.getPathList((List) data);
        mTaskEntity.imgList = imgList;
        PatrolTaskDao patrolTaskDao = new PatrolTaskDao();
        // photoCount follows the grid size; three pictures give photoCount 3.
        mTaskEntity.photoCount = data.size();
        patrolTaskDao.insertOrUpdate(mTaskEntity);
        DealPatrolSubmitDao dealPatrolSubmitDao = new DealPatrolSubmitDao();
        dealPatrolSubmitDao.updateImgList(mTaskEntity.idAddPlanDate, imgList);
        showMessage("保存成功");
        // The updated task goes back under the same "taskEntity" key that show used, for the
        // caller's onActivityResult.
        Intent intent = new Intent();
        intent.putExtra("taskEntity", mTaskEntity);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, and the grid stays unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ConstantUtil.PHOTO_PICKED_WITH_CAMERA:
                    // getCompassPhotoPathNew derives the path that is added to the grid from
                    // mPicturePath.
                    String compassPhotoPath = SdcardBitmapUtil.getCompassPhotoPathNew(mPicturePath);
                    mAdapter.addNewData(compassPhotoPath);
                    break;
                case ConstantUtil.PHOTO_PICKED_WITH_DATA:
                    // Picked items arrive as a serializable list, and only their imagePath values
                    // are added; an absent or empty list adds an empty list.
                    ArrayList<ImageItem> selectPicture = (ArrayList<ImageItem>) data.getSerializableExtra("imageItemList");
                    ArrayList<String> pathList = new ArrayList<>();
                    if(!ListUtils.isEmpty(selectPicture)){
                        for (ImageItem item:selectPicture) {
                            pathList.add(item.imagePath);
                        }
                    }
                    mAdapter.addNewData(pathList);
                    break;
            }
        }
    }
}
