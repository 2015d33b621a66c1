/*
 * Contract for call pages: onCloudTalkPageFinish reports why a page closed with a REASON_
 * constant, and onUserHangup reports a hangup's room and call details.
 */
package com.obdafen.qcloudsdk.cloudtalkpage;

import com.obdafen.qcloudsdk.net.vo.CallTypeBean;

public interface ICloudTalkPageCallback {

    String REASON_FINISH_CALL = "finish_call";
    String REASON_NETWORK_FAILED = "open_door_failed";
    String REASON_SDK_ERROR = "sdk_error";

    void onCloudTalkPageFinish(String reason);

    void onUserHangup(String roomId, boolean isWebCall, CallTypeBean callTypeBean);

}
