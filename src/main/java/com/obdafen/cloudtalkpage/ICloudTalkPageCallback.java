/*
 * Contract through which the call pages tell outside listeners why a page finished, as one of the
 * REASON_* strings, and when a user hung up.
 */
package com.obdafen.cloudtalkpage;

import com.obdafen.commonlib.QCloud.Constant.CallTypeBean;

/**
 * 音频通话-回调接口
 */

public interface ICloudTalkPageCallback {
    String REASON_NETWORK_FAILED = "open_door_failed";
    String REASON_FINISH_CALL = "finish_call";
    String REASON_SDK_ERROR = "sdk_error";

    /**
     * 结束视频通话
     *
     * @param reason 原因
     */
    void onCloudTalkPageFinish(String reason);

    /**
     * 用户挂断
     */
    void onUserHangup(String identify, boolean isSelf, CallTypeBean callTypeBean);
}
