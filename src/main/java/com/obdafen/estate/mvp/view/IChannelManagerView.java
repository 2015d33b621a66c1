/*
 * Reports the results of fetching a person record and of listing, adding, deleting and renaming
 * channels. Each operation has a success callback and a failure callback that takes an error
 * message. Only the person and channel-list fetches pass data back; add, delete and rename succeed
 * with no payload.
 */
package com.obdafen.estate.mvp.view;

import com.obdafen.commonlib.base.IBaseView;
import com.obdafen.estate.net.bean.vo.ChannelVo;
import com.obdafen.estate.net.bean.vo.PersonVo;

public interface IChannelManagerView extends IBaseView {

    void getPersonSuccess(PersonVo data);

    void getPersonFailed(String errorMessage);

    //服务器的通道列表
    void getChannelListSuccess(ChannelVo data);

    void getChannelListFailed(String errorMessage);

    //添加通道
    void addChannelSuccess();

    void addChannelFailed(String errorMessage);

    //删除通道
    void deleteChannelSuccess();

    void deleteChannelFailed(String errorMessage);

    //修改通道名称
    void renameChannelSuccess();

    void renameChannelFailed(String errorMessage);
}
