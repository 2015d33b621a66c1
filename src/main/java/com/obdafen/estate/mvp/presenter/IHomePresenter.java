/*
 * Presenter contract for counts, reporting, code scanning, role permissions, remote door opening,
 * file push and pictures.
 */
package com.obdafen.estate.mvp.presenter;

import com.obdafen.commonlib.base.IBasePresenter;

import java.io.File;
import java.util.List;

public interface IHomePresenter extends IBasePresenter {

    void getCount();

    /**
     * postIt carries eleven arguments; image and video go as strings, and three flags go as
     * booleans.
     */
    void postIt(int type,boolean urgency,int reportType,String projectCode,String address,String remarks,String image,String video,String workCode,boolean isOneself,boolean isImportant);

    void scanCode(String code,String type);

    void getRolePermission();

    void remoteOpenDoor(String projectCode,String sign,String time,String doorId,String openType,String token,String doorName);

    void talkPush(List<File> files);

    void getPicture(String projectCode);
}
