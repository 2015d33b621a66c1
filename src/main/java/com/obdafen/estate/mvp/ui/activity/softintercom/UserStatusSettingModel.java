/*
 * Sends working and meeting status updates to NetWorkWrapper with the given token and account id,
 * and turns each HttpHandler outcome into the matching listener call. The caller supplies the
 * listener for every request, and the model keeps no state between calls.
 */
package com.obdafen.estate.mvp.ui.activity.softintercom;

import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.estate.net.bean.vo.softintercom.PostStatus;
import com.obdafen.estate.net.network.request.NetWorkWrapper;

/**
 * 页面描述：UserStatusSettingModel
 */
public class UserStatusSettingModel implements IUserStatusSettingModel {
    @Override
    public void setWorkingStatus(String token, String accountId, boolean isWorking, final onWorkingStatusListener listener) {
        NetWorkWrapper.updateWorkingStatus(token,
                accountId,
                isWorking,
                new HttpHandler<PostStatus>() {
                    @Override
                    public void onSuccess(ServerTip tip, PostStatus postStatus) {
                        // The returned PostStatus is ignored; the listener only learns that the
                        // request succeeded.
                        listener.onSetWorkingStatusSuccess();
                    }

                    @Override
                    public void onFailure(ServerTip tip) {
                        // Only the server's message is passed on, for the view to show to the
                        // user.
                        listener.onSetWorkingStatusFail(tip.message);
                    }
                });
    }

    @Override
    public void setMeetingStatus(String token, String accountId, boolean isMeeting, final onSetMeetingStatusListener listener) {
        NetWorkWrapper.updateMeetingStatus(token,
                accountId,
                isMeeting,
                new HttpHandler<PostStatus>() {

                    @Override
                    public void onSuccess(ServerTip tip, PostStatus status) {
                        // As with the working status, the response body is dropped here.
                        listener.onSetMeetingStatusSuccess();
                    }

                    @Override
                    public void onFailure(ServerTip tip) {
                        listener.onSetMeetingStatusFail(tip.message);
                    }
                });

    }
}
