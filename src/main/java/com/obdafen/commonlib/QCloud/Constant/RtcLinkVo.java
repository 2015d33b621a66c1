/*
 * Holds one public integer field named type, with no behaviour.
 */
package com.obdafen.commonlib.QCloud.Constant;

public class RtcLinkVo {

    public int type;

}
