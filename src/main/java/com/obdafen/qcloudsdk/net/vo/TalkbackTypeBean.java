package com.obdafen.qcloudsdk.net.vo;

/**
 * The intercom type of a project (NetWorkWrapper.getByProjectCode); nothing reads its fields yet.
 */
public class TalkbackTypeBean {
}
