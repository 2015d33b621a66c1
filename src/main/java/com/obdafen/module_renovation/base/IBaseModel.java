/*
 * View-side contract that takes a presenter of type T and supplies a Context.
 */
package com.obdafen.module_renovation.base;

import android.content.Context;

public interface IBaseModel<T> {

    void setPresenter(T mPresenter);

    Context getContext();

}
