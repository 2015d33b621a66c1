/*
 * Shows one image full screen in a zoomable view, and an integer type from the launching intent
 * decides how it behaves. getKeyData reads the intent, and initView and initData then branch on
 * type, so type must be set before they run. Type 1 lets the user delete the image through the
 * presenter, and type 4 shows a content Uri. Type 5 loads a small image and then a larger one with
 * a face rectangle drawn on it, and any other type just loads the URL. Downloading runs on a
 * worker thread and reports its result through ToastHandler.
 */
package com.obdafen.estate.mvp.ui.activity.hikvision;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.umeng.analytics.MobclickAgent;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.utils.FileUtil;
import com.obdafen.commonlib.utils.FileUtils;
import com.obdafen.commonlib.utils.FlagConstant;
import com.obdafen.commonlib.utils.JsonUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.helper.ImagePicker;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.presenter.IHKVideoPresenter;
import com.obdafen.estate.mvp.presenter.impl.HKVideoPresenterImpl;
import com.obdafen.estate.mvp.view.hkversion.IHKVideoView;
import com.obdafen.estate.net.bean.vo.HKImgVo;
import com.obdafen.estate.net.bean.vo.contact.CheckOnlineListVo;
import com.obdafen.estate.net.bean.vo.userinfo.PushMsgVo;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

//图片预览
public class ImageDisplayActivity extends BaseActivity implements IHKVideoView, View.OnClickListener {

    public static final String IMG_TRANSITION = "IMG_TRANSITION";
    @BindView(R.id.img_iv)
    PhotoView mPhotoView;

    private ImageView title_info_iv;
    private TextView title_name_tv;
    private TextView title_right_tv;
    private ImageView down_load_iv;
    private String img;
    private Uri mUri;
    private String imgId;
    private String faceBox;

    private IHKVideoPresenter ihkVideoPresenter;
    private static final String TAG = "ImageDisplayActivity";
    private String bigImg;
    private int type;
    private ToastHandler mHandler;
    /**
     * This field is set on the worker thread when a save starts, and it is also passed along in
     * the handler message.
     */
    public String fileName = "";

    @Override
    protected int getLayoutId() {
        return R.layout.ac_img_show;
    }

    @Override
    protected void initView() {
        title_info_iv = findView(R.id.title_back_iv);
        title_info_iv.setOnClickListener(this);
        title_name_tv = findView(R.id.title_name_tv);
        title_name_tv.setText(getString(R.string.common_preview_pic));
        title_right_tv = findView(R.id.title_right_tv);
        title_right_tv.setVisibility(View.GONE);
        title_right_tv.setText(R.string.common_delete);
        title_right_tv.setOnClickListener(this);
        down_load_iv = findView(R.id.down_load_iv);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mPhotoView.setTransitionName(IMG_TRANSITION);
        }
        // Types 2 and 5 both hide the download button. Type 5 still registers the click listener,
        // but a hidden button can't be tapped.
        if (type == 2) {
            down_load_iv.setVisibility(View.GONE);
        } else {
            down_load_iv.setOnClickListener(this);
        }
        if (type == 5) {
            down_load_iv.setVisibility(View.GONE);
        }
        mHandler = new ToastHandler(this);
    }

    @Override
    protected void getKeyData() {
        // Intent keys: 01 holds the image URL or path and 02 the type. 03 holds the image id used
        // for deletion in type 1. 04 holds a content Uri in type 4 but the big image URL in type
        // 5. 05 holds the face box JSON.
        type = getIntent().getIntExtra("send_intent_key02", 0);
        img = getIntent().getStringExtra("send_intent_key01");
        switch (type) {
            case 1:
                imgId = getIntent().getStringExtra("send_intent_key03");
                break;
            case 4:
                mUri = getIntent().getParcelableExtra("send_intent_key04");
                // In type 4, img becomes the file path behind the Uri, so the download check later
                // treats it as a local file.
                img = ImagePicker.getPath(this, mUri);
                break;
            case 5:
                faceBox = getIntent().getStringExtra("send_intent_key05");
                // box and bigImg are set only when the face box JSON is non-empty; otherwise
                // bigImg stays null and loadBigImage does nothing.
                if (!StringUtils.isEmpty(faceBox)) {
                    box = JsonUtils.parseObject(faceBox, PushMsgVo.Msg.FaceBox.class);
                    bigImg = getIntent().getStringExtra("send_intent_key04");
                }
                break;
        }
    }

    @Override
    protected void initData() {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_img);
        switch (type) {
            case 1:
                title_right_tv.setVisibility(View.VISIBLE);
                Glide.with(this).load(img).into(mPhotoView);
                // Only type 1 creates the presenter. It is also the only type whose delete button
                // is made visible, so the delete branch in onClick and the release in onDestroy
                // depend on this.
                ihkVideoPresenter = new HKVideoPresenterImpl(this);
                break;
            case 4:
                try {
                    // Decodes the Uri on the calling thread. If an IOException occurs, the stack
                    // trace is printed and the view is left as it was.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), mUri);
                    mPhotoView.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                // Shows the default image first, then replaces it with the small image. The big
                // image load starts only once the small image is ready, so the small image can't
                // overwrite the big one.
                mPhotoView.setImageResource(R.drawable.default_img);
                Glide.with(this)
                        .asBitmap()
                        .load(img)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                mPhotoView.setImageDrawable(new BitmapDrawable(getResources(), resource));
                                loadBigImage();
                            }
                        });
                break;
            default:
                Glide.with(this).load(img).into(mPhotoView);
        }
        Log.w(TAG, "display_image_url: " + img);
    }

    public void loadBigImage() {
        if (bigImg != null) {
            Log.w(TAG, "display_big_image_url: " + bigImg);
            ToastUtil.showSingleToast(getString(R.string.common_loading_big_pic));
            Glide.with(this)
                    .asBitmap()
                    .load(bigImg)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // A Canvas can only draw on a mutable bitmap, so the loaded bitmap is
                            // copied to a mutable ARGB_8888 one before the rectangle is drawn.
                            tempBitmap = resource.copy(Bitmap.Config.ARGB_8888, true);
                            Canvas canvas = new Canvas(tempBitmap);//初始化画布绘制的图像到icon上
                            Paint photoPaint = new Paint(); //建立画笔
                            photoPaint.setStyle(Paint.Style.STROKE);
                            photoPaint.setColor(getResources().getColor(R.color.common_white));
                            photoPaint.setStrokeWidth(5);
                            // The box's x, y, w, h become left, top, right, bottom. For example, x
                            // 100, y 50, w 80, h 120 gives a rectangle from 100,50 to 180,170.
                            Rect rect = new Rect(box.getX(), box.getY(), box.getX() + box.getW(), box.getY() + box.getH());//设置范围
                            canvas.drawRect(rect, photoPaint);
                            BitmapDrawable bmpDraw = new BitmapDrawable(getResources(), tempBitmap);
                            mPhotoView.setImageDrawable(bmpDraw);
                            ToastUtil.showSingleToast(getString(R.string.common_loading_big_pic_succ));
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        if (title_info_iv == view) {
            finish();
        } else if (title_right_tv == view) {
            if (!StringUtils.isEmpty(imgId)) {
                ihkVideoPresenter.hkDeleteImg(imgId);
            }
        } else if (down_load_iv == view) {
            // A non-empty img that doesn't start with http is a local path, so nothing is saved
            // and the toast tells the user where the file already is.
            if (!StringUtils.isEmpty(img) && !img.startsWith("http")) {
                ToastUtil.showSingleToast(getString(R.string.common_go_to) + img + getString(R.string.common_check));
                return;
            }
            ToastUtil.showSingleToast(getString(R.string.common_saveing_wait));
            // An empty img still shows the waiting toast but starts no save.
            if (!StringUtils.isEmpty(img)) {
                // The fetch and the write run off the main thread. The result reaches mHandler as
                // a SAVE_BITMAP message with SAVE_DONE or SAVE_FAIL in arg1 and the file name in
                // obj.
                new Thread(() -> {
                    Bitmap bitmap = FileUtil.getBitmap(img);
                    MobclickAgent.onEvent(this, "c_monitor_picture_download");
                    // The millisecond timestamp in the name keeps repeated saves from using the
                    // same file name.
                    fileName = "snapshot-" + System.currentTimeMillis() + ".png";
                    boolean saveBitmap = FileUtils.saveBitmap(bitmap, fileName, 100, FileUtils.SAVEDIR_IMAGE);
                    if (saveBitmap) {
                        Message msg = Message.obtain();
                        msg.what = FlagConstant.SAVE_BITMAP;
                        msg.arg1 = FlagConstant.SAVE_DONE;
                        msg.obj = fileName;
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = Message.obtain();
                        msg.what = FlagConstant.SAVE_BITMAP;
                        msg.arg1 = FlagConstant.SAVE_FAIL;
                        msg.obj = fileName;
                        mHandler.sendMessage(msg);
                    }
                }).start();
            }
        }
    }

    @Override
    public void hkDeleteImgSuccess() {
        // The deleted image can no longer be shown, so the screen closes.
        ToastUtil.show(this, getStringById(R.string.common_delete_success));
        finish();
    }

    @Override
    public void hkDeleteImgFailed(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only type 1 creates the presenter, so no other type has one to release.
        if (ihkVideoPresenter != null) {
            ihkVideoPresenter.onDestroy();
        }
    }

    /**
     * tempBitmap holds the mutable copy with the face rectangle, which becomes the displayed
     * drawable. box is parsed in getKeyData and read when that rectangle is drawn.
     */
    Bitmap tempBitmap;
    PushMsgVo.Msg.FaceBox box;

    /**
     * These view callbacks come from the shared video view interface and are left empty, since
     * this screen only sends delete requests.
     */
    @Override
    public void hkUploadImgSuccess() {

    }

    @Override
    public void hkUploadImgFailed(String msg) {

    }

    @Override
    public void hkGetImgSuccess(HKImgVo imgVo) {

    }

    @Override
    public void hkGetImgFailed(String msg) {

    }

    @Override
    public void hkGetRoleListSuccess(HKRoleUsersVo hkRoleUsersVo) {

    }

    @Override
    public void hkGetRoleListFail(String e) {

    }

    @Override
    public void onGetOnlineUserSuccess(CheckOnlineListVo onlineListVo) {

    }

    @Override
    public void onGetOnlineUserFailed(String error) {

    }

    /**
     * Refers to the activity through a weak reference, so a pending save message doesn't keep a
     * finished activity reachable through the handler.
     */
    private static class ToastHandler extends Handler {
        private ImageDisplayActivity activity;
        private WeakReference<ImageDisplayActivity> weakReference;

        public ToastHandler(ImageDisplayActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The first successful lookup is stored in the plain field, and the weak reference is
            // not consulted after that.
            if (activity == null) {
                activity = weakReference.get();
            }
            if (activity == null) {
                return;
            }
            // runOnUiThread runs the block at once when already on the main thread; otherwise it
            // posts the block there.
            activity.runOnUiThread(() -> {
                if (msg.what == FlagConstant.SAVE_BITMAP) {
                    if (msg.arg1 == FlagConstant.SAVE_DONE) {
                        // The success text names the save folder and the file name carried in
                        // msg.obj.
                        ToastUtil.showSingleToast("下载成功!请前往" + FileUtils.SAVEDIR_IMAGE + File.separator + msg.obj + "查看");
                    } else if (msg.arg1 == FlagConstant.SAVE_FAIL) {
                        ToastUtil.showSingleToast("保存失败，请检查存储权限或者网络设置!");
                    }
                }
            });
        }
    }
}
