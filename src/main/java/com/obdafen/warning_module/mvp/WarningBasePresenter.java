/*
 * Base presenter for warning screens: start() fills apiServer from the shared ApiRetrofit
 * instance, so subclasses must not use apiServer before start() has run, when it is still null.
 */
package com.obdafen.warning_module.mvp;

import com.obdafen.commonlib.retrofitmvp.ApiRetrofit;
import com.obdafen.commonlib.retrofitmvp.BaseMvpPresenter;
import com.obdafen.commonlib.retrofitmvp.IBaseMvpView;

public class WarningBasePresenter<V extends IBaseMvpView> extends BaseMvpPresenter<V> {
    protected WarningApiServer apiServer;

    @Override
    public void start() {
        apiServer = ApiRetrofit.getInstance().createApiServer(WarningApiServer.class);
    }
}
