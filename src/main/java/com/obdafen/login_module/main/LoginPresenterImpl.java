/*
 * Each request method hands an anonymous HttpHandler to a network wrapper, and the handler passes
 * the reply on to the matching view method: most failures pass only tip.message, while loginFailed
 * gets the whole ServerTip. A reply can arrive after onDestroy has set mView to null, so every
 * callback checks it first and drops the reply if it is gone. inputValidate reads the view without
 * that check and so may only be called before onDestroy.
 */
package com.obdafen.login_module.main;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.bean.vo.UpdateVo;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.AppUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.login_module.R;
import com.obdafen.login_module.network.NetWorkWrapper;

import java.util.Map;

/**
 * Sends the login screens' requests and hands each outcome to the view, until onDestroy drops it.
 * A login's user is kept (AppUtils.saveLoginInfo) before the view hears of it.
 */
public class LoginPresenterImpl implements ILoginPresenter {

    /**
     * The only state; the constructor sets it and onDestroy clears it.
     */
    private ILoginView mView;

    public LoginPresenterImpl(ILoginView view) {
        mView = view;
    }

    @Override
    public void checkUpdate(String type) {
        // Named in full because the imported NetWorkWrapper is login_module's own wrapper, which
        // this call does not use.
        com.obdafen.commonlib.http.NetWorkWrapper.checkUpdate(type, new HttpHandler<UpdateVo>() {
            @Override
            public void onSuccess(ServerTip tip, UpdateVo data) {
                if (mView != null) {
                    // The Context this returns is not used here.
                    mView.checkUpdateSuccess(data);
                }
            }

            @Override
            public void onFailure(ServerTip tip) {
                if (mView != null) {
                    mView.checkUpdateFailed(tip.message);
                }
            }
        });
    }

    @Override
    public boolean inputValidate() {
        // The work code is checked first, so when both are empty only the work code hint is set
        // and false is returned; StringUtils.isEmpty decides what counts as empty.
        if (StringUtils.isEmpty(mView.getWorkCode())) {
            mView.setWorkCodeText(R.string.login_put_job_num);
            return false;
        }
        if (StringUtils.isEmpty(mView.getPassword())) {
            mView.setPasswordText(R.string.login_please_put_password);
            return false;
        }
        return true;
    }

    @Override
    public void login(String workCode, String password, Map<String, String> map) {
        NetWorkWrapper.login(workCode, password, map, new HttpHandler<User>() {
            @Override
            public void onSuccess(ServerTip tip, User data) {
                // Saved before the null check, so a successful login is kept even when the screen
                // has already gone.
                AppUtils.saveLoginInfo(data);
                if (mView != null) {
                    mView.loginSuccess(data);
                }
            }

            @Override
            public void onFailure(ServerTip tip) {
                if (mView != null) {
                    // Passes the whole ServerTip rather than only its message.
                    mView.loginFailed(tip);
                }
            }
        });
    }

    @Override
    public void resetPwd(String password) {
        // The token is read from MainApplication when the call is made, not passed in by the
        // caller.
        NetWorkWrapper.resetPwd(MainApplication.get().getToken(), password, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip tip, Object data) {
                if (mView != null) {
                    mView.resetPwdSuccess();
                }
            }

            @Override
            public void onFailure(ServerTip tip) {
                if (mView != null) {
                    mView.resetPwdFailed(tip.message);
                }
            }
        });
    }

    @Override
    public void forgotPwd(String workCode, String password) {
        NetWorkWrapper.forgotPwd(workCode, password, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip tip, Object data) {
                if (mView != null) {
                    mView.forgotPwdSuccess();
                }
            }

            @Override
            public void onFailure(ServerTip tip) {
                if (mView != null) {
                    mView.forgotPwdFailed(tip.message);
                }
            }
        });
    }

    @Override
    public void getValidateCode(String phone, String workCode) {
        // The wrapper takes workCode before phone, the reverse of this method's parameter order.
        NetWorkWrapper.getValidateCode(workCode, phone, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip tip, Object data) {
                if (mView != null) {
                    mView.getValidateCodeSuccess();
                }
            }

            @Override
            public void onFailure(ServerTip tip) {
                if (mView != null) {
                    mView.getValidateCodeFailed(tip.message);
                }
            }
        });
    }

    @Override
    public void validateCode(String workCode, String phone, String code) {
        NetWorkWrapper.validateCode(workCode, phone, code, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip tip, Object data) {
                if (mView != null) {
                    mView.validateCodeSuccess();
                }
            }

            @Override
            public void onFailure(ServerTip tip) {
                if (mView != null) {
                    mView.validateCodeFailed(tip.message);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Requests still running are not cancelled; their callbacks find null here and drop the
        // reply.
        mView = null;
    }
}
