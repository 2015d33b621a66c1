/*
 * Runs the screen where a user rates a property service record on four star bars, writes a comment
 * and attaches photos before posting the evaluation. The record comes in through the launching
 * intent; if it is already evaluated, its ratings, comment and images are shown read-only.
 * Otherwise, tapping the plus cell opens an action sheet, and the choice passes a permission check
 * before starting the album, camera or video recorder. Results come back in onActivityResult:
 * images are compressed with Luban and then uploaded through the presenter, whose callbacks add
 * grid cells and server urls. Submitting joins the collected server urls with commas and posts
 * them with the ratings.
 */
package com.obdafen.module_property_report.ui.property;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.customview.AlertView.AlertView;
import com.obdafen.commonlib.customview.AlertView.OnItemClickListener;
import com.obdafen.commonlib.customview.ratingview.RatingBarView;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.BaseResult;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.mvp.ui.ComVideoPlayerActivity;
import com.obdafen.commonlib.utils.ClickUtil;
import com.obdafen.commonlib.utils.DateUtils;
import com.obdafen.commonlib.utils.FileUtils;
import com.obdafen.commonlib.utils.InputSoftUtils;
import com.obdafen.commonlib.utils.LogUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.commonlib.utils.helper.BitmapUtils;
import com.obdafen.commonlib.utils.helper.CameraHelper;
import com.obdafen.commonlib.utils.helper.ImagePicker;
import com.obdafen.commonlib.utils.helper.PermissionUtils;
import com.obdafen.commonlib.utils.helper.VideoUtils;
import com.obdafen.module_property_report.R;
import com.obdafen.module_property_report.adapter.ImgPickerGridViewNewAdapter;
import com.obdafen.module_property_report.bean.FileUrl;
import com.obdafen.module_property_report.bean.MediaBean;
import com.obdafen.module_property_report.bean.RecordBean;
import com.obdafen.module_property_report.net.NetWorkWrapper;
import com.obdafen.module_property_report.presenter.FilesUploadPresenterImpl;
import com.obdafen.module_property_report.presenter.IFilesUploadPresenter;
import com.obdafen.module_property_report.presenter.IFilesUploadView;
import com.obdafen.commonlib.mvp.ui.ImageMultipleDisplayActivity;
import com.obdafen.module_property_report.ui.media.RecordVideoUtilsActivity;
import com.obdafen.commonlib.utils.ImgJumpUtils;
import com.obdafen.commonlib.uiutils.view.GridSpacingItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Serves as its own listener for grid taps and delete taps, upload results, action-sheet choices
 * and the back and submit buttons.
 */
public class PropertyEvaluateActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, IFilesUploadView, OnItemClickListener, View.OnClickListener {
    private static final String TAG = PropertyEvaluateActivity.class.getSimpleName();
    private ImgPickerGridViewNewAdapter mImgPickerGridViewAdapter;
    private List<String> postDialogContents;
    private EditText postContentEt;
    private boolean isUrgency = false;
    private String defaultPhotoDir = FileUtils.DEFAULT_PHOTODIR;
    private String photoTakePath = "";
    /**
     * Backs the thumbnail grid, with an empty-url entry kept last as the plus cell, so photo cells
     * are inserted before it.
     */
    private List<MediaBean> mDisplayList;
    /**
     * Set while a video upload is pending or shown; it changes how filesUploadSuccess places the
     * result and how deleting slot 0 behaves.
     */
    private boolean isUploadVideo;
    /**
     * Server results in upload order, removed by the same index as grid cells on delete and joined
     * into the submitted image string.
     */
    private List<FileUrl> imgUrl;
    /**
     * Last picked or captured local file; filesUploadSuccess reads its path to show the new photo
     * cell, so it must still refer to the file just uploaded.
     */
    private File file;
    /**
     * Labels for the action sheet; their order gives the positions that onItemClicks compares with
     * SELECT_PHOTOS and TAKE_PHOTO.
     */
    private List<String> mUploadPostWay = new ArrayList<>();
    /**
     * Action-sheet positions; TAKE_VIDEO also serves as the request code for the recorder
     * activity.
     */
    private static final int SELECT_PHOTOS = 0;
    private static final int TAKE_PHOTO = 1;
    private static final int TAKE_VIDEO = 2;
    /**
     * Non-empty urls of the current grid, rebuilt on each tap and passed to the image viewer.
     */
    private List<String> picList = new ArrayList<>();
    private IFilesUploadPresenter iFilesUploadPresenter;
    private RatingBarView serviceEtiquette;
    private RatingBarView serviceAttitude;
    private RatingBarView serviceSkill;
    private RatingBarView serviceTimely;
    private ImageView topBack;
    private TextView topTitle;
    private TextView topBtn;
    private Button btnSubmit;
    private RecordBean.ListBean item;
    private boolean fromHome;
    private boolean evaluateStatus;
    /**
     * Id of the evaluated record, sent with the evaluation so the server can match it.
     */
    private int warningId;
    private TextView tvRemarkCount;

    @Override
    public int getLayoutId() {
        return R.layout.property_activity_property_evaluate;
    }

    @Override
    public void initView() {
        topBack = findViewById(R.id.title_back_iv);
        topTitle = findViewById(R.id.title_name_tv);
        topBtn = findViewById(R.id.title_right_tv);
        btnSubmit = findViewById(R.id.submit_btn);
        topTitle.setText(MainApplication.xhString(R.string.property_property_evaluate));
        postContentEt = findViewById(R.id.post_content_et);
        tvRemarkCount = findViewById(R.id.remark_text_count);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        serviceEtiquette = (RatingBarView) findViewById(R.id.rl_service_etiquette);
        serviceAttitude = (RatingBarView) findViewById(R.id.rl_service_attitude);
        serviceSkill = (RatingBarView) findViewById(R.id.rl_service_skill);
        serviceTimely = (RatingBarView) findViewById(R.id.rl_service_timely);

        // Only album and camera entries are added, at positions 0 and 1.
        mUploadPostWay.add(MainApplication.xhString(R.string.common_get_photo));
        mUploadPostWay.add(MainApplication.xhString(R.string.common_take_photo));


        recyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        //为RecyclerView设置布局管理器
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, UIUtils.dp2px(5.0F), true));
        //创建适配器
        mDisplayList = new ArrayList<>();
        // An empty url is what onItemClick checks to tell the plus cell from media cells.
        mDisplayList.add(new MediaBean(""));//单独放置加号数据
        mImgPickerGridViewAdapter = new ImgPickerGridViewNewAdapter(mDisplayList);
        //给RecyclerView设置适配器
        recyclerView.setAdapter(mImgPickerGridViewAdapter);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The record is read from the "item" extra; its id and evaluated flag drive the rest
            // of initData.
            item = (RecordBean.ListBean) intent.getSerializableExtra("item");
            evaluateStatus = item.isEvaluateStatus();
            warningId = item.getId();
        }

        imgUrl = new ArrayList<>();
        iFilesUploadPresenter = new FilesUploadPresenterImpl(this);

        //已评价
        if (evaluateStatus) {
            // Read-only mode: the stored comment and ratings are shown, focus is disabled so the
            // text cannot be edited, and the submit button is greyed out and disabled.
            postContentEt.setText(item.getComment());
            postContentEt.setFocusable(false);
            // The counter is set here directly from the stored comment; for example, a
            // 25-character comment shows "25/140".
            tvRemarkCount.setText(postContentEt.getText().toString().length() + "/" + 140);
            serviceEtiquette.setRatingNums(item.getEtiquette());
            serviceAttitude.setRatingNums(item.getAttitude());
            serviceSkill.setRatingNums(item.getSkill());
            serviceTimely.setRatingNums(item.getTimely());
            serviceEtiquette.setRatingClickable(false);
            serviceAttitude.setRatingClickable(false);
            serviceSkill.setRatingClickable(false);
            serviceTimely.setRatingClickable(false);
            btnSubmit.setText(MainApplication.xhString(R.string.property_has_evaluate));
            btnSubmit.setEnabled(false);
            btnSubmit.setBackgroundResource(R.drawable.bg_base_gray_btn2);

            //网络url
            List<String> imageList = new ArrayList<>();
            // The stored images come as one string, which getDatas splits into urls; an empty
            // string leaves the grid empty.
            if (!TextUtils.isEmpty(item.getEvaluateImage())) {
                imageList = getDatas(item.getEvaluateImage());
            }

            List<MediaBean> mediaList = new ArrayList<>();
            for (String s : imageList) {
                mediaList.add(new MediaBean(s));
            }

            // The adapter's data is replaced by a list without a plus entry, and delete and plus
            // are hidden, so nothing can be added or removed.
            mImgPickerGridViewAdapter.setNewData(mediaList);
            mImgPickerGridViewAdapter
                    .setShowDelete(false)
                    .setShoePlus(false)
                    .notifyViews();
        }
    }

    /**
     * Splits a comma-joined url string: "a,b" gives [a, b], "a" gives a one-element list, and null
     * or empty gives an empty list.
     */
    private List<String> getDatas(String s) {
        if (TextUtils.isEmpty(s)) {
            return new ArrayList<>();
        } else if (s.contains(",")) {//存在多个url用逗号拼接的字符串
            // Arrays.asList returns a fixed-size list, so callers must not add to or remove from
            // it.
            return Arrays.asList(s.split(","));
        } else {//单个视频/图片
            List<String> list = new ArrayList<>();//此处是为了单个url的创建List
            list.add(s);
            return list;
        }
    }

    @Override
    protected void setListener() {
        topBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        mImgPickerGridViewAdapter.setOnItemChildClickListener(this);
        mImgPickerGridViewAdapter.setOnItemClickListener(this);
        postContentEt.clearFocus();
        // Keeps the character counter current on each edit.
        postContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count is the full text length before trimming; 140 appears here only as
                // display text, as no limit is applied in this method.
                tvRemarkCount.setText(postContentEt.getText().toString().length() + "/" + 140);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps within 500 ms of the previous one are ignored, so a double tap cannot remove two
        // cells.
        if (!ClickUtil.isFastDoubleClick(500)) {
            ToastUtil.showDebug(MainApplication.xhString(R.string.common_delete_success));
            // A video replaces slot 0 instead of being inserted, so deleting it first appends a
            // new plus cell and clears the flag; for example, [video] becomes [video, plus] and
            // then [plus].
            if (position == 0 & isUploadVideo) {
                mDisplayList.add(new MediaBean(""));
                isUploadVideo = false;
                mImgPickerGridViewAdapter.notifyItemInserted(1);
            }
            // The same index is removed from the grid list and from imgUrl, which relies on both
            // lists holding the items in the same order.
            mDisplayList.remove(position);
            imgUrl.remove(position);
            mImgPickerGridViewAdapter.notifyItemRemoved(position);
            mImgPickerGridViewAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the adapter's own data, so this also works in read-only mode, where the grid does
        // not use mDisplayList.
        List<MediaBean> list = adapter.getData();
        MediaBean bean = list.get(position);
        String url = bean.url;
        if (!ClickUtil.isFastDoubleClick(500)) {
            //如果是点击空数据
            if (StringUtils.isEmpty(url)) {
                // An empty url means the plus cell; the keyboard is hidden so the action sheet is
                // not covered.
                InputSoftUtils.hideKeyboard(view);
                showDialog();
                return;
            }

            // Collects only real urls, skipping the plus cell, for the viewer's list.
            picList.clear();
            for (int i = 0; i < list.size(); i++) {
                if (!StringUtils.isEmpty(list.get(i).url)) {
                    picList.add(list.get(i).url);
                }
            }

            //当点击的是图片播放
            if (ImgJumpUtils.jungleIsImg(url)) {
                // The tapped position is passed as the start index; because the plus cell is last,
                // it lines up with picList.
                Intent intent = new Intent(this, ImageMultipleDisplayActivity.class);
                intent.putExtra("send_intent_key01", 1);
                intent.putStringArrayListExtra("send_intent_key02", (ArrayList<String>) picList);
                intent.putExtra("send_intent_key03", position);
                intent.putExtra("send_intent_key04", 1);
                // Scene-transition animation is used only on Lollipop and above; older versions
                // start the viewer without it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ActivityCompat.startActivity(this, intent,
                            ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                                    new Pair<View, String>(view, "IMG_TRANSITION")).toBundle());
                } else {
                    startActivity(intent);
                }
            } else {
                //当为视频播放录像功能
                if (url.endsWith(".mp4") || url.endsWith(".MP4") || url.endsWith(".3gp") || url.endsWith(".3GP")) {
                    // Only urls ending in .mp4 or .3gp, in all-lowercase or all-uppercase, open
                    // the player; other urls do nothing.
                    Intent intent = new Intent(this, ComVideoPlayerActivity.class);
                    intent.putExtra("event_video_url", url);
                    startActivity(intent);
                }

            }
        }
    }

    /**
     * Shows a progress dialog, then posts all fields through NetWorkWrapper. On success it
     * confirms and closes the screen; on failure it only dismisses the dialog, so the user can try
     * again.
     */
    private void postEvaluate(int etiquette, int attitude, int skill, int timely, int evaluateStatus, String comment, int warningId, String evaluateImage) {
        showProgressDialog(MainApplication.xhString(R.string.common_loading));
        NetWorkWrapper.postEvaluate(etiquette, attitude, skill, timely, evaluateStatus, comment, warningId, evaluateImage, new HttpHandler<BaseResult>() {
            @Override
            public void onSuccess(ServerTip tip, BaseResult response) {
                dismissDialog();
                ToastUtil.show(MainApplication.xhString(R.string.property_commit_evaluate_success));
                finish();
            }

            @Override
            public void onFailure(ServerTip tip) {
                // The base handler runs first for its default failure handling, then the dialog is
                // dismissed.
                super.onFailure(tip);
                dismissDialog();
            }
        });
    }


    /**
     * Joins server urls with commas: ["a", "b"] builds "a,b," and the last character is cut,
     * giving "a,b". An empty list returns "" before the cut could get a negative length.
     */
    private String getBufferString(List<FileUrl> list) {
        if (list.size() == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i).url);
            sb.append(",");
        }
        // The trailing comma added in the loop is dropped here.
        String bigImgUrls = sb.substring(0, sb.toString().length() - 1);
        return bigImgUrls;
    }

    /**
     * 压缩照片
     */
    private void compressImg(File file) {
        // With Luban, images under 100 KB are not compressed, and the filter lets through only
        // non-empty paths that do not end in .gif. The progress dialog opens at start and is
        // closed on error or after the upload callbacks.
        Luban.with(this)
                .load(file)
                .ignoreBy(100)
                .filter(path -> !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        showProgressDialog(MainApplication.xhString(R.string.common_uploading_photo));
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The compressed file is what is uploaded, while the grid later shows the
                        // original file through the file field.
                        iFilesUploadPresenter.filesUpload(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a compression error the upload never starts, so only the dialog is
                        // closed.
                        dismissDialog();
                    }
                }).launch();      //启动压缩
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any cancelled request shows a prompt. For the camera, the file made in advance for the
        // shot is deleted so no empty file is left behind.
        if (resultCode == RESULT_CANCELED) {
            Toast.makeText(this, MainApplication.xhString(R.string.common_please_choose_again), Toast.LENGTH_SHORT).show();
            if (requestCode == ImagePicker.REQUEST_CAMERA) {
                if (StringUtils.isEmpty(photoTakePath)) {
                    return;
                }
                File f = new File(photoTakePath);
                if (f.exists()) {
                    if (!f.delete()) {
                        LogUtils.e(TAG, "delete file fail!!!");
                    }
                }
            }
            return;
        }

        switch (requestCode) {
            case ImagePicker.REQUEST_ALBUM://选择照片
                Uri uri = intent.getData();//获得图片的uri
                LogUtils.e(TAG, "imageUri === " + uri);
                // Turns the album result intent into a file path; compression and upload start
                // only if that file exists.
                file = new File(BitmapUtils.handleImageOnKitKat(getBaseContext(), intent));
                if (file.exists()) {
                    compressImg(file);
                }
                LogUtils.e(TAG, "path = " + file.getPath() + "   " + file.length());
                break;
            case ImagePicker.REQUEST_CAMERA: //拍摄照片
                // The camera writes to the path stored when it was launched; the file is announced
                // to the media scanner before it is compressed.
                file = new File(photoTakePath);
                if (file.exists()) {
                    ImagePicker.sendFileBroadcast(this, photoTakePath);//刷新图库
                    compressImg(file);
                }
                break;

            case TAKE_VIDEO://录像

                // The recorder returns its output path under "send_intent_key01"; the video is
                // uploaded without compression, and the flag is set so filesUploadSuccess puts it
                // in slot 0.
                Bundle bundle = intent.getExtras();
                if (null != bundle) {
                    String videoPath = (String) bundle.get("send_intent_key01");
                    Log.d("print", "onActivityResult: " + videoPath);

                    if (null != videoPath) {
                        File file_video = new File(videoPath);
                        iFilesUploadPresenter.filesUpload(file_video);
                        isUploadVideo = true;
                        showProgressDialog(MainApplication.xhString(R.string.common_uploading_video));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Photos go into the grid before the plus cell. A video is checked on a worker thread and, if
     * valid, shown in slot 0. In both cases the server url is added to imgUrl and the dialog is
     * closed.
     */
    @Override
    public void filesUploadSuccess(FileUrl fileUrl) {
        if (isUploadVideo) {
            String netVideoUrl = fileUrl.url;//video网络路径
            // The value this call returns is not used.
            VideoUtils.cropVideoUrl(fileUrl.url);
            // The thumbnail check runs on a new thread, and all list and adapter changes are sent
            // back to the UI thread with runOnUiThread.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // A null thumbnail is treated as a video that is too short. Slot 0 is then
                    // left unchanged, the video flag is cleared and its url is not submitted.
                    if (VideoUtils.getVideoThumbnail(fileUrl.url) == null) {
                        runOnUiThread(() -> {
                            ToastUtil.showSingleToast(MainApplication.xhString(R.string.common_video_short_warning));
                            isUploadVideo = false;
                            imgUrl.remove(fileUrl);
                        });
                        return;
                    }
                    // Slot 0 is set to the server url, and both it and the last cell are
                    // refreshed.
                    runOnUiThread(() -> {
                        if (!TextUtils.isEmpty(netVideoUrl)) {
                            mDisplayList.set(0, new MediaBean(netVideoUrl));
                        }
                        mImgPickerGridViewAdapter.notifyItemChanged(0);  //刷新
                        mImgPickerGridViewAdapter.notifyItemChanged(mDisplayList.size() - 1);  //刷新加号

                    });
                }
            }.start();
            // This toast appears at once, before the thumbnail check has finished.
            ToastUtil.show(MainApplication.xhString(R.string.common_upload_video_done));
        } else {
            ToastUtil.show(MainApplication.xhString(R.string.common_upload_photo_done));
            // Inserts before the plus cell: [plus] becomes [photo, plus], so the new cell is at
            // size-2 (0) and the plus cell at size-1 (1).
            mDisplayList.add(mDisplayList.size() - 1, new MediaBean(file.getAbsolutePath()));
            mImgPickerGridViewAdapter.notifyItemInserted(mDisplayList.size() - 2);
            mImgPickerGridViewAdapter.notifyItemChanged(mDisplayList.size() - 1);
        }
        // This runs on the UI thread before any runnable posted by the video thread, so the
        // short-video path can later remove this entry.
        imgUrl.add(fileUrl);
        dismissDialog();
    }

    @Override
    public void filesUploadFailed(String error) {
        ToastUtil.show(this, error);
        // The video flag is cleared so the next successful upload is handled as a photo.
        if (isUploadVideo) {
            isUploadVideo = false;
        }
        dismissDialog();
    }

    //照片选择Dialog
    private void showDialog() {
        // Opens an action sheet with a cancel button and the two upload choices; this activity
        // receives the chosen position in onItemClicks.
        new AlertView(
                MainApplication.xhString(R.string.common_select_upload_way),
                null,
                MainApplication.xhString(R.string.common_cancel),
                null,
                mUploadPostWay.toArray(new String[0]),
                this,
                AlertView.Style.ActionSheet,
                this
        ).setCancelable(true).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released with the activity if it was created in initData.
        if (iFilesUploadPresenter != null) {
            iFilesUploadPresenter.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.title_back_iv) {
            finish();
        } else if (i == R.id.submit_btn) {
            if (isValid()) {
                // Sends the four current ratings, an evaluateStatus of 0, the trimmed comment, the
                // record id and the comma-joined uploaded urls.
                postEvaluate(serviceEtiquette.getRatingNums(), serviceAttitude.getRatingNums(), serviceSkill.getRatingNums(),
                        serviceTimely.getRatingNums(), 0, postContentEt.getText().toString().trim(), warningId, getBufferString(imgUrl));
            }


        }
    }

    @Override
    public void onItemClicks(Object o, int position) {
        // Camera, audio and storage permissions are all requested whatever the choice, and the
        // chosen action runs only once all are granted.
        PermissionUtils.check(this, new PermissionUtils.PermissionsResultListener() {

            @Override
            public void onPermissionGranted() {
                switch (position) {
                    case SELECT_PHOTOS:
                        ImagePicker.PickerFromAlbum(PropertyEvaluateActivity.this);
                        break;
                    case TAKE_PHOTO: //拍照
                        if (CameraHelper.isCameraCanUse()) {
                            // The returned path is kept so onActivityResult can find the captured
                            // photo, or delete it if cancelled.
                            photoTakePath = ImagePicker.PickerFromCamera(PropertyEvaluateActivity.this, defaultPhotoDir);
                        } else {
                            ToastUtil.showSingleToast(MainApplication.xhString(R.string.request_camera_permission));
                        }
                        break;
                    case TAKE_VIDEO://录像
                        // This log only builds a path string; the recorder gets its output
                        // directory from the extra below.
                        Log.d("print", "onPermissionGranted: ---" + FileUtils.SAVEDIR_VIDEO + File.separator + DateUtils.getCurrentTime_Today() + ".mp4");
                        Intent intent = new Intent(PropertyEvaluateActivity.this, RecordVideoUtilsActivity.class);
                        //设置录像地址
                        intent.putExtra("outFilePath", FileUtils.SAVEDIR_POST_VIDEO);
                        // The result comes back to onActivityResult under the TAKE_VIDEO request
                        // code.
                        startActivityForResult(intent, TAKE_VIDEO);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions2) {
                ToastUtil.showSingleToast(MainApplication.xhString(R.string.request_permission));
            }
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Only checks that the trimmed comment is not blank and shows a prompt if it is; ratings and
     * attachments are not checked.
     */
    private boolean isValid() {
        if (postContentEt.getText().toString().trim().length() == 0) {
            ToastUtil.showSingleToast(getString(R.string.safety_please_input_content));
            return false;
        }

        return true;
    }
}
