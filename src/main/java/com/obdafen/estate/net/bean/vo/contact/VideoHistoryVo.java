package com.obdafen.estate.net.bean.vo.contact;

/**
 * One page of the user's video call history, as the call module reads it (rows of Item).
 */
public class VideoHistoryVo extends com.obdafen.qcloudsdk.net.vo.VideoHistoryVo {
}
