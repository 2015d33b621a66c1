/*
 * Presenter contract for door lists, recording an open attempt and BLE scanning.
 */
package com.obdafen.estate.mvp.presenter;

import com.obdafen.commonlib.base.IBasePresenter;

import io.reactivex.disposables.Disposable;

public interface IOneKeyOpenPresenter extends IBasePresenter {

    void getAllDoorList(String sign,String time,String projectCode,String userName,String phone);

    void getMatchDoorList(String sign,String time,String projectCode,String userName,String phone);

    /**
     * Unlike the other methods, it returns an RxJava Disposable, which the caller can dispose to
     * stop the save.
     */
    Disposable saveOpenDoorInfo(String doorId,String doorName,int openType,String projectCode,String address,int status);

    void onScanBle(boolean isScan,int scanTime);
}
