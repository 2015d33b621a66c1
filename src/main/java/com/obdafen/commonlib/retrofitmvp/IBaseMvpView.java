package com.obdafen.commonlib.retrofitmvp;

/**
 * The view side of a BaseMvpPresenter; each screen's contract adds its own callbacks.
 */
public interface IBaseMvpView {
}
