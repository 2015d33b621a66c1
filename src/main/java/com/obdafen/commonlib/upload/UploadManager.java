/*
 * Runs a pick-or-capture upload for one image or video. showImageUpload or showVideoUpload records
 * the media kind and opens an action sheet; after a permission check the chosen album or camera
 * picker starts. The host must forward activity results to activityResultCallback, which resolves
 * the file, compresses it (Luban for images, VideoCompress for videos) and passes it to
 * NetWorkWrapper.filesUpload. Progress and results go to the IUploadManagerCallBack given at
 * construction, and uploadFlag, photoTakePath, file and destPath carry state between these
 * asynchronous steps.
 */
package com.obdafen.commonlib.upload;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.obdafen.commonlib.R;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.bean.vo.FileUrl;
import com.obdafen.commonlib.customview.AlertView.AlertView;
import com.obdafen.commonlib.customview.AlertView.OnItemClickListener;
import com.obdafen.commonlib.http.NetWorkWrapper;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.uiutils.video.videoUtils.VideoCompress;
import com.obdafen.commonlib.upload.base.BaseUploadManager;
import com.obdafen.commonlib.upload.image.ImageAndVideoUtils;
import com.obdafen.commonlib.upload.inter.IUploadManagerCallBack;
import com.obdafen.commonlib.utils.FileUtils;
import com.obdafen.commonlib.utils.LogUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.helper.BitmapUtils;
import com.obdafen.commonlib.utils.helper.CameraHelper;
import com.obdafen.commonlib.utils.helper.ImagePicker;
import com.obdafen.commonlib.utils.helper.PermissionUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import top.zibin.luban.OnCompressListener;

public class UploadManager extends BaseUploadManager implements OnItemClickListener, OnCompressListener {
    private static final String TAG = "UploadManager";
    //上传文件flag
    public static final String UPLOAD_IMAGE = "uploadImage";
    public static final String UPLOAD_VIDEO = "uploadVideo";
    /**
     * Set by showImageUpload or showVideoUpload before the dialog opens; onItemClicks reads it to
     * choose image or video pickers, and while it is still empty neither branch runs.
     */
    private String uploadFlag = "";
    private File file;
    /**
     * Directory for compressed videos; compressVideo builds destPath here as VID_ plus a
     * yyyyMMdd_HHmmss timestamp and an .mp4 extension.
     */
    private String outputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    private String destPath = "";
    private String defaultPhotoDir = FileUtils.DEFAULT_PHOTODIR;
    /**
     * Dialog positions: they match the order in which the constructor adds the album and camera
     * labels to mUploadPostWay, so reordering those adds changes which picker each item opens.
     */
    private static final int SELECT_PHOTOS = 0;
    private static final int TAKE_PHOTO = 1;
    private List<String> mUploadPostWay = new ArrayList<>();
    private IUploadManagerCallBack callBack;
    private Activity activity;
    ImageAndVideoUtils imageUtlis;
    public UploadManager(Activity activity, IUploadManagerCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        mUploadPostWay.add(MainApplication.xhString(R.string.common_get_photo));
        mUploadPostWay.add(MainApplication.xhString(R.string.common_take_photo));
        imageUtlis = new ImageAndVideoUtils();
    }
    @SuppressWarnings("unused")
    public void release() {
        activity = null;
    }

    public void showImageUpload() {
        uploadFlag = UPLOAD_IMAGE;
        showDialog();
    }

    public void showVideoUpload() {
        uploadFlag = UPLOAD_VIDEO;
        showDialog();
    }

    private void showDialog() {
        AlertView mAlertViewExt = new AlertView(MainApplication.xhString(R.string.common_select_upload_way), null, MainApplication.xhString(R.string.common_cancel), null,
                mUploadPostWay.toArray(new String[0]), activity, AlertView.Style.ActionSheet,  this);
        mAlertViewExt.setCancelable(true);
        mAlertViewExt.show();
    }

    @Override
    public void onItemClicks(Object o, int position) {
        // Both media kinds request the same four permissions (camera, audio, storage read and
        // write); a picker is launched only in onPermissionGranted, and any denial just shows a
        // toast.
        PermissionUtils.check(activity, new PermissionUtils.PermissionsResultListener() {
            @Override
            public void onPermissionGranted() {
                if (uploadFlag.equals(UPLOAD_IMAGE)) {
                    switch (position) {
                        case SELECT_PHOTOS:
                            ImagePicker.PickerFromAlbum(activity);
                            break;
                        case TAKE_PHOTO:
                            // Besides the runtime permission, the camera is probed with
                            // CameraHelper; the capture target path is kept in photoTakePath so
                            // activityResultCallback can find the photo later.
                            if (CameraHelper.isCameraCanUse()) {
                                photoTakePath = ImagePicker.PickerFromCamera(activity, defaultPhotoDir);
                            } else {
                                ToastUtil.showSingleToast(MainApplication.xhString(R.string.request_camera_permission));
                            }
                            break;
                        default:
                            break;
                    }
                } else if (uploadFlag.equals(UPLOAD_VIDEO)) {
                    switch (position) {
                        case SELECT_PHOTOS:
                            ImagePicker.PickerVideoFromAlbum(activity);
                            break;
                        case TAKE_PHOTO:
                            if (CameraHelper.isCameraCanUse()) {
                                ImagePicker.PickerVideoFromCamera(activity);
                            } else {
                                ToastUtil.showSingleToast(MainApplication.xhString(R.string.request_camera_permission));
                            }
                            break;
                        default:
                            break;
                    }
                }

            }

            @Override
            public void onPermissionDenied(List<String> permissions) {
                ToastUtil.showSingleToast(MainApplication.xhString(R.string.request_permission));
            }
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Path handed to the camera for the photo; empty until a camera capture is started.
     */
    private String photoTakePath = "";

    /**
     * Must be called from the host's onActivityResult; request codes other than the four
     * ImagePicker codes match no branch and are ignored.
     */
    @Override
    public void activityResultCallback(int requestCode, int resultCode, Intent data) {
        //取消
        if (resultCode == Activity.RESULT_CANCELED && (requestCode == ImagePicker.REQUEST_CAMERA || requestCode == ImagePicker.REQUEST_ALBUM || requestCode == ImagePicker.REQUEST_VIDEO_ALBUM || requestCode == ImagePicker.REQUEST_VIDEO_CAMERA)) {
            // A cancelled result for any picker request only asks the user to choose again; for a
            // camera photo, the file at photoTakePath is deleted if it exists so no leftover
            // remains.
            callBack.toastMes(MainApplication.xhString(R.string.common_please_choose_again));
            if (requestCode == ImagePicker.REQUEST_CAMERA) {
                if (StringUtils.isEmpty(photoTakePath)) {
                    return;
                }
                File file = new File(photoTakePath);
                if (file.exists()) {
                    boolean delete = file.delete();
                    if (!delete) {
                        LogUtils.e(TAG, "delete file fail!!!");
                    }
                }
            }
            return;
        }

        //拍照
        if (requestCode == ImagePicker.REQUEST_CAMERA) {
            // The camera writes to photoTakePath, so the result intent is not read here; if the
            // file is missing nothing happens and no callback fires.
            file = new File(photoTakePath);
            if (file.exists()) {
                //通知图库刷新
                ImagePicker.sendFileBroadcast(activity, photoTakePath);
                // Compression is asynchronous; this class receives onStart, onSuccess or onError
                // as Luban's listener.
                imageUtlis.compressImg(activity, file, this);
            }
        //相册选图
        } else if (requestCode == ImagePicker.REQUEST_ALBUM) {
            String imagePath = "";
            Uri imageUri = data.getData();
            LogUtils.e(TAG, "imageUri === " + imageUri);
            // The path is resolved from the result intent; an empty result means it could not be
            // mapped to an image file.
            imagePath = BitmapUtils.handleImageOnKitKat(activity, data);
            if (TextUtils.isEmpty(imagePath)) {
                ToastUtil.show(MainApplication.xhString(R.string.common_error_not_image));
                return;
            }
            file = new File(imagePath);
            if (file.exists()) {
                imageUtlis.compressImg(activity, file, this);
            }
            LogUtils.e(TAG, "path = " + file.getPath() + "   " + file.length());
        //相册选视频
        } else if (requestCode == ImagePicker.REQUEST_VIDEO_ALBUM) {
            Uri videoUri = data.getData();
            LogUtils.e("path", "imageUri === $imageUri");
            String path = BitmapUtils.handleVideoOnKitKat(activity, videoUri);
            LogUtils.i("path", "压缩前大小 = " + imageUtlis.getFileSize(path));
            // getFileSize returns megabytes, so 31,457,280 bytes is exactly 30.0 and passes while
            // any larger file is rejected; a missing file counts as 0. Camera recordings below
            // skip this limit.
            if (imageUtlis.getFileSize(path) > 30) {
                ToastUtil.show("您选择的视频太大了");
                return;
            }
            callBack.showProgressDialog("请稍候…视频上传中");
            compressVideo(path);
        //拍摄视频
        } else if (requestCode == ImagePicker.REQUEST_VIDEO_CAMERA) {
            Uri videoUri = data.getData();
            LogUtils.e("path", "imageUri === $imageUri");
            String path = BitmapUtils.handleVideoOnKitKat(activity, videoUri);
            LogUtils.i("path", "压缩前大小 = " + imageUtlis.getFileSize(path));
            callBack.showProgressDialog("请稍候…视频上传中");
            compressVideo(path);
        }
    }

    @Override
    public void onStart() {

        // Luban calls this before compression begins.
        callBack.showProgressDialog(MainApplication.xhString(R.string.common_uploading_photo));
    }

    @Override
    public void onSuccess(final File file) {
        // Uploads the compressed image; the result is always tagged UPLOAD_IMAGE and both outcomes
        // dismiss the dialog shown in onStart.
        NetWorkWrapper.filesUpload(file, new HttpHandler<FileUrl>() {
            @Override
            public void onSuccess(ServerTip t, FileUrl url) {
                callBack.dismissDialog();
                callBack.uploadSuccess(url, UPLOAD_IMAGE);
            }

            @Override
            public void onFailure(ServerTip e) {
                callBack.dismissDialog();
                callBack.uploadFail(e.message, UPLOAD_IMAGE);
            }
        });
    }

    @Override
    public void onError(Throwable e) {
        // Compression failure ends the image flow without any upload.
        callBack.dismissDialog();
        callBack.uploadFail("图片压缩失败", UPLOAD_IMAGE);
    }

    //压缩视频
    private void compressVideo(String path) {
        //获取视频后缀
        String suffix = path.substring(path.lastIndexOf(".") + 1, path.length());
        LogUtils.d("path", "后缀==$suffix");
        // The suffix is the text after the last dot, compared case-sensitively: clip.MP4 and a.3gp
        // pass, clip.Mp4 or clip.mov do not; a path without a dot yields the whole path and is
        // rejected.
        if (suffix.equals("mp4") || suffix.equals("MP4") || suffix.equals("3gp") || suffix.equals("3GP")) {
            // Whatever the input format, the output is written as .mp4 in outputDir, and destPath
            // is kept for the listener to upload.
            destPath = outputDir + File.separator + "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", imageUtlis.getLocale(activity)).format(new Date()) + ".mp4";
            imageUtlis.compressVideo(path, destPath, listener);
        } else {
            callBack.toastMes("目前只支持mp4和3gp格式视频");
            // The dialog opened before compressVideo is closed here because no compression
            // callback will run.
            callBack.dismissDialog();
            return;
        }
    }

    //进度监听
    private VideoCompress.CompressListener listener = new VideoCompress.CompressListener() {
        @Override
        public void onStart() {
            callBack.showProgressDialog(MainApplication.xhString(R.string.common_uploading_video));
        }

        @Override
        public void onSuccess() {
            // Compression finished: the dialog is closed and the file at destPath, not the source
            // file, is uploaded.
            callBack.dismissDialog();
            Log.d("path", "file==$file");
            LogUtils.i("path", "压缩后大小 = " + imageUtlis.getFileSize(destPath));
            uploadVideo(new File(destPath));
        }

        @Override
        public void onFail() {
            callBack.dismissDialog();
            callBack.uploadFail("视频压缩失败", UPLOAD_VIDEO);
        }

        @Override
        public void onProgress(float percent) {
        }
    };

    //上传视频
    private void uploadVideo(final File file) {
        // The compressed copy is deleted after either outcome, except when the server returns an
        // empty url, in which case the method returns without calling uploadSuccess.
        NetWorkWrapper.filesUpload(file, new HttpHandler<FileUrl>() {
            @Override
            public void onSuccess(ServerTip t, FileUrl url) {
                callBack.dismissDialog();
                if (TextUtils.isEmpty(url.url))
                    return;
                callBack.uploadSuccess(url, UPLOAD_VIDEO);
                file.delete();
            }

            @Override
            public void onFailure(ServerTip e) {
                callBack.dismissDialog();
                callBack.uploadFail(e.message, UPLOAD_VIDEO);
                file.delete();
            }
        });
    }
}
