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

/**
 * Adapts the contact, video call and history requests to listener callbacks. Results are handed
 * over as received, and failures keep only the server tip's message.
 */
public class ContactModelImpl implements IContactModel {

    @Override
    public void getWorkUserInfo(String access_token, String userID, String searchName, String channelId, String roomToken, onGetWorkUserInfoListener listener) {
        // The five strings keep the caller's order. roomToken is last, and a swapped argument
        // still compiles, so the order must stay aligned with the wrapper.
        NetWorkWrapper.getWorkUserInfo(access_token, userID, searchName, channelId, roomToken, new HttpHandler<WorkUserInfoVo>() {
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
    public void getBuildingInfo(String toke, String userId, String channelId, String page, int location, onGetBuildingInfoListener listener) {
        // location is the only int argument. page stays a string and is passed on as given.
        NetWorkWrapper.getBuildingIdInfo(toke, userId, channelId, page, location, new HttpHandler<BuildIdInfoVo>() {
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
    public void getUserVideoUid(String token, String userId, onGetUserVideoUidListener listener) {
        NetWorkWrapper.getUserVideoUid(token, userId, new HttpHandler<UserVideoListVo>() {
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
    public void getSearchUserByName(String token, String userId, String channelId, String name, String location, onGetSearchUserListener listener) {
        // Search returns WorkUserInfoVo, the same result type as getWorkUserInfo, so both
        // listeners receive the same shape.
        NetWorkWrapper.getSearchUserByName(token, userId, channelId, name, location, new HttpHandler<WorkUserInfoVo>() {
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
    public void addVideoHistory(String token, String userId, String roomId, String userName, String mobile, String faceUrl, String videoFace, String videoId, String tcName, String remark, onAddVideoHistoryListener listener) {
        // Ten strings go out by position in this order. Keep it aligned with the wrapper, because
        // an adjacent swap is not caught at compile time.
        NetWorkWrapper.addUserVideoHistory(token, userId, roomId, userName, mobile, faceUrl, videoFace, videoId, tcName, remark, new HttpHandler<BaseResult>() {
            @Override
            public void onSuccess(ServerTip serverTip, BaseResult data) {
                // The listener receives the raw BaseResult rather than a typed body. The history
                // delete below does the same.
                listener.onAddVideoHistorySuccess(data);
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                listener.onAddVideoHistoryFailed(serverTip.message);
            }
        });
    }

    @Override
    public void getVideoHistoryList(String token, String userId, String recordId, String timestamp, onGetVideoHistoryListener listener) {
        NetWorkWrapper.getUserVideoHistory(token, userId, recordId, timestamp, new HttpHandler<VideoHistoryVo>() {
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
    public void deleteVideoHistoryList(String token, String userId, String userVideoId, onDeleteVideoHistoryListener listener) {
        NetWorkWrapper.deleteUserVideoHistory(token, userId, userVideoId, new HttpHandler<BaseResult>() {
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
    public void checkUserOnline(String token, onGetUserStatusListener listener) {
        // Only the token goes with this request; no user id is sent.
        NetWorkWrapper.getUserOnlineList(token, new HttpHandler<CheckOnlineListVo>() {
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
    public void getRoomKeyId(onGetLoginRoomKeyListener listener, String token, String... ids){
        NetWorkWrapper.getRoomPrivateMapKey(new HttpHandler<RoomKeyIdVo>() {
            @Override
            public void onSuccess(ServerTip serverTip, RoomKeyIdVo roomKeyIdVo) {
                listener.onGetLoginRoomKeySuccess(roomKeyIdVo);
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                listener.onGetLoginRoomKeyFailed(serverTip.message);
            }
        }, token, ids);
    }

}
