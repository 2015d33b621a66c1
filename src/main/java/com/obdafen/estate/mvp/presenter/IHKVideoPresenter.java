package com.obdafen.estate.mvp.presenter;

import android.content.Context;

import com.obdafen.commonlib.base.IBasePresenter;
import com.obdafen.estate.mvp.ui.activity.hikvision.HKRoleUsersVo;
import com.obdafen.estate.net.bean.vo.contact.CheckOnlineListVo;

import java.io.File;
import java.util.List;

public interface IHKVideoPresenter extends IBasePresenter {
    void getOnlineUser(String projectCode);

    boolean checkUidEnable(String uid);

    String checkUidOnlineStr(String uid,boolean online);

    boolean setParamsAndCall(CheckOnlineListVo onlineListVo,HKRoleUsersVo.User user,Context context,int callType);

    void hkUploadImg(List<File> files);

    void hkGetImg();

    /**
     * The page is an int here, unlike the string paging in the channel presenter.
     */
    void hkGetRoleList(int page);

    void hkDeleteImg(String Id);

    /**
     * The three counts are ints. imgIds stays a single string even when several images are
     * attached.
     */
    void hkPostIt(String roleId,String content,String imgIds,int videoTimes ,int phoneTimes,int headImgTimes);

    void hkPostItList(int page,String roleId);
}
