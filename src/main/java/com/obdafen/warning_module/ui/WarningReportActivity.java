/*
 * Lets the user send a report for a machine alarm. The screen is prefilled from the launching
 * intent with the warning type, location and remark text; the user can edit a remark with a
 * 30-character counter, mark it urgent, and attach either photos or one video. An attachment is
 * chosen in the action sheet, goes through the album, camera or recorder into onActivityResult, is
 * compressed if it is a photo, and is then handed to the upload presenter. The presenter's
 * filesUploadSuccess fills two lists kept side by side: mDisplayList drives the thumbnail strip,
 * and imgUrl holds the uploaded file results. The submit button sends the remark, the urgency and
 * either the photo results or the first video URL through NetWorkWrapper, then finishes;
 * isUploadVideo decides which kind of attachment each step handles.
 */
package com.obdafen.warning_module.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseMultipleActivity;
import com.obdafen.commonlib.bean.vo.FileUrl;
import com.obdafen.commonlib.bean.warning.WarningReloadBean;
import com.obdafen.commonlib.customview.AlertView.AlertView;
import com.obdafen.commonlib.customview.AlertView.OnItemClickListener;
import com.obdafen.commonlib.customview.ClearEditText;
import com.obdafen.commonlib.event.WarningManageHelper;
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
 * 上报预警
 */

public class WarningReportActivity extends BaseMultipleActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, OnItemClickListener, IFilesUploadView {

    private static final String TAG = WarningNewReportActivity.class.getSimpleName();
    /**
     * These values match the item index that the action sheet passes to onItemClicks, in the order
     * initData fills mUploadPostWay. TAKE_VIDEO is also the request code for the recording
     * activity, so onActivityResult tells the recorder's result apart from the picker codes.
     */
    private static final int SELECT_PHOTOS = 0;
    private static final int TAKE_PHOTO = 1;
    private static final int TAKE_VIDEO = 2;
    private Button mWarningReportBtn;
    private RecyclerView mWarningPicRv;
    /**
     * Holds upload results in upload order. While the add tile "" sits at mDisplayList index 0,
     * entry i here belongs to display index i+1. In video mode the video's result is at index 0.
     */
    private List<FileUrl> imgUrl;
    /**
     * Thumbnail strip data. "" at index 0 is the add tile, followed by local photo paths; in video
     * mode, slot 0 holds the video URL instead.
     */
    private List<String> mDisplayList;
    private RadioButton mWarningUrgentBtn;
    private RadioButton mWarningUnurgentBtn;
    private ClearEditText mWarningReportEv;
    private String defaultPhotoDir = FileUtils.DEFAULT_PHOTODIR;
    /**
     * Set when the camera is launched, so onActivityResult can compress the shot or, on cancel,
     * delete the file made for it.
     */
    private String photoTakePath = "";
    /**
     * Labels for the action sheet. The record-video entry is taken out once a photo is uploaded
     * and put back when the strip is reduced to a single entry.
     */
    private List<String> mUploadPostWay;
    private AlertView mUploadTypeDialog;
    private ImgPickerGridViewAdapter mImgPickerGridViewAdapter;
    private IFilesUploadPresenter iFilesUploadPresenter;
    private List<String> postDialogContents;
    /**
     * The last chosen photo, set in onActivityResult. filesUploadSuccess reads it to show the
     * local path as the thumbnail, so the strip shows the original file while imgUrl gets the
     * server result.
     */
    private File file;
    /**
     * Starts false, so a report is non-urgent until the urgent button is checked.
     */
    private boolean urgency = false;
    private String warningType;
    private String address;
    private TextView mWarningReportLine;
    private TextView mWarningReportLocateTv;
    private TextView mWarningReportLocate;
    private TextView mWarningReportType;
    private TextView mRemarkTextCount;
    private TextView mWarningUrgentTv;
    private TextView mWarningPicTv;
    /**
     * -1 when the launching intent carries no id.
     */
    private int warningId;
    private String content;
    /**
     * Set when a recorded video is sent for upload. It is cleared when that upload fails, when no
     * thumbnail can be read, or when any attachment is deleted, and it picks the video branch in
     * onClick, onItemChildClick and filesUploadSuccess.
     */
    private boolean isUploadVideo;

    @Override
    protected void initTitle() {
        mTopTvTitle.setText(getStringById(R.string.common_post_it));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_warning_report;
    }

    @Override
    protected void initData() {
        // Label order fixes the action-sheet indices: album 0, camera 1, video 2, as the constants
        // above expect.
        mUploadPostWay = new ArrayList<>();
        imgUrl = new ArrayList<>();
        iFilesUploadPresenter = new FilesUploadPresenterImpl(this);
        mUploadPostWay.add(getStringById(R.string.common_get_photo));
        mUploadPostWay.add(getStringById(R.string.common_take_photo));
        mUploadPostWay.add(getStringById(R.string.common_record_video));
    }

    @Override
    public void initView() {
        mWarningReportLine = findViewById(R.id.warning_report_line);
        mWarningReportLocateTv = findViewById(R.id.warning_report_locate_tv);
        mWarningReportLocate = findViewById(R.id.warning_report_locate);
        mWarningReportType = findViewById(R.id.warning_report_type);
        mWarningReportEv = findViewById(R.id.warning_report_ev);
        mRemarkTextCount = findViewById(R.id.remark_text_count);
        mWarningUrgentTv = findViewById(R.id.warning_urgent_tv);
        mWarningPicTv = findViewById(R.id.warning_pic_tv);
        mWarningPicRv = findViewById(R.id.warning_pic_rv);
        mWarningReportBtn = findViewById(R.id.warning_report_btn);
        mWarningReportBtn.setOnClickListener(this);
        mWarningUrgentBtn = findViewById(R.id.warning_urgent_btn);
        mWarningUnurgentBtn = findViewById(R.id.warning_unurgent_btn);
        mWarningUrgentBtn.setOnCheckedChangeListener(this);
        mWarningUnurgentBtn.setOnCheckedChangeListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mWarningPicRv.setLayoutManager(linearLayoutManager);
        mDisplayList = new ArrayList<>();
        // The empty string is the add tile; onItemClick opens the upload dialog when such an entry
        // is tapped.
        mDisplayList.add("");
        mImgPickerGridViewAdapter = new ImgPickerGridViewAdapter(R.layout.common_item_grid_img, mDisplayList);
        mWarningPicRv.setAdapter(mImgPickerGridViewAdapter);

        mImgPickerGridViewAdapter.setOnItemChildClickListener(this);
        mImgPickerGridViewAdapter.setOnItemClickListener(this);

        mWarningPicTv.setText(getStringById(R.string.common_photo_video));
        mWarningReportLocate.setText(address);
        mWarningReportType.setText(warningType);
        mWarningReportEv.setText(content);
        // Initial counter for the prefilled text: 12 characters shows "12/30", and anything over
        // 30 shows "30/30".
        mRemarkTextCount.setText(
                mWarningReportEv.getText().toString().length() <= 30
                        ? mWarningReportEv.getText().toString().length() + "/30" : "30/30");

        mWarningReportEv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed on every edit from the full text length, with no cap at 30.
                mRemarkTextCount.setText(
                        mWarningReportEv.getText().toString().length()
                                + "/30");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void getKeyData() {
        // Extras 01 to 04 carry the type label, address, warning id and prefilled remark. The type
        // label is later matched against string resources in getReportType.
        warningType = getIntent().getStringExtra("send_intent_key01");
        address = getIntent().getStringExtra("send_intent_key02");
        warningId = getIntent().getIntExtra("send_intent_key03", -1);
        content = getIntent().getStringExtra("send_intent_key04");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.warning_report_btn) {
            // A blank remark only shows a tip; nothing is sent.
            if (StringUtils.isEmpty(mWarningReportEv.getText().toString())) {
                ToastUtil.showSingleToast(getStringById(R.string.common_tip_post_content));
            } else {
                // Video mode sends an empty image field and the URL of the first upload result as
                // the video.
                if (isUploadVideo) {
                    NetWorkWrapper.addWarningByMachineAlarm(warningId, mWarningReportEv.getText().toString(), urgency,
                            "", imgUrl.get(0).url, MainApplication.get().getProjectCode(), address, getReportType(warningType), MainApplication.get().getWorkCode(), new HttpHandler<BaseResult>() {
                                @Override
                                public void onSuccess(ServerTip tip, BaseResult result) {
                                    ToastUtil.showSingleToast(getStringById(R.string.common_post_success));
                                    // On success the caller gets RESULT_OK, WarningManageHelper
                                    // receives a reload bean of type 1, and the screen closes. A
                                    // failure reaches no code here, so the screen stays open.
                                    setResult(RESULT_OK);
                                    WarningReloadBean warningReloadBean = new WarningReloadBean();
                                    warningReloadBean.setType(1);
                                    WarningManageHelper.updateList(warningReloadBean);
                                    finish();
                                }
                            });
                } else {
                    // Photo mode builds the image field from every entry in imgUrl through
                    // FileUtil.getImgString and sends an empty video URL.
                    NetWorkWrapper.addWarningByMachineAlarm(warningId, mWarningReportEv.getText().toString(), urgency,
                            FileUtil.getImgString(imgUrl), "", MainApplication.get().getProjectCode(), address, getReportType(warningType), MainApplication.get().getWorkCode(), new HttpHandler<BaseResult>() {
                                @Override
                                public void onSuccess(ServerTip tip, BaseResult result) {
                                    ToastUtil.showSingleToast(getStringById(R.string.common_post_success));
                                    setResult(RESULT_OK);
                                    WarningReloadBean warningReloadBean = new WarningReloadBean();
                                    warningReloadBean.setType(1);
                                    WarningManageHelper.updateList(warningReloadBean);
                                    finish();
                                }
                            });
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both radio buttons share this listener, and the state is read from the urgent button
        // alone, so the arguments are not needed. Checking "not urgent" unchecks urgent and sets
        // urgency false.
        if (mWarningUrgentBtn.isChecked()) {
            mWarningUrgentBtn.setTextColor(getColors(R.color.common_base_theme_color));
            mWarningUnurgentBtn.setTextColor(getColors(R.color.common_black));
            urgency = true;
        } else {
            mWarningUrgentBtn.setTextColor(getColors(R.color.common_black));
            mWarningUnurgentBtn.setTextColor(getColors(R.color.common_base_theme_color));
            urgency = false;
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<String> data = adapter.getData();
        String path = data.get(position);
        Log.d("print", "onItemClicks: ----" + path);

        // When the strip holds one entry, such as the add tile after every photo was deleted,
        // video recording is offered again.
        if (mDisplayList.size() == 1 && !(mUploadPostWay.contains(getStringById(R.string.common_record_video)))) {
            mUploadPostWay.add(getStringById(R.string.common_record_video));
        }
        // Tapping the add tile hides the keyboard first so the action sheet is not covered.
        if (StringUtils.isEmpty(mDisplayList.get(position))) {
            InputSoftUtils.hideKeyboard(view);
            showDialog();
        }
        // The add tile "" matches neither extension, so tapping it opens only the dialog.
        if (path.endsWith("jpg") || path.endsWith("png")) {
            Intent intent = new Intent(this, ImageMultipleDisplayActivity.class);
            intent.putExtra("send_intent_key01", 1);
            intent.putStringArrayListExtra("send_intent_key02", (ArrayList<String>) data);
            // The viewer gets the whole list, so the tapped position is its index in that list.
            intent.putExtra("send_intent_key03", position);
            intent.putExtra("send_intent_key04", 1);

            // On Lollipop and newer, the tapped thumbnail is the shared element for the viewer's
            // "IMG_TRANSITION" animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityCompat.startActivity(WarningReportActivity.this, intent,
                        ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                                new Pair<View, String>(view, "IMG_TRANSITION")).toBundle());
            } else {
                startActivity(intent);
            }

        } else if (path.endsWith(".mp4")) {
            Intent intent = new Intent(this, VideoPlayActivity.class);
            intent.putExtra("send_intent_key01", path);
            startActivity(intent);
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // Taps less than 500 ms apart are ignored, so one delete does not run twice.
        if (ClickUtil.isFastDoubleClick(500)) {
            return;
        }
        // -1 means the adapter no longer has a position for the row, so there is nothing to
        // remove.
        if (position == -1) {
            return;
        }
        // Video mode has one attachment. Its result is dropped and slot 0 goes back to the add
        // tile.
        if (isUploadVideo) {
            imgUrl.remove(0);
            mDisplayList.set(0, "");
        } else {
            ToastUtil.showDebug(getStringById(R.string.common_delete_success));
            // Example of a full strip [a,b,c] with imgUrl [A,B,C]: deleting position 1 leaves
            // [a,c], which does not start with "", so the add tile is inserted to give ["",a,c]
            // and imgUrl.remove(1) gives [A,C].
            mDisplayList.remove(position);
            if (!("".equals(mDisplayList.get(0)))) {
                mDisplayList.add(0, "");
                imgUrl.remove(position);
            } else {
                // Example of a strip with the tile, ["",a,b] with imgUrl [A,B]: deleting position
                // 2 gives ["",a], and because of the tile's offset, imgUrl.remove(1) leaves [A].
                imgUrl.remove(position - 1);
            }
        }
        // Any deletion leaves photo mode, which lets the next upload be a photo or a video.
        isUploadVideo = false;
        mImgPickerGridViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClicks(Object item, int action) {
        // -1 comes from the sheet's cancel button and starts nothing.
        if (action != -1) {
            switch (action) {
                case SELECT_PHOTOS: //相册
                    ImagePicker.PickerFromAlbum(WarningReportActivity.this);
                    break;
                case TAKE_PHOTO: //拍照
                    // The permission request is fired, then the camera is checked directly; if it
                    // can't be used, only a tip is shown.
                    PermissionUtils.check(WarningReportActivity.this, null, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (CameraHelper.isCameraCanUse()) {
                        // The path returned here is the file the camera writes. onActivityResult
                        // reads it later.
                        photoTakePath = ImagePicker.PickerFromCamera(WarningReportActivity.this, defaultPhotoDir);
                    } else {
                        ToastUtil.showSingleToast(getStringById(R.string.request_camera_permission));
                    }
                    break;
                case TAKE_VIDEO: //摄像
                    PermissionUtils.check(WarningReportActivity.this, null, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // Recording starts with request code TAKE_VIDEO, whose result arrives in the
                    // TAKE_VIDEO case below.
                    AppUtils.startForRecordActivity(WarningReportActivity.this, TAKE_VIDEO);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled request shows a retry tip and returns before the switch, so data is not
        // read when it may be absent.
        if (resultCode == RESULT_CANCELED) {
            Toast.makeText(this, getStringById(R.string.common_please_choose_again), Toast.LENGTH_SHORT).show();

            // 258: 拍照请求
            if (requestCode == ImagePicker.REQUEST_CAMERA) {
                // 删除文件
                if (StringUtils.isEmpty(photoTakePath)) {
                    return;
                }
                // A cancelled camera shot can leave a file at photoTakePath, so it is removed; a
                // failed delete is only logged.
                File file = new File(photoTakePath);
                if (file.exists() && !file.delete()) {
                    LogUtils.e(TAG, "delete file fail!!!");
                }
            }
            return;
        }
        Uri imageUri;
        Bundle bundle;
        switch (requestCode) {
            case ImagePicker.REQUEST_CAMERA: // 拍照
                // Kept in the field because filesUploadSuccess later adds this path to the strip.
                file = new File(photoTakePath);
                if (file.exists()) {
                    // The media-scan broadcast is sent for the new photo before it is compressed
                    // and uploaded.
                    ImagePicker.sendFileBroadcast(WarningReportActivity.this, photoTakePath);
                    compressImg(file);
                }
                break;

            case ImagePicker.REQUEST_ALBUM: // 相册

                imageUri = data.getData();
                LogUtils.e(TAG, "imageUri === " + imageUri);
                // Turns the album result into a file path. The photo is compressed only if that
                // file exists.
                String imagePath = BitmapUtils.handleImageOnKitKat(getBaseContext(), data);

                file = new File(imagePath);
                if (file.exists()) {
                    compressImg(file);
                }
                LogUtils.e(TAG, "path = " + file.getPath() + "   " + file.length());
                break;
            case TAKE_VIDEO:

                // The recorder returns its file path under extra key 01. Videos are uploaded as
                // they are, without compression.
                bundle = data.getExtras();
                if (bundle != null) {
                    String videoPath = (String) bundle.get("send_intent_key01");
                    if (videoPath != null) {
                        iFilesUploadPresenter.filesUpload(new File(videoPath));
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
        // Luban leaves files under 100 KB uncompressed, and the filter keeps empty paths and GIFs
        // out of compression. onStart shows the loading dialog, and a successful result goes
        // straight to the upload presenter.
        Luban.with(this)
                .load(file)
                .ignoreBy(100)
                .filter(path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用，显示 loading
                        showProgressDialog(getStringById(R.string.common_uploading_photo));
                    }
                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，上传压缩后的图片文件
                        iFilesUploadPresenter.filesUpload(file);
                    }

                    // On compression failure the loading dialog closes and the user is asked to
                    // choose again. Nothing is uploaded, and the lists stay unchanged.
                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        dismissDialog();
                        ToastUtil.show(getStringById(R.string.common_please_choose_again));
                    }
                }).launch();
    }

    private void showDialog() {
        // An action sheet with a cancel button whose items are the current mUploadPostWay labels.
        // Picks come back to onItemClicks as item indices.
        new AlertView(getStringById(R.string.common_select_upload_way), null
                , getStringById(R.string.common_cancel)
                , null,
                mUploadPostWay.toArray(new String[]{}),
                WarningReportActivity.this,
                AlertView.Style.ActionSheet, this).setCancelable(true).show();
    }

    @Override
    public void showError(int errorCode) {

    }

    @Override
    public void filesUploadSuccess(final FileUrl result) {
        // Video mode: the strip is updated only after a thumbnail can be read from the uploaded
        // URL, and that check runs on a new thread, away from the UI thread.
        if (isUploadVideo) {
            final String realUrl = result.url;
            VideoUtils.cropVideoUrl(result.url);
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    Bitmap bitmap = VideoUtils.getVideoThumbnail(result.url);
                    // A null thumbnail undoes the upload on the UI thread: it leaves video mode,
                    // removes this result from imgUrl and shows the short-video tip.
                    if (bitmap == null) {
                        WarningReportActivity.this.runOnUiThread(() -> {
                            ToastUtil.showSingleToast(getStringById(R.string.common_video_short_warning));
                            isUploadVideo = false;
                            // Removes the same FileUrl object that the imgUrl.add at the end of
                            // this method inserts.
                            imgUrl.remove(result);
                        });
                        return;
                    }
                    WarningReportActivity.this.runOnUiThread(() -> {
                        if (!TextUtils.isEmpty(realUrl)) {
                            // The video URL replaces the add tile in slot 0, so a video takes the
                            // only slot and no further add tile is shown.
                            mDisplayList.set(0, realUrl);
                        }
                        mImgPickerGridViewAdapter.notifyItemChanged(0);
                    });
                }
            }.start();
            // This toast appears right away, before the thumbnail check on the thread has
            // finished.
            ToastUtil.show(getStringById(R.string.common_upload_video_done));
        } else {
            // Once a photo is uploaded, the sheet stops offering video, so photos and a video are
            // not mixed.
            mUploadPostWay.remove(getStringById(R.string.common_record_video));
            ToastUtil.show(getStringById(R.string.common_upload_photo_done));
            mDisplayList.add(file.getAbsolutePath());
            // Example: ["",a,b] plus c gives four entries, so the add tile is removed, leaving
            // [a,b,c]. This is how photos are held at three.
            if (mDisplayList.size() == 4) {
                mDisplayList.remove(0);
            }
            mImgPickerGridViewAdapter.notifyDataSetChanged();
        }
        // Appended for both photos and video, after the strip was updated for photos.
        imgUrl.add(result);
        dismissDialog();
    }

    @Override
    public void filesUploadFailed(String message) {
        ToastUtil.show(this, message);
        // Leaves video mode after a failed upload. The strip and imgUrl are not changed here.
        isUploadVideo = false;
        dismissDialog();
    }

    private int getReportType(String typeText) {

        // The type label from the intent is compared with two string resources: the exception
        // label maps to 2, the offline label to 3, and any other label to -1.
        if (typeText.equals(getStringById(R.string.common_notify_exception))) {
            return 2;
        } else if (typeText.equals(getStringById(R.string.common_notify_offline))) {
            return 3;
        } else return -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released with the screen.
        if (iFilesUploadPresenter != null) {
            iFilesUploadPresenter.onDestroy();
        }
    }

}
