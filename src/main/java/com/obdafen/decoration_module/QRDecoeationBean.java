/*
 * Serializable response wrapper whose single public field holds the decoration record returned by
 * the QR lookup request.
 */
package com.obdafen.decoration_module;

import com.obdafen.commonlib.bean.vo.DecorationListVo;

import java.io.Serializable;

public class QRDecoeationBean implements Serializable {
    public DecorationListVo.Records record;//  扫码查询到的装修记录

}
