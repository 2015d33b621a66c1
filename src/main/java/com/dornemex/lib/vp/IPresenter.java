package com.dornemex.lib.vp;

/**
 * A screen's presenter. The screen makes it in getPresenter(); start() is for work that needs no
 * call from the screen.
 */
public interface IPresenter {
    void start();
}
