/*
 * Signs the user in through two steps the view drives: appLogin sends the view's code, open id,
 * park id and the given type to the login service, and getUserInfo then loads the user through
 * UserManager. Both requests are bound to the view's lifetime, so a destroyed screen gets no
 * callbacks. appLogin shows the progress on subscribe and leaves it showing on success; the
 * failure paths of both methods and getUserInfo's success hide it, so the spinner can span both
 * steps.
 */
package com.dornemex.re.housekeeper.improve.main.presenter;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.improve.common.manager.UserManager;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.main.bean.LoginBean;
import com.dornemex.re.housekeeper.improve.main.bean.UserInfoBean;
import com.dornemex.re.housekeeper.improve.main.contract.SplashContract;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.model.LoginUserEntity;

/**
 * Exchanges the host app's access code for a housekeeper session and loads the user. A failure
 * offers the retry button.
 */
public class SplashPresenter extends BasePresenter<SplashContract.View> implements SplashContract.Presenter {

    public SplashPresenter(SplashContract.View view) {
        super(view);
    }

    @Override
    public void start() {
    }

    @Override
    public void appLogin(String type) {
        // The three ids are read from the view when the call is made, so the view must hold them
        // before calling this.
        RetrofitManager.getService().appLogin(mView.getCode(), mView.getOpenId(), mView.getParkId(), type)
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .doOnSubscribe(d -> {
                    // The retry button is hidden while a login runs, so it cannot be tapped again
                    // until a failure shows it.
                    mView.hideReTryBtn();
                    mView.showProgressLoading();
                })
                .subscribe(new BaseObserver<LoginBean>() {
                    @Override
                    protected void onSuccess(LoginBean bean) {
                        // A successful response with no body is treated as an error: onFailure
                        // gets RESPONSE_CODE_ERROR and a null message, so the screen ends at the
                        // retry button.
                        if (bean == null) {
                            onFailure(RESPONSE_CODE_ERROR, null);
                            return;
                        }
                        mView.loginSussce(bean);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // The base handling runs before the screen is updated.
                        super.onFailure(errorCode, errorMsg);
                        mView.hideProgressLoading();
                        mView.showMessage(errorMsg);
                        mView.showReTryBtn();
                    }
                });
    }

    /**
     * Loads the user with the session appLogin stored; the user's fields are kept in
     * LoginStoreUtil.
     */
    @Override
    public void getUserInfo(String type) {
        UserManager.getUserInfoObservable()
                .compose(RxUtils.bindUntilDestroy(mView))
                .subscribe(new BaseObserver<LoginUserEntity>() {
                    @Override
                    protected void onSuccess(LoginUserEntity entity) {
                        mView.hideProgressLoading();
                        UserInfoBean bean = new UserInfoBean();
                        // A null entity still yields an empty bean, so loadUserInfoSussce always
                        // gets a non-null bean whose fields may be null.
                        if (entity != null) {
                            bean.userName = entity.userName;
                            bean.projectId = entity.projectId;
                            bean.projectName = entity.projectName;
                        }
                        mView.loadUserInfoSussce(bean);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        super.onFailure(errorCode, errorMsg);
                        mView.hideProgressLoading();
                        mView.showMessage(errorMsg);
                        // Unlike appLogin's failure, the view is also told the user load failed
                        // before the retry button shows.
                        mView.loadUserInfoFailed();
                        mView.showReTryBtn();
                    }
                });
    }
}
