/*
 * Shows the captured face after a successful capture. getKeyData reads the image path from the
 * launching intent. initView fills a circular progress bar to 90 using four bound colors, and
 * loads the file into the face ImageView with Glide if the file exists. The retry button restarts
 * FaceCaptureActivity in update mode, passing either the guest identity or the work code, and
 * closes this screen. A result that carries the shared request code and RESULT_OK shows a
 * login-success toast and starts MainActivity in a fresh task.
 */
package com.obdafen.estate.mvp.ui.activity.facedetect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.utils.FlagConstant;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.estate.R;
import com.obdafen.estate.mview.CustomCircleProgressBar;
import com.obdafen.estate.mvp.ui.activity.MainActivity;

import java.io.File;

public class FaceCaptureSuccessActivity extends BaseActivity {

    @BindView(R.id.face_back_iv)
    ImageView backIv;
    @BindView(R.id.taste_re_login)
    TextView updateTv;
    @BindView(R.id.progressbar)
    CustomCircleProgressBar mProgressBar;
    @BindColor(R.color.base_blue_h)
    int swapColor1;
    @BindColor(R.color.common_base_theme_color)
    int swapColor2;
    @BindColor(R.color.base_lightblue_h)
    int swapColor3;
    @BindColor(R.color.base_lightblue)
    int swapColor4;

    private ImageView myFace;

    /**
     * Path of the captured image file; it stays null when the intent does not carry the first key.
     */
    private String mFaceUrl;

    @Override
    protected void getKeyData() {
        Bundle extras = getIntent().getExtras();
        // Reads the path only when the launching intent has the key; otherwise the field keeps its
        // previous value.
        if(extras != null && extras.containsKey("send_intent_key01")){
            mFaceUrl = extras.getString("send_intent_key01");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_capture_success;
    }

    @Override
    protected int setStatusBarColor() {
        int sColor = ContextCompat.getColor(this, R.color.base_background_color);
        return sColor;
    }

    @Override
    protected void initView() {
        mProgressBar.setSwapColors(new int[]{
                swapColor1, swapColor2, swapColor3, swapColor4
        });
        mProgressBar.setProgress(90, 1);

        myFace = (ImageView) findViewById(R.id.my_face);
        // Needs mFaceUrl to be set, because new File rejects a null path with
        // NullPointerException; a path to a file that does not exist just leaves the ImageView
        // empty.
        File imgFile = new  File(mFaceUrl);
        if(imgFile.exists()){
            Glide.with(this).load(imgFile).into(myFace);
        }
    }

    @OnClick({R.id.face_back_iv, R.id.taste_re_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.face_back_iv:
                finish();
                break;
            // Builds the retry intent with the update mode as the first extra and a user
            // identifier as the second.
            case R.id.taste_re_login://重新采集
                Intent toCaptureFaseIntent = new Intent(this, FaceCaptureActivity.class);
                toCaptureFaseIntent.putExtra("send_intent_key01", FaceCaptureActivity.MODE_UPDATE);
                // Guest sessions pass the guest identity and other sessions pass the work code,
                // both under the same key, so FaceCaptureActivity reads a single extra either way.
                if (MainApplication.get().isGuestMode()) {
                    toCaptureFaseIntent.putExtra("send_intent_key02", MainApplication.get().getGuestIdentity());
                } else {
                    toCaptureFaseIntent.putExtra("send_intent_key02", MainApplication.get().getWorkCode());
                }
                startActivity(toCaptureFaseIntent);
                // Finishing here makes the capture screen replace this one instead of stacking on
                // top of it.
                finish();
                break;
            default:
                break;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the shared request code together with RESULT_OK; any other result is
        // ignored.
        if (requestCode == FlagConstant.REQUEST_CODE && resultCode == RESULT_OK) {
            ToastUtil.show(this, getString(R.string.common_login_login_success));
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TASK combined with NEW_TASK removes every activity in the current task before
            // MainActivity starts, so Back cannot return to the capture screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }
}
