/*
 * Handles the verification-code login step for a phone number passed in by a caller. The caller
 * starts it through show, which puts the phone and country code in the intent that initBundleData
 * reads back. Tapping the code label asks the presenter to send a code. The presenter's
 * sendSuccess callback then starts a countdown that blocks new requests until the label shows the
 * resend text again. Tapping login encrypts the entered code, calls the login service, saves the
 * returned token and finishes with a result for the caller.
 */
package com.dornemex.re.housekeeper.improve.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.OnClick;

import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.lib.utils.StatusBarUtil;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.common.retrofit.HttpCallback;
import com.dornemex.re.housekeeper.improve.common.retrofit.HttpResponse;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.common.retrofit.SimpleObserver;
import com.dornemex.re.housekeeper.improve.login.contract.VerifyCodeContract;
import com.dornemex.re.housekeeper.improve.login.presenter.LoginUtils;
import com.dornemex.re.housekeeper.improve.login.presenter.VerifyCodePresenter;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * @Description: 验证码登录界面
 **/
public class VerifyCodeActivity extends BaseActivity<VerifyCodePresenter> implements
    VerifyCodeContract.View {
  private String mPhone;
  private String mCountryCode;
  TextView mTvGetVerifyCode;
  View mDividerPassword;
  /**
   * Holds the running countdown so it can be disposed when the activity is destroyed.
   */
  Disposable subscribe;
  EditText mEtVerifyCode;
  /**
   * Request code used by show; the caller matches on it when the result comes back.
   */
  public static final int REQ_CODE = 315;

  @Override protected VerifyCodePresenter getPresenter() {
    return new VerifyCodePresenter(this);
  }

  @Override protected int getContentViewId() {
    // Sets the light status bar mode as a side effect before returning the layout id.
    StatusBarUtil.setStatusBarLightMode(this);
    return R.layout.activity_verify_code;
  }

  @Override protected void initBundleData() {
    Intent intent = getIntent();

    if (intent != null){
      mPhone = intent.getStringExtra("phone");
      mCountryCode = intent.getStringExtra("country_code");
    }
  }

  @Override protected void initListener() {

  }

  @Override protected void initView() {
    com.jaeger.library.StatusBarUtil.setTransparent(this);
    com.jaeger.library.StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
  }

  @Override protected void initData() {

  }

  @Override protected void onResume() {
    super.onResume();
    if (subscribe != null && !subscribe.isDisposed()) {
    }
  }

  private void getVerifyCode() {
    // Without a phone number no request is sent; only a message is shown.
    if (TextUtils.isEmpty(mPhone)) {
      showMessage(getString(R.string.login_phone_empty));
    } else {
      // A request is sent only while the label shows the get or resend text, so taps during the
      // countdown, when it shows seconds, do nothing.
      if (mTvGetVerifyCode.getText()
          .toString()
          .equals(getString(R.string.login_get_verify_code)) || mTvGetVerifyCode.getText()
          .toString()
          .equals(getString(R.string.login_resend_verify_code))) {
        mPresenter.fetchVerifyCode(mCountryCode, mPhone, "11");
      }
    }
  }

  private void setCodeTimer(final long count) {
    // interval(0, 1s).take(count) emits 0 up to count-1, one value per second, and the first value
    // arrives at once.
    subscribe = Observable.interval(0, 1, TimeUnit.SECONDS)
        .take(count)
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(RxUtils.bindUntilDestroy(this))
        .subscribe(aLong -> {
          // The binding sets this field to null on unbind, so a late tick stops the timer instead
          // of touching a released view.
          if (mTvGetVerifyCode == null) {
            if (subscribe != null)
              subscribe.dispose();
            return;
          }
          // With count 61, tick 0 shows 60S, tick 59 shows 1S, and the last tick, 60, gives 0 and
          // brings back the resend text.
          if ((count - 1) - aLong <= 0) {
            mTvGetVerifyCode.setText(R.string.login_resend_verify_code);
          } else {
            mTvGetVerifyCode.setText(String.valueOf((count - 1) - aLong) + "S");
          }
        });
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (subscribe != null){
      subscribe.dispose();
    }
  }

  @Override public void sendSuccess() {
    // 61 ticks give a 60-second countdown that ends on the resend text.
    setCodeTimer(61);
    mTvGetVerifyCode.requestFocus();
  }

  @OnClick({ R.id.tv_get_verify_code, R.id.btn_login })
  public void onViewClicked(View view) {
    if (view.getId() == R.id.tv_get_verify_code) {
      getVerifyCode();
    } else if (view.getId() == R.id.btn_login){
      loginByVerifyCode();
    }
  }

  private void loginByVerifyCode() {
    // Surrounding spaces are trimmed, so an entry of only spaces counts as empty.
    String verifyCode = mEtVerifyCode.getText().toString().trim();
    if (TextUtils.isEmpty(verifyCode)){
      showMessage(R.string.login_code_empty);
    } else {
      // The code is encrypted first, and the login call runs only on that result. Progress shows
      // on subscribe and hides in doFinally on both success and error.
      LoginUtils.encryptByPublicKey(verifyCode).flatMap(pwd -> {
        return RetrofitManager.getService().login(LoginUtils.formatCountryCode(mCountryCode) + mPhone, pwd, "2", "android");
      }).compose(SwitchSchedulers.applySchedulers())
          .compose(RxUtils.bindUntilDestroy(this)).doOnSubscribe(disposable -> showProgress())
          .doFinally(this::hideProgress)
          .subscribe(new SimpleObserver<HttpResponse<String>>(){
            @Override public void onNext(HttpResponse<String> tHttpResponse) {
              // A non-zero code shows the server message; code 0 without isSuccess leaves the
              // screen unchanged.
              if (tHttpResponse.getCode() != 0){
                showMessage(tHttpResponse.getMsg());
              } else {
                if (tHttpResponse.isSuccess()){
                  // The token is saved before the result is set and the activity finishes.
                  LoginStoreUtil.saveAccessToken(KingdeeApp.getContext(), tHttpResponse.getResult());
                  /**
                   * 登录成功后
                   */
                  Intent intent = new Intent();
                  intent.putExtra("key_login_result", 1021);
                  setResult(Activity.RESULT_OK, intent);
                  finish();
                }
              }
            }

            @Override public void onError(Throwable e) {
              String message = HttpCallback.getErrorInfo(e);
              showMessage(message);
            }
          });
    }
  }

  public static void show(Activity activity, String countryCode, String phone) {
    Intent intent = new Intent(activity, VerifyCodeActivity.class);
    intent.putExtra("phone", phone);
    intent.putExtra("country_code", countryCode);
    activity.startActivityForResult(intent, REQ_CODE);
  }
}
