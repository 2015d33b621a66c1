package com.obdafen.qcloudsdk.net.vo;

/**
 * The intercom RTC link of a project (NetWorkWrapper.getCloudTalkRtcLink); nothing reads its
 * fields yet.
 */
public class RtcLinkVo {
}
