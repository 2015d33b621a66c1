/*
 * Lets the user report a warning as a false alarm. It shows the warning details passed in the
 * Intent, takes a remark with a counter out of 30, and accepts either up to three photos or one
 * video before submitting through NetWorkWrapper.eliminateAlarm. Photos are compressed with Luban
 * and videos are sent as they are; both are uploaded through the files-upload presenter, whose
 * callbacks record the returned FileUrl in imgUrl and update the mDisplayList grid. In
 * mDisplayList, a leading empty string is the add tile, and isUploadVideo decides how deletion and
 * submission read imgUrl. The record-video option is dropped from the upload-way dialog once a
 * photo is attached, so photos and video are never combined.
 */
package com.obdafen.warning_module.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseMultipleActivity;
import com.obdafen.commonlib.bean.vo.FileUrl;
import com.obdafen.commonlib.customview.AlertView.AlertView;
import com.obdafen.commonlib.customview.AlertView.OnItemClickListener;
import com.obdafen.commonlib.customview.ClearEditText;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.BaseResult;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.mvp.ImgPickerGridViewAdapter;
import com.obdafen.commonlib.mvp.presenter.FilesUploadPresenterImpl;
import com.obdafen.commonlib.mvp.presenter.IFilesUploadPresenter;
import com.obdafen.commonlib.mvp.ui.ImageMultipleDisplayActivity;
import com.obdafen.commonlib.mvp.ui.VideoPlayActivity;
import com.obdafen.commonlib.mvp.view.IFilesUploadView;
import com.obdafen.commonlib.utils.AppUtils;
import com.obdafen.commonlib.utils.ClickUtil;
import com.obdafen.commonlib.utils.FileUtil;
import com.obdafen.commonlib.utils.FileUtils;
import com.obdafen.commonlib.utils.InputSoftUtils;
import com.obdafen.commonlib.utils.LogUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.helper.BitmapUtils;
import com.obdafen.commonlib.utils.helper.CameraHelper;
import com.obdafen.commonlib.utils.helper.ImagePicker;
import com.obdafen.commonlib.utils.helper.PermissionUtils;
import com.obdafen.commonlib.utils.helper.VideoUtils;
import com.obdafen.warning_module.NetWorkWrapper;
import com.obdafen.warning_module.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Acts as its own listener for grid taps, delete-button taps, the upload-way dialog and the submit
 * button, and as the view the upload presenter reports back to.
 */
public class WarningWrongReportActivity extends BaseMultipleActivity implements IFilesUploadView, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, OnItemClickListener, View.OnClickListener {
    private RecyclerView mRecyclerView;
    private ImgPickerGridViewAdapter mImgPickerGridViewAdapter;
    /**
     * Grid contents are local image or thumbnail paths, plus an empty string for the add tile,
     * which sits at index 0 whenever it is present.
     */
    private List<String> mDisplayList;
    /**
     * Labels for the upload-way dialog; their order fixes the positions that onItemClicks
     * receives.
     */
    private List<String> mUploadPostWay;
    private AlertView mUploadTypeDialog;
    private ClearEditText mRemarkEt;
    private TextView mRemarkNumCount;
    private static final String TAG = WarningWrongReportActivity.class.getSimpleName();
    /**
     * Holds the source file of the latest picked or captured photo; filesUploadSuccess adds its
     * path to the grid, so it must still refer to the photo whose upload just finished.
     */
    private File file;
    private static final int SELECT_PHOTOS = 0;
    private static final int TAKE_PHOTO = 1;
    private static final int TAKE_VIDEO = 2;
    /**
     * Entry i matches grid entry i in photo mode, or grid entry i+1 while the add tile occupies
     * index 0; in video mode, index 0 holds the video.
     */
    private List<FileUrl> imgUrl;// 上传的照片列表
    private String defaultPhotoDir = FileUtils.DEFAULT_PHOTODIR;
    /**
     * Set when the camera is launched and read back in onActivityResult, either to upload the shot
     * or to delete it on cancel.
     */
    private String photoTakePath = "";// 摄像头拍照返回的地址
    private List<String> postDialogContents;
    /**
     * URL of the uploaded video, which the player opens when the video tile is tapped.
     */
    private String mUrl;
    private String mCropVideoUrl;
    private TextView mWarningRemarkTv;
    private IFilesUploadPresenter iFilesUploadPresenter;
    /**
     * True from the start of a video upload until that video is deleted, rejected or fails to
     * upload; it selects the video branches in deletion, upload success and submit.
     */
    private boolean isUploadVideo;
    private Button mWarningWrongReport;
    private ImageView mRefreshState;
    private TextView mDevState;
    private TextView mWarningHandleTime;
    private TextView mWarningTime;
    private TextView mWarningContent;
    private TextView mWarningLocate;
    private TextView mWarningType;
    private TextView mWarningMore;
    private TextView mWarningState;
    private CardView mWarningInfoLay;
    private TextView mWarningPicTv;
    private TextView mWarningNum;
    private TextView mWarningRule;


    private String type;
    private SpannableString conetnt;
    private String state;
    private String address;
    private String time;
    /**
     * Set to -1 when the Intent carries no id.
     */
    private int warningId;


    @Override
    protected void initTitle() {
        mTopTvTitle.setText(getStringById(R.string.warning_system_wrong));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_warning_wrong_report;
    }

    @Override
    protected void getKeyData() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        // The content extra must be a SpannableString or be absent, because this cast fails for
        // any other CharSequence type.
        conetnt = (SpannableString) intent.getCharSequenceExtra("content");
        address = intent.getStringExtra("address");
        time = intent.getStringExtra("time");
        state = intent.getStringExtra("state");
        warningId = intent.getIntExtra("id", -1);
    }

    @Override
    protected void initData() {
        // The presenter reports back through filesUploadSuccess and filesUploadFailed on this
        // activity.
        iFilesUploadPresenter = new FilesUploadPresenterImpl(this);
        imgUrl = new ArrayList<>();
        mUploadPostWay = new ArrayList<>();
        // Added in the order SELECT_PHOTOS, TAKE_PHOTO, TAKE_VIDEO, so a dialog position maps
        // directly to one of those constants.
        mUploadPostWay.add(getStringById(R.string.common_get_photo));
        mUploadPostWay.add(getStringById(R.string.common_take_photo));
        mUploadPostWay.add(getStringById(R.string.common_record_video));
    }

    @Override
    protected void initView() {
        mMultipleStateView.getContentView().setBackgroundColor(getResources().getColor(R.color.common_white));

        mWarningRemarkTv = (TextView) findViewById(R.id.warning_remark_tv);
        // 事件卡片
        mWarningState = findView(R.id.warning_info_state);
        mWarningMore = findView(R.id.warning_state_more);
        mWarningType = findView(R.id.warning_event_type);
        mWarningLocate = findView(R.id.warning_event_locate);
        mWarningContent = findView(R.id.warning_event_content);
        mWarningTime = findView(R.id.warning_end_time);
        mWarningHandleTime = findView(R.id.warning_start_time);

        mDevState = findView(R.id.warning_dev_state);
        mRefreshState = findView(R.id.warning_dev_refresh);

        mWarningInfoLay = findView(R.id.warning_state_cv);

        mRemarkEt = findView(R.id.warning_remark_ev);
        mRemarkNumCount = findView(R.id.remark_text_count);
        mRecyclerView = findView(R.id.warning_pic_rv);
        mWarningPicTv = (TextView) findViewById(R.id.warning_pic_tv);

        mWarningWrongReport = (Button) findViewById(R.id.warning_wrong_report);
        mWarningWrongReport.setOnClickListener(this);

        mWarningPicTv = (TextView) findViewById(R.id.warning_pic_tv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mDisplayList = new ArrayList<>();
        // The empty string is the add tile; tapping it opens the upload-way dialog in onItemClick.
        mDisplayList.add("");
        mImgPickerGridViewAdapter = new ImgPickerGridViewAdapter(R.layout.common_item_grid_img, mDisplayList);
        mRecyclerView.setAdapter(mImgPickerGridViewAdapter);
        mImgPickerGridViewAdapter.setOnItemChildClickListener(this);
        mImgPickerGridViewAdapter.setOnItemClickListener(this);
        // 更新备注字数
        mRemarkEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's current text, so the counter shows its full length; for
                // example, 12 characters displays as 12/30.
                mRemarkNumCount.setText(mRemarkEt.getText().toString().length() + "/30");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Fills the card from the values getKeyData read, so it relies on getKeyData having run
        // first.
        mWarningType.setText(type);
        if (conetnt != null)
            mWarningContent.setText(conetnt);
        mWarningLocate.setText(address);
        mWarningHandleTime.setText(time);
        mDevState.setText(state);
        mWarningTime.setText(getStringById(R.string.common_null));
        mWarningPicTv.setText(getStringById(R.string.common_photo_video));
        mWarningInfoLay.setVisibility(View.GONE);
        mRefreshState.setVisibility(View.GONE);
        mWarningMore.setVisibility(View.GONE);

        mWarningWrongReport = (Button) findViewById(R.id.warning_wrong_report);
        mWarningWrongReport.setOnClickListener(this);
    }

    /**
     * 显示底部弹出dialog
     */
    private void showDialog() {
        // Passes this activity as the item listener, so a choice arrives in onItemClicks with its
        // index in mUploadPostWay.
        mUploadTypeDialog = new AlertView(getStringById(R.string.common_select_upload_way),
                null, getStringById(R.string.common_cancel), null,
                mUploadPostWay.toArray(new String[]{}),
                this, AlertView.Style.ActionSheet, this);
        mUploadTypeDialog.setCancelable(true).show();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<String> data = adapter.getData();
        String imgUrl = data.get(position);
        // A single tile means no photo is attached, so the record-video option removed by a photo
        // upload is restored before the dialog can open.
        if (mDisplayList.size() == 1 && !mUploadPostWay.contains(getStringById(R.string.common_record_video))) {
            mUploadPostWay.add(getStringById(R.string.common_record_video));
        }
        Log.d("print", "onItemClicks: ----" + imgUrl);
        // Tapping the add tile hides the keyboard and then shows the upload-way sheet.
        if (StringUtils.isEmpty(mDisplayList.get(position))) {
            InputSoftUtils.hideKeyboard(view);
            showDialog();
        }

        // Only paths ending in jpg or png open the image viewer, and only mp4 opens the player,
        // which is given mUrl rather than the tile's own path; the empty add tile matches neither.
        if (imgUrl.endsWith("jpg") || imgUrl.endsWith("png")) {
            Intent intent = new Intent(this, ImageMultipleDisplayActivity.class);
            intent.putExtra("send_intent_key01", 1);
            intent.putStringArrayListExtra("send_intent_key02", (ArrayList<String>) data);
            // The viewer gets the whole list, so the tapped position is its index in that list.
            intent.putExtra("send_intent_key03", position);

            intent.putExtra("send_intent_key04", 1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                        new Pair<View, String>(view, "IMG_TRANSITION"));
                ActivityCompat.startActivity(this, intent, activityOptionsCompat.toBundle());
            } else {
                startActivity(intent);
            }
        } else if (imgUrl.endsWith("mp4")) {
            Intent intent = new Intent(this, VideoPlayActivity.class);
            intent.putExtra("send_intent_key01", mUrl);
            startActivity(intent);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) { //删除改图片
        // Taps within 500 ms of the previous one are ignored, so a quick double tap cannot delete
        // two entries.
        if (!ClickUtil.isFastDoubleClick(500)) {
            if (position == -1) {
                return;
            }
            // A video occupies tile 0 and imgUrl index 0, so deleting it puts the add tile back in
            // that slot.
            if (isUploadVideo) {
                imgUrl.remove(0);
                mDisplayList.set(0, "");
            } else {
                ToastUtil.showDebug(getStringById(R.string.common_delete_success));
                mDisplayList.remove(position);
                // With three photos [a,b,c] there is no add tile, so deleting b at position 1
                // leaves [a,c], the tile returns at 0, and imgUrl index 1 is removed. With
                // ['',a,b], deleting b at position 2 removes imgUrl index 1, one lower because of
                // the tile.
                if (!"".equals(mDisplayList.get(0))) {
                    mDisplayList.add(0, "");
                    imgUrl.remove(position);
                } else {
                    imgUrl.remove(position - 1);
                }
            }
            // After either branch, no video remains attached.
            isUploadVideo = false;
            mImgPickerGridViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClicks(Object o, int position) {
        // Position -1 is not an upload option and is ignored.
        if (position == -1) return;
        switch (position) {
            case SELECT_PHOTOS:
                ImagePicker.PickerFromAlbum(this);
                break;
            case TAKE_PHOTO:
                // Only starts the permission check; the camera opens straight away if CameraHelper
                // reports it usable, and otherwise a toast asks for the camera permission.
                PermissionUtils.check(this, null,
                        Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (CameraHelper.isCameraCanUse()) {
                    // Keeps the output path so onActivityResult can find the shot.
                    photoTakePath = ImagePicker.PickerFromCamera(this, defaultPhotoDir);
                } else {
                    ToastUtil.showSingleToast(getStringById(R.string.request_camera_permission));

                }
                break;
            case TAKE_VIDEO:
                PermissionUtils.check(this, null,
                        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // TAKE_VIDEO doubles as the request code, which the switch in onActivityResult
                // matches.
                AppUtils.startForRecordActivity(this, TAKE_VIDEO);
                break;
            default:
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing came back from the picker or camera.
        if (resultCode == RESULT_CANCELED) {
            Toast.makeText(WarningWrongReportActivity.this, getStringById(R.string.common_please_choose_again), Toast.LENGTH_SHORT).show();
            // 258: 拍照
            if (requestCode == ImagePicker.REQUEST_CAMERA) {
                // A cancelled camera capture can leave a file at photoTakePath; it is deleted if
                // it exists, and a failed delete is only logged.
                if (StringUtils.isEmpty(photoTakePath)) {
                    return;
                } else {
                    File f = new File(photoTakePath);
                    if (f.exists()) {
                        boolean delete = f.delete();
                        if (!delete) {
                            LogUtils.e(TAG, "delete file fail!!!");
                        }
                    }
                }
            }
            return;
        }
        switch (requestCode) {
            // 相册选择
            case ImagePicker.REQUEST_ALBUM:
                Uri imageUri = data.getData();
                LogUtils.e(TAG, "imageUri === " + imageUri);
                // Resolves the album result to a file path; compression and upload start only if
                // that file exists.
                file = new File(BitmapUtils.handleImageOnKitKat(getBaseContext(), data));
                if (file.exists()) {
                    compressImg(file);
                }

                LogUtils.e(TAG, "path = " + file.getPath() + "   " + file.length());
                break;

            // 拍照
            case ImagePicker.REQUEST_CAMERA:
                // Uses the path recorded when the camera was launched.
                file = new File(photoTakePath);
                if (file.exists()) {
                    ImagePicker.sendFileBroadcast(this, photoTakePath);
                    compressImg(file);//压缩照片
                }
                break;
            case TAKE_VIDEO:
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // The recorder returns the video path under send_intent_key01. The video is
                    // uploaded without compression, and isUploadVideo routes the upload callbacks
                    // to their video branch.
                    String videoUrl = (String) extras.get("send_intent_key01");
                    if (videoUrl != null) {
                        iFilesUploadPresenter.filesUpload(new File(videoUrl));//上传视频
                        isUploadVideo = true;
                        showProgressDialog(getStringById(R.string.common_uploading_video));
                    }
                }
                break;
            default:
                break;
        }
    }

    private void compressImg(File file) {
        // Compresses, then uploads: onStart shows the progress dialog and onSuccess hands the
        // result to the presenter, whose callbacks dismiss that dialog.
        Luban.with(WarningWrongReportActivity.this)
                .load(file)
                .ignoreBy(100)
                .filter(path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")))
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        showProgressDialog(getStringById(R.string.common_uploading_photo));
                    }

                    @Override
                    public void onSuccess(File file) {
                        iFilesUploadPresenter.filesUpload(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On compression failure nothing is uploaded, the grid is left unchanged
                        // and the user is asked to choose again.
                        dismissDialog();
                        ToastUtil.show(getStringById(R.string.common_please_choose_again));
                    }
                }).launch();//启动压缩
    }

    @Override
    public void onClick(View v) {
        // In video mode only the uploaded video's URL is sent; in photo mode all photo URLs are
        // sent, combined by FileUtil.getImgString.
        if (v.getId() == R.id.warning_wrong_report) {
            if (isUploadVideo) {
                NetWorkWrapper.eliminateAlarm(MainApplication.get().getToken(), warningId, mRemarkEt.getText().toString(), imgUrl.get(0).url, new HttpHandler<BaseResult>() {
                    @Override
                    public void onSuccess(ServerTip tip, BaseResult data) {
                        ToastUtil.showSingleToast(getStringById(R.string.warning_eliminate_success));
                        // RESULT_OK tells the launching screen the warning was eliminated before
                        // this screen closes.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            } else {
                NetWorkWrapper.eliminateAlarm(MainApplication.get().getToken(), warningId, mRemarkEt.getText().toString(), FileUtil.getImgString(imgUrl), new HttpHandler<BaseResult>() {
                    @Override
                    public void onSuccess(ServerTip tip, BaseResult data) {
                        ToastUtil.showSingleToast(getStringById(R.string.warning_eliminate_success));
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        }
    }


    @Override
    public void filesUploadSuccess(final FileUrl fileUrl) {
        if (isUploadVideo) {
            // mUrl is what the player opens, and mCropVideoUrl names the thumbnail file saved
            // below.
            mUrl = fileUrl.url;
            mCropVideoUrl = VideoUtils.cropVideoUrl(fileUrl.url);
            //裁剪视频第一帧
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    final Bitmap bitmap = VideoUtils.getVideoThumbnail(fileUrl.url);
                    // A null thumbnail rejects the video: the flag is cleared and the FileUrl
                    // appended at the end of this method is removed again.
                    if (bitmap == null) {
                        // 视频不合格
                        runOnUiThread(() -> {
                            ToastUtil.showSingleToast(getStringById(R.string.common_video_short_warning));
                            isUploadVideo = false;
                            imgUrl.remove(fileUrl);
                        });
                        return;
                    }
                    runOnUiThread(() -> {
                        // Saves the thumbnail at quality 100 into the image directory, then reads
                        // it back so tile 0 shows the local file; if no file is found, tile 0
                        // keeps its value but is still refreshed.
                        FileUtils.saveBitmap(bitmap, mCropVideoUrl, 100, FileUtils.SAVEDIR_IMAGE);
                        File thumbnailFile = FileUtils.getFile(FileUtils.SAVEDIR_IMAGE, mCropVideoUrl);
                        if (thumbnailFile != null)
                            mDisplayList.set(0, thumbnailFile.getAbsolutePath());
                        mImgPickerGridViewAdapter.notifyItemChanged(0);
                    });
                }
            }.start();
            // Shown as soon as the upload returns, before the thumbnail check finishes.
            ToastUtil.show(getStringById(R.string.common_upload_video_done));
        } else {
            // Once a photo is attached, the dialog no longer offers video.
            mUploadPostWay.remove(getStringById(R.string.common_record_video));
            ToastUtil.show(getStringById(R.string.common_upload_photo_done));
            // Shows the original file, not the compressed upload. For example, ['',a,b] plus c
            // reaches size 4, so the add tile at 0 is dropped, leaving three photos and no way to
            // add more.
            mDisplayList.add(file.getAbsolutePath());
            if (mDisplayList.size() == 4) {
                mDisplayList.remove(0);
            }
            mImgPickerGridViewAdapter.notifyDataSetChanged();
        }
        // Appended in both branches, so the video lands at index 0 only because recording is
        // offered solely while no photo is attached.
        imgUrl.add(fileUrl);
        dismissDialog();
    }

    @Override
    public void filesUploadFailed(String msg) {
        // After a failed video upload, photo mode is active again; the grid and imgUrl are
        // untouched because nothing had been added.
        if (isUploadVideo) {
            isUploadVideo = false;
        }
        ToastUtil.show(this, msg);
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the presenter this view is gone.
        if (iFilesUploadPresenter != null) {
            iFilesUploadPresenter.onDestroy();
        }
    }

    @Override
    public void showError(int errorCode) {

    }
}
