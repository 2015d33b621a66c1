/*
 * Presenter contract for the contact screen: online status lookup, user search, video call
 * history, work user and building queries, room login, and starting a call. Paging values are
 * strings, while getBuildingInfo also takes an int level.
 */
package com.obdafen.estate.mvp.presenter;

import android.content.Context;

import com.obdafen.commonlib.base.IBasePresenter;
import com.obdafen.estate.net.bean.vo.contact.CheckOnlineListVo;
import com.obdafen.qcloudsdk.net.vo.WorkUserInfoVo;

/**
 * @Description: 联系人列表页面的逻辑处理类接口
 */
public interface IContactListPresenter extends IBasePresenter {
    void getOnlineUser(String uidList);

    void getSearchUser(String pageSize,String pageNumber,String keyword);

    void getUserVideoHistory(String pageSize,String pageNumber);

    void deleteVideoHistoryList(String historyId,String callType);

    void addUserVideoHistory(String callingUid,String callingName,String calledId,String calledName,String createTime,String endTime,String eventEndType);

    void getUserVideoUid(String roomCode);

    void getWorkUserInfo(String roleType,String pageSize,String pageNumber);

    void getBuildingInfo(String parentCode,String pageSize,String pageNumber,int level);

    /**
     * Answers synchronously with a boolean, unlike the void request methods above.
     */
    boolean checkUidEnable(String uid);

    /**
     * Returns a string built from a work code, with needWeb as a boolean switch.
     */
    String checkUidOnlineStr(String workCode,boolean needWeb);

    /**
     * Takes any number of room ids, including none. The implementation receives them as an array.
     */
    void loginRoom(String userId,String... roomIds);

    /**
     * Combines an online list entry, a user and an Android Context into one call with a boolean
     * result.
     */
    boolean setParamsAndCall(CheckOnlineListVo onlineListVo,WorkUserInfoVo.User user,Context context,int callType,boolean isVideo);
}
