// Stand-in for the Tencent AV SDK (com.tencent.av.sdk): one member's video as a room reports it.
package com.tencent.av.sdk;

public class AVView {

    public int videoSrcType;
}
