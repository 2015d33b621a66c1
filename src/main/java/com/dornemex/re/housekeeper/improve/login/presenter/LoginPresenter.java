/*
 * Drives the phone login screen. checkAccount asks the server about the number and tells the view
 * which path to show, register sets a first password with a verification code, and login signs in
 * with a password or code of the given type. register and login both encrypt the password with the
 * server's public key first. They also share one success path that stores the session token before
 * calling afterLogin. Each request is tied to the view's lifetime, and all but checkAccount show
 * progress while they run.
 */
package com.dornemex.re.housekeeper.improve.login.presenter;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.login.contract.LoginContract;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

/**
 * Phone login. The account check answers 1 (has a password), 0 (no password yet) or 2 (not
 * activated).
 */
public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {
    /**
     * Codes the account check can answer; 0 has no case of its own and reaches unRegistered
     * through the default.
     */
    public static final int ACCOUNT_UNREGISTERED = 0;
    public static final int ACCOUNT_REGISTERED = 1;
    public static final int ACCOUNT_UNACTIVATED = 2;

    public LoginPresenter(LoginContract.View view) {
        super(view);
    }

    @Override
    public void start() {
    }

    @Override
    public void checkAccount(String countryCode, String phone) {
        RetrofitManager.getService().checkAccount(LoginUtils.formatCountryCode(countryCode) + phone)
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<Integer>() {
                    @Override
                    protected void onSuccess(Integer status) {
                        // A null reply leaves the view unchanged; without this check, switching on
                        // the boxed value would throw.
                        if (status == null) {
                            return;
                        }
                        switch (status) {
                            case ACCOUNT_REGISTERED:
                                mView.registered();
                                break;
                            case ACCOUNT_UNACTIVATED:
                                mView.unActivated();
                                break;
                            // Any code other than 1 or 2, such as 0, is treated as an account with
                            // no password yet.
                            default:
                                mView.unRegistered();
                                break;
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        super.onFailure(errorCode, errorMsg);
                        mView.showMessage(errorMsg);
                    }
                });
    }

    @Override
    public void register(String countryCode, String phone, String password, String verifyCode) {
        // Same flow as login, but the server sets the password using the code and also answers
        // with a token.
        LoginUtils.encryptByPublicKey(password)
                .flatMap(pwd -> RetrofitManager.getService()
                        .register(LoginUtils.formatCountryCode(countryCode) + phone, pwd, verifyCode))
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .doOnSubscribe(d -> mView.showProgress())
                .doFinally(mView::hideProgress)
                .subscribe(loginObserver());
    }

    @Override
    public void login(String countryCode, String phone, String password, String type) {
        LoginUtils.encryptByPublicKey(password)
                .flatMap(pwd -> RetrofitManager.getService()
                        .login(LoginUtils.formatCountryCode(countryCode) + phone, pwd, type, "android"))
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .doOnSubscribe(d -> mView.showProgress())
                .doFinally(mView::hideProgress)
                .subscribe(loginObserver());
    }

    /**
     * A login answers with the session token, which is stored before the view moves on.
     */
    private BaseObserver<String> loginObserver() {
        return new BaseObserver<String>() {
            @Override
            protected void onSuccess(String token) {
                // Storing comes first so the token is there when the view moves on.
                LoginStoreUtil.saveAccessToken(KingdeeApp.getContext(), token);
                mView.afterLogin();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                mView.showMessage(errorMsg);
            }
        };
    }

    @Override
    public void fetchVerifyCode(String countryCode, String phone, String type) {
        // Sends a code of the caller's type, unlike the reset screen, which always uses kind "3".
        LoginUtils.sendVerifyCode(mView, countryCode, phone, type);
    }
}
