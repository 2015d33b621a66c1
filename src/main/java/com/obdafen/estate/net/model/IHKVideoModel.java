/*
 * Declares image, posting and role operations: fetch, upload and delete images, create a posting,
 * list role users and page posting details, plus an online check that reuses IContactModel's
 * listener. Each operation has its own listener with a message on failure; delete and upload
 * signal success with no data.
 */
package com.obdafen.estate.net.model;

import com.obdafen.estate.mvp.ui.activity.hikvision.HKRoleUsersVo;
import com.obdafen.estate.net.bean.vo.HKImgVo;
import com.obdafen.estate.net.bean.vo.hkversion.HKPostItDetailVo;
import com.obdafen.estate.net.bean.vo.hkversion.HKPostItVo;

import java.io.File;
import java.util.List;

public interface IHKVideoModel {

    interface onHKDeleteImgListener{
        void onHKDeleteImgFailed(String errMsg);

        void onHKDeleteImgSuccess();
    }
    interface onHKPostItListener{
        void onHKPostItFailed(String errMsg);

        void onHKPostItSuccess(HKPostItVo hkPostItVo);
    }
    interface onHKGetImgListener{
        void onHKGetImgFailed(String errMsg);

        void onHKGetImgSuccess(HKImgVo hkImgVo);
    }
    interface onHKUploadImgListener{
        void onHKUploadImgFailed(String message);

        void onHKUploadImgSuccess();
    }
    interface onHKGetRoleListListener{
        void onHKGetRoleListFailed(String errMsg);

        void onHKGetRoleListSuccess(HKRoleUsersVo hkRoleUsersVo);
    }
    interface onHKPostItDetailListener{
        void onHKPostItDetailFailed(String errMsg);

        void onHKPostItDetailSuccess(HKPostItDetailVo hkPostItDetailVo);
    }

    /**
     * Image calls key on projectId, while posting and role calls use projectCode.
     */
    void hkGetImg(String token, String projectId, onHKGetImgListener listener);
    /**
     * Deletion needs only imageId, with no project argument.
     */
    void hkDeleteImg(String token, String imageId, onHKDeleteImgListener listener);
    /**
     * Success carries nothing, so the ids of the uploaded images do not come back to the caller.
     */
    void hkUploadImg(String token, String projectId, List<File> files, onHKUploadImgListener listener);
    /**
     * postStatus, aType and professional are ints. The other arguments are strings.
     */
    void hkPostIt(String token, String projectCode, String uuid, String content, String imageBase64, int postStatus,int aType,
                  int professional, onHKPostItListener listener);
    /**
     * roleType is an int here, while IContactModel.getWorkUserInfo takes roleType as a string.
     */
    void hkGetRoleList(String token, String projectCode, int roleType, onHKGetRoleListListener listener);
    /**
     * Thirteen arguments, mostly strings, so swapped arguments compile silently. postStatus and
     * aType are ints, while the paging values, time and other filters are strings.
     */
    void hkPostItDetail(String token, String projectCode, String pageNumber, String pageSize,
                        String isReporter, String type, String spinnerStr, String startTime, String endTime, int postStatus, int aType, String uuid, onHKPostItDetailListener listener);
    /**
     * Same signature as IContactModel.checkUserOnline, so a class implementing both interfaces
     * satisfies both with one method.
     */
    void checkUserOnline(String uids, IContactModel.onGetUserStatusListener listener);
}
