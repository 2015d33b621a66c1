/*
 * Runs the user-center screen: the name, project and avatar come from LoginStoreUtil, and the
 * remaining rows open the safety center, H5 pages, the signature screen and help screens. An
 * avatar tap stores a new camera path in mPicturePath and opens a photo popup. onActivityResult
 * later reads that same field for a camera result, so the tap has to come first. A RESULT_OK from
 * the safety center is passed up by closing this screen with RESULT_OK. Logout goes through a
 * main-thread Handler that broadcasts, opens login, blanks stored login data, asks ServiceManager
 * to stop check-room services and clears local database records.
 */
package com.dornemex.re.housekeeper.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ServiceManager;
import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.improve.login.view.LoginActivity;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.module.lzshow.ui.ElectronicSignatureActivity;
import com.dornemex.re.housekeeper.utils.AsyncImageLoader;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.DecodeBitmapUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.Md5Util;
import com.dornemex.re.housekeeper.utils.PictureUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TargetDetailUtil;
import com.dornemex.re.housekeeper.widget.AddPhotoPopupView;

import java.util.ArrayList;

/**
 * 个人中心
 */
public class UserCenterActivity extends AppCompatActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before setContentView because Android rejects window
        // features once content has been set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_center_v2);

        initTitleButtonBar();

        initWindow();
    }

    private void initTitleButtonBar() {
        View backview = findViewById(R.id.btn_back);
        backview.setVisibility(View.VISIBLE);
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserCenterActivity.this.finish();
            }
        });
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(getString(R.string.user_center_title));

        // This row opens the safety center without a request code, so no result comes back. Unlike
        // the lyt_safe_center row below, a phone change started from here does not close this
        // screen.
        findViewById(R.id.lyt_user_center_safe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent go = new Intent();
                go.setClass(UserCenterActivity.this,UserSafeCenterActivity.class);
                startActivity(go);
            }
        });

        // ---我的目标
        findViewById(R.id.lyt_user_center_work).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The H5 address is plain concatenation: base URL, H5 path header, a literal "?",
                // the per-user query parameters, then the page suffix. Nothing is inserted between
                // the parameters and the suffix, so any separator must come from one of those two
                // strings.
                String url = ConstantUtil.getNET_URL()
                        + ConstantUtil.getH5_PATH_HEADER()
                        + "?"
                        + TargetDetailUtil.getH5_PARAMS(UserCenterActivity.this)
                        + ConstantUtil.getH5_USER_CENTER_WORK();

                TargetDetailUtil.start(UserCenterActivity.this, url);
            }
        });

        // ---我的评价
        findViewById(R.id.lyt_user_center_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same URL shape as the work row. Only the final suffix differs, and it selects
                // the comment page.
                String url = ConstantUtil.getNET_URL()
                        + ConstantUtil.getH5_PATH_HEADER()
                        + "?"
                        + TargetDetailUtil.getH5_PARAMS(UserCenterActivity.this)
                        + ConstantUtil.getH5_USER_CENTER_COMMENT();

                TargetDetailUtil.start(UserCenterActivity.this, url);
            }
        });

        // ---安全中心
        findViewById(R.id.lyt_safe_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent go = new Intent();
                go.setClass(UserCenterActivity.this,UserSafeCenterActivity.class);
                // Request code 34 is the one onActivityResult checks so that a completed
                // safety-center change can be passed further up.
                startActivityForResult(go, 34);
            }
        });

        // ---电子签名
        findViewById(R.id.lyt_signature).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent go = new Intent();
                go.setClass(UserCenterActivity.this, ElectronicSignatureActivity.class);
                startActivity(go);
            }
        });

        // ---帮助中心
        findViewById(R.id.lyt_help_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent go = new Intent();
                go.setClass(UserCenterActivity.this,ModuleTypeActivity.class);
                // The three help rows open the same ModuleTypeActivity and differ only in the
                // "type" extra, "a", "b" or "c".
                go.putExtra("type", "a");
                startActivity(go);
            }
        });

        // ---常见问题
        findViewById(R.id.lyt_normal_questions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent go = new Intent();
                go.setClass(UserCenterActivity.this,ModuleTypeActivity.class);
                go.putExtra("type", "b");
                startActivity(go);
            }
        });

        // ---操作提示
        findViewById(R.id.lyt_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent go = new Intent();
                go.setClass(UserCenterActivity.this,ModuleTypeActivity.class);
                go.putExtra("type", "c");
                startActivity(go);
            }
        });
    }

    /**初始界面**/
    private void initWindow(){
        initLogoutBtn();
        renderUserInfo();
    }

    /**
     * Name and project are filled from stored login data and the avatar tap is bound to the photo
     * popup. The stored avatar URL then goes to renderPicIv, which shows a placeholder until an
     * image is available.
     */
    private void renderUserInfo(){
        TextView name = (TextView) findViewById(R.id.tv_user_name);
        name.setText(LoginStoreUtil.getUserName(this));

        TextView poject = (TextView) findViewById(R.id.tv_project_name);
        poject.setText(LoginStoreUtil.getProjectName(this));

        final ImageView imgIv = (ImageView) findViewById(R.id.iv_user_image);
        imgIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PictureUtil camera = new PictureUtil();
                // A new path is made on every tap and kept in the field, because the camera branch
                // of onActivityResult reads the image from this path and not from the returned
                // Intent.
                mPicturePath = camera.getPicturePath();

                ArrayList<ImageItem> localImgFilePathList = new ArrayList<>();
                AddPhotoPopupView addPhotoPopupView = new AddPhotoPopupView(UserCenterActivity.this,false, 1, localImgFilePathList, false, mPicturePath);
                addPhotoPopupView.showAtLocation((View) findViewById(R.id.lyt_parent), Gravity.BOTTOM, 0, 0);
            }
        });

        String imgUrl = LoginStoreUtil.getUserImgUrl(this);
        renderPicIv(imgUrl, imgIv);
    }

    private String mPicturePath = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed child screens are ignored, including a cancelled photo pick, so the
        // avatar stays unchanged.
        if(resultCode != RESULT_OK) {
            return;
        }

        // The safety center finishes with RESULT_OK after a phone change. This screen then reports
        // RESULT_OK to its own caller and closes too, so the change passes outward one screen at a
        // time.
        if(requestCode == 34) {
            setResult(RESULT_OK);
            finish();
            return;
        }

        // 从相册选择照片
        if(requestCode == ConstantUtil.PHOTO_PICKED_WITH_DATA) {
            // The picker returns ImageItem objects under "imageItemList". Only their paths are
            // collected, and only the first path becomes the avatar.
            ArrayList<ImageItem> lstSelected = (ArrayList<ImageItem>) data.getSerializableExtra("imageItemList");
            ArrayList<String> lstImgPaths = new ArrayList<String>();
            for (int i = 0; i < lstSelected.size(); i++) {
                ImageItem ii = lstSelected.get(i);
                lstImgPaths.add(ii.imagePath);
            }

            // 前台压缩小图
            renderAvatarUseLocalPath(lstImgPaths.get(0));
        }
        // 拍照取得的新图片
        else if(requestCode == ConstantUtil.PHOTO_PICKED_WITH_CAMERA) {
            // SdcardBitmapUtil derives a new path from the camera file at mPicturePath, and the
            // avatar is drawn from that derived path.
            String cachePhotoPath = SdcardBitmapUtil.getCompassPhotoPathNew(mPicturePath);

            //--前台先用压缩的本地图片显示
            renderAvatarUseLocalPath(cachePhotoPath);

            ArrayList<String> lstImgPaths = new ArrayList<>();
            lstImgPaths.add(cachePhotoPath);
        }
    }

    /**
     * Decodes the local file straight into the avatar view. Only the view changes here; no stored
     * login data is updated.
     */
    private void renderAvatarUseLocalPath(String localPath) {
        final ImageView imgIv = (ImageView) findViewById(R.id.iv_user_image);

        // 本地压缩图作为缩略图
        Bitmap resourceImg = new DecodeBitmapUtil().decodeBitmap(localPath, 16384);
        imgIv.setImageBitmap(resourceImg);
    }

    /**注销**/
    private void initLogoutBtn(){
        final View logoutPb = findViewById(R.id.pb_logout);

        // The no-argument Handler binds to the looper of the thread that creates it, here the main
        // thread, so handleMessage can touch views directly.
        final Handler xgHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                logoutPb.setVisibility(View.GONE);

                //--两种状态下都退出到登录页面
                if(msg.what == 0 || msg.what == 2){
                    // 发送广播,让MainTabActivity退出
                    Intent sendIntent = new Intent("target.for.main.tab.activity.finish.key");
                    sendBroadcast(sendIntent);

                    clearLocal();
                }
            }

            // Runs after the broadcast. The gesture password is saved as "", which is the value
            // UserSafeCenterActivity reads as the gesture lock being off. This screen is finished
            // only after every store and database call has run.
            private void clearLocal(){
                // 前往登录页面
                Intent go = new Intent();
                go.setClass(UserCenterActivity.this, LoginActivity.class);
                startActivity(go);

                //--清除用户信息
                LoginStoreUtil.clear(UserCenterActivity.this);

                //--清除手势密码
                LoginStoreUtil.saveGesturePassword(UserCenterActivity.this, "");

                //--清除信鸽推送token
                LoginStoreUtil.saveXGToken(UserCenterActivity.this, "");

                // 停止查房服务
                ServiceManager serviceManager = new ServiceManager(UserCenterActivity.this);
                serviceManager.stopAllCheckRoomService(false);

                //--把本地数据库 抄表数量  最后一次操作内容信息清空
                DatabaseHelper.getInstance().clearCheckModelImage_Time(UserCenterActivity.this);

                finish();
            }
        };

        View logoutView = findViewById(R.id.btn_logout);
        logoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress bar is shown at once. The posted message is handled only after this
                // click returns, and it hides the bar again.
                logoutPb.setVisibility(View.VISIBLE);
                Message msg = new Message();
                msg.what = 2;
                xgHandler.sendMessage(msg);
            }
        });
    }

    /**
     * The view is tagged with the MD5 of the URL plus ".jpg", and the callback looks the view up
     * by the name it is given. A cache hit returned here is drawn at once. Otherwise the portrait
     * placeholder shows until the callback draws the image, or the placeholder again if the
     * drawable is null.
     */
    private void renderPicIv(String url, final ImageView imgIv){
        imgIv.setTag(Md5Util.md5(url) + ".jpg");
        Drawable cachedImage = new AsyncImageLoader().loadDrawable(url, this, true, 16384, new AsyncImageLoader.ImageCallback() {
            @Override
            public void imageLoaded(Drawable imageDrawable, String imageUrlMd5md5Name) {
                // findViewWithTag called on the view itself returns that view only while its tag
                // still equals the delivered name. If the view has since been tagged for another
                // URL, the late result is dropped.
                ImageView imageViewByTag = (ImageView) imgIv.findViewWithTag(imageUrlMd5md5Name);
                if (imageViewByTag != null) {
                    if (imageDrawable != null) {
                        imageViewByTag.setImageDrawable(imageDrawable);
                    } else {
                        imageViewByTag.setImageResource(R.drawable.ic_portrait);
                    }
                }
            }
        });

        if (cachedImage != null) {
            imgIv.setImageDrawable(cachedImage);
        } else {
            imgIv.setImageResource(R.drawable.ic_portrait);
        }
    }

}
