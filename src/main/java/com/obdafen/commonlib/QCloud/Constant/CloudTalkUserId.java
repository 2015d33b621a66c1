package com.obdafen.commonlib.QCloud.Constant;

/**
 * The video-call ids of this library's call screens; they are the cloud SDK's ids
 * (com.obdafen.qcloudsdk.CloudTalkUserId), which the SDK logs in with.
 */
public class CloudTalkUserId {

    public static String getLoginQCloudId() {
        return com.obdafen.qcloudsdk.CloudTalkUserId.getLoginQCloudId();
    }

    public static boolean isWebUser(String userId) {
        return com.obdafen.qcloudsdk.CloudTalkUserId.isWebUser(userId);
    }
}
