/*
 * Presenter contract for paged channel listing, member removal, person search, adding members and
 * renaming, with paging numbers passed as strings.
 */
package com.obdafen.estate.mvp.presenter;

import com.obdafen.commonlib.base.IBasePresenter;

public interface IChannelManagerPresenter extends IBasePresenter {
    void getChannelList(String channelId,String pageNum,String pageSize);

    void deleteChannel(String id,String memberId,String type);

    void getPerson(String keyword,String pageNum,String pageSize);

    void addChannel(String channelId,String memberIds);

    void renameChannel(String id,String newGroupName);
}
