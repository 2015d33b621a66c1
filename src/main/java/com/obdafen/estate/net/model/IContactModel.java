/*
 * Declares contact and video-call operations: building lookup, user search, video history add,
 * delete and list, work user list, online status check, room key lookup and user video uid lookup.
 * Each has a dedicated listener with a failure callback and a success callback. Most calls take a
 * token first; checkUserOnline and getRoomKeyId take none, and getRoomKeyId puts its listener
 * first so that its room ids can be a trailing varargs. User search and work user info both
 * deliver a WorkUserInfoVo, so one result handler can serve either.
 */
package com.obdafen.estate.net.model;

import com.obdafen.commonlib.bean.vo.BuildIdInfoVo;
import com.obdafen.commonlib.http.resp.BaseResult;
import com.obdafen.estate.net.bean.vo.contact.CheckOnlineListVo;
import com.obdafen.estate.net.bean.vo.contact.RoomKeyIdVo;
import com.obdafen.estate.net.bean.vo.contact.UserVideoListVo;
import com.obdafen.estate.net.bean.vo.contact.VideoHistoryVo;
import com.obdafen.qcloudsdk.net.vo.WorkUserInfoVo;

public interface IContactModel {

    interface onGetBuildingInfoListener{
        void onGetBuildingInfoFailed(String errMsg);

        void onGetBuildingInfoSuccess(BuildIdInfoVo buildIdInfoVo);
    }
    /**
     * type is the only int argument; paging goes in as strings, pageSize before pageNumber.
     */
    void getBuildingInfo(String token, String parentCode, String pageSize, String pageNumber, int type, onGetBuildingInfoListener listener);

    interface onGetSearchUserListener{
        void onGetSearchUserFailed(String message);

        void onGetSearchUserSuccess(WorkUserInfoVo workUserInfoVo);
    }
    /**
     * Paging here is pageSize before index, and name is the search filter.
     */
    void getSearchUserByName(String token,String projectCode, String pageSize, String index, String name, onGetSearchUserListener listener);

    interface onAddVideoHistoryListener{
        void onAddVideoHistoryFailed(String message);

        void onAddVideoHistorySuccess(BaseResult baseResult);
    }
    /**
     * Ten positional strings, including start and end times and the event end type, so any
     * conversion happens at the caller. Success hands back a plain BaseResult rather than a
     * specific result type.
     */
    void addVideoHistory(String token,String projectCode,String currentProject, String owneruid, String ownername, String interlocutorid,
                         String interlocutorname, String starttime, String endtime, String eventEndType, onAddVideoHistoryListener listener);

    interface onDeleteVideoHistoryListener{
        void onDeleteVideoHistoryFailed(String message);

        void onDeleteVideoHistorySuccess(BaseResult baseResult);
    }
    /**
     * One historyId string and a callType select what to delete; success again returns a
     * BaseResult.
     */
    void deleteVideoHistoryList(String token, String historyId,String callType, onDeleteVideoHistoryListener listener);

    interface onGetVideoHistoryListener{
        void onGetVideoHistoryFailed(String message);

        void onGetVideoHistorySuccess(VideoHistoryVo videoHistoryVo);
    }
    void getVideoHistoryList(String token, String projectCode,String pageSize, String pageIndex, onGetVideoHistoryListener listener);

    interface onGetWorkUserInfoListener{
        void onGetWorkUserInfoFailed(String message);

        void onGetWorkUserInfoSuccess(WorkUserInfoVo workUserInfoVo);
    }
    /**
     * roleType is a string here, while IHKVideoModel.hkGetRoleList takes roleType as an int.
     */
    void getWorkUserInfo(String token, String projectCode, String roleType, String pageSize, String pageNumber,onGetWorkUserInfoListener listener);
    interface onGetUserStatusListener{
        void onGetOnlineUserFailed(String errMsg);

        /**
         * The success and failure names say OnlineUser although the interface is
         * onGetUserStatusListener.
         */
        void onGetOnlineUserSuccess(CheckOnlineListVo checkOnlineListVo);
    }

    /**
     * Takes no token, unlike most calls here. The uids go in as one string. IHKVideoModel reuses
     * this listener type.
     */
    void checkUserOnline(String uids, onGetUserStatusListener listener);
    interface onGetLoginRoomKeyListener{
        void onGetLoginRoomKeyFailed(String msg);

        void onGetLoginRoomKeySuccess(RoomKeyIdVo roomKeyIdVo);
    }
    /**
     * Java requires a varargs parameter to be last, which is why the listener comes first. Callers
     * may pass zero, one or several room ids, and roomId arrives as an array that may be empty.
     */
    void getRoomKeyId(onGetLoginRoomKeyListener listener, String userId, String... roomId);

    interface onGetUserVideoUidListener{
        void onGetUserVideoUidFailed(String errMsg);

        void onGetUserVideoUidSuccess(UserVideoListVo userVideoListVo);
    }
    /**
     * Keyed by roomCode rather than projectCode.
     */
    void getUserVideoUid(String token, String roomCode, onGetUserVideoUidListener listener);
}
