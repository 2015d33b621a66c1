/*
 * Holds one callback listener of type L: setListener replaces it, and getListener returns it,
 * which is null until set.
 */
package com.obdafen.commonlib.basemvp;

/**
 * Description: model层基类
 */
public abstract class BaseMvpModel<L>{

    /**
     * 接口监听器（回调）
     */
    private  L mListener;

    public void setListener(L listener){
        mListener = listener;
    }
    public L getListener(){
        return mListener;
    }
}
