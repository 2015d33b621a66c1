/*
 * Declares no endpoints; WarningBasePresenter passes this interface to ApiRetrofit to get an
 * instance.
 */
package com.obdafen.warning_module.mvp;

public interface WarningApiServer {
}
