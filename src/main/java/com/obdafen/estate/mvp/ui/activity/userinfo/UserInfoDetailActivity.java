/*
 * Shows the signed-in user's name, role, phone and avatar, and keeps the avatar current through
 * EventBus. initView registers for events, reads the image URL and the user from MainApplication,
 * and fills the views. refreshUserHead reloads the image when an ImageStatusBus event reports a
 * head-image change. onDestroy unregisters before the superclass teardown. Clicks open the
 * image-setting screen, close the page, or navigate to the password route.
 */
package com.obdafen.estate.mvp.ui.activity.userinfo;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.utils.EventBusUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.estate.R;
import com.obdafen.estate.net.bean.eventbus.userinfo.ImageStatusBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class UserInfoDetailActivity extends BaseActivity {
    @BindView(R.id.title_name_tv)
    TextView mTitleNameTv;
    @BindView(R.id.info_user_name)
    TextView mInfoUserName;
    @BindView(R.id.info_profession)
    TextView mInfoProfession;
    @BindView(R.id.info_phone_no)
    TextView mInfoPhoneNo;
    @BindView(R.id.info_img)
    ImageView mInfoImg;
    @BindView(R.id.info_change_img)
    ImageView mInfoSetImg;
    private String userImgUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info_detail;
    }

    @Override
    protected void initView() {
        // Registration here pairs with the unregister in onDestroy, so events reach this activity
        // only between those two calls.
        EventBusUtils.register(this);
        userImgUrl = MainApplication.get().getImageUrl();
        // With an empty URL no load starts and the ImageView keeps what the layout gives it.
        if (!StringUtils.isEmpty(userImgUrl)) {
            Glide.with(this).load(userImgUrl).into(mInfoImg);
        }

        mTitleNameTv.setText("个人中心");

        User user = MainApplication.get().getUser_2();
        // Without a user, the three text views keep their layout defaults.
        if (user != null) {
            mInfoUserName.setText(user.wyUser.name);
            mInfoProfession.setText(user.wyUser.wyAccount.wyRole.name);
            mInfoPhoneNo.setText(user.wyUser.telephone);
        }
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, so the view can be updated even when the event is
     * posted from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserHead(ImageStatusBus imageStatusBus) {
        if (imageStatusBus.isUpdateHeadImg()) {
            userImgUrl = MainApplication.get().getImageUrl();
            if (!StringUtils.isEmpty(userImgUrl.trim())) {
                // Glide refuses to start a load for a destroyed activity, so an event that arrives
                // after destruction but before unregistering is skipped.
                if (!isDestroyed()) {
                    Glide.with(this).asBitmap().load(userImgUrl).into(mInfoImg);
                }
            }
        }
    }


    @OnClick({R.id.info_img, R.id.info_change_img, R.id.title_back_iv, R.id.modify_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.info_img:
            // Tapping the picture and tapping the change icon both open the same image-setting
            // screen.
            case R.id.info_change_img:
                startActivity(new Intent(this, UserInfoSetImgActivity.class));
                break;

            case R.id.title_back_iv:
                finish();
                break;
            case R.id.modify_pwd:
                // Navigates by ARouter path with the int extra 3 under send_intent_key01; the
                // target activity decides what that value selects.
                ARouter.getInstance().build("/main/ThirdLoginActivity")
                        .withInt("send_intent_key01", 3)
                        .navigation();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }
}
