package com.dornemex.lib.gui;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;

/**
 * Holds the screen a presenter talks to. The screen creates its presenter in getPresenter().
 */
public abstract class BasePresenter<V extends IView> implements IPresenter {
    protected V mView;

    public BasePresenter(V view) {
        this.mView = view;
    }
}
