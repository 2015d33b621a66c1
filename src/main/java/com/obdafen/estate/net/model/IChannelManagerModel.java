/*
 * Declares channel management calls: paged channel listing, delete, add members, rename, and a
 * paged person search. Each call has its own listener pair with a message on failure; only the
 * listing and the person search return data, while delete, add and rename signal success with no
 * arguments.
 */
package com.obdafen.estate.net.model;

import com.obdafen.estate.net.bean.vo.ChannelVo;
import com.obdafen.estate.net.bean.vo.PersonVo;

public interface IChannelManagerModel {

    interface onGetChannelListListener{
        void onGetChannelListFailed(String message);

        void onGetChannelListSuccess(ChannelVo channelVo);
    }
    /**
     * pageIndex and pageSize are strings, so callers convert numbers before the call.
     */
    void getChannelList(String token, String projectCode, String channelId, String pageIndex, String pageSize, onGetChannelListListener listener);

    interface onDeleteChannelListener{
        void onDeleteChannelFailed(String message);

        void onDeleteChannelSuccess();
    }
    /**
     * Delete takes channelId together with accountId and an isRemoveChannel string, and no
     * projectCode, unlike listing and adding.
     */
    void deleteChannel(String token, String channelId, String accountId, String isRemoveChannel, onDeleteChannelListener listener);

    interface onAddChannelListener{
        void onAddChannelFailed(String message);

        void onAddChannelSuccess();
    }
    /**
     * onAddChannelSuccess has no arguments, so the new channel's id does not come back.
     */
    void addChannel(String token, String projectCode, String channelId, String memberIds, onAddChannelListener listener);

    interface onRenameChannelListener{
        void onRenameChannelFailed(String message);

        void onRenameChannelSuccess();
    }
    /**
     * Rename and delete both identify the channel by channelId.
     */
    void renameChannel(String token, String channelId, String name, onRenameChannelListener listener);

    interface onGetPersonListener{
        void onGetPersonFailed(String message);

        void onGetPersonSuccess(PersonVo personVo);
    }
    /**
     * Paging follows getChannelList, index before size; searchinfo is the only filter.
     */
    void getPerson(String token, String projectCode, String searchinfo, String pageIndex, String pageSize, onGetPersonListener listener);

}
