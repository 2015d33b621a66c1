/*
 * Contract for presenters: a single teardown hook, onDestroy, taking no arguments.
 */
package com.obdafen.module_property_report.base;

public interface IBasePresenter {

    /**
     * 销毁
     */
    void onDestroy();

}
