/*
 * Collects one patrol record for a room and posts it through NetWorkWrapper.addPatrolInfo: a
 * remark, a decoration stage, a patrol result and up to five photos. Room path and id come from
 * the launching intent, and the inspector's name comes from the application's user. Each photo is
 * taken with the camera, compressed with Luban and uploaded at once. The returned URL goes into
 * imgUrl and the local path into the list the photo strip shows, so the two lists grow and shrink
 * together. The contract's view callbacks are empty, and requests here go straight to
 * NetWorkWrapper.
 */
package com.obdafen.decoration_module.ui;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseMvpActivity;
import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.bean.vo.FileUrl;
import com.obdafen.commonlib.customview.AlertView.AppAlertDialog;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.mvp.ImgPickerGridViewAdapter;
import com.obdafen.commonlib.mvp.ui.ImageMultipleDisplayActivity;
import com.obdafen.commonlib.utils.AppUtils;
import com.obdafen.commonlib.utils.FileUtils;
import com.obdafen.commonlib.utils.InputSoftUtils;
import com.obdafen.commonlib.utils.LogUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.helper.BitmapUtils;
import com.obdafen.commonlib.utils.helper.CameraHelper;
import com.obdafen.commonlib.utils.helper.ImagePicker;
import com.obdafen.commonlib.utils.helper.PermissionUtils;
import com.obdafen.decoration_module.NetWorkWrapper;
import com.obdafen.decoration_module.R;
import com.obdafen.decoration_module.R2;
import com.obdafen.decoration_module.mvp.contract.DecorRoomCheckContract;
import com.obdafen.decoration_module.mvp.presenter.DecorSubmitPatrolPresentImpl;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

@Route(path = "/decoration/edit_room_patrol")
public class EditDecorPatrolActivity extends BaseMvpActivity<DecorRoomCheckContract.IDecorRoomCheckView, DecorSubmitPatrolPresentImpl> implements DecorRoomCheckContract.IDecorRoomCheckView, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener, RadioGroup.OnCheckedChangeListener {

    private static final String TAG = "EditDecorPatrolActivity";

    @BindView(R2.id.title_name_tv)
    TextView titleView;
    @BindView(R2.id.title_back_iv)
    ImageView backView;
    @BindView(R2.id.edit_patrol_reocrd)
    EditText mPatrolRemark;
    @BindView(R2.id.time)
    TextView time;
    @BindView(R2.id.roomPath)
    TextView roomPath;
    @BindView(R2.id.person)
    TextView person;
    @BindView(R2.id.recycleView)
    RecyclerView mRecyclerView;

    @BindView(R2.id.decor_doing)
    RadioButton decor_doing;
    @BindView(R2.id.decor_check)
    RadioButton decor_check;
    @BindView(R2.id.decor_status)
    RadioGroup decor_status;

    @BindView(R2.id.patrol_status)
    RadioGroup patrol_status;
    @BindView(R2.id.patrol_normal)
    RadioButton patrol_normal;
    @BindView(R2.id.patrol_illegal)
    RadioButton patrol_illegal;
    @BindView(R2.id.patrol_illegal_evil)
    RadioButton patrol_illegal_evil;


    @BindView(R2.id.title_bar)
    ConstraintLayout title_bar;

    private String mRoomPath;
    private User user;

    private String defaultPhotoDir = FileUtils.DEFAULT_PHOTODIR;
    /**
     * Path returned by the camera picker; onActivityResult reads it to find the taken photo or to
     * delete it on cancel.
     */
    private String photoTakePath = "";
    private File file;
    /**
     * Name of the file being compressed, shown as the progress dialog's tag.
     */
    private String uploadTag;
    private ImgPickerGridViewAdapter mImgPickerGridViewAdapter;
    /**
     * Local paths of uploaded photos followed by an empty string that renders as the add-photo
     * cell. While there are fewer than five photos the empty entry is last, so each photo's
     * position matches its index in imgUrl.
     */
    private List<String> mDisplayList;
    private SimpleDateFormat mDateFormat;

    private AppAlertDialog mDeleteDialog;

    /**
     * Uploaded URLs, one per photo in mDisplayList and in the same order; deletePic relies on this
     * alignment.
     */
    private List<FileUrl> imgUrl;
    private String roomID;

    /**
     * Codes sent to the server. reState is 1 for decor_doing and 2 for decor_check. paState is 1
     * for normal, 2 for patrol_illegal and 3 for patrol_illegal_evil. The defaults equal the codes
     * of the first option in each group.
     */
    private int reState = 1;
    private int paState = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.decorate_activity_edit_patrol;
    }

    @Override
    protected DecorSubmitPatrolPresentImpl createPresenter() {
        return new DecorSubmitPatrolPresentImpl();
    }


    @Override
    protected void setViews() {
        statusBarTransparent(ContextCompat.getColor(this, R.color.common_white));
        title_bar.setPaddingRelative(0, 20, 0, 20);
        title_bar.setMaxHeight(130);

        titleView.setText("填写巡检信息");

        mDisplayList = new ArrayList<>();
        imgUrl = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        // 添加一张图片占位
        mDisplayList.add("");
        // The placeholder is added before the adapter is built, so the strip starts with a cell to
        // tap for the first photo.
        mImgPickerGridViewAdapter = new ImgPickerGridViewAdapter(R.layout.common_item_grid_img, mDisplayList);
        mImgPickerGridViewAdapter.setShowDelete(false);
        mRecyclerView.setAdapter(mImgPickerGridViewAdapter);
    }

    @Override
    protected void initListener() {

        mImgPickerGridViewAdapter.setOnItemClickListener(this);
        mImgPickerGridViewAdapter.setOnItemLongClickListener(this);
        decor_status.setOnCheckedChangeListener(this);
        patrol_status.setOnCheckedChangeListener(this);
    }

    @Override
    protected void getData() {
        InputSoftUtils.hideKeyboard(mPatrolRemark);
        Intent intent = getIntent();
        mRoomPath = intent.getStringExtra("roomPath");
        roomID = intent.getStringExtra("roomID");
        // The same formatter stamps the submission, so the screen shows the time it opened while
        // the request carries the time Submit was pressed.
        mDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);
        time.setText(mDateFormat.format(new Date()));
        roomPath.setText(mRoomPath);

        user = MainApplication.get().getUser_2();
        // Either user or wyUser may be null; the name field then keeps its layout text, and submit
        // later refuses with a toast.
        if (user!=null && user.wyUser!=null){
            person.setText(user.wyUser.name);

        }
    }

    @OnClick({R2.id.title_back_iv, R2.id.submit})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.title_back_iv) {
            finish();
        } else if (id == R.id.submit) {
            if (validCheck()) {
                if (user != null && user.wyUser != null) {

                    // Collects only the url strings, in photo order; with no photos the list is
                    // empty.
                    List<String> list = new ArrayList<>(imgUrl.size());
                    for (int i = 0; i < imgUrl.size(); i++) {
                        list.add(imgUrl.get(i).url);
                    }

                    // The URLs go to AppUtils.concat with a comma separator. On success the screen
                    // closes; on failure the server message is shown and the form stays open.
                    NetWorkWrapper.addPatrolInfo(MainApplication.get().getProjectCode(), mPatrolRemark.getText().toString(), roomID, mRoomPath, paState, user.wyUser.name, mDateFormat.format(new Date()),
                            reState, AppUtils.concat(list, ","), new HttpHandler<Object>() {
                                @Override
                                public void onSuccess(ServerTip tip, Object object) {
                                    ToastUtil.showDebug(getString(R.string.common_commit_succ));
                                    finish();
                                }

                                @Override
                                public void onFailure(ServerTip tip) {
                                    ToastUtil.show(tip.message);
                                }
                            });
                } else {
                    ToastUtil.show("用户不存在");
                }
            }
        }
    }

    private boolean validCheck() {

        // Only the remark is required; photos and both states are optional or already defaulted.
        if (StringUtils.isEmpty(mPatrolRemark.getText().toString())) {
            ToastUtil.showSingleToast("请输入巡检记录");
            return false;
        }
        return true;
    }


    /**
     * Tapping the empty placeholder starts a capture. Tapping a photo opens the full-screen viewer
     * at that position, and the display list is passed as it is.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 当元素为空时，进行添加照片
        if (StringUtils.isEmpty(mDisplayList.get(position))) {
            openCamera();
        } else {
            //浏览大图
            Intent intent = new Intent(this, ImageMultipleDisplayActivity.class);
            intent.putExtra("send_intent_key01", 1);
            intent.putStringArrayListExtra("send_intent_key02", (ArrayList<String>) mDisplayList);
            intent.putExtra("send_intent_key03", position);
            intent.putExtra("send_intent_key04", 1);
            startActivity(intent);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // One handler serves both radio groups, so it reads the group's current check and matches
        // it against the buttons of either group.
        int radioButtonId = group.getCheckedRadioButtonId();
        if (radioButtonId == R.id.decor_doing){
            reState = 1;
            patrol_illegal.setVisibility(View.VISIBLE);
            patrol_illegal_evil.setVisibility(View.VISIBLE);

        }else if (radioButtonId == R.id.decor_check){
            // Checking patrol_normal below fires this handler again for patrol_status, which
            // resets paState to 1. After decor_check the pair is therefore 2 and 1, and the hidden
            // options cannot be chosen.
            reState = 2;
            patrol_illegal.setVisibility(View.GONE);
            patrol_illegal_evil.setVisibility(View.GONE);
            // 将违规，恶意违章 置为默认值
            patrol_normal.setChecked(true);

        }else if (radioButtonId == R.id.patrol_normal){
            paState =1;

        }else if (radioButtonId == R.id.patrol_illegal){
            paState = 2;

        }else if (radioButtonId == R.id.patrol_illegal_evil){
            paState = 3;
        }


    }

    //调用相机
    private void openCamera() {
        // Permissions are requested before the camera check, and the capture path is kept in
        // photoTakePath for onActivityResult.
        PermissionUtils.check(this, null, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 照相
        if (CameraHelper.isCameraCanUse()) {
            photoTakePath = ImagePicker.PickerFromCamera(this, defaultPhotoDir);
        } else {
            ToastUtil.showSingleToast(getStringById(R.string.request_camera_permission));
        }
    }


    /**
     * A long press on the placeholder does nothing. On a photo it builds a confirm dialog whose
     * right button deletes that position. Returning true marks the long press as handled.
     */
    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // 如果为空,则不执行下面操作
        if (!StringUtils.isEmpty(mDisplayList.get(position))) {
            mDeleteDialog = new AppAlertDialog(this, true, true, true).setTitle("是否删除")
                    .setRightButton((dialogView -> {
                        deletePic(position); //点击时删除指定角标位置的照片
                        mDeleteDialog.dismiss();
                    })).setMessageVisible(View.GONE).setTitleLineShow(false).setCancelable(false);
        }
        return true;
    }


    //删除图片
    private void deletePic(int position) {
        // Removing the same index from both lists keeps them aligned. For example, display [a, b,
        // ""] with urls [A, B]: deleting 1 leaves [a, ""] and [A].
        mDisplayList.remove(position);

        imgUrl.remove(position);

        ToastUtil.show(getStringById(R.string.common_delete_success));
        // A full strip of five photos has no placeholder, so after a removal an empty cell is
        // appended: [a, b, c, d, e] minus c gives [a, b, d, e, ""].
        mImgPickerGridViewAdapter.notifyItemRemoved(position);
        // 当显示的list不含有空串时
        if (!mDisplayList.contains("")) {
            // 这里之所以是mDisplayList是因为数据的问题
            // 这里集合的刷新较慢，所以不能用 mImgPickerGridViewAdapter.getData()
            // 否则在Notify之后在进行刷新
            mDisplayList.add("");
            mImgPickerGridViewAdapter.notifyItemInserted(mDisplayList.size() - 1);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled result, for any request, shows the retake toast and returns before the
        // switch.
        if (resultCode == RESULT_CANCELED) {   //取消
            Toast.makeText(this, "请重新拍照", Toast.LENGTH_SHORT).show();
            // The camera path is known before the photo is taken, so any leftover file there is
            // deleted to free space.
            if (requestCode == ImagePicker.REQUEST_CAMERA) {   //相机，关闭时,删除存储卡上的图片文件,省空间。
                if (StringUtils.isEmpty(photoTakePath)) {
                    return;
                }
                File file = new File(photoTakePath);
                if (file.exists()) {
                    if (!file.delete()) {
                        LogUtils.e(TAG, "delete file fail!!!");
                    }
                }
            }
            return;
        }
        // Only non-cancelled results get here, and each branch compresses and uploads the file
        // only if it exists.
        switch (requestCode) {
            case ImagePicker.REQUEST_CAMERA:   //相机返回
                //判断文件是否存在。且将文件显示在图片控件上
                file = new File(photoTakePath);
                if (file.exists()) {
                    ImagePicker.sendFileBroadcast(this, photoTakePath);
                    //将图片上传到服务器
                    compressImg(file);
                }
                break;
            case ImagePicker.REQUEST_ALBUM:    //相册返回
                LogUtils.e(TAG, "imageUri === " + data.getData());
                file = new File(BitmapUtils.handleImageOnKitKat(getBaseContext(), data));
                //将图片上传到服务器
                if (file.exists()) {
                    compressImg(file);
                }
                LogUtils.e(TAG, "path = " + file.getPath() + "   " + file.length());
                break;
        }
    }

    private void compressImg(File fileImg) {
        // Luban passes files under 100 KB through uncompressed, and the filter keeps empty paths
        // and GIFs out of compression.
        Luban.with(this).load(fileImg).ignoreBy(100).filter(path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"))).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                uploadTag = fileImg.getName();
                showProgressDialog(getStringById(R.string.common_uploading_photo), uploadTag);
            }

            @Override
            public void onSuccess(File file) {
                NetWorkWrapper.filesUpload(file, new HttpHandler<FileUrl>() {
                    @Override
                    public void onSuccess(ServerTip tip, FileUrl fileUrl) {

                        // A null payload leaves both lists unchanged.
                        if (fileUrl != null) {
                            dismissDialog();

                            imgUrl.add(fileUrl);

                            ToastUtil.show("上传成功");

                            // With five entries, four photos plus the trailing placeholder, the
                            // placeholder is overwritten, leaving five photos and no add cell.
                            // Otherwise the photo is inserted before the placeholder: [a, ""]
                            // becomes [a, b, ""], and the new cell is at size minus 2, index 1.
                            if (mDisplayList.size() >= 5) {
                                // The strip shows the compressed file's path, not the original
                                // capture.
                                mDisplayList.set(mDisplayList.size() - 1, file.getAbsolutePath());
                                mImgPickerGridViewAdapter.notifyItemChanged(mDisplayList.size() - 1);
                            } else {
                                mDisplayList.add(mDisplayList.size() - 1, file.getAbsolutePath());
                                mImgPickerGridViewAdapter.notifyItemInserted(mDisplayList.size() - 2);
                            }

                            }
                        }

                    @Override
                    public void onFailure(ServerTip tip) {
                        dismissDialog();
                        ToastUtil.show(tip.message);
                        }
                    });
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                ToastUtil.show("上传失败");
            }
        }).launch();
    }

    /**
     * Left empty: uploads and submission report through the HttpHandler callbacks above.
     */
    @Override
    public void filesUploadSuccess(FileUrl fileUrl) {

    }

    @Override
    public void filesUploadFailed(String s) {

    }

    @Override
    public void submitSuccess() {

    }

    @Override
    public void submitFailed(String s) {

    }
}
