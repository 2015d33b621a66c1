package com.obdafen.estate.net.model.impl;

import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.estate.net.bean.vo.ChannelVo;
import com.obdafen.estate.net.bean.vo.PersonVo;
import com.obdafen.estate.net.model.IChannelManagerModel;
import com.obdafen.estate.net.network.request.NetWorkWrapper;

/**
 * Wraps the channel management requests. Each success or failure maps to one listener call, and a
 * failure keeps only the server tip's message.
 */
public class ChannelManagerModelImpl implements IChannelManagerModel {

    @Override
    public void getChannelList(String token, String userId, String checkRole, String channelId, String building, onGetChannelListListener listener) {
        // checkRole, channelId and building are passed through as given. This class does not
        // filter the returned list itself.
        NetWorkWrapper.getChannelList(token, userId, checkRole, channelId, building, new HttpHandler<ChannelVo>() {
            @Override
            public void onSuccess(ServerTip serverTip, ChannelVo channelVo) {
                listener.onGetChannelListSuccess(channelVo);
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                listener.onGetChannelListFailed(serverTip.message);
            }
        });
    }

    @Override
    public void deleteChannel(String token, String userId, String channelId, String name, onDeleteChannelListener listener) {
        // The channel name is sent along with the id on delete. It is forwarded as given and not
        // checked here.
        NetWorkWrapper.deleteChannel(token, userId, channelId, name, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip serverTip, Object data) {
                listener.onDeleteChannelSuccess();
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                listener.onDeleteChannelFailed(serverTip.message);
            }
        });
    }

    @Override
    public void getPerson(String token, String userId, String channelId, String positionType, String position, onGetPersonListener listener) {
        NetWorkWrapper.getPerson(token, userId, channelId, positionType, position, new HttpHandler<PersonVo>() {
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
    public void addChannel(String token, String userId, String buildingId, String channelName, onAddChannelListener listener) {
        NetWorkWrapper.addChannel(token, userId, buildingId, channelName, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip serverTip, Object data) {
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
        // Rename sends no user id, unlike the other channel calls, so only the token identifies
        // the caller.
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
