package com.obdafen.estate.mvp.presenter;

import com.obdafen.commonlib.base.IBasePresenter;

import java.io.File;
import java.util.List;

public interface IHomePresenter extends IBasePresenter {

    void getCount();

    /**
     * There are eleven positional parameters, several of the same type. Keep argument order in
     * step with every implementation.
     */
    void postIt(int type,boolean visitor,int count,String content,String roleIds,String startTime,String endTime,String imgUrl,String address,boolean isVideo,boolean isPhone);

    void scanCode(String code,String projectCode);

    void getRolePermission();

    void remoteOpenDoor(String deviceId,String doorName,String projectCode,String buildingCode,String unitCode,String roomCode,String openType);

    void talkPush(List<File> files);

    void getPicture(String imgType);
}
