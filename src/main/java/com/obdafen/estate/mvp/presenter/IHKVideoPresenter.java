/*
 * Presenter contract combining online checks and call setup with image upload, fetch and delete,
 * role lists and paged posts. Its online and call methods match the contact list contract, but
 * setParamsAndCall takes an HKRoleUsersVo.User and has no video flag.
 */
package com.obdafen.estate.mvp.presenter;

import android.content.Context;

import com.obdafen.commonlib.base.IBasePresenter;
import com.obdafen.estate.mvp.ui.activity.hikvision.HKRoleUsersVo;
import com.obdafen.estate.net.bean.vo.contact.CheckOnlineListVo;

import java.io.File;
import java.util.List;

public interface IHKVideoPresenter extends IBasePresenter {
    void getOnlineUser(String uidList);

    boolean checkUidEnable(String uid);

    String checkUidOnlineStr(String workCode,boolean needWeb);

    boolean setParamsAndCall(CheckOnlineListVo onlineListVo,HKRoleUsersVo.User user,Context context,int callType);

    void hkUploadImg(List<File> files);

    void hkGetImg();

    void hkGetRoleList(int roleType);

    void hkDeleteImg(String Id);

    /**
     * postStatus, aType and professional are ints. The image goes as a single Base64 string.
     */
    void hkPostIt(String uuid,String content,String imageBase64,int postStatus ,int aType,int professional);

    /**
     * page is an int while pageSize is a string.
     */
    void hkPostItList(int page,String pageSize);
}
