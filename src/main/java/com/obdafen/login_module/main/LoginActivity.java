/*
 * Runs the login screen, built as a two-sided card: the front holds either the login form or a
 * verification form (work code, phone, SMS code), and the back holds a new-password form. The
 * integer type field records which mode the screen is in. Clicks, back presses and presenter
 * callbacks change that field and call flipCard to turn the card. Network work goes through
 * ILoginPresenter, whose results come back through the ILoginView callbacks. Permissions are
 * checked as the views are set up, and the soft-keyboard listener is registered there only when
 * every permission is already granted.
 */
package com.obdafen.login_module.main;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdafen.commonlib.QCloud.QCloudHelper;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.bean.vo.UpdateVo;
import com.obdafen.commonlib.customview.AlertView.AlertView;
import com.obdafen.commonlib.customview.AlertView.AppAlertDialog;
import com.obdafen.commonlib.customview.ClearEditText;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.ClickUtil;
import com.obdafen.commonlib.utils.FlagConstant;
import com.obdafen.commonlib.utils.InputSoftUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.login_module.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/loginModule/LoginActivity")
public class LoginActivity extends BaseActivity implements View.OnClickListener, ILoginView, InputSoftUtils.OnSoftKeyBoardChangeListener {
    private static final String TAG = "LoginActivity";
    /**
     * Request code used by both the direct request and the rationale dialog's request, so
     * onRequestPermissionsResult can tell these results apart from others.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 0x11;

    private ClearEditText numEt, pwdEt;
    private Button loginBtn, resetPwdBtn, update_pwd_btn;
    private TextView get_code_tv;
    private TextView forget_pwd_tv, reset_pwd_return_tv, login_label, guestEntrance, mFaceLogin;
    private ILoginPresenter iLoginPresenter;
    private ImageView title_info_iv;
    /**
     * Screen mode, read from the intent and changed by clicks and callbacks: 0 plain login, 1
     * verification after forgot-password, 2 new password after mode 1 or after a first login, 3
     * verification when opened to change the password, 4 new password after mode 3.
     */
    private int type;
    //控件翻转相关
    private AnimatorSet mRightOutSet;
    private AnimatorSet mLeftInSet;
    /**
     * True while the back (new-password) card is showing; flipCard reads it to choose a direction,
     * and the in-animation's end listener reads it to hide the card that left.
     */
    private boolean mIsShowBack;
    private LinearLayout frontLay, backLay, login_lay, forgot_pwd_lay;
    private TextView agree_content_tv;

    //忘记密码
    private ClearEditText input_num_et, input_phone_et, validate_code_et;
    private ClearEditText inputPwdEt, queryPwdEt;
    private RelativeLayout loginFrameLay;

    //常量
    private static final int TIME = 60 * 1000;// 60s
    /**
     * TIME (60 000 ms) is the countdown length given to TimeCount, SECOND is the label shown
     * before the first tick, and MILLISECOND is both the tick interval and the double-click
     * window.
     */
    private static final int SECOND = 60;
    private static final int MILLISECOND = 1000;

    TimeCount mTimeCount; // 验证码倒计时类
    private AlertView alertView;
    private AppAlertDialog mAppAlertDialog;
    /**
     * Guest identity stored by MainApplication. When it is non-empty and no work code is entered,
     * face login is offered in guest form and the text watcher does not disable the login button.
     */
    private String mIdentity;

    /**
     * Set by loginSuccess on a first login, so the reset button calls resetPwd instead of
     * forgotPwd and a back press returns to mode 0 rather than mode 1.
     */
    private boolean isFirstUse = false;
    /**
     * Set true by checkUpdateFailed, and by checkUpdateSuccess when the required version code is
     * at most 37.
     */
    private boolean checkLogin;
    /**
     * Work code last known to the screen: prefilled from MainApplication and replaced by
     * keyBoardHide whenever the typed value differs.
     */
    private String mAccountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flip animators are loaded once here; every flipCard call reuses them and only
        // changes their targets.
        setAnimators();
        setCameraDistance();
    }

    @Override
    protected void getKeyData() {
        super.getKeyData();
        // Lets ARouter fill any route-injected fields of this activity.
        ARouter.getInstance().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_login;
    }

    @Override
    protected void initView() {
        title_info_iv = findView(R.id.title_back_iv);
        title_info_iv.setOnClickListener(this);
        login_label = findView(R.id.login_label);
        loginFrameLay = findView(R.id.login_frame_lay);
        guestEntrance = findView(R.id.title_right_tv);

        frontLay = findView(R.id.front_lay);
        // Login widgets are looked up inside frontLay, because the front card holds both the login
        // form and the verification form.
        loginBtn = frontLay.findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(this);

        numEt = frontLay.findViewById(R.id.num_et);
        mFaceLogin = frontLay.findViewById(R.id.face_login);
        mFaceLogin.setTextColor(getResources().getColor(R.color.base_blue));
        // Underline plus anti-aliasing makes the face-login label look like a link. setFlags
        // replaces the paint's previous flags rather than adding to them.
        mFaceLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mFaceLogin.setOnClickListener(this);
        // The saved work code is filled in before the watcher is attached, so this setText does
        // not trigger afterTextChanged.
        getDefaultWorkCode();
        numEt.addTextChangedListener(textWatcher);

        pwdEt = frontLay.findViewById(R.id.pwd_et);
        pwdEt.addTextChangedListener(textWatcher);
        // The keyboard's Done action in the password field submits like the login button.
        // Returning true consumes the action, so the default editor handling is skipped.
        pwdEt.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_DONE) {
                userLogin();
                return true;
            }
            return false;
        });
        forget_pwd_tv = frontLay.findViewById(R.id.forget_pwd_tv);
        forget_pwd_tv.setOnClickListener(this);
        login_lay = frontLay.findViewById(R.id.login_lay);
        forgot_pwd_lay = frontLay.findViewById(R.id.forgot_pwd_lay);
        agree_content_tv = frontLay.findViewById(R.id.agree_content_tv);
        agree_content_tv.setOnClickListener(this);

        update_pwd_btn = frontLay.findViewById(R.id.update_pwd_btn);
        update_pwd_btn.setOnClickListener(this);
        //忘记密码
        get_code_tv = findView(R.id.get_code_tv);
        get_code_tv.setOnClickListener(this);
        input_num_et = findView(R.id.input_num_et);
        input_phone_et = findView(R.id.input_phone_et);
        validate_code_et = findView(R.id.validate_code_et);
        backLay = findView(R.id.back_lay);

        inputPwdEt = backLay.findViewById(R.id.input_pwd_et);
        queryPwdEt = backLay.findViewById(R.id.query_pwd_et);
        resetPwdBtn = backLay.findViewById(R.id.reset_pwd_btn);
        reset_pwd_return_tv = backLay.findViewById(R.id.reset_pwd_return_tv);
        reset_pwd_return_tv.setOnClickListener(this);

        // Each flag is true when that permission is still missing. If any is missing, the request
        // flow starts; only when all four are granted is the keyboard listener registered here.
        boolean isWriteExternalStorage = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        boolean isCamera = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
        boolean isCall = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED;
        boolean isPhoneState = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED;
        if (isWriteExternalStorage || isCamera || isCall || isPhoneState) {
            requestCameraPermission();
        } else {
            InputSoftUtils.setListener(this, this);
        }
    }

    /**
     * Prefills the work-code field from the application's saved value. It stops early if there is
     * no application instance, and leaves the field untouched when the saved value is empty.
     */
    private void getDefaultWorkCode() {
        if (MainApplication.get() == null) return;
        mAccountId = MainApplication.get().getWorkCode();
        if (!StringUtils.isEmpty(mAccountId)) {
            numEt.setText(mAccountId);
        }
    }

    /**
     * Shows the guest entry only when the mode is 0 and visible is true; any other combination
     * hides it. Within this class it is only called with false.
     */
    private void setGuestMode(boolean visible) {
        if (type == 0 && visible) {
            guestEntrance.setVisibility(View.VISIBLE);
            guestEntrance.setText("我是游客 ");
            Drawable drawable = getResources().getDrawable(R.drawable.login_icon_arrow_right);
            drawable.getIntrinsicWidth();
            drawable.getIntrinsicHeight();
            guestEntrance.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            guestEntrance.setOnClickListener(this);
        } else {
            guestEntrance.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        iLoginPresenter = new LoginPresenterImpl(this);
        // Mode comes from the intent extra "send_intent_key01" and defaults to 0 when the extra is
        // absent.
        type = getIntent().getIntExtra("send_intent_key01", 0);
        Log.d("print", "initData: ");
        setGuestMode(false);
        // In mode 0 the back arrow is hidden because a back press simply finishes. Mode 3 opens
        // directly on the verification form, with work code and phone prefilled from the stored
        // user.
        if (type == 0) {
            title_info_iv.setVisibility(View.GONE);
            iLoginPresenter.checkUpdate("wyAndroid");
        }
        if (type == 3) {
            login_label.setText(getString(R.string.common_modification_password));
            login_lay.setVisibility(View.GONE);
            forgot_pwd_lay.setVisibility(View.VISIBLE);
            input_num_et.setText(MainApplication.get().getWorkCode() == null ? "" : MainApplication.get().getWorkCode());
            input_phone_et.setText(MainApplication.get().getUser_2().wyUser.telephone != null ? MainApplication.get().getUser_2().wyUser.telephone : "");
        }
        iLoginPresenter.checkUpdate("wyAndroid");
        // Guest face login is offered only when the work-code field is empty and a guest identity
        // is stored; a prefilled work code means a normal account.
        String workCode = numEt.getText().toString();
        mIdentity = MainApplication.get().getGuestIdentity();
        if (!StringUtils.isEmpty(workCode)) {
            mTempGuest = false;
        } else {
            if (!StringUtils.isEmpty(mIdentity)) {
                mTempGuest = true;
                mFaceLogin.setVisibility(View.VISIBLE);
                mFaceLogin.setText("游客刷脸登录");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (loginBtn == v) {
            userLogin();
        } else if (resetPwdBtn == v) {
            // Both fields must be non-empty after trimming and must match before any request is
            // sent. The confirm field's value is the one submitted.
            if (StringUtils.isEmpty(inputPwdEt.getText().toString().trim()) || StringUtils.isEmpty(queryPwdEt.getText().toString().trim())) {
                ToastUtil.show(this, "请输入密码!");
                return;
            } else if (!inputPwdEt.getText().toString().trim().equals(queryPwdEt.getText().toString().trim())) {
                ToastUtil.show(this, "二次输入不一致!");
                return;
            }
            // Types 2 and 4 reset by account number, except a first login, which sends only the
            // new password.
            if ((type == 2 && !isFirstUse) || type == 4) {
                final String accountNo = input_num_et.getText().toString().trim();
                iLoginPresenter.forgotPwd(accountNo, queryPwdEt.getText().toString().trim());
            } else {
                iLoginPresenter.resetPwd(queryPwdEt.getText().toString().trim());
            }
        } else if (forget_pwd_tv == v) {
            // Forgot-password switches to mode 1 in place: the front card swaps the login layout
            // for the verification layout without a flip. The back arrow appears so onBackPressed
            // can return to mode 0.
            type = 1;
            setGuestMode(false);
            title_info_iv.setVisibility(View.VISIBLE);
            login_lay.setVisibility(View.GONE);
            forgot_pwd_lay.setVisibility(View.VISIBLE);
            login_label.setText("忘记密码");
        } else if (update_pwd_btn == v) {
            if (validate()) {
                // validate checks the work code and phone first; the code field is checked only
                // after they pass, so messages appear one at a time.
                if (!StringUtils.isEmpty(validate_code_et.getText().toString().trim())) {
                    iLoginPresenter.validateCode(input_num_et.getText().toString().trim(), input_phone_et.getText().toString().trim(), validate_code_et.getText().toString().trim());
                } else {
                    ToastUtil.show(this, "请输入验证码");
                }
            }
        } else if (get_code_tv == v) {
            // Double taps within 1000 ms are ignored. The countdown starts before the request so
            // the button locks at once, and getValidateCodeFailed ends it if the request fails.
            if (validate() && !ClickUtil.isFastDoubleClick(MILLISECOND)) {
                mTimeCount = new TimeCount(TIME, MILLISECOND);// 构造CountDownTimer对象
                mTimeCount.start();
                get_code_tv.setText(SECOND + "秒");
                iLoginPresenter.getValidateCode(input_phone_et.getText().toString().trim(), input_num_et.getText().toString().trim());
            }
        } else if (agree_content_tv == v) {
            // no action
        } else if (title_info_iv == v) {
            if (ClickUtil.isFastDoubleClick(MILLISECOND)) return;
            onBackPressed();
        } else if (mFaceLogin == v) {
            String account = numEt.getText().toString();
            // Face login needs either a typed work code or guest status; otherwise a toast asks
            // for the work code.
            if (StringUtils.isEmpty(account) && !mTempGuest) {
                ToastUtil.showSingleToast("请输入工号后尝试");
                return;
            }
        } else if (guestEntrance == v) {
            // Guest entry turns on application guest mode, routes to the main screen using the
            // application context, and closes this screen.
            MainApplication.get().setGuestMode(true);
            ARouter.getInstance().build("/app/MainActivity").navigation(MainApplication.get());
            finish();
        }
    }

    private void userLogin() {
        // Taps within 500 ms of the previous one are ignored. The button stays disabled while the
        // request runs, and loginSuccess or loginFailed re-enables it.
        if (ClickUtil.isFastDoubleClick(500)) {
            return;
        }
        HashMap<String, String> headers = new HashMap<>();
        if (iLoginPresenter.inputValidate()) {
            loginBtn.setEnabled(false);
            iLoginPresenter.login(getWorkCode(), getPassword(), headers);
        }
    }


    @Override
    public void onBackPressed() {
        // Back steps one mode at a time: 1 returns to 0 without a flip; 2 flips back to 0 after a
        // first login (clearing isFirstUse) or to 1 otherwise; 4 flips to 3; 0 and 3 finish. Any
        // other value leaves the screen as it is.
        switch (type) {
            case 0:
                finish();
                return;
            case 1:
                type = 0;
                title_info_iv.setVisibility(View.GONE);
                login_lay.setVisibility(View.VISIBLE);
                forgot_pwd_lay.setVisibility(View.GONE);
                login_label.setText("");
                return;
            case 2:
                if (isFirstUse) {
                    isFirstUse = false;
                    type = 0;
                    login_label.setText("");
                } else {
                    type = 1;
                    login_label.setText("忘记密码");
                }
                flipCard();
                return;
            case 3:
                finish();
                return;
            case 4:
                type = 3;
                flipCard();
                login_label.setText("修改密码");
        }
    }

    @Override
    public Context checkUpdateSuccess(UpdateVo updateVo) {
        // For example, a mustVersionCode of 36 sets checkLogin and 38 leaves it unchanged. The
        // activity is returned as the Context the presenter asks for.
        if (37 >= updateVo.mustVersionCode) {
            checkLogin = true;
        }
        return this;
    }

    @Override
    public void checkUpdateFailed(String msg) {
        checkLogin = true;
    }

    /**
     * True when a login would be as a guest: the work code is empty and a guest identity is
     * stored. onActivityResult uses it to choose between guest mode and starting the upload
     * service.
     */
    private boolean mTempGuest;

    @Override
    public void keyBoardShow(int height) {
    }

    @Override
    public void keyBoardHide(int height) {
        // Guest status is re-evaluated each time the keyboard closes, because the work code may
        // have been typed or cleared. The label is first reset to normal face login and switched
        // to the guest form only when the field is empty and an identity is stored.
        mFaceLogin.setText("刷脸登录");
        String accountId = numEt.getText().toString().trim();
        if (StringUtils.isEmpty(accountId)) {
            if (!StringUtils.isEmpty(mIdentity)) {
                mTempGuest = true;
                mFaceLogin.setText("游客刷脸登录");
                mFaceLogin.setVisibility(View.VISIBLE);
            }
        } else {
            mTempGuest = false;
            if (!accountId.equals(mAccountId)) {
                mAccountId = accountId;
            }
        }

    }

    @Override
    public void checkFaceSuccess(String faceData) {
        // Null or empty data is ignored. A missing or false isCollectFace hides face login, and
        // malformed JSON is only printed.
        if (mFaceLogin != null && !StringUtils.isEmpty(faceData)) {
            try {
                JSONObject object = new JSONObject(faceData);
                boolean isCollectFace = object.optBoolean("isCollectFace", false);
                if (!isCollectFace) {
                    mFaceLogin.setVisibility(View.GONE);
                } else {
                    mFaceLogin.setText("刷脸登录");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void checkFaceFailed(String message) {
    }

    @Override
    public void loginSuccess(User user) {
        ToastUtil.show(this, getString(R.string.common_login_login_success));
        // A first login ("y") flips to the new-password card in mode 2 instead of entering the
        // app. Because isFirstUse is then true, the reset button takes the resetPwd branch.
        if ("y".equals(user.wyUser.wyAccount.isFirstLogin)) {
            flipCard();
            isFirstUse = true;
            type = 2;
            login_label.setText("重置密码");
        } else {
            //启动后台上传图片service
            QCloudHelper.startQCloudService(this);
            ARouter.getInstance().build("/app/MainActivity").navigation(MainApplication.get());
            finish();
        }
        // Runs on both branches, so the button is re-enabled even after finish.
        loginBtn.setEnabled(true);
    }

    @Override
    public void loginFailed(ServerTip serverTip) {
        loginBtn.setEnabled(true);
        // Error code 115 gets a confirmation dialog; every other failure shows the server message
        // as a toast.
        if (serverTip.errorCode == 115) {
            showOnlyConfirmDialog("", "帐号已注销，请联系管理员重新开通", "知道了", this::dismissCommonDialog);
        } else {
            ToastUtil.show(this, serverTip.message);
        }
    }

    @Override
    public void resetPwdSuccess() {
        ToastUtil.show(this, "重置密码成功!");
        ARouter.getInstance().build("/app/MainActivity").navigation(MainApplication.get());
        finish();
    }

    @Override
    public void resetPwdFailed(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void forgotPwdSuccess() {
        ToastUtil.show(this, "重置密码成功!");
        // Mode 4 came from change-password, so it goes to the main screen. Otherwise this is mode
        // 2 after forgot-password, and the screen returns to the login form in mode 0 and flips
        // back to the front card.
        if (type == 4) {
            ARouter.getInstance().build("/app/MainActivity").navigation(MainApplication.get());
            finish();
        } else {
            type = 0;
            title_info_iv.setVisibility(View.GONE);
            login_label.setText("");
            login_lay.setVisibility(View.VISIBLE);
            forgot_pwd_lay.setVisibility(View.GONE);
            flipCard();
        }
    }

    @Override
    public void forgotPwdFailed(String msg) {
        ToastUtil.showSingleToast(msg);
    }

    @Override
    public void getValidateCodeSuccess() {
        ToastUtil.show(this, "获取验证码成功,请稍候...");
    }

    @Override
    public void getValidateCodeFailed(String errorMsg) {
        ToastUtil.show(this, errorMsg);
        // onFinish is called directly to restore the code button and phone field at once; cancel
        // then stops any further ticks.
        mTimeCount.onFinish();
        mTimeCount.cancel();
    }

    @Override
    public void validateCodeSuccess() {
        // Verification leads to the new-password card: mode 1 becomes 2, and any other mode (3
        // here) becomes 4. Both fields are cleared so earlier input is not reused.
        type = type == 1 ? 2 : 4;
        flipCard();
        inputPwdEt.setText("");
        queryPwdEt.setText("");
        login_label.setText("重置密码");
    }

    @Override
    public void validateCodeFailed(String msg) {
        ToastUtil.show(this, msg);
    }

    /**
     * Checks, in order, a non-empty work code, a non-empty phone, and the phone format. The first
     * failure shows a toast and returns false.
     */
    private boolean validate() {
        if (StringUtils.isEmpty(input_num_et.getText().toString().trim())) {
            ToastUtil.show(this, "请输入工号");
            return false;
        }
        if (StringUtils.isEmpty(input_phone_et.getText().toString().trim())) {
            ToastUtil.show(this, "请输入手机号");
            return false;
        } else {
            if (!StringUtils.validatePhoneNumber(input_phone_et.getText().toString().trim())) {
                ToastUtil.show(this, "请输入正确的手机号");
                return false;
            }
        }
        return true;
    }

    @Override
    public String getWorkCode() {
        // Returns the trimmed field text, which the presenter uses for validation and login.
        return (numEt.getText() + "").trim();
    }

    @Override
    public void setWorkCodeText(int resid) {
        ToastUtil.show(this, resid);
    }

    @Override
    public String getPassword() {
        return (pwdEt.getText() + "").trim();
    }

    @Override
    public void setPasswordText(int resid) {
        ToastUtil.show(this, resid);
    }

    private void setAnimators() {
        // The out-animation's start listener makes the reset button unclickable. The
        // in-animation's end listener hides the card that left and re-enables the button,
        // attaching its click listener; resetPwdBtn has no click handler until the first flip
        // ends.
        mRightOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(LoginActivity.this, R.animator.common_login_card_out);
        mLeftInSet = (AnimatorSet) AnimatorInflater.loadAnimator(LoginActivity.this, R.animator.common_login_card_in);

        mRightOutSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                resetPwdBtn.setClickable(false);
            }
        });
        mLeftInSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (mIsShowBack) {
                    frontLay.setVisibility(View.GONE);
                } else {
                    backLay.setVisibility(View.GONE);
                }
                resetPwdBtn.setOnClickListener(LoginActivity.this);
                resetPwdBtn.setClickable(true);
            }
        });
    }

    private void setCameraDistance() {
        // Camera distance is scaled by screen density; for example, density 3.0 gives 48 000. A
        // larger distance keeps the rotating card from stretching toward the viewer.
        int distance = 16000;
        float scale = getResources().getDisplayMetrics().density * distance;
        frontLay.setCameraDistance(scale);
        backLay.setCameraDistance(scale);
    }

    public void flipCard() {
        // Both sets run together on swapped targets. The incoming card is made visible and raised
        // first, and the outgoing card is hidden only when the in-animation ends. mIsShowBack
        // flips immediately, so the end listener sees the new side.
        if (!mIsShowBack) {
            backLay.setVisibility(View.VISIBLE);
            backLay.bringToFront();
            mRightOutSet.setTarget(frontLay);
            mLeftInSet.setTarget(backLay);
            mRightOutSet.start();
            mLeftInSet.start();
            mIsShowBack = true;
        } else {
            frontLay.setVisibility(View.VISIBLE);
            frontLay.bringToFront();
            mRightOutSet.setTarget(backLay);
            mLeftInSet.setTarget(frontLay);
            mRightOutSet.start();
            mLeftInSet.start();
            mIsShowBack = false;
        }
    }

    /**
     * 显示权限说明或直接申请所需权限
     */
    private void requestCameraPermission() {
        // Rationale checks go camera, storage, audio, phone state; the first one that needs it
        // shows the dialog with its message, and the dialog's OK button makes the request. If none
        // needs a rationale, the four permissions are requested directly.
        Bundle args = new Bundle();
        ConfirmationDialog dialog = new ConfirmationDialog();
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            args.putString("content", "云对讲视频需要照相机权限");
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), "dialog");
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            args.putString("content", "应用需要存储权限");
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), "dialog");
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
            args.putString("content", "软对讲园区对话需要语音权限");
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), "dialog");
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
            args.putString("content", "应用需要手机基本信息");
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), "dialog");
        } else {
            ActivityCompat.requestPermissions(LoginActivity.this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO},
                    REQUEST_CAMERA_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any denied entry produces a single toast; an empty grantResults, as when the request is
        // cancelled, produces none.
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            boolean isDenied = false;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) isDenied = true;
            }
            if (isDenied) {
                ToastUtil.showSingleToast("权限被禁止，部分功能可能无法使用");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The message comes from the "content" argument and is empty without arguments. OK requests
     * the permissions from the fragment; Cancel finishes the host activity, closing the login
     * screen.
     */
    public static class ConfirmationDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle bundle = getArguments();
            String content = "";
            if (bundle != null) {
                content = bundle.getString("content");
            }
            return new AlertDialog.Builder(getActivity())
                    .setMessage(content)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE}, REQUEST_CAMERA_PERMISSION))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                        Activity activity = getActivity();
                        if (activity != null) activity.finish();
                    })
                    .create();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This request code with RESULT_OK counts as a successful login. The code after finish()
        // still runs, because finish does not end the current method.
        if (requestCode == FlagConstant.REQUEST_CODE && resultCode == RESULT_OK) {
            ToastUtil.show(this, getString(R.string.common_login_login_success));
            ARouter.getInstance().build("/app/MainActivity").navigation(MainApplication.get());
            finish();
            if (mTempGuest) {
                MainApplication.get().setGuestMode(true);
            } else {
                //启动后台上传图片service
                QCloudHelper.startQCloudService(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter and stops the countdown so no callback touches the views after
        // destruction.
        if (iLoginPresenter != null) iLoginPresenter.onDestroy();
        if (mTimeCount != null) mTimeCount.cancel();
    }

    /**
     * Shared by both input fields. With an empty work code and no guest identity, it greys the
     * face-login label, clears the saved work code and disables login; otherwise it enables login
     * once the password is non-empty.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (StringUtils.isEmpty(numEt.getText().toString().trim()) && StringUtils.isEmpty(mIdentity)) {
                mFaceLogin.setTextColor(getResources().getColor(R.color.text_light_color));
                MainApplication.get().setWorkCode("");
                loginBtn.setEnabled(false);
            } else {
                mFaceLogin.setTextColor(getResources().getColor(R.color.base_blue));
                if (!StringUtils.isEmpty(pwdEt.getText().toString().trim())) {
                    loginBtn.setEnabled(true);
                }
            }
        }
    };


    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        /**
         * Each tick locks the code button and the phone field and shows the remaining seconds;
         * onFinish unlocks them and offers a retry.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            get_code_tv.setText("重新获取");
            get_code_tv.setEnabled(true);
            get_code_tv.setPadding(0, 0, 0, 0);
            input_phone_et.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            get_code_tv.setEnabled(false);
            get_code_tv.setPadding(40, 0, 0, 0);
            // Shows whole seconds left; for example, 59 400 ms displays as 59.
            get_code_tv.setText(millisUntilFinished / 1000 + "秒");
            input_phone_et.setEnabled(false);
        }
    }
}
