/*
 * Collects a handling report for one safety event: a required remark plus either up to three
 * photos or one video, then submits it and closes. Each photo picked from the album or camera is
 * compressed with Luban and uploaded at once through the files-upload presenter, while a recorded
 * video is uploaded as is. Upload results arrive in filesUploadSuccess, which appends the server
 * FileUrl to imgUrl and updates mDisplayList, the list behind the horizontal picker grid, where an
 * empty string marks the add slot. On submit, the photo URLs are joined with commas, or the single
 * video URL is used, and sent to the major or normal feedback endpoint chosen by the isMajorDeal
 * extra. Success posts a list reload event and finishes with RESULT_OK.
 */
package com.obdafen.safetyevent_module.mvp.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseMultipleActivity;
import com.obdafen.commonlib.bean.eventbus.PostNoteListEventBus;
import com.obdafen.commonlib.bean.vo.FileUrl;
import com.obdafen.commonlib.customview.AlertView.AlertView;
import com.obdafen.commonlib.customview.AlertView.OnItemClickListener;
import com.obdafen.commonlib.customview.ClearEditText;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.mvp.ImgPickerGridViewAdapter;
import com.obdafen.commonlib.mvp.presenter.FilesUploadPresenterImpl;
import com.obdafen.commonlib.mvp.presenter.IFilesUploadPresenter;
import com.obdafen.commonlib.mvp.ui.ImageMultipleDisplayActivity;
import com.obdafen.commonlib.mvp.ui.VideoPlayActivity;
import com.obdafen.commonlib.mvp.view.IFilesUploadView;
import com.obdafen.commonlib.utils.AppUtils;
import com.obdafen.commonlib.utils.ClickUtil;
import com.obdafen.commonlib.utils.FileUtils;
import com.obdafen.commonlib.utils.ImgJumpUtils;
import com.obdafen.commonlib.utils.InputSoftUtils;
import com.obdafen.commonlib.utils.LogUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.helper.BitmapUtils;
import com.obdafen.commonlib.utils.helper.CameraHelper;
import com.obdafen.commonlib.utils.helper.ImagePicker;
import com.obdafen.commonlib.utils.helper.PermissionUtils;
import com.obdafen.commonlib.utils.helper.VideoUtils;
import com.obdafen.safetyevent_module.NetworkWrapper;
import com.obdafen.safetyevent_module.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * @Description: 事件处理
 */

@Route(path = "/safety/SafetyEventHandlerActivity")
public class SafetyEventHandlerActivity extends BaseMultipleActivity
        implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, OnItemClickListener, IFilesUploadView {
    private static final String TAG = SafetyEventHandlerActivity.class.getSimpleName();
    /**
     * Positions in mUploadPostWay, and so the ActionSheet indices handled in onItemClicks;
     * TAKE_VIDEO also serves as the request code for the recording activity.
     */
    private static final int SELECT_PHOTOS = 0;
    private static final int TAKE_PHOTO = 1;
    private static final int TAKE_VIDEO = 2;
    private AlertView mUploadTypeDialog;
    private List<String> postDialogContents;
    /**
     * Source file of the latest album or camera pick; its absolute path, not the compressed copy,
     * is what filesUploadSuccess adds to the grid.
     */
    private File file;
    /**
     * True once a recording is being uploaded; cleared on upload failure, on a video with no
     * thumbnail and on deletion. It decides whether submit sends imgUrl's first entry as the video
     * URL.
     */
    private boolean isUploadVideo;
    private IFilesUploadPresenter iFilesUploadPresenter;
    private TextView mWarningRemarkTv;
    /**
     * 备注
     */
    private ClearEditText mWarningRemarkEv;
    /**
     * 备注字数
     */
    private TextView mRemarkTextCount;
    /**
     * 现场照片
     */
    private TextView mWarningPicTv;
    /**
     * 提交
     */
    private Button mWarningDealBtn;
    /**
     * Options of the upload-type ActionSheet; the record-video entry is removed after a photo
     * upload succeeds and re-added when the grid holds only the add slot, so photos and video are
     * not mixed.
     */
    private List<String> mUploadPostWay;
    private RecyclerView mRecyclerView;
    /**
     * Paths shown in the grid, with an empty string as the add slot at index 0; photo uploads drop
     * the slot once three photos are shown, so they keep the list at three entries at most.
     */
    private List<String> mDisplayList = new ArrayList<>();
    private ImgPickerGridViewAdapter mImgPickerGridViewAdapter;
    private String workCode;
    /**
     * Server results of successful uploads in upload order; for photos, entry i matches the i-th
     * non-empty grid entry, which onItemChildClick relies on when deleting.
     */
    private List<FileUrl> imgUrl;
    private int eventId;
    private String defaultPhotoDir = FileUtils.DEFAULT_PHOTODIR;;
    /**
     * Output path returned by the camera picker; onActivityResult reads it for REQUEST_CAMERA and
     * deletes the file when the capture is cancelled.
     */
    private String photoTakePath = "";
    private int curTab;
    /**
     * Chooses the major-event endpoint in handFeedBack and the list index, 1 rather than 0, posted
     * on success.
     */
    private boolean isMajorDeal;

    @Override
    protected void initTitle() {
        mTopTvTitle.setText(getString(R.string.safety_write_handle_msg));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.safety_activity_event_handler;
    }


    @Override
    protected void getKeyData() {
        // Missing extras fall back to 0 for the event and the tab, and to the normal, non-major
        // endpoint.
        eventId = getIntent().getIntExtra("eventId", 0);
        curTab = getIntent().getIntExtra("curTab", 0);
        isMajorDeal = getIntent().getBooleanExtra("isMajorDeal", false);
    }

    @Override
    protected void initData() {
        imgUrl = new ArrayList<>();
        // The work code and presenter are set up here because submit and every upload read them.
        workCode = MainApplication.get().getWorkCode();
        iFilesUploadPresenter = new FilesUploadPresenterImpl(this);
    }

    @Override
    protected void initView() {

        mUploadPostWay = new ArrayList<>();
        mWarningRemarkTv = (TextView) findViewById(R.id.warning_remark_tv);
        mWarningRemarkEv = (ClearEditText) findViewById(R.id.warning_remark_ev);
        mRemarkTextCount = (TextView) findViewById(R.id.remark_text_count);
        mWarningPicTv = (TextView) findViewById(R.id.warning_pic_tv);
        mRecyclerView = (RecyclerView) findViewById(R.id.warning_pic_rv);
        mWarningRemarkEv.setHint(getString(R.string.common_mark_handle_detail_30));
        mWarningRemarkTv.setText(getString(R.string.common_deatail_info));
        mWarningDealBtn = (Button) findViewById(R.id.warning_deal_btn);
        mWarningDealBtn.setOnClickListener(this);

        mWarningRemarkEv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The counter reads the field's full text, so 12 typed characters show "12/30".
                mRemarkTextCount.setText(mWarningRemarkEv.getText().toString().length() + "/30");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Order matters: positions 0, 1 and 2 must match SELECT_PHOTOS, TAKE_PHOTO and TAKE_VIDEO
        // in onItemClicks.
        mUploadPostWay.add(getStringById(R.string.common_get_photo));
        mUploadPostWay.add(getStringById(R.string.common_take_photo));
        mUploadPostWay.add(getStringById(R.string.common_record_video));
        // 水平布局方式
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        mDisplayList = new ArrayList<>();
        // The grid starts with only the add slot.
        mDisplayList.add("");
        mImgPickerGridViewAdapter = new ImgPickerGridViewAdapter(R.layout.common_item_grid_img, mDisplayList);
        mRecyclerView.setAdapter(mImgPickerGridViewAdapter);
        mImgPickerGridViewAdapter.setOnItemChildClickListener(this);
        mImgPickerGridViewAdapter.setOnItemClickListener(this);

    }

    /**
     * The sheet is rebuilt from mUploadPostWay on every call, so options added or removed since
     * the last call show up; the chosen index comes back to onItemClicks.
     */
    private void showDialog() {
        mUploadTypeDialog = new AlertView(getStringById(R.string.common_select_upload_way),
                null,
                getStringById(R.string.common_cancel), null,
                mUploadPostWay.toArray(new String[]{}),
                SafetyEventHandlerActivity.this, AlertView.Style.ActionSheet, SafetyEventHandlerActivity.this).setCancelable(true);
        mUploadTypeDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.warning_deal_btn:
                // Only the remark is required; attachments are optional, and with none
                // getBufferString yields an empty string.
                if (isValidConfirm()) {
                    // The 500 ms debounce comes after validation, so a second tap soon after a
                    // valid first tap is dropped instead of submitting twice.
                    if (ClickUtil.isFastDoubleClick(500)) {
                        return;
                    }
                    showProgressDialog(getString(R.string.safety_commit_data));
                    if (isUploadVideo) {
                        // A video is imgUrl's only entry, so its URL goes in the video field and
                        // the picture field stays empty.
                        handFeedBack(workCode, "", imgUrl.get(0).url, eventId, mWarningRemarkEv.getText().toString(), isMajorDeal);
                    } else {
                        handFeedBack(workCode, getBufferString(imgUrl), "", eventId, mWarningRemarkEv.getText().toString(), isMajorDeal);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both endpoints take the same arguments and hand results to handFeedBackSuccess or
     * handFeedBackFailed; isMajor is passed on so success reloads the matching list.
     */
    private void handFeedBack(String code, String picUrls, String videoUrl, int eventId, String remark, boolean isMajor) {
        if (isMajor) {
            NetworkWrapper.handMajorFeedBack(MainApplication.get().getToken(), code, picUrls, videoUrl, eventId, remark, new HttpHandler<Object>() {
                @Override
                public void onSuccess(ServerTip tip, Object data) {
                    handFeedBackSuccess(isMajor);
                }

                @Override
                public void onFailure(ServerTip tip) {
                    handFeedBackFailed(tip.message);
                }
            });
        } else {
            NetworkWrapper.handFeedBack(MainApplication.get().getToken(), code, picUrls, videoUrl, eventId, remark, new HttpHandler<Object>() {
                @Override
                public void onSuccess(ServerTip tip, Object data) {
                    handFeedBackSuccess(isMajor);
                }

                @Override
                public void onFailure(ServerTip tip) {
                    handFeedBackFailed(tip.message);
                }
            });
        }

    }

    /**
     * Joins the uploaded URLs with commas: for [a, b] the buffer becomes "a,b," and the substring
     * drops the trailing comma to give "a,b". The empty check returns "" before the substring end
     * could reach -1.
     */
    private String getBufferString(List<FileUrl> list) {
        if (list.size() == 0) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            stringBuffer.append(list.get(i).url).append(",");
        }
        return stringBuffer.substring(0, stringBuffer.toString().length() - 1);
    }

    /**
     * Called by the presenter with the server URL of the uploaded file; video and photo results
     * update the grid differently, and both are appended to imgUrl.
     */
    @Override
    public void filesUploadSuccess(FileUrl result) {
        if (isUploadVideo) {
            final String cropVideoUrl = result.url;
            // The thumbnail is read from the remote URL off the UI thread, and its outcome is
            // posted back with runOnUiThread.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // 获取视频第一帧图标，视频过短无法获取第一帧图片
                    if (VideoUtils.getVideoThumbnail(result.url) == null) {
                        // No thumbnail is treated as a too-short video: the video flag is cleared
                        // and this result is taken out of imgUrl, while the grid keeps its add
                        // slot.
                        runOnUiThread(() -> {
                            ToastUtil.showSingleToast(getStringById(R.string.common_video_short_warning));
                            isUploadVideo = false;
                            imgUrl.remove(result);
                        });
                        return;
                    }
                    runOnUiThread(() -> {
                        if (!TextUtils.isEmpty(cropVideoUrl)) {
                            // The add slot at index 0 becomes the video's URL, so the grid shows a
                            // single video entry.
                            mDisplayList.set(0, cropVideoUrl);
                        }
                        mImgPickerGridViewAdapter.notifyItemChanged(0);
                    });
                }
            }.start();
            ToastUtil.show(getStringById(R.string.common_upload_video_done));
        } else {
            // Once a photo is attached, the record-video choice is withdrawn, which keeps photos
            // and video apart.
            mUploadPostWay.remove(getStringById(R.string.common_record_video));
            ToastUtil.show(getStringById(R.string.common_upload_photo_done));
            // With a full grid, ["", p1, p2] loses its add slot before the third photo is
            // appended, giving [p1, p2, p3].
            if (mDisplayList.size() == 3) {
                mDisplayList.remove(0);
            }
            mDisplayList.add(file.getAbsolutePath());
            mImgPickerGridViewAdapter.notifyDataSetChanged();
        }
        // Appended for both kinds; for a video with no thumbnail, the removal posted above targets
        // this same object.
        imgUrl.add(result);
        dismissDialog();
    }

    @Override
    public void filesUploadFailed(String msg) {
        // The failed file is added to neither imgUrl nor the grid, so the user can simply pick
        // again.
        ToastUtil.show(this, msg);
        if (isUploadVideo) {
            isUploadVideo = false;
        }
        dismissDialog();
    }

    @Override
    public void showError(int errorCode) {

    }

    /**
     * Deletes a grid entry together with its upload result, keeping imgUrl aligned with the
     * non-empty grid entries.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickUtil.isFastDoubleClick(500)) {
            return;
        }
        if (position == -1) {
            return;
        }
        ToastUtil.showDebug(getStringById(R.string.common_delete_success));
        mDisplayList.remove(position);
        // A deleted video is replaced by a fresh add slot at index 0.
        if (isUploadVideo) {
            mDisplayList.add(0, "");
        } else {
            // If the add slot was dropped because three photos were shown, it is restored at the
            // front.
            if (!(mDisplayList.get(0) == "")) {
                mDisplayList.add(0, "");
            }
        }
        if (isUploadVideo) {
            isUploadVideo = false;
            imgUrl.remove(0);
        } else {
            // Size 3 after restoring the slot means the grid had been full with no slot, so
            // positions matched: deleting position 1 of [p1, p2, p3] removes imgUrl[1]. Otherwise
            // the slot sat at index 0 and shifts by one: deleting position 2 of ["", p1, p2]
            // leaves ["", p1] and removes imgUrl[1].
            if (mDisplayList.size() == 3) {
                imgUrl.remove(position);
            } else {
                imgUrl.remove(position - 1);
            }
        }
        mImgPickerGridViewAdapter.notifyDataSetChanged();
    }

    /**
     * Handles taps on grid entries: the add slot opens the upload-type sheet, an image opens the
     * multi-image viewer, and an .mp4 path opens the video player.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        InputSoftUtils.hideKeyboard(view);
        if (ClickUtil.isFastDoubleClick(500)) {
            return;
        }
        if (position == -1) {
            return;
        }
        List<String> data = adapter.getData();
        String path = data.get(position);
        Log.d("print", "onItemClick: " + path);

        // With only the add slot left nothing is attached, so record-video is offered again if it
        // was withdrawn.
        if (mDisplayList.size() == 1) {
            if (!mUploadPostWay.contains(getStringById(R.string.common_record_video))) {
                mUploadPostWay.add(getStringById(R.string.common_record_video));
            }
        }

        if (position == 3) {
            ToastUtil.showSingleToast(getString(R.string.common_max_photo_count));
            return;
        }
        // The empty add slot opens the upload-type sheet.
        if (StringUtils.isEmpty(mDisplayList.get(position))) {
            showDialog();
        }
        if (ImgJumpUtils.jungleIsImg(path)) {
            //查看图片
            Intent mIntent = new Intent(this, ImageMultipleDisplayActivity.class);
            mIntent.putExtra("send_intent_key01", 1);
            // The viewer receives the whole grid list, add slot included, together with the tapped
            // position.
            mIntent.putStringArrayListExtra("send_intent_key02", (ArrayList<String>) data);
            mIntent.putExtra("send_intent_key03", position);
            mIntent.putExtra("send_intent_key04", 1);
            // On Lollipop and later the viewer opens with a shared-element transition named
            // IMG_TRANSITION from the tapped view; earlier versions get a plain start.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityCompat
                        .startActivity(
                                this,
                                mIntent,
                                ActivityOptionsCompat
                                        .makeSceneTransitionAnimation(this, new Pair<View, String>(view, "IMG_TRANSITION"))
                                        .toBundle());
            } else {
                startActivity(mIntent);
            }
        } else if (path.endsWith(".mp4")) {
            Intent intent = new Intent(this, VideoPlayActivity.class);
            intent.putExtra("send_intent_key01", path);
            startActivity(intent);
        }

    }

    /**
     * Submission needs a non-empty remark; otherwise a toast asks for one and nothing is sent.
     */
    private boolean isValidConfirm() {
        if (StringUtils.isEmpty(mWarningRemarkEv.getText().toString())) {
            ToastUtil.show(getString(R.string.common_please_input_remark));
            return false;
        }

        return true;
    }

    /**
     * Compresses a picked photo with Luban and uploads the result; the progress dialog shown in
     * onStart is closed by the upload callbacks or by onError.
     */
    private void compressImg(File file) {
        Luban.with(this)
                .load(file)
                .ignoreBy(100) // 不压缩的阈值，单位为K
                .filter(path -> {
                    // Returning false for empty paths and GIFs keeps Luban from compressing them.
                    return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        showProgressDialog(getStringById(R.string.common_uploading_photo));
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The compressed copy is uploaded, while the field file keeps the original
                        // path for the grid display.
                        iFilesUploadPresenter.filesUpload(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "compress fail: " + e);
                        ToastUtil.show(getStringById(R.string.common_please_choose_again));
                        dismissDialog();
                    }
                })
                .launch();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancellation is checked before the request dispatch below, so none of those handlers
        // runs on RESULT_CANCELED.
        switch (resultCode) {
            // On a cancelled camera request, the file created in advance at photoTakePath is
            // deleted so no empty photo is left behind.
            case RESULT_CANCELED: {
                Toast.makeText(this, getStringById(R.string.common_please_choose_again), Toast.LENGTH_SHORT).show();
                // 拍照取消时删除预先创建的照片文件
                if (requestCode == ImagePicker.REQUEST_CAMERA) {
                    // With no camera path, no file was created, so there is nothing to delete.
                    if (StringUtils.isEmpty(photoTakePath)) {
                        return;
                    }
                    File picFile = new File(photoTakePath);
                    if (picFile.exists()) {
                        if (!picFile.delete()) {
                            LogUtils.e(TAG, "delete file fail!!!");
                        }
                    }
                }
                return;
            }
        }

        switch (requestCode) {
            // 拍照
            case ImagePicker.REQUEST_CAMERA: {
                // The camera wrote to photoTakePath; a missing file means nothing was captured and
                // no upload starts.
                file = new File(photoTakePath);
                if (!file.exists()) {
                    break;
                }
                // The new photo is announced through ImagePicker before compression and upload.
                ImagePicker.sendFileBroadcast(this, photoTakePath);
                compressImg(file);
                break;
            }
            // 相册
            case ImagePicker.REQUEST_ALBUM: {
                Uri imageUri = data.getData();
                LogUtils.e(TAG, "imageUri === " + imageUri);
                // BitmapUtils resolves the album result to a file path; only a file that exists is
                // compressed and uploaded.
                file = new File(BitmapUtils.handleImageOnKitKat(getBaseContext(), data));
                if (file.exists()) {
                    compressImg(file);
                }
                LogUtils.e(TAG, "path = " + file.getPath() + "   " + file.length());
                break;
            }
            case TAKE_VIDEO:
                // The recorder returns the video path in the send_intent_key01 extra; the video is
                // uploaded uncompressed and marks the attachment as a video.
                Bundle extras = data.getExtras();
                if (extras != null) {
                    String path = (String) extras.get("send_intent_key01");
                    if (path != null) {
                        iFilesUploadPresenter.filesUpload(new File(path));
                        isUploadVideo = true;
                        showProgressDialog(getStringById(R.string.common_uploading_video));
                    }
                }
                break;
            // Any other request code, TAKE_PHOTO included, is ignored.
            default:
            case TAKE_PHOTO:
                break;
        }
    }

    /**
     * Receives the ActionSheet choice, where position indexes mUploadPostWay in the order built in
     * initView.
     */
    @Override
    public void onItemClicks(Object o, int position) {
        InputSoftUtils.hideKeyboard(getWindow().getDecorView());
        switch (position) {
            case SELECT_PHOTOS:
                ImagePicker.PickerFromAlbum(this);
                break;
            case TAKE_PHOTO:
                // The permission check runs first, then the camera's usability decides whether
                // capture starts or a toast asks for camera permission.
                PermissionUtils.check(this, null, Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (CameraHelper.isCameraCanUse()) {
                    // The returned path is kept so that onActivityResult can read the photo or
                    // delete it.
                    photoTakePath = ImagePicker.PickerFromCamera(this, defaultPhotoDir);
                } else {
                    ToastUtil.showSingleToast(getStringById(R.string.request_camera_permission));
                }
                break;
            case TAKE_VIDEO:
                // Starts the recorder with TAKE_VIDEO as the request code, which onActivityResult
                // matches.
                AppUtils.startForRecordActivity(this, TAKE_VIDEO);
                break;
            default:
                break;
        }
    }

    /**
     * Reports the submission to analytics, asks the event list to reload the current tab (index 1
     * for major events, 0 otherwise) and finishes with RESULT_OK.
     */
    public void handFeedBackSuccess(boolean isMajor) {
        MobclickAgent.onEvent(SafetyEventHandlerActivity.this, "c_safety_check");

        ToastUtil.show(getString(R.string.common_commit_succ));
        dismissDialog();
        if (isMajor) {
            EventBus.getDefault().post(new PostNoteListEventBus().setIndex(1).setPageIndex(curTab).setReload(true));
        } else {
            EventBus.getDefault().post(new PostNoteListEventBus().setIndex(0).setPageIndex(curTab).setReload(true));
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Keeps the form open with its remark and attachments, so the user can submit again after
     * reading the message.
     */
    public void handFeedBackFailed(String msg) {
        ToastUtil.show(msg);
        dismissDialog();
    }
}
