package com.obdafen.commonlib.basemvp;

/**
 * Description: view层基类
 */
public interface BaseMvpView {

    /** view层加载 */
    void onLoading();

    /** view层加载完成 */
    void onComplete();

    /** 加载错误 */
    void onError();

    /** 无数据 */
    void onEmpty();
}
