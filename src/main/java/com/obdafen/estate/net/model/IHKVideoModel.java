package com.obdafen.estate.net.model;

import com.obdafen.estate.mvp.ui.activity.hikvision.HKRoleUsersVo;
import com.obdafen.estate.net.bean.vo.HKImgVo;
import com.obdafen.estate.net.bean.vo.hkversion.HKPostItDetailVo;
import com.obdafen.estate.net.bean.vo.hkversion.HKPostItVo;

import java.io.File;
import java.util.List;

/**
 * All listener types are declared first and the request methods follow.
 */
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

    void hkGetImg(String communityId, String caseAcount, onHKGetImgListener listener);
    void hkDeleteImg(String fileId, String userId, onHKDeleteImgListener listener);
    /**
     * Upload success has no payload, so a caller that wants the stored images must call hkGetImg
     * again.
     */
    void hkUploadImg(String caseAcount, String userId, List<File> list, onHKUploadImgListener listener);
    /**
     * priority, urgent and endTime are ints. The other arguments are strings.
     */
    void hkPostIt(String type, String userId, String name, String title, String communityId, int priority,int urgent,
                  int endTime, onHKPostItListener listener);
    void hkGetRoleList(String userId, String roleId, int page, onHKGetRoleListListener listener);
    /**
     * Thirteen arguments, mostly strings, so swapped arguments compile silently. page and cnt are
     * ints, while the time and duration filters are strings.
     */
    void hkPostItDetail(String userCaseAcount, String communityId, String roomNumName, String state,
                        String startTime, String endTime, String duration, String opentype, String result, int page, int cnt, String owner, onHKPostItDetailListener listener);
    /**
     * Reuses IContactModel's listener, so results arrive as CheckOnlineListVo through
     * onGetOnlineUserSuccess.
     */
    void checkUserOnline(String accountIds, IContactModel.onGetUserStatusListener listener);
}
