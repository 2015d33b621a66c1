/*
 * Lets the user replace the head image. The title's right text opens ChosePicDialog, goToChosePic
 * starts the album or the camera through ImagePicker, and onActivityResult turns the result into a
 * file path and uploads it with the presenter. getImgSuccess stores the returned URL in
 * MainApplication and posts an ImageStatusBus event, so UserInfoActivity reloads its head image.
 * mPhotoPath carries the camera file's path from goToChosePic to onActivityResult, because the
 * camera branch never reads the result intent.
 */
package com.obdafen.estate.mvp.ui.activity.userinfo;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.customview.ChosePicDialog;
import com.obdafen.commonlib.utils.EventBusUtils;
import com.obdafen.commonlib.utils.FileUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.helper.CameraHelper;
import com.obdafen.commonlib.utils.helper.ImagePicker;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.presenter.IUserPresenter;
import com.obdafen.estate.mvp.presenter.impl.UserPresenterImpl;
import com.obdafen.estate.mvp.view.ISetUserImgView;
import com.obdafen.estate.net.bean.eventbus.userinfo.ImageStatusBus;

import java.io.File;

/**
 * 设置头像：shows the user's head image; the title's right text picks a new one from the album
 * or the camera, which is uploaded and becomes the head image everywhere.
 */
public class UserInfoSetImgActivity extends BaseActivity implements ISetUserImgView, ChosePicDialog.ChosePicListener {

    TextView title;
    ImageView back;
    TextView setImgTv;
    ImageView userImg;

    private IUserPresenter mUserPresenter;
    /**
     * Set only on the camera branch, and read back when REQUEST_CAMERA returns.
     */
    private String mPhotoPath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info_set_img;
    }

    @Override
    protected void initView() {
        title.setText(getString(R.string.app_user_head_img));
        // The right-hand title text is made visible and labelled here because it is the control
        // that opens the picker.
        setImgTv.setVisibility(View.VISIBLE);
        setImgTv.setText(getString(R.string.app_choose));
        String imageUrl = MainApplication.get().getImageUrl();
        if (!StringUtils.isEmpty(imageUrl)) {
            Glide.with(this).load(imageUrl).into(userImg);
        }
        mUserPresenter = new UserPresenterImpl(this);
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.title_back_iv) {
            finish();
        } else if (view.getId() == R.id.title_right_tv) {
            ChosePicDialog dialog = new ChosePicDialog(this);
            dialog.setChosePicListener(this);
            dialog.show();
            // The window is sized after show() so the dialog spans the width and sits at the
            // bottom; getWindow may be null, hence the check.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
            }
        }
    }

    /** 0 the album, 1 the camera. */
    @Override
    public void goToChosePic(int position) {
        // Any position other than 0 takes the camera path.
        if (position == 0) {
            ImagePicker.PickerFromAlbum(this);
        } else if (CameraHelper.isCameraCanUse()) {
            mPhotoPath = ImagePicker.PickerFromCamera(this, FileUtils.DEFAULT_PHOTODIR);
        } else {
            ToastUtil.showSingleToast(getString(R.string.request_camera_permission));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the head image unchanged and shows no dialog.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        // An album result needs the returned URI, which ImagePicker.getPath turns into a file
        // path.
        if (requestCode == ImagePicker.REQUEST_ALBUM && data != null && data.getData() != null) {
            path = ImagePicker.getPath(this, data.getData());
        } else if (requestCode == ImagePicker.REQUEST_CAMERA) {
            path = mPhotoPath;
        }
        // An empty path, for example an album result with no URI, uploads nothing and opens no
        // dialog.
        if (!StringUtils.isEmpty(path)) {
            // Both getImgSuccess and getImgFail dismiss this dialog.
            showProgressDialog();
            mUserPresenter.updateImg(new File(path));
        }
    }

    @Override
    public void getImgSuccess(String url) {
        dismissDialog();
        // Storing the URL lets UserInfoActivity and this screen load the new image next time they
        // open.
        MainApplication.get().setImageUrl(url);
        Glide.with(this).load(url).into(userImg);
        // UserInfoActivity.refreshUserHead receives this event and reloads its head image.
        EventBusUtils.post(new ImageStatusBus().setUpdateHeadImg(true));
        ToastUtil.showSingleToast(getString(R.string.common_setting_update));
    }

    @Override
    public void getImgFail(String errorMessage) {
        dismissDialog();
        ToastUtil.showSingleToast(errorMessage);
    }

    @Override
    protected void onDestroy() {
        // The presenter is created in initView, so it is assumed to exist here.
        mUserPresenter.onDestroy();
        super.onDestroy();
    }
}
