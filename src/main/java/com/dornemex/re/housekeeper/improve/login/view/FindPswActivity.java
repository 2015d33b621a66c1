/*
 * Lets the user reset, change or activate an account password using a phone number, a verification
 * code and a new password. The integer extra "from" picks the toolbar title and the success toast.
 * This activity checks the inputs and hands the work to the presenter: fetchVerifyCode requests a
 * code, findPsw submits the reset, and getPublicKey runs on every resume and on every connectivity
 * broadcast. The presenter calls back sendSuccess, which starts a countdown in the code button,
 * and afterFindPsw, which returns RESULT_OK with the phone to the caller and finishes. The
 * dialling code chosen on the picker screen is kept in mCountryCode and sent with each request.
 */
package com.dornemex.re.housekeeper.improve.login.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.login.contract.FindPswContract;
import com.dornemex.re.housekeeper.improve.login.presenter.FindPswPresenter;
import com.dornemex.re.housekeeper.improve.utils.EtUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.ui.IDD_Dialling_CodeActivity;
import com.dornemex.re.housekeeper.utils.IDD_DiallingCodeUtil;
import com.dornemex.re.housekeeper.widget.dialog.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class FindPswActivity extends BaseActivity<FindPswPresenter> implements FindPswContract.View {
    /**
     * View references filled in by FindPswActivity_ViewBinding and set back to null by its unbind.
     */
    TextView mTvToolbarTitle;
    EditText mEtPhoneNum;
    TextView mTvGetVerifyCode;
    TextView mTvCountryCode;
    EditText mEtVerifyCode;
    EditText mEtPassword;
    ImageView mIvPwdVisible;
    /**
     * Registered in initBundleData and unregistered in onDestroy; each connectivity change makes
     * the presenter fetch the public key again.
     */
    private ConnectReceiver mConnectReceiver;

    /**
     * Countdown subscription from setCodeTimer; it is replaced on each successful code request and
     * disposed in onDestroy.
     */
    Disposable subscribe;

    /**
     * Icon pair handed to EtUtils.switchEtContent together with the password field and its toggle
     * image.
     */
    private int[] visibleRes = new int[]{R.drawable.icon_psw_visible, R.drawable.icon_psw_invisible};

    /**
     * Bare dialling code, without a plus sign, read from the "shortNumber" extra of the picker. It
     * stays null until a code is picked, and onResume treats null the same as "86".
     */
    private String mCountryCode;
    private LoadingDialog mLoadingDialog;
    /**
     * Mode from the launching intent. 0 is the default; initView shows the activation title for
     * any value other than 0 or 1.
     */
    private int from;
    /**
     * Trimmed phone captured when the submit button is pressed; afterFindPsw returns it in the
     * result intent.
     */
    String mPhone;

    /**
     * Starts for result with request code 1111 and no "from" extra, so the screen runs in mode 0.
     */
    public static void show(Activity activity, String phone) {
        Intent intent = new Intent(activity, FindPswActivity.class);
        intent.putExtra("phone", phone);
        activity.startActivityForResult(intent, 1111);
    }

    /**
     * Same as the two-argument show, but also passes the mode. LoginActivity uses 2 here from its
     * activation dialog.
     */
    public static void show(Activity activity, String phone, int from) {
        Intent intent = new Intent(activity, FindPswActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("phone", phone);
        activity.startActivityForResult(intent, 1111);
    }

    @Override
    protected FindPswPresenter getPresenter() {
        return new FindPswPresenter(this);
    }

    @Override
    protected int getContentViewId() {
        // Status bar styling is applied here, before the layout id is returned. The bar is made
        // transparent and then painted white.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.white));
        com.dornemex.lib.utils.StatusBarUtil.setStatusBarLightMode(this);
        return R.layout.activity_find_psw;
    }

    @Override
    protected void initBundleData() {
        // Reads 0 when the extra is missing, as happens with the two-argument show.
        from = getIntent().getIntExtra("from", 0);
        // 监听网络变化获取公钥
        mConnectReceiver = new ConnectReceiver();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mConnectReceiver, intentFilter);
    }

    @Override
    protected void initView() {
        // Mode 0 gets the forgot-password title and mode 1 the modify-password title; every other
        // value falls through to the activation title.
        if (from == 0) {
            mTvToolbarTitle.setText(R.string.login_title_forget_psw);
        } else if (from == 1) {
            mTvToolbarTitle.setText(R.string.login_modify_password);
        } else {
            mTvToolbarTitle.setText(R.string.login_activate_account);
        }

        // showProgress, hideProgress and onPause all use this dialog, so they depend on initView
        // having run first.
        mLoadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Pre-fills the phone passed to show. A missing or empty extra leaves the field untouched.
        if (getIntent() != null) {
            String phone = getIntent().getStringExtra("phone");
            if (!TextUtils.isEmpty(phone)) {
                mEtPhoneNum.setText(phone);
            }
        }
    }

    @Override
    public void afterFindPsw() {
        // The toast follows the mode. For a mode other than 0, 1 or 2 no toast is shown, but the
        // result is still returned.
        if (from == 0) {
            Toast.makeText(this, getString(R.string.reset_password_success), Toast.LENGTH_SHORT).show();
        } else if (from == 1) {
            Toast.makeText(this, getString(R.string.login_modify_success), Toast.LENGTH_SHORT).show();
        } else if (from == 2) {
            Toast.makeText(this, getString(R.string.login_activate_suc), Toast.LENGTH_SHORT).show();
        }
        // The caller reads "phone" from this result. LoginActivity handles request 1111 by copying
        // it into its own phone field.
        setResult(RESULT_OK, new Intent().putExtra("phone", mPhone));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The public key is requested on every resume, not only on the first start.
        mPresenter.getPublicKey();
        InputFilter[] inputFilters = new InputFilter[1];
        // Mainland numbers ("86", or no code picked yet) are capped at 11 characters, and any
        // other code removes the cap. onActivityResult sets the code before the next onResume, so
        // a newly picked code takes effect right away.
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
        // The button text doubles as state. While the countdown shows digits such as "45S",
        // neither label matches and taps are ignored, so no new code can be requested until the
        // countdown ends.
        if (!mTvGetVerifyCode.getText().toString().equals(getString(R.string.login_get_verify_code)) &&
                !mTvGetVerifyCode.getText().toString().equals(getString(R.string.login_resend_verify_code))) {
            return;
        }
        mPresenter.fetchVerifyCode(mCountryCode, phone);
    }

    /**
     * Emits immediately and then once per second, time values in all (ticks 0 to time-1). It is
     * observed on the main thread and ends when the activity is destroyed. The shown number is
     * time-1-tick: with 61, tick 0 shows "60S", and tick 60 reaches 0 and shows the resend label.
     */
    private void setCodeTimer(long time) {
        subscribe = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(time)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindUntilDestroy(this))
                .subscribe(aLong -> {
                    // unbind nulls the views, so a tick arriving after that disposes the timer and
                    // stops.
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
        // Pairs with the registerReceiver call in initBundleData.
        unregisterReceiver(mConnectReceiver);
        if (subscribe != null) {
            subscribe.dispose();
        }
    }

    @Override
    public void sendSuccess() {
        // 61 ticks count the display down from 60S to 1S and then show the resend label.
        setCodeTimer(61L);
        mTvGetVerifyCode.requestFocus();
    }

    @Override
    public void showProgress() {
        mLoadingDialog.show();
    }

    @Override
    public void hideProgress() {
        // hide keeps the dialog for reuse; onPause dismisses it instead.
        mLoadingDialog.hide();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLoadingDialog.dismiss();
    }

    /**
     * Click entry point for the four views wired by FindPswActivity_ViewBinding; the view id
     * selects the action.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_get_verify_code) {
            getVerifyCode();
        } else if (view.getId() == R.id.iv_pwd_visible) {
            EtUtils.switchEtContent(mEtPassword, mIvPwdVisible, visibleRes);
        } else if (view.getId() == R.id.btn_login) {
            // Fields are trimmed and checked in the order phone, code, password. The first empty
            // one shows its message and stops the submit.
            mPhone = mEtPhoneNum.getText().toString().trim();
            String password = mEtPassword.getText().toString().trim();
            String verifyCode = mEtVerifyCode.getText().toString().trim();
            if (TextUtils.isEmpty(mPhone)) {
                showMessage(R.string.login_phone_empty);
                return;
            }
            if (TextUtils.isEmpty(verifyCode)) {
                showMessage(R.string.login_code_empty);
                return;
            }
            if (TextUtils.isEmpty(password)) {
                showMessage(R.string.login_psw_empty);
                return;
            }

            // The trimmed password must be 6 to 20 characters long. For example, 5 or 21
            // characters are rejected before anything is sent.
            if ((password.length() < 6) || (password.length() > 20)) {
                showMessage(R.string.login_psw_input_err);
                return;
            }

            mPresenter.findPsw(mCountryCode, mPhone, password, verifyCode);
        } else if (view.getId() == R.id.label_country_code) {
            Intent i = new Intent();
            i.setClass(this, IDD_Dialling_CodeActivity.class);
            // The chosen code comes back in onActivityResult under
            // IDD_DiallingCodeUtil.REQUEST_CODE.
            startActivityForResult(i, IDD_DiallingCodeUtil.REQUEST_CODE);
        }
    }

    /**
     * Inner, non-static receiver, so it can reach the activity's mPresenter.
     */
    class ConnectReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            mPresenter.getPublicKey();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. Cancelling the picker keeps the previous code.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case IDD_DiallingCodeUtil.REQUEST_CODE:
                        mCountryCode = (String) data.getSerializableExtra("shortNumber");
                        // Shown with a plus sign, so "86" becomes "+86", while mCountryCode itself
                        // keeps the bare digits.
                        mTvCountryCode.setText(String.format("+%s", mCountryCode));
                        break;
                }
                break;
        }
    }
}
