/*
 * Phone login screen that first checks whether the entered number has an account, then turns the
 * main button into a login or a first-password setup. currentAction holds the step. It starts at
 * ACTION_CHECK, the presenter's registered and unRegistered callbacks switch it to ACTION_LOGIN or
 * ACTION_REGISTER, and unActivated offers to open FindPswActivity in activation mode. A check runs
 * when the background is tapped, the password field gains focus, or a new country code is picked
 * while a number is entered. After afterLogin, or a matching result from VerifyCodeActivity, the
 * user info is loaded, the phone is stored, a LoginEvent is posted and the main screen opens.
 */
package com.dornemex.re.housekeeper.improve.login.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.common.GlobalManager;
import com.dornemex.re.housekeeper.improve.common.manager.UserManager;
import com.dornemex.re.housekeeper.improve.event.LoginEvent;
import com.dornemex.re.housekeeper.improve.login.contract.LoginContract;
import com.dornemex.re.housekeeper.improve.login.presenter.LoginPresenter;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.ui.IDD_Dialling_CodeActivity;
import com.dornemex.re.housekeeper.utils.IDD_DiallingCodeUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.widget.dialog.ConfirmDialog;
import com.dornemex.re.housekeeper.widget.dialog.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.View {
    /**
     * Values of currentAction, dispatched by doNextAction; PAGE_LOGIN is only stored in pageType.
     */
    private final static int ACTION_CHECK = 101;
    private final static int ACTION_REGISTER = 102;
    private final static int ACTION_LOGIN = 103;
    private final static int PAGE_LOGIN = 104;
    TextView mTvLoginTitle;
    TextView mTvCountryCode;
    EditText mEtPhoneNum;
    EditText mEtVerifyCode;
    TextView mTvGetVerifyCode;
    ImageView mIvPwdVisible;
    EditText mEtPassword;
    TextView mTvForgetPassword;
    TextView mTvVerifyCodeLogin;
    Button mBtnLogin;
    private LoadingDialog mLoadingDialog;
    //登录页面 切换环境
    LinearLayout llSwitchEnv;
    Button btnEnvRelease;
    Button btnEnvTest;
    Button btnEnvAlpha;
    RadioGroup mRgSwitch;
    TextView tvCurrentEnv;
    TextView tvCurrentIP;

    /**
     * Step run by the main button; only registered and unRegistered change it.
     */
    int currentAction = ACTION_CHECK;
    int pageType = PAGE_LOGIN;

    Disposable subscribe;

    /**
     * Trimmed phone, refreshed on every doNextAction call. It is passed to the forgot-password and
     * code-login screens and saved after login.
     */
    private String mPhone;

    private int[] visibleRes = new int[]{R.drawable.icon_psw_visible, R.drawable.icon_psw_invisible};

    /**
     * Bare dialling code from the picker, null until one is chosen; sent with every presenter
     * call.
     */
    private String mCountryCode;

    public static void show(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected LoginPresenter getPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
        mLoadingDialog = new LoadingDialog(this);

        // The environment switch panel is hidden on this screen.
        llSwitchEnv.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        // Tapping the page container re-checks the account when a number is present, so the
        // button's mode follows the latest number.
        findViewById(R.id.container_login).setOnClickListener(v -> {
            String phoneNum = mEtPhoneNum.getText().toString().trim();
            if (!TextUtils.isEmpty(phoneNum)) {
                doNextAction(ACTION_CHECK);
            }
        });

        // Moving into the password field also triggers the check, so the mode is known before the
        // password is submitted.
        mEtPassword.setOnFocusChangeListener((v, hasFocus) -> {
            String phoneNum = mEtPhoneNum.getText().toString().trim();
            if (hasFocus && !TextUtils.isEmpty(phoneNum)) {
                doNextAction(ACTION_CHECK);
            }
        });
    }

    @Override
    protected void initData() {

    }

    public void onViewClicked(View view) {

        LogUtils.e("触发了点击事件");
        if (view.getId() == R.id.tv_get_verify_code) {
            getVerifyCode();
        } else if (view.getId() == R.id.iv_pwd_visible) {
            // password visibility is not toggled on this page
        } else if (view.getId() == R.id.btn_login) {
            LogUtils.e("点击了登录按钮");
            // Runs whichever step currentAction holds. Before any check result arrives, that step
            // is ACTION_CHECK.
            doNextAction(currentAction);
        } else if (view.getId() == R.id.tv_forget_psw) {
            // Started for result with code 1111; onActivityResult handles the phone it returns.
            FindPswActivity.show(this, mPhone);
        } else if (view.getId() == R.id.tv_verify_code_login) {
            // The result comes back under VerifyCodeActivity.REQ_CODE.
            VerifyCodeActivity.show(this, mCountryCode, mPhone);
        } else if (view.getId() == R.id.label_country_code) {
            startActivityForResult(new Intent(this, IDD_Dialling_CodeActivity.class), IDD_DiallingCodeUtil.REQUEST_CODE);
        } else if (view.getId() == R.id.tv_third_login) {
            new ThirdLoginDialog(this).show();
        }
    }

    private void doNextAction(int action) {
        String password;
        // Phone and password are read before the switch, so every action works on the current
        // text.
        mPhone = mEtPhoneNum.getText().toString().trim();
        password = mEtPassword.getText().toString().trim();
        switch (action) {
            case ACTION_CHECK:
                mPhone = mEtPhoneNum.getText().toString().trim();
                if (TextUtils.isEmpty(mPhone)) {
                    showMessage(R.string.login_phone_empty);
                    return;
                }
                // The presenter answers through registered, unRegistered or unActivated.
                mPresenter.checkAccount(mCountryCode, mPhone);
                break;
            case ACTION_REGISTER:
                String verifyCode;
                verifyCode = mEtVerifyCode.getText().toString().trim();
                // The register path checks the password, then the code, then a length of 6 to 20.
                // For example, "abc12" (5 characters) is rejected.
                if (TextUtils.isEmpty(password)) {
                    showMessage(R.string.login_psw_empty);
                    return;
                }

                if (TextUtils.isEmpty(verifyCode)) {
                    showMessage(R.string.login_code_empty);
                    return;
                }

                if ((password.length() < 6) || (password.length() > 20)) {
                    showMessage(R.string.login_psw_input_err);
                    return;
                }
                mPresenter.register(mCountryCode, mPhone, password, verifyCode);
                break;
            case ACTION_LOGIN:
                // The login path only requires a non-empty password; the length rule applies only
                // when registering.
                if (TextUtils.isEmpty(password)) {
                    showMessage(R.string.login_psw_empty);
                    return;
                }
                mPresenter.login(mCountryCode, mPhone, password, "1");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        InputFilter[] inputFilters = new InputFilter[1];
        // Same 11-character cap as FindPswActivity: applied for "86" or no code, removed for any
        // other code.
        if (TextUtils.isEmpty(mCountryCode) || "86".equals(mCountryCode)) {
            inputFilters[0] = new InputFilter.LengthFilter(11);
        } else {
            inputFilters[0] = new InputFilter.LengthFilter(Integer.MAX_VALUE);
        }
        mEtPhoneNum.setFilters(inputFilters);
        if (subscribe != null && !subscribe.isDisposed()) {
        }
    }

    private void getVerifyCode() {
        String phone = mEtPhoneNum.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showMessage(R.string.login_phone_empty);
            return;
        }
        // Button text as state: taps are ignored while the countdown is showing.
        if (!mTvGetVerifyCode.getText().toString().equals(getString(R.string.login_get_verify_code)) &&
                !mTvGetVerifyCode.getText().toString().equals(getString(R.string.login_resend_verify_code))) {
            return;
        }
        mPresenter.fetchVerifyCode(mCountryCode, phone, "1");
    }

    private void setCodeTimer(long time) {
        // Countdown shared with FindPswActivity's logic. With 61 ticks the button shows 60S first
        // and the resend label on the last tick.
        subscribe = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(time)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindUntilDestroy(this))
                .subscribe(aLong -> {
                    // The view is nulled after unbind; a late tick disposes the timer.
                    if (mTvGetVerifyCode == null) {
                        if (subscribe != null) {
                            subscribe.dispose();
                        }
                        return;
                    }
                    if (time - 1L - aLong <= 0L) {
                        mTvGetVerifyCode.setText(R.string.login_resend_verify_code);
                    } else {
                        mTvGetVerifyCode.setText(String.valueOf(time - 1L - aLong) + "S");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscribe != null) {
            subscribe.dispose();
        }
    }

    @Override
    public void registered() {
        // Known number: shows the forgot-password and code-login links and makes the button log
        // in.
        mTvLoginTitle.setText(R.string.login_phone_title);
        mTvForgetPassword.setVisibility(View.VISIBLE);
        mTvVerifyCodeLogin.setVisibility(View.VISIBLE);
        currentAction = ACTION_LOGIN;
        mBtnLogin.setText(getResources().getString(R.string.login_text_login));
    }

    @Override
    public void unRegistered() {
        // Unknown number: hides those links and makes the button register using the password and
        // verification code.
        mTvLoginTitle.setText(R.string.login_init_psw_title);
        mTvForgetPassword.setVisibility(View.GONE);
        mTvVerifyCodeLogin.setVisibility(View.GONE);
        currentAction = ACTION_REGISTER;
        mBtnLogin.setText(getResources().getString(R.string.login_text_login));
    }

    @Override
    public void unActivated() {
        // Confirming opens FindPswActivity in mode 2, which shows the activation title and toast.
        new ConfirmDialog.Builder()
                .setTitle("账户激活").setContent("该账户未激活，是否前去激活？")
                .setConfirmListener(() -> FindPswActivity.show(this, mPhone, 2))
                .build(this).show();
    }

    @Override
    public void afterLogin() {
        enterMainAct();
    }

    /**
     * Shows the loading dialog while UserManager fetches the user info. The callback's work is
     * posted to the UI thread because it touches views and finishes the activity.
     */
    private void enterMainAct() {
        showProgress();
        UserManager.getUserInfo(loginUserEntity -> runOnUiThread(() -> {
            hideProgress();
            // Saves the phone and posts LoginEvent before opening the main screen and finishing
            // with RESULT_OK.
            LoginStoreUtil.savePhone(this, mPhone);
            EventBus.getDefault().post(new LoginEvent());
            GlobalManager.enterMain(this);
            setResult(RESULT_OK);
            finish();
        }));
    }

    @Override
    public void sendSuccess() {
        setCodeTimer(61L);
        mTvGetVerifyCode.requestFocus();
    }

    @Override
    public void showProgress() {
        mLoadingDialog.show();
    }

    @Override
    public void hideProgress() {
        mLoadingDialog.hide();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLoadingDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case IDD_DiallingCodeUtil.REQUEST_CODE:
                        // checkAccount takes both the code and the number, so a new code with a
                        // number already typed runs the check again.
                        mCountryCode = (String) data.getSerializableExtra("shortNumber");
                        mTvCountryCode.setText(String.format("+%s", mCountryCode));
                        if (!TextUtils.isEmpty(mEtPhoneNum.getText().toString())) {
                            doNextAction(ACTION_CHECK);
                        }
                        break;
                    case VerifyCodeActivity.REQ_CODE:
                        // Only a result whose "key_login_result" equals 1021 counts as a finished
                        // code login; a missing extra reads as -1.
                        if (data != null && data.getIntExtra("key_login_result", -1) == 1021) {
                            enterMainAct();
                        }
                        break;
                    // 1111 is the request code used by FindPswActivity.show. The returned phone
                    // replaces the entered number, and focusing the password field then triggers
                    // the account check through the focus listener.
                    case 1111:
                        if (data != null) {
                            String phone = data.getStringExtra("phone");
                            if (!TextUtils.isEmpty(phone)) {
                                mEtPhoneNum.setText(phone);
                                mEtPassword.requestFocus();
                            }
                        }
                        break;
                }
                break;
        }
    }
}
