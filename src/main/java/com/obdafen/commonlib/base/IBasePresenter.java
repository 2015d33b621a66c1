package com.obdafen.commonlib.base;

/**
 * Common contract for presenters. onDestroy releases the view and is called from the view's own
 * onDestroy.
 */
public interface IBasePresenter {

    /**
     * 销毁
     */
    void onDestroy();
}
