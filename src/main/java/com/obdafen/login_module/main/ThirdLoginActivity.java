/*
 * Runs the work-code and password login screen and its password recovery and change flows on one
 * activity, using a front card (login or phone-verification form) and a back card (new-password
 * form) that swap with a 3D flip. The integer `type` holds the current step, and the click
 * handlers, presenter callbacks and `onBackPressed` all read or change it to decide the next step.
 * User input goes to an `ILoginPresenter`, which reports results through the `ILoginView`
 * callbacks. Passwords are AES-ECB encrypted before they are handed to the presenter. A countdown
 * timer throttles verification-code requests, and a soft-keyboard listener together with a text
 * watcher switches the face-login link between staff and guest modes.
 */
package com.obdafen.login_module.main;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.obdafen.commonlib.utils.AesEcbUtil;
import com.obdafen.commonlib.utils.ClickUtil;
import com.obdafen.commonlib.utils.FlagConstant;
import com.obdafen.commonlib.utils.InputSoftUtils;
import com.obdafen.commonlib.utils.PhoneUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.login_module.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached through ARouter at this path. The activity is its own click listener, login view and
 * keyboard listener, so every callback here shares the same fields.
 */
@Route(path = "/main/ThirdLoginActivity")
public class ThirdLoginActivity extends BaseActivity implements ILoginView, View.OnClickListener, InputSoftUtils.OnSoftKeyBoardChangeListener {

    private ClearEditText pwdEt;

    private ILoginPresenter iLoginPresenter;
    private Button loginBtn;
    private ClearEditText numEt;

    private TextView agree_content_tv;
    private LinearLayout frontLay;

    private boolean checkLogin;

    private RelativeLayout loginFrameLay;
    private LinearLayout backLay;
    /**
     * Screen step: 0 is plain login, 1 is forgot-password verification, 2 is the new-password card
     * reached from 1 or a first login, 3 is change-password verification opened from the intent,
     * and 4 is the new-password card reached from 3.
     */
    private int type;
    private TextView forget_pwd_tv;
    private ImageView title_info_iv;
    private TextView login_label;
    private LinearLayout forgot_pwd_lay;
    private LinearLayout login_lay;
    private TextView mTopTitleText;
    /**
     * Set only by a first-login success, so that going back from step 2 returns to step 0 instead
     * of step 1.
     */
    private boolean isFirstUse = false;
    private ClearEditText input_num_et;
    private ClearEditText input_phone_et;
    private ClearEditText validate_code_et;
    private Button update_pwd_btn;
    private AlertView alertView;
    private TextView get_code_tv;
    private TextView agree_content_authorize;
    private static final int MILLISECOND = 1000;//1秒
    private static final int SECOND = 60;//倒计时时间
    /**
     * 60 × 1000 = 60000 ms is the total verification-code countdown, ticking every MILLISECOND.
     */
    private static final int TIME = SECOND * MILLISECOND;//倒计时时间
    private TimeCount mTimeCount;
    private AppAlertDialog mAppAlertDialog;
    /**
     * Guest identity stored in MainApplication; when it is non-empty and no work code is entered,
     * face login works in guest mode.
     */
    private String mIdentity;
    /**
     * True while the face-login link is in guest mode; onActivityResult uses it to choose between
     * guest mode and starting the QCloud service.
     */
    private boolean mTempGuest;
    /**
     * Last known work code, first loaded from MainApplication and updated on keyboard hide when
     * the field holds a different value.
     */
    private String mAccountId;
    private TextView tvTips;

    private ClearEditText inputPwdEt;
    private ClearEditText queryPwdEt;
    private Button resetPwdBtn;
    private AnimatorSet mRightOutSet;
    private AnimatorSet mLeftInSet;
    /**
     * True while the back (new-password) card faces the user; flipCard toggles it and the flip-in
     * listener reads it to hide the card that turned away.
     */
    private boolean mIsShowBack;
    private TextView mFaceLogin;
    private CheckBox mCheckBox;

    /**
     * Must run after super.onCreate. setCameraDistance and the animator listeners use frontLay,
     * backLay and resetPwdBtn, which are only assigned in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAnimators();
        setCameraDistance();
    }

    /**
     * Lets ARouter inject any routed extras into this activity before the views are built.
     */
    @Override
    protected void getKeyData() {
        super.getKeyData();
        ARouter.getInstance().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_third_activity_login;
    }

    /**
     * Binds both cards' views. The login button, work-code field and password field come from
     * frontLay, and the new-password fields come from backLay. getDefaultWorkCode runs before the
     * text watcher is attached, so prefilling the work code does not fire afterTextChanged.
     */
    @Override
    protected void initView() {
        login_label = findView(R.id.common_title_name_tv);
        title_info_iv = findView(R.id.common_title_back_iv);
        mTopTitleText = findView(R.id.top_title);
        title_info_iv.setOnClickListener(this);
        loginFrameLay = findView(R.id.login_frame_lay);
        frontLay = findView(R.id.front_lay);
        loginBtn = frontLay.findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(this);
        numEt = frontLay.findViewById(R.id.num_et);
        mFaceLogin = frontLay.findViewById(R.id.face_login);
        mFaceLogin.setTextColor(getResources().getColor(R.color.base_blue));
        mFaceLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mFaceLogin.setOnClickListener(this);
        getDefaultWorkCode();
        numEt.addTextChangedListener(textWatcher);
        pwdEt = frontLay.findViewById(R.id.pwd_et);
        pwdEt.addTextChangedListener(textWatcher);
        // Pressing Done on the password keyboard starts the same login path as the login button.
        pwdEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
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
        // The agreement checkbox gates every login attempt in userLogin.
        mCheckBox = findView(R.id.login_protocol_checkbox);
        agree_content_authorize = findViewById(R.id.agree_content_authorize);

        agree_content_tv.setOnClickListener(this);
        agree_content_authorize.setOnClickListener(this);
        update_pwd_btn = frontLay.findViewById(R.id.update_pwd_btn);
        update_pwd_btn.setOnClickListener(this);
        get_code_tv = findView(R.id.get_code_tv);
        get_code_tv.setOnClickListener(this);

        input_num_et = findView(R.id.input_num_et);
        input_phone_et = findView(R.id.input_phone_et);
        validate_code_et = findView(R.id.validate_code_et);
        backLay = findView(R.id.back_lay);
        inputPwdEt = backLay.findViewById(R.id.input_pwd_et);
        queryPwdEt = backLay.findViewById(R.id.query_pwd_et);
        resetPwdBtn = backLay.findViewById(R.id.reset_pwd_btn);
        tvTips = backLay.findViewById(R.id.tv_tips);
        tvTips.setText("密码必须是8-18位，至少包含如下两种字符的组合：大小写字母、数字、特殊字符（`~!@#$%^&*()-_=+\\|[{}];:'\",<.>/?），不能有空格，不可以与账号相同。");
        // Registers this activity for soft-keyboard show and hide events, which drive the
        // face-login text in keyBoardHide.
        InputSoftUtils.setListener(this, this);
    }

    /**
     * Collects the status of four runtime permissions and starts the request flow if any one of
     * them is not granted.
     */
    private void requestPermission() {
        boolean storageNotGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED;
        boolean cameraNotGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED;
        boolean audioNotGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED;
        boolean phoneStateNotGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED;
        if (storageNotGranted || cameraNotGranted || audioNotGranted || phoneStateNotGranted) {
            requestCameraPermission();
        }
    }

    /**
     * 获取上次登录的工号
     */
    private void getDefaultWorkCode() {
        // Returns early when the application instance is missing. Otherwise it prefills the
        // work-code field only when a stored value exists.
        if (MainApplication.get() == null) {
            return;
        }
        mAccountId = MainApplication.get().getWorkCode();
        if (!StringUtils.isEmpty(mAccountId)) {
            numEt.setText(mAccountId);
        }
    }

    @Override
    protected void initData() {
        iLoginPresenter = new LoginPresenterImpl(this);
        // The step comes from the intent extra and defaults to 0 (plain login) when the extra is
        // absent.
        type = getIntent().getIntExtra("send_intent_key01", 0);
        Log.d("print", "initData: ");
        // In plain login there is no back arrow, because back closes the activity.
        if (type == 0) {
            title_info_iv.setVisibility(View.GONE);
            iLoginPresenter.checkUpdate("wyAndroid");
        }

        // The change-password entry shows the verification form at once, prefilled with the stored
        // work code and the current user's telephone, using "" in place of null.
        if (type == 3) {
            login_label.setText(getString(R.string.common_modification_password));
            login_lay.setVisibility(View.GONE);
            forgot_pwd_lay.setVisibility(View.VISIBLE);
            input_num_et.setText(MainApplication.get().getWorkCode() == null ? "" : MainApplication.get().getWorkCode());
            input_phone_et.setText(MainApplication.get().getUser_2().wyUser.telephone == null ? "" : MainApplication.get().getUser_2().wyUser.telephone);
        }

        iLoginPresenter.checkUpdate("wyAndroid");
        String loginName = numEt.getText().toString();
        mIdentity = MainApplication.get().getGuestIdentity();
        // A prefilled work code means staff login. Otherwise a stored guest identity switches the
        // face-login link to guest mode and makes it visible.
        if (!StringUtils.isEmpty(loginName)) {
            mTempGuest = false;
        } else if (!StringUtils.isEmpty(mIdentity)) {

            mTempGuest = true;
            mFaceLogin.setVisibility(View.VISIBLE);
            mFaceLogin.setText("游客刷脸登录");
        }

    }

    /**
     * Dispatches by comparing the clicked view with each stored view reference, so every view that
     * calls setOnClickListener(this) needs a branch here.
     */
    @Override
    public void onClick(View view) {
        if (loginBtn == view) {
            userLogin();
        } else if (resetPwdBtn == view) {
            // Both new-password fields must be non-empty after trimming, and they must match
            // before the format is checked.
            if (StringUtils.isEmpty(inputPwdEt.getText().toString().trim())
                    || StringUtils.isEmpty(queryPwdEt.getText().toString().trim())) {
                ToastUtil.show(this, R.string.login_please_put_password);
                return;
            }
            if (!inputPwdEt.getText().toString().trim().equals(queryPwdEt.getText().toString().trim())) {
                ToastUtil.show(this, R.string.login_two_not_fit);
                return;
            }

            // The lookaheads reject a password made only of digits, only of letters or only of
            // non-word characters. The length must be 8 to 18. For example, "abc12345" passes and
            // "12345678" fails the first lookahead.
            final String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)(?![\\W]+$)[0-9A-Za-z`~!@#$%^&*()-_=+|{}\\[\\]\\\";:',<.>?]{8,18}$";
            if (!PhoneUtils.isCorrectPassword(regex, inputPwdEt.getText().toString().trim())) {
                ToastUtil.show(this, "密码必须是8-18位，至少包含如下两种字符的组合：大小写字母、数字、特殊字符（`~!@#$%^&*()-_=+\\|[{}];:'\",<.>/?），不能有空格，不可以与账号相同。");
                return;
            }
            // The confirmed password is encrypted before it leaves this method. Both fields are
            // equal at this point, so using either one gives the same value.
            String pwd = AesEcbUtil.encrypt(queryPwdEt.getText().toString().trim(), "YOUR_16_BYTE_KEY");
            // Steps 2 and 4 reset by work code through forgotPwd. Any other step uses resetPwd for
            // the logged-in user.
            if (type == 2 || type == 4) {
                String name = input_num_et.getText().toString().trim();
                iLoginPresenter.forgotPwd(name, pwd);
            } else {
                iLoginPresenter.resetPwd(pwd);
            }
        } else if (forget_pwd_tv == view) {
            // Switches the front card from the login form to the verification form without
            // flipping, and moves to step 1.
            type = 1;
            title_info_iv.setVisibility(View.VISIBLE);
            login_lay.setVisibility(View.GONE);
            forgot_pwd_lay.setVisibility(View.VISIBLE);
            mTopTitleText.setVisibility(View.GONE);
            login_label.setText(getString(R.string.login_forget_password));
        } else if (update_pwd_btn == view) {
            // The verification code is checked only after validate() accepts the work code and
            // phone number.
            if (validate()) {
                if (!StringUtils.isEmpty(validate_code_et.getText().toString().trim()))
                    iLoginPresenter.validateCode(input_num_et.getText().toString().trim(), input_phone_et.getText().toString().trim(), validate_code_et.getText().toString().trim());
                else
                    ToastUtil.show(this, R.string.login_put_validate);
            }
        } else if (get_code_tv == view) {
            // Starts a new 60-second countdown. The 1000 ms double-click guard stops a fast second
            // tap from starting a second timer and request.
            if (validate() && !ClickUtil.isFastDoubleClick(1000)) {
                mTimeCount = new TimeCount(TIME, MILLISECOND);
                mTimeCount.start();
                // Text shown until the timer's first onTick replaces it.
                get_code_tv.setText("60S");
                iLoginPresenter.getValidateCode(input_phone_et.getText().toString().trim(), input_num_et.getText().toString().trim());
            }
        } else if (agree_content_tv == view) {
            // Both agreement links open the same routed screen and differ only in the countFrom
            // value, 5 here and 8 below.
            ARouter.getInstance().build("/app/CountWarningAndMachineActivity")
                    .withInt("countFrom", 5)
                    .navigation();
        } else if (agree_content_authorize == view) {

            ARouter.getInstance().build("/app/CountWarningAndMachineActivity")
                    .withInt("countFrom", 8)
                    .navigation();
        } else if (title_info_iv == view) {
            if (!ClickUtil.isFastDoubleClick(1000)) {
                onBackPressed();
            }
        } else if (mFaceLogin == view) {
            // With no work code and no guest mode, face login only shows a toast asking for the
            // work code.
            if (StringUtils.isEmpty(numEt.getText().toString())) {
                if (!mTempGuest) {
                    ToastUtil.showSingleToast(getString(R.string.login_put_job_num));
                }
            }
        }
    }

    /**
     * Order matters: agreement check, then the 500 ms double-click guard, then presenter input
     * validation. The login button stays disabled until loginSuccess or loginFailed enables it
     * again. The headers map is sent empty.
     */
    private void userLogin() {

        if (!mCheckBox.isChecked()) {
            ToastUtil.show(getString(R.string.login_agree_agreement));
            return;
        }


        if (!ClickUtil.isFastDoubleClick(500)) {
            HashMap<String, String> headers = new HashMap<>();
            if (iLoginPresenter.inputValidate()) {
                loginBtn.setEnabled(false);
                String pwd = AesEcbUtil.encrypt(getPassword(), "YOUR_16_BYTE_KEY");
                iLoginPresenter.login(getWorkCode(), pwd, headers);
            }
        }
    }

    /**
     * Walks the step state machine backward. Steps 0 and 3 close the activity, 1 returns to the
     * login form on the same card, 2 flips back to 0 or 1, and 4 flips back to 3.
     */
    @Override
    public void onBackPressed() {
        if (type == 0) {
            finish();
        } else if (type == 1) {
            type = 0;
            title_info_iv.setVisibility(View.GONE);
            login_lay.setVisibility(View.VISIBLE);
            forgot_pwd_lay.setVisibility(View.GONE);
            mTopTitleText.setVisibility(View.VISIBLE);
            login_label.setText("");
        } else if (type == 2) {
            // After a first-login reset the user goes back to plain login (step 0). After
            // forgot-password the user goes back to verification (step 1).
            if (isFirstUse) {
                isFirstUse = false;
                type = 0;
                login_label.setText("");
            } else {
                type = 1;
                login_label.setText(getString(R.string.login_forget_password));
            }
            flipCard();
        } else if (type == 3) {
            finish();
        } else if (type == 4) {
            type = 3;
            flipCard();
            login_label.setText(getString(R.string.common_modification_password));
        }
    }

    /**
     * Compares a fixed local version value with the server's mustVersionCode and returns this
     * activity as the Context.
     */
    @Override
    public Context checkUpdateSuccess(UpdateVo updateVo) {

        int localVersion = 37;
        if (localVersion <= updateVo.mustVersionCode) {
            checkLogin = true;
        }
        return this;
    }

    @Override
    public void checkUpdateFailed(String msg) {
        checkLogin = true;
    }

    @Override
    public void keyBoardShow(int height) {

    }

    /**
     * Resets the link label, then picks guest mode when the work code is empty and a guest
     * identity exists. A non-empty work code forces staff mode and records the code in mAccountId.
     */
    @Override
    public void keyBoardHide(int height) {
        mFaceLogin.setText("刷脸登录");
        String workCode = numEt.getText().toString().trim();
        if (StringUtils.isEmpty(workCode)) {
            if (!StringUtils.isEmpty(mIdentity)) {
                mTempGuest = true;
                mFaceLogin.setText("游客刷脸登录");
                mFaceLogin.setVisibility(View.VISIBLE);
            }
            return;
        }
        mTempGuest = false;
        if (!workCode.equals(mAccountId)) {
            mAccountId = workCode;
        }
    }

    @Override
    public void checkFaceSuccess(String data) {
        if (mFaceLogin == null || StringUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            // A missing isCollectFace key counts as false, which hides the face-login link.
            // Malformed JSON leaves the link unchanged.
            boolean isCollectFace = json.optBoolean("isCollectFace", false);
            if (isCollectFace) {
                mFaceLogin.setText("刷脸登录");
            } else {
                mFaceLogin.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkFaceFailed(String msg) {

    }


    /**
     * A first login flips to the new-password card in step 2 instead of leaving. Any other login
     * starts the QCloud service, opens the main screen and finishes. The login button is enabled
     * again in both cases.
     */
    @Override
    public void loginSuccess(final User user) {
        ToastUtil.show(this, getString(R.string.common_login_login_success));

        // Only the exact string "y" counts as a first login. Any other value, including null, goes
        // to the main screen.
        Boolean isFirstLogin = "y".equals(user.wyUser.wyAccount.isFirstLogin);
        if (isFirstLogin) {
            flipCard();
            isFirstUse = true;
            type = 2;
            input_num_et.setText(MainApplication.get().getWorkCode() == null ? "" : MainApplication.get().getWorkCode());
            login_label.setText(getString(R.string.login_reset_password));
        } else {
            QCloudHelper.startQCloudService(this);
            ARouter.getInstance().build("/app/MainActivity").withBoolean("isLogin", true).navigation(MainApplication.get());
            finish();
        }
        loginBtn.setEnabled(true);
    }

    @Override
    public void loginFailed(ServerTip serverTip) {
        loginBtn.setEnabled(true);
        // Error code 115 gets a confirm-only dialog. Every other failure shows the server message
        // as a toast.
        if (serverTip.errorCode == 115) {
            showOnlyConfirmDialog("", "帐号已注销，请联系管理员重新开通", "知道了",
                    ThirdLoginActivity.this::dismissCommonDialog);
        } else {
            ToastUtil.show(this, serverTip.message);
        }
    }

    /**
     * Concatenating with "" turns a null Editable into the text "null" instead of throwing.
     */
    @Override
    public String getWorkCode() {
        return (numEt.getText() + "").trim();
    }

    @Override
    public void setWorkCodeText(int resIds) {
        ToastUtil.show(this, resIds);
    }

    @Override
    public String getPassword() {
        return (pwdEt.getText() + "").trim();
    }

    @Override
    public void setPasswordText(int resIds) {
        ToastUtil.show(this, resIds);
    }

    /**
     * A successful reset through resetPwd goes straight to the main screen and closes login.
     */
    @Override
    public void resetPwdSuccess() {
        ToastUtil.show(this, R.string.login_reset_password_succ);
        ARouter.getInstance().build("/app/MainActivity").navigation(MainApplication.get());
        finish();
    }

    @Override
    public void resetPwdFailed(String err) {
        ToastUtil.show(this, err);
    }

    @Override
    public void forgotPwdSuccess() {
        ToastUtil.show(this, R.string.login_reset_password_succ);

        // In step 4 (change password) success goes to the main screen. Otherwise the screen
        // returns to the login form in step 0 and flips the front card back into view.
        if (type == 4) {
            ARouter.getInstance().build("/app/MainActivity").navigation(MainApplication.get());
            finish();
        } else {
            mTopTitleText.setVisibility(View.VISIBLE);
            type = 0;
            title_info_iv.setVisibility(View.GONE);
            login_label.setText("");
            login_lay.setVisibility(View.VISIBLE);
            forgot_pwd_lay.setVisibility(View.GONE);
            flipCard();
        }
    }

    @Override
    public void forgotPwdFailed(String err) {
        ToastUtil.showSingleToast(err);
    }

    @Override
    public void getValidateCodeSuccess() {
        ToastUtil.show(this, R.string.login_get_verification_success);
    }

    @Override
    public void getValidateCodeFailed(String str) {
        ToastUtil.show(this, str);
        // onFinish is called by hand to restore the button and phone field at once, and cancel
        // stops further ticks. mTimeCount was created in the same click that sent this request.
        mTimeCount.onFinish();//取消定时器
        mTimeCount.cancel();
    }

    @Override
    public void validateCodeSuccess() {
        // Verification from step 1 leads to step 2. From step 3 it leads to step 4. Both flip to
        // the back card with empty password fields.
        if (type == 1) {
            type = 2;
        } else {
            type = 4;
        }
        flipCard();
        inputPwdEt.setText("");
        queryPwdEt.setText("");
        login_label.setText(R.string.login_reset_password);
    }

    @Override
    public void validateCodeFailed(String err) {
        ToastUtil.show(this, err);
    }

    /**
     * Checks in order and stops at the first failure with its own toast: work code present, phone
     * present, phone format valid.
     */
    private boolean validate() {
        if (StringUtils.isEmpty(input_num_et.getText().toString().trim())) {
            ToastUtil.show(this, R.string.login_put_gh);
            return false;
        }

        if (StringUtils.isEmpty(input_phone_et.getText().toString().trim())) {
            ToastUtil.show(this, R.string.login_put_tel_num);
            return false;
        }

        if (!StringUtils.validatePhoneNumber(input_phone_et.getText().toString().trim())) {
            ToastUtil.show(this, R.string.login_put_right_tel_num);
            return false;
        }
        return true;
    }

    /**
     * Loads the flip-out and flip-in animator sets once. flipCard retargets them to whichever card
     * is leaving or entering.
     */
    private void setAnimators() {
        mRightOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.common_login_card_out);
        mLeftInSet = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.common_login_card_in);

        mRightOutSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The reset button cannot be clicked while any flip runs.
                resetPwdBtn.setClickable(false);
            }
        });

        mLeftInSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // When the flip-in ends, the card now facing away is hidden so it cannot take
                // touches.
                if (mIsShowBack) {
                    frontLay.setVisibility(View.GONE);
                } else {
                    backLay.setVisibility(View.GONE);
                }
                // resetPwdBtn gets its click listener only here, so it responds only after the
                // first flip-in has finished.
                resetPwdBtn.setOnClickListener(ThirdLoginActivity.this);
                resetPwdBtn.setClickable(true);
            }
        });
    }

    private void setCameraDistance() {
        int distance = 16000;
        // The camera distance is scaled by screen density so the 3D flip looks about the same on
        // every display density. For example, density 2.0 gives 32000.
        float scale = getResources().getDisplayMetrics().density * distance;
        frontLay.setCameraDistance(scale);
        backLay.setCameraDistance(scale);
    }

    /**
     * Makes the incoming card visible and brings it to the front before both animations start. It
     * then toggles mIsShowBack, which the flip-in end listener reads to hide the other card.
     */
    public void flipCard() {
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
     * Request code shared by the direct request and the dialog's request, so
     * onRequestPermissionsResult handles both.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 17;

    /**
     * Shows a rationale dialog for the first permission that needs one, checked in the order
     * camera, storage, audio, phone state. When none needs a rationale, it requests all four
     * directly.
     */
    private void requestCameraPermission() {
        Bundle bundle = new Bundle();
        ConfirmationDialog dialog = new ConfirmationDialog();
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            bundle.putString("content", getString(R.string.login_permission_camera));
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "dialog");
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            bundle.putString("content", getString(R.string.login_permission_storage));
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "dialog");
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
            bundle.putString("content", getString(R.string.login_permission_yuyin));
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "dialog");
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
            bundle.putString("content", getString(R.string.login_permission_tel_info));
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "dialog");
        } else {
            String[] permissions = {Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.RECORD_AUDIO};
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CAMERA_PERMISSION);
        }
    }

    /**
     * Must stay a public static DialogFragment so the system can recreate it. Its message comes
     * from the "content" argument.
     */
    public static class ConfirmationDialog extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle bundle = getArguments();
            // Without arguments the dialog shows an empty message.
            String pmsContent = bundle == null ? "" : bundle.getString("content");
            return new AlertDialog.Builder(getActivity())
                    .setMessage(pmsContent)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        // Requests through the fragment, with READ_EXTERNAL_STORAGE added to the
                        // four permissions the activity asks for directly.
                        String[] permissions = {
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.READ_PHONE_STATE};
                        requestPermissions(permissions, REQUEST_CAMERA_PERMISSION);
                    })
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                        // Cancelling closes the whole login activity. The null check covers a
                        // fragment that is already detached.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    })
                    .create();
        }
    }

    /**
     * Any denied permission in this request gives a single toast. Results for other request codes
     * go to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            boolean requestDenied = false;
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    requestDenied = true;
                }
            }
            if (requestDenied) {
                ToastUtil.showSingleToast(getString(R.string.login_permission_not_error));
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * A successful face-login result opens the main screen and finishes the activity. It then
     * enters guest mode or starts the QCloud service, depending on mTempGuest.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FlagConstant.REQUEST_CODE && resultCode == RESULT_OK) {
            ToastUtil.show(this, getString(R.string.common_login_login_success));
            ARouter.getInstance().build("/app/MainActivity").navigation(MainApplication.get());
            finish();
            if (mTempGuest) {
                MainApplication.get().setGuestMode(true);
            } else {
                QCloudHelper.startQCloudService(this);
            }
        }
    }

    /**
     * Releases the presenter and stops any running countdown, so no tick touches views after
     * destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iLoginPresenter != null) {
            iLoginPresenter.onDestroy();
        }
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    /**
     * 倒计时
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Enables the code button and phone field again, so a new code can be requested.
         */
        @Override
        public void onFinish() {// 计时完毕时触发
            get_code_tv.setText(getString(R.string.login_reagin_get));
            get_code_tv.setEnabled(true);
            get_code_tv.setPadding(0, 0, 0, 0);
            input_phone_et.setEnabled(true);
        }

        /**
         * Locks the code button and phone field while counting down. The label shows whole seconds
         * left, for example 59999 ms becomes "59秒".
         */
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            get_code_tv.setEnabled(false);
            get_code_tv.setPadding(40, 0, 0, 0);
            get_code_tv.setText(millisUntilFinished / 1000 + "秒");
            input_phone_et.setEnabled(false);
        }
    }


    /**
     * 工号和密码的输入监听
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Runs after edits to either field. With no work code and no guest identity, it greys the
        // face-login link, clears the stored work code and disables login.
        @Override
        public void afterTextChanged(Editable editable) {
            String workCode = numEt.getText().toString().trim();

            if (StringUtils.isEmpty(workCode) && StringUtils.isEmpty(mIdentity)) {
                mFaceLogin.setTextColor(getResources().getColor(R.color.text_light_color));
                MainApplication.get().setWorkCode("");
                loginBtn.setEnabled(false);
            } else {
                mFaceLogin.setTextColor(getResources().getColor(R.color.base_blue));
                // Login is enabled only when a password is also present.
                if (!StringUtils.isEmpty(pwdEt.getText().toString().trim())) {
                    loginBtn.setEnabled(true);
                }
            }
        }
    };
}
