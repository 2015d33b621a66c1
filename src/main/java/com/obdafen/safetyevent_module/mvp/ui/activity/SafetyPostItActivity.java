/*
 * Lets a user compose and submit a safety report with a location, text, an urgency flag, a line
 * type and up to three photos or one video. On start, initData fetches per-type posting configs
 * keyed by type; the activity closes if no type is enabled, and otherwise the submit button is
 * enabled or disabled for the selected type by judgePermission. Picked photos are compressed with
 * Luban and, like recorded videos, uploaded through the files-upload presenter, whose callbacks
 * fill two parallel lists: mDisplayList (local paths for the grid, ending in an empty add slot)
 * and imgUrl (server URLs). Submitting opens an action sheet whose choice sets the self-handle and
 * important flags sent by postIt.
 */
package com.obdafen.safetyevent_module.mvp.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.Manifest;
import android.content.Intent;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.bean.vo.FileUrl;
import com.obdafen.commonlib.bean.vo.PostConfig;
import com.obdafen.commonlib.customview.AlertView.AlertView;
import com.obdafen.commonlib.customview.AlertView.OnItemClickListener;
import com.obdafen.commonlib.customview.ClearEditText;
import com.obdafen.commonlib.customview.DivideItemDecoration;
import com.obdafen.commonlib.customview.dialog.BaseWheelSelect;
import com.obdafen.commonlib.customview.dialog.SelectWheelDialog;
import com.obdafen.commonlib.http.NetWorkWrapper;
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
import com.obdafen.commonlib.utils.DateUtils;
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
import java.util.Map;
import java.util.Set;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 发帖  新发布
 */

@Route(path = "/safety/SafetyPostItActivity")
public class SafetyPostItActivity extends BaseActivity implements IFilesUploadView, OnItemClickListener, RadioGroup.OnCheckedChangeListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    private static final String TAG = "SafetyPostItActivity";

    private AlertView alertView;
    /**
     * Wheel dialog for choosing the line type; it is shown with the options in list each time the
     * selector text is tapped.
     */
    SelectWheelDialog dialog;
    /**
     * Line type options in the order added in initData; the chosen name is matched back to a
     * numeric type in onViewClicked.
     */
    ArrayList<BaseWheelSelect> list = new ArrayList<>();

    @BindView(R.id.title_info_iv)
    ImageView mTitleInfoIv;
    @BindView(R.id.title_name_tv)
    TextView mTitleNameTv;
    @BindView(R.id.post_it_address_et)
    ClearEditText mPostAddressEt;
    @BindView(R.id.post_it_content_et)
    EditText mPostContentEt;
    @BindView(R.id.post_tip_text)
    TextView mPostTipText;
    @BindView(R.id.post_selected_tv)
    TextView mPostSelectedTv;
    @BindView(R.id.import_rg)
    RadioGroup mImportRg;
    @BindView(R.id.rb_is_import)
    RadioButton mRbIsImport;
    @BindView(R.id.rb_not_import)
    RadioButton mRbNotImport;
    @BindView(R.id.text_count)
    TextView mTextCount;
    @BindView(R.id.submit)
    Button mSubmit;
    @BindView(R.id.cancel)
    Button mCancel;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private ImgPickerGridViewAdapter mImgPickerGridViewAdapter;

    /**
     * Grid data: one entry per uploaded photo (local path) or the video URL, followed by an empty
     * string that the adapter shows as the add slot; a video replaces that slot instead of being
     * inserted before it.
     */
    private List<String> mDisplayList;

    @Override
    protected int getLayoutId() {
        return R.layout.safety_activity_post_it;
    }

    /**
     * 是否设置了发帖/创建故障单参数
     */
    private boolean misStatus;

    /**
     * 进行发帖操作时，发帖参数(其中key代表type)
     */
    private Map<String, PostConfig> mPostConfigMap;

    /**
     * 判断是否有权限发布
     */
    private boolean isHavePermiss;
    /**
     * Line type sent with the post and used as the config key; 1 matches the default text set in
     * initData, and the mapping is 1, 2, 4, 3 for the four options in list order.
     */
    private int type = 1;
    /**
     * Urgency flag sent with the post, driven by the radio group; it stays false until a button is
     * checked.
     */
    private boolean isUrgency = false;
    /**
     * When false, the address comes from the launching intent and the address field is locked, so
     * isValid skips the empty-address check.
     */
    private boolean fromHome;
    private IFilesUploadPresenter iFilesUploadPresenter;
    private List<String> postDialogContents;
    private AlertView mUploadTypeDialog;
    private String defaultPhotoDir = FileUtils.DEFAULT_PHOTODIR;
    /**
     * Path of the file the camera writes to; it is kept so onActivityResult can compress it or
     * delete it when the capture is cancelled.
     */
    private String photoTakePath = "";
    /**
     * Server URLs of uploaded files, kept index-aligned with mDisplayList so a delete at one
     * position removes the matching entry in both lists.
     */
    private List<FileUrl> imgUrl;
    private File file;
    /**
     * These three values are positions in mUploadPostWay as handled by onItemClicks; TAKE_VIDEO is
     * also the request code for the recording screen.
     */
    private static final int SELECT_PHOTOS = 0;

    private static final int TAKE_PHOTO = 1;

    private static final int TAKE_VIDEO = 2;

    /**
     * True while a video is being uploaded or is attached; it decides whether requestPostIt sends
     * imgUrl as a video URL or as photo URLs.
     */
    private boolean isUploadVideo;

    /**
     * Options of the upload-way sheet; the record-video option is removed once a photo is uploaded
     * and restored when only the add slot remains.
     */
    private List<String> mUploadPostWay = new ArrayList<>();

    @Override
    protected void initView() {
        mTitleNameTv.setText(getString(R.string.common_post_it));

        // Order must match SELECT_PHOTOS, TAKE_PHOTO and TAKE_VIDEO, because onItemClicks switches
        // on the tapped position.
        mUploadPostWay.add(getStringById(R.string.common_get_photo));
        mUploadPostWay.add(getStringById(R.string.common_take_photo));
        mUploadPostWay.add(getStringById(R.string.common_record_video));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mDisplayList = new ArrayList<>();
        // Seeds the grid with the empty add slot, so a fresh screen shows just the add button at
        // position 0.
        mDisplayList.add("");
        mImgPickerGridViewAdapter = new ImgPickerGridViewAdapter(R.layout.common_item_grid_img, mDisplayList);
        mRecyclerView.setAdapter(mImgPickerGridViewAdapter);
        mImgPickerGridViewAdapter.setOnItemChildClickListener(this);
        mImgPickerGridViewAdapter.setOnItemClickListener(this);
        mImportRg.setOnCheckedChangeListener(this);

        int color = getResources().getColor(R.color.common_white);
        mRecyclerView.addItemDecoration(new DivideItemDecoration(DensityUtil.dp2px(5)).setColor(color));

        mPostContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 100, for example "37/100"; the field itself is
                // not limited here.
                mTextCount.setText(mPostContentEt.getText().toString().length() + "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @Override
    protected void initData() {

        //接口发贴参数
        showProgressDialog("测试文案，请稍等。。。");
        // Fetches the posting configs for the current project; the progress dialog stays up until
        // either callback dismisses it.
        NetWorkWrapper.getWarningConfig(MainApplication.get().getProjectCode(), new HttpHandler<String>() {
            @Override
            public void onSuccess(ServerTip response, String object) {
                dismissDialog();
                Log.d("print", "onSuccess: " + object);
                // The JSON is a map from the type number as a string to its PostConfig, for
                // example key "1" for the default type.
                mPostConfigMap = new Gson().fromJson(object, new TypeToken<Map<String, PostConfig>>() {
                }.getType());
                if (object == null) {
                    noParmars();
                    return;
                } else {
                    //只要有一个case有数据，就不会提示没有参数
                    Set<String> keySet = mPostConfigMap.keySet();
                    // Scans every type and stops at the first enabled one; if none is enabled,
                    // noParmars shows a toast and closes the screen.
                    for (String key : keySet) {
                        PostConfig postConfig = mPostConfigMap.get(key);
                        if (postConfig != null && postConfig.isStatus()) {
                            misStatus = true;
                            break;
                        }
                    }
                    if (!misStatus) {
                        noParmars();
                    }
                }

                // Applies the config of the currently selected type, which is 1 unless the user
                // has already changed it.
                judgePermission(type);
            }

            @Override
            public void onFailure(ServerTip response) {
                super.onFailure(response);
                dismissDialog();
                Log.d("print", "onFailure: " + response.message);

            }
        });

        postDialogContents = new ArrayList<>();
        imgUrl = new ArrayList<>();
        mPostSelectedTv.setText(getString(R.string.common_af));

        iFilesUploadPresenter = new FilesUploadPresenterImpl(this);

        // Only a false value locks the field; when launched from the home screen the user must
        // type the address.
        fromHome = getIntent().getBooleanExtra("fromHome", false);
        mPostAddressEt.setVisibility(View.VISIBLE);
        mPostAddressEt.clearFocus();
        if (!fromHome) {
            //不是从首页进入时，地址不可编辑
            address = getIntent().getStringExtra("address");
            mPostAddressEt.setText(address);
            mPostAddressEt.setEnabled(false);
        }


        // Display names for types 1, 2, 4 and 3 in this order; the wheel listener compares names,
        // so each must map to exactly one type.
        list.add(new BaseWheelSelect(getString(R.string.common_af)));
        list.add(new BaseWheelSelect(getString(R.string.common_gc)));
        list.add(new BaseWheelSelect(getString(R.string.common_kf)));
        list.add(new BaseWheelSelect(getString(R.string.common_hj)));

        dialog = new SelectWheelDialog<BaseWheelSelect>(this);
    }

    /**
     * Used when no type has posting enabled; the toast is shown and the activity finishes.
     */
    private void noParmars() {
        ToastUtil.showSingleToast(getString(R.string.safe_post_pz));
        finish();
    }


    /**
     * 判断发布权限和当前账号是否存在参数
     */
    private void judgePermission(int type) {
        Log.d("print", "judgePermission: 切换条线type---" + type);
        // Looks up the config by the type written as a string; a missing entry counts the same as
        // a disabled one.
        PostConfig postConfig = mPostConfigMap.get(Integer.toString(type));
        if (postConfig != null) {
            Log.d("print", "judgePermission: ---postConfig.isStatus()---" + postConfig.isStatus());
            if (!postConfig.isStatus()) {
                notPermission();
            } else {
                havePermission();
            }
        } else {
            notPermission();
        }
    }

    /**
     * Shows the no-permission tip and disables submit; the flag is checked again in onViewClicked
     * as a second guard.
     */
    private void notPermission() {
        mPostTipText.setVisibility(View.VISIBLE);
        mSubmit.setEnabled(false);
        isHavePermiss = false;
    }

    private void havePermission() {
        mPostTipText.setVisibility(View.GONE);
        mSubmit.setEnabled(true);
        isHavePermiss = true;
    }

    /**
     * 判断输入合法性
     */
    private boolean isValid() {
        // The address is only required when fromHome is true; content is always required, and both
        // checks ignore surrounding whitespace.
        if (mPostAddressEt.getText().toString().trim().length() == 0 && fromHome) {
            ToastUtil.showSingleToast(getString(R.string.safety_please_input_location));
            return false;
        } else if (mPostContentEt.getText().toString().trim().length() == 0) {
            ToastUtil.showSingleToast(getString(R.string.safety_please_input_content));
            return false;
        }
        return true;
    }

    private String address;


    @OnClick({R.id.title_info_iv, R.id.submit, R.id.cancel, R.id.post_selected_tv})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.title_info_iv) {
            finish();
        } else if (id == R.id.submit) {
            // Stops the submit action even if the button somehow reached this handler while the
            // selected type is disabled.
            if (!isHavePermiss) {
                return;
            }
            // A second tap within 500 ms is ignored so the sheet is not opened twice.
            if (!isValid() || ClickUtil.isFastDoubleClick(500)) {
                return;
            }
            postDialogContents.clear();
            postDialogContents.add(getString(R.string.safety_report_director));
            postDialogContents.add(getString(R.string.safety_handle_self));
            postDialogContents.add(getString(R.string.safety_report_important));

            // The three choices are rebuilt on every submit; the lambda maps each one to the flag
            // pair passed to requestPostIt.
            mUploadTypeDialog = new AlertView(null, null, getStringById(R.string.common_cancel), null,
                    postDialogContents.toArray(new String[postDialogContents.size()]), this, AlertView.Style.ActionSheet, (o, position) -> {
                // A negative position means no item was chosen, for example when the cancel button
                // was used, so nothing is posted.
                if (position >= 0) {
                    String item = postDialogContents.get(position);
                    if (item.equals(getString(R.string.safety_report_director))) {
                        requestPostIt(false, false);
                    } else if (item.equals(getString(R.string.safety_handle_self))) {
                        requestPostIt(true, false);
                    } else if (item.equals(getString(R.string.safety_report_important))) {
                        requestPostIt(false, true);
                    }
                }
            }).setCancelable(true);
            mUploadTypeDialog.show();
        } else if (id == R.id.cancel) {
            finish();
        } else if (id == R.id.post_selected_tv) {
            InputSoftUtils.hideKeyboard(view);
            dialog.setTitleTv(getString(R.string.safety_line_type));
            dialog.setData(list);
            // Maps the chosen name to a type, re-runs the permission check for that type and shows
            // the name in the selector text.
            dialog.setListener(select -> {
                if (select.getName().equals(getString(R.string.common_af))) {
                    type = 1;
                } else if (select.getName().equals(getString(R.string.common_gc))) {
                    type = 2;
                } else if (select.getName().equals(getString(R.string.common_kf))) {
                    type = 4;
                } else if (select.getName().equals(getString(R.string.common_hj))) {
                    type = 3;
                }

                judgePermission(type);

                mPostSelectedTv.setText(select.getName());
                dialog.dismiss();
            });
            dialog.show();
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the checked id from the group, sets isUrgency and highlights the chosen button in
        // white while greying the other.
        int id = group.getCheckedRadioButtonId();
        if (id == R.id.rb_is_import) {
            isUrgency = true;
            mRbIsImport.setTextColor(getResources().getColor(R.color.common_white));
            mRbNotImport.setTextColor(getResources().getColor(R.color.common_text_minor_gray));
        }
        if (id == R.id.rb_not_import) {
            isUrgency = false;
            mRbIsImport.setTextColor(getResources().getColor(R.color.common_text_minor_gray));
            mRbNotImport.setTextColor(getResources().getColor(R.color.common_white));
        }
    }


    /**
     * Handles the delete icon on a grid item by removing the same index from mDisplayList and
     * imgUrl.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickUtil.isFastDoubleClick(500)) {
            return;
        }
        ToastUtil.showDebug(getStringById(R.string.common_delete_success));
        // Deleting the video (always at position 0) first re-adds an add slot. For example
        // [videoUrl] becomes [videoUrl, ""] and then [""], leaving only the add button and
        // clearing video mode.
        if (position == 0 & isUploadVideo) {
            mDisplayList.add("");
            isUploadVideo = false;
            mImgPickerGridViewAdapter.notifyItemInserted(1);
        }
        mDisplayList.remove(position);
        imgUrl.remove(position);
        mImgPickerGridViewAdapter.notifyItemRemoved(position);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<String> data = adapter.getData();
        String s = data.get(position);
        if (ClickUtil.isFastDoubleClick(500)) {
            return;
        }

        // Position 3 can only be the add slot after three photos, since photos are inserted before
        // the slot, so adding more is refused.
        if (position == 3) {
            ToastUtil.showSingleToast(getString(R.string.common_max_photo_count));
            return;
        }

        //只剩添加按钮时，恢复录制视频选项
        if (mDisplayList.size() == 1 && !mUploadPostWay.contains(getStringById(R.string.common_record_video))) {
            mUploadPostWay.add(getStringById(R.string.common_record_video));
        }

        // An empty entry is the add slot and opens the upload-way sheet; other entries open a
        // viewer below.
        if (StringUtils.isEmpty(mDisplayList.get(position))) {
            InputSoftUtils.hideKeyboard(view);
            showDialog();
        }
        // Photos open the multi-image viewer with the whole list and the tapped index, using a
        // shared-element transition on API 21 and above.
        if (ImgJumpUtils.jungleIsImg(s)) {
            Intent intent = new Intent(this, ImageMultipleDisplayActivity.class);
            intent.putExtra("send_intent_key01", 1);    // 启动图片浏览Activity
            intent.putStringArrayListExtra("send_intent_key02", (ArrayList<String>) data);
            intent.putExtra("send_intent_key03", position);
            intent.putExtra("send_intent_key04", 1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(this,
                                new Pair<>(view, "IMG_TRANSITION"));

                ActivityCompat.startActivity(this, intent, options.toBundle());
            } else {
                startActivity(intent);
            }
        } else {
            // A non-image entry is played only if its path ends with ".mp4".
            if (s.endsWith(".mp4")) {
                Intent intent = new Intent(this, VideoPlayActivity.class);
                intent.putExtra("send_intent_key01", s);
                startActivity(intent);
            }
        }
    }

    /**
     * In video mode the first uploaded URL goes in the video field and the picture field is empty;
     * otherwise all photo URLs are joined by commas and the video field is empty. The device type
     * is always 2.
     */
    private void requestPostIt(boolean isSelfHandle, boolean isImportant) {
        if (isUploadVideo) {
            postIt(type, isUrgency, 2, MainApplication.get().getProjectCode(),
                    mPostAddressEt.getText().toString(), mPostContentEt.getText().toString(), "",
                    imgUrl.get(0).url, MainApplication.get().getAccountId(), isSelfHandle, isImportant);
        } else {
            postIt(type, isUrgency, 2, MainApplication.get().getProjectCode(),
                    mPostAddressEt.getText().toString(), mPostContentEt.getText().toString(),
                    getBufferString(imgUrl), "", MainApplication.get().getAccountId(), isSelfHandle, isImportant);
        }
    }

    private void postIt(int type, boolean isUrgency, int deviceType, String projectCode,
                        String locationInfo, String content, String contentPic, String video,
                        String accountId, boolean isSelfHandle, boolean isImportant) {
        // Sends the post with the session token; on success analytics are recorded, a toast is
        // shown and the screen closes, while on failure only the server message is shown.
        NetworkWrapper.postIt(MainApplication.get().getToken(), type, isUrgency, deviceType, projectCode, locationInfo, content, contentPic, video, accountId,
                isSelfHandle,isImportant, new HttpHandler<Object>() {
                    @Override
                    public void onSuccess(ServerTip response, Object object) {
                        MobclickAgent.onPageEnd("c_report_page");
                        MobclickAgent.onPause(SafetyPostItActivity.this);
                        MobclickAgent.onEvent(SafetyPostItActivity.this, "c_report");
                        ToastUtil.show(getString(R.string.common_commit_succ));
                        finish();
                    }

                    @Override
                    public void onFailure(ServerTip response) {
                        ToastUtil.show(response.message);
                    }
                });
    }

    /**
     * Joins URLs with commas by appending a comma after each one and cutting the last character,
     * for example "a" and "b" give "a,b," and then "a,b". An empty list gives "".
     */
    private String getBufferString(List<FileUrl> fileUrls) {
        if (fileUrls.size() == 0) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < fileUrls.size(); i++) {
            buffer.append(fileUrls.get(i).url);
            buffer.append(",");
        }
        return buffer.substring(0, buffer.toString().length() - 1);
    }

    /**
     * Compresses the picked image in the background, skipping files under 100 KB, and uploads the
     * result; GIF files and empty paths are filtered out of compression.
     */
    private void compressImg(File file) {
        Luban.with(this)
                .load(file)
                .ignoreBy(100)
                .filter(path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        showProgressDialog(getStringById(R.string.common_uploading_photo));
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The compressed file is uploaded, but filesUploadSuccess shows the
                        // uncompressed path kept in the file field.
                        iFilesUploadPresenter.filesUpload(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                    }
                }).launch();
    }


    /**
     * Runs the chosen upload way only after camera, audio and storage permissions are granted; the
     * position indexes mUploadPostWay.
     */
    @Override
    public void onItemClicks(Object o, int position) {
        PermissionUtils.check(this, new PermissionUtils.PermissionsResultListener() {
            @Override
            public void onPermissionGranted() {
                switch (position) {
                    case SELECT_PHOTOS:
                        ImagePicker.PickerFromAlbum(SafetyPostItActivity.this);
                        break;
                    case TAKE_PHOTO:
                        if (CameraHelper.isCameraCanUse()) {
                            // The returned path is where the photo will be written, and it is
                            // needed later in onActivityResult.
                            photoTakePath = ImagePicker.PickerFromCamera(SafetyPostItActivity.this, defaultPhotoDir);
                        } else {
                            ToastUtil.showSingleToast(getStringById(R.string.request_camera_permission));
                        }
                        break;
                    case TAKE_VIDEO:
                        Log.d("print", "onPermissionGranted: ---" + FileUtils.SAVEDIR_VIDEO + File.separator + DateUtils.getCurrentTime_Today() + ".mp4");
                        // Opens the recording screen; its result comes back under TAKE_VIDEO with
                        // the file path in the extras.
                        AppUtils.startForRecordActivity(SafetyPostItActivity.this, TAKE_VIDEO);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPermissionDenied(List<String> permissions) {
                ToastUtil.showSingleToast(SafetyPostItActivity.this.getString(R.string.request_permission));
            }
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera capture may leave an empty file at photoTakePath, so that file is
        // deleted; other cancellations only show the toast.
        if (resultCode == RESULT_CANCELED) {
            Toast.makeText(this, getStringById(R.string.common_please_choose_again), Toast.LENGTH_SHORT).show();
            if (requestCode == ImagePicker.REQUEST_CAMERA) {
                if (StringUtils.isEmpty(photoTakePath)) {
                    return;
                }
                File file = new File(photoTakePath);
                if (file.exists()) {
                    boolean isDelete = file.delete();
                    if (!isDelete) {
                        LogUtils.e(TAG, "delete file fail!!!");
                    }
                }
            }
        } else {
            switch (requestCode) {
                case TAKE_VIDEO:
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String path = (String) bundle.get("send_intent_key01");
                        Log.d("print", "onActivityResult: " + path);
                        if (path != null) {
                            // Starts the upload and turns on video mode before the result arrives,
                            // so filesUploadSuccess treats the URL as a video.
                            iFilesUploadPresenter.filesUpload(new File(path));
                            isUploadVideo = true;
                            showProgressDialog(getStringById(R.string.common_uploading_video));
                        }
                    }
                    break;
                case ImagePicker.REQUEST_ALBUM://图库选择
                    LogUtils.e(TAG, "imageUri === " + data.getData());
                    // Resolves the content URI from the gallery to a file path; the file is
                    // compressed only if it exists.
                    file = new File(BitmapUtils.handleImageOnKitKat(getBaseContext(), data));

                    if (file.exists()) {
                        compressImg(file);
                    }
                    LogUtils.e(TAG, "path = " + this.file.getPath() + "   " + file.length());
                    break;
                case ImagePicker.REQUEST_CAMERA://拍照
                    file = new File(photoTakePath);
                    if (file.exists()) {
                        // Notifies the media scanner about the new photo before it is compressed
                        // and uploaded.
                        ImagePicker.sendFileBroadcast(this, photoTakePath);
                        compressImg(file);
                    }
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Called when an upload finishes; imgUrl always gets the URL at the end of this method, in
     * both photo and video mode.
     */
    @Override
    public void filesUploadSuccess(FileUrl url) {
        if (isUploadVideo) {
            String realUrl = url.url;
            VideoUtils.cropVideoUrl(url.url);
            // Fetching a thumbnail can block, so it runs on a worker thread; the result is handled
            // back on the UI thread.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // No thumbnail counts as a video that is too short; the posted block runs
                    // after this method has already added url to imgUrl, so that entry is removed
                    // again.
                    if (VideoUtils.getVideoThumbnail(url.url) == null) {
                        runOnUiThread(() -> {
                            ToastUtil.showSingleToast(getStringById(R.string.common_video_short_warning));
                            isUploadVideo = false;
                            imgUrl.remove(url);
                        });
                    } else {
                        runOnUiThread(() -> {
                            if (!TextUtils.isEmpty(realUrl)) {
                                // Replaces the add slot at index 0 with the video URL, so the grid
                                // holds just the video and no add button.
                                mDisplayList.set(0, realUrl);
                            }
                            mImgPickerGridViewAdapter.notifyItemChanged(0);
                        });
                    }
                }
            }.start();

            ToastUtil.show(getStringById(R.string.common_upload_video_done));
        } else {
            // After a photo the record option is dropped, because a post carries either photos or
            // one video.
            mUploadPostWay.remove(getStringById(R.string.common_record_video));
            ToastUtil.show(getStringById(R.string.common_upload_photo_done));
            // Inserts the photo's local path just before the trailing add slot. For example ["", ]
            // with size 1 becomes [path, ""], and index 0 (size minus 2) is reported as inserted.
            mDisplayList.add(mDisplayList.size() - 1, file.getAbsolutePath());
            mImgPickerGridViewAdapter.notifyItemInserted(mDisplayList.size() - 2);
        }
        imgUrl.add(url);
        dismissDialog();
    }

    @Override
    public void filesUploadFailed(String msg) {
        // Shows the error and, if the failed upload was a video, leaves video mode so a later
        // submit sends photos.
        ToastUtil.show(this, msg);
        if (isUploadVideo) {
            isUploadVideo = false;
        }
        dismissDialog();
    }

    /**
     * Lists the current entries of mUploadPostWay; the tapped position is handled by this
     * activity's onItemClicks.
     */
    private void showDialog() {
         new AlertView(getStringById(R.string.common_select_upload_way), null, getStringById(R.string.common_cancel), null,
                mUploadPostWay.toArray(new String[]{}), this, AlertView.Style.ActionSheet, this)
                .setCancelable(true).show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its resources when the screen is destroyed.
        if (iFilesUploadPresenter != null) {
            iFilesUploadPresenter.onDestroy();
        }
    }
}
