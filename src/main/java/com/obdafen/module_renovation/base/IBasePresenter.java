/*
 * Presenter contract with start and destroy calls, bound to an IBaseModel type.
 */
package com.obdafen.module_renovation.base;

public interface IBasePresenter<T extends IBaseModel> {

    void start();

    void destroy();

}
