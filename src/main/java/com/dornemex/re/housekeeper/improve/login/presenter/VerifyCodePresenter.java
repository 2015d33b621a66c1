package com.dornemex.re.housekeeper.improve.login.presenter;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.login.contract.VerifyCodeContract;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;

/**
 * Sends the code for a verification code login.
 */
public class VerifyCodePresenter extends BasePresenter<VerifyCodeContract.View> implements VerifyCodeContract.Presenter {

    public VerifyCodePresenter(VerifyCodeContract.View view) {
        super(view);
    }

    @Override
    public void start() {
    }

    @Override
    public void fetchVerifyCode(String countryCode, String phone, String type) {
        RetrofitManager.getService().sendVerifyCode(LoginUtils.formatCountryCode(countryCode) + phone, type)
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    protected void onSuccess(Object data) {
                        mView.sendSuccess();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        super.onFailure(errorCode, errorMsg);
                        mView.showMessage(errorMsg);
                    }
                });
    }
}
