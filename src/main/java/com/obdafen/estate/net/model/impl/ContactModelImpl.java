/*
 * Bridges the contact and video-call requests to NetWorkWrapper. These cover staff lookup,
 * building lookup, user search, room video ids, call history, online status and room keys. Each
 * method supplies an anonymous HttpHandler whose success branch hands the decoded object to one
 * listener method and whose failure branch hands over serverTip.message. getWorkUserInfo and
 * getSearchUserByName both deliver a WorkUserInfoVo. The history add and delete calls are the only
 * ones that pass a BaseResult on instead of dropping the body. No fields exist, so calls are
 * independent.
 */
package com.obdafen.estate.net.model.impl;

import com.obdafen.commonlib.bean.vo.BuildIdInfoVo;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.BaseResult;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.estate.net.bean.vo.contact.CheckOnlineListVo;
import com.obdafen.estate.net.bean.vo.contact.RoomKeyIdVo;
import com.obdafen.estate.net.bean.vo.contact.UserVideoListVo;
import com.obdafen.estate.net.bean.vo.contact.VideoHistoryVo;
import com.obdafen.estate.net.model.IContactModel;
import com.obdafen.estate.net.network.request.NetWorkWrapper;
import com.obdafen.qcloudsdk.net.vo.WorkUserInfoVo;

public class ContactModelImpl implements IContactModel {

    @Override
    public void getWorkUserInfo(String access_token, String projectCode, String roleType, String pageSize, String pageNumber, onGetWorkUserInfoListener listener) {
        // The five strings keep the caller's order. pageNumber is last, and a swapped argument
        // still compiles, so the order must stay aligned with the wrapper.
        NetWorkWrapper.getWorkUserInfo(access_token, projectCode, roleType, pageSize, pageNumber, new HttpHandler<WorkUserInfoVo>() {
            @Override
            public void onSuccess(ServerTip serverTip, WorkUserInfoVo workUserInfoVo) {
                listener.onGetWorkUserInfoSuccess(workUserInfoVo);
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                listener.onGetWorkUserInfoFailed(serverTip.message);
            }
        });
    }

    @Override
    public void getBuildingInfo(String toke, String parentCode, String pageSize, String pageNumber, int level, onGetBuildingInfoListener listener) {
        // level is the only int argument. The paging values stay strings and are passed on as
        // given.
        NetWorkWrapper.getBuildingIdInfo(toke, parentCode, pageSize, pageNumber, level, new HttpHandler<BuildIdInfoVo>() {
            @Override
            public void onSuccess(ServerTip serverTip, BuildIdInfoVo buildIdInfoVo) {
                listener.onGetBuildingInfoSuccess(buildIdInfoVo);
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                listener.onGetBuildingInfoFailed(serverTip.message);
            }
        });
    }

    @Override
    public void getUserVideoUid(String token, String roomCode, onGetUserVideoUidListener listener) {
        // Only the token and roomCode are sent. The UserVideoListVo comes back whole, for the
        // caller to read the ids from.
        NetWorkWrapper.getUserVideoUid(token, roomCode, new HttpHandler<UserVideoListVo>() {
            @Override
            public void onSuccess(ServerTip serverTip, UserVideoListVo userVideoListVo) {
                listener.onGetUserVideoUidSuccess(userVideoListVo);
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                listener.onGetUserVideoUidFailed(serverTip.message);
            }
        });
    }

    @Override
    public void getSearchUserByName(String token, String projectCode, String pageSize, String pageNumber, String name, onGetSearchUserListener listener) {
        // The string order differs from getWorkUserInfo: name comes after the paging pair here,
        // and pageSize still precedes pageNumber. The result type is the same WorkUserInfoVo.
        NetWorkWrapper.getSearchUserByName(token, projectCode, pageSize, pageNumber, name, new HttpHandler<WorkUserInfoVo>() {
            @Override
            public void onSuccess(ServerTip serverTip, WorkUserInfoVo info) {
                listener.onGetSearchUserSuccess(info);
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                listener.onGetSearchUserFailed(serverTip.message);
            }
        });
    }

    @Override
    public void addVideoHistory(String token, String projectCode, String currentProject, String callingUid, String callingName, String calledUid, String calledName, String createTime, String endTime, String eventEndType, onAddVideoHistoryListener listener) {
        // Ten strings are matched by position, including createTime and endTime, which are passed
        // as given with no format conversion in this class.
        NetWorkWrapper.addUserVideoHistory(token, projectCode, currentProject, callingUid, callingName, calledUid, calledName, createTime, endTime, eventEndType, new HttpHandler<BaseResult>() {
            @Override
            public void onSuccess(ServerTip serverTip, BaseResult data) {
                // Unlike the plain-success calls elsewhere, the BaseResult body is handed to the
                // listener.
                listener.onAddVideoHistorySuccess(data);
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                listener.onAddVideoHistoryFailed(serverTip.message);
            }
        });
    }

    @Override
    public void getVideoHistoryList(String token, String projectCode, String pageSize, String pageNumber, onGetVideoHistoryListener listener) {
        // History paging sends pageSize before pageNumber, the same order as the other paged calls
        // in this class.
        NetWorkWrapper.getUserVideoHistory(token, projectCode, pageSize, pageNumber, new HttpHandler<VideoHistoryVo>() {
            @Override
            public void onSuccess(ServerTip serverTip, VideoHistoryVo userVideoHistoryVo) {
                listener.onGetVideoHistorySuccess(userVideoHistoryVo);
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                listener.onGetVideoHistoryFailed(serverTip.message);
            }
        });
    }

    @Override
    public void deleteVideoHistoryList(String token, String historyId, String callType, onDeleteVideoHistoryListener listener) {
        // Deletion is keyed by historyId plus callType. The server's BaseResult is passed on, as
        // for addVideoHistory.
        NetWorkWrapper.deleteUserVideoHistory(token, historyId, callType, new HttpHandler<BaseResult>() {
            @Override
            public void onSuccess(ServerTip serverTip, BaseResult data) {
                listener.onDeleteVideoHistorySuccess(data);
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                listener.onDeleteVideoHistoryFailed(serverTip.message);
            }
        });
    }

    @Override
    public void checkUserOnline(String uids, onGetUserStatusListener listener) {
        // Only the uids go with this request, sent as userId; no token is sent.
        NetWorkWrapper.getUserOnlineList(uids, new HttpHandler<CheckOnlineListVo>() {
            @Override
            public void onSuccess(ServerTip serverTip, CheckOnlineListVo checkOnlineListVo) {
                listener.onGetOnlineUserSuccess(checkOnlineListVo);
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                listener.onGetOnlineUserFailed(serverTip.message);
            }
        });
    }

    @Override
    public void getRoomKeyId(onGetLoginRoomKeyListener listener, String userId, String... roomIds){
        // The handler comes first and userId and roomIds follow, the reverse of the other calls.
        // Calling with no room ids gives roomIds as an empty array, which is forwarded as it is.
        NetWorkWrapper.getRoomPrivateMapKey(new HttpHandler<RoomKeyIdVo>() {
            @Override
            public void onSuccess(ServerTip serverTip, RoomKeyIdVo roomKeyIdVo) {
                listener.onGetLoginRoomKeySuccess(roomKeyIdVo);
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                listener.onGetLoginRoomKeyFailed(serverTip.message);
            }
        }, userId, roomIds);
    }

}
