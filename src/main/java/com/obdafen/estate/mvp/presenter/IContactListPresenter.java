package com.obdafen.estate.mvp.presenter;

import android.content.Context;

import com.obdafen.commonlib.base.IBasePresenter;
import com.obdafen.estate.net.bean.vo.contact.CheckOnlineListVo;
import com.obdafen.qcloudsdk.net.vo.WorkUserInfoVo;

/**
 * @Description: 联系人列表页面的逻辑处理类接口
 */
public interface IContactListPresenter extends IBasePresenter {
    void getOnlineUser(String projectCode);

    void getSearchUser(String projectCode,String keyword,String roleCode);

    void getUserVideoHistory(String accountId,String projectCode);

    void deleteVideoHistoryList(String accountId,String ids);

    void addUserVideoHistory(String accountId,String projectCode,String calledId,String calledName,String calledPhone,String calledRole,String callType);

    void getUserVideoUid(String userId);

    void getWorkUserInfo(String projectCode,String keyword,String roleCode);

    void getBuildingInfo(String projectCode,String buildingCode,String unitCode,int level);

    boolean checkUidEnable(String uid);

    String checkUidOnlineStr(String uid,boolean online);

    /**
     * Takes any number of uids, including none. The implementation receives them as an array.
     */
    void loginRoom(String roomId,String... uids);

    /**
     * Unlike the request methods, which return nothing, this returns its result directly as a
     * boolean.
     */
    boolean setParamsAndCall(CheckOnlineListVo onlineListVo,WorkUserInfoVo.User user,Context context,int callType,boolean isVideo);
}
