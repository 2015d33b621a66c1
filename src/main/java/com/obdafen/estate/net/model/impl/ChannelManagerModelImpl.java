/*
 * Wraps five channel-membership requests (list channels, list people, add, rename and delete) so
 * callers get listener callbacks instead of raw HttpHandler results. Each method forwards its
 * strings to the same-named or matching NetWorkWrapper call. The two list calls pass their decoded
 * ChannelVo or PersonVo on. Add, rename and delete ignore the body and signal bare success. Every
 * failure path passes only serverTip.message, and no state is shared between methods.
 */
package com.obdafen.estate.net.model.impl;

import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.estate.net.bean.vo.ChannelVo;
import com.obdafen.estate.net.bean.vo.PersonVo;
import com.obdafen.estate.net.model.IChannelManagerModel;
import com.obdafen.estate.net.network.request.NetWorkWrapper;

public class ChannelManagerModelImpl implements IChannelManagerModel {

    @Override
    public void getChannelList(String token, String projectCode, String channelId, String pageNumber, String pageSize, onGetChannelListListener listener) {
        // channelId, pageNumber and pageSize are passed through as given. This class does not
        // filter the returned list itself.
        NetWorkWrapper.getChannelList(token, projectCode, channelId, pageNumber, pageSize, new HttpHandler<ChannelVo>() {
            @Override
            public void onSuccess(ServerTip serverTip, ChannelVo channelVo) {
                listener.onGetChannelListSuccess(channelVo);
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                // Only the message string reaches the listener. Other ServerTip fields are not
                // passed on.
                listener.onGetChannelListFailed(serverTip.message);
            }
        });
    }

    @Override
    public void deleteChannel(String token, String channelId, String memberId, String isRemoveChannel, onDeleteChannelListener listener) {
        // isRemoveChannel ("y" or "n") is sent along with the ids on delete. It is forwarded as
        // given and not checked here.
        NetWorkWrapper.deleteChannel(token, channelId, memberId, isRemoveChannel, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip serverTip, Object data) {
                // The delete reply body is discarded, and the listener gets no data about what was
                // removed.
                listener.onDeleteChannelSuccess();
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                listener.onDeleteChannelFailed(serverTip.message);
            }
        });
    }

    @Override
    public void getPerson(String token, String projectCode, String userName, String pageNumber, String pageSize, onGetPersonListener listener) {
        // Paging keeps pageNumber before pageSize, the same order as getChannelList. Both are
        // strings and are forwarded without parsing.
        NetWorkWrapper.getPerson(token, projectCode, userName, pageNumber, pageSize, new HttpHandler<PersonVo>() {
            @Override
            public void onSuccess(ServerTip serverTip, PersonVo personVo) {
                listener.onGetPersonSuccess(personVo);
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                listener.onGetPersonFailed(serverTip.message);
            }
        });
    }

    @Override
    public void addChannel(String token, String projectCode, String channelId, String memberIds, onAddChannelListener listener) {
        // memberIds is one string and is forwarded as a single value. Nothing here splits it or
        // checks that it is non-empty.
        NetWorkWrapper.addChannel(token, projectCode, channelId, memberIds, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip serverTip, Object data) {
                // As with delete and rename, success carries no data. A caller that needs the new
                // member list must request it again through getChannelList or getPerson.
                listener.onAddChannelSuccess();
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                listener.onAddChannelFailed(serverTip.message);
            }
        });
    }

    @Override
    public void renameChannel(String token, String channelId, String name, onRenameChannelListener listener) {
        // name goes out unchanged, with no empty or length check in this class.
        NetWorkWrapper.renameChannel(token, channelId, name, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip serverTip, Object data) {
                listener.onRenameChannelSuccess();
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                listener.onRenameChannelFailed(serverTip.message);
            }
        });
    }
}
