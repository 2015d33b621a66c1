/*
 * Declares four string key constants for the warning module.
 */
package com.obdafen.warning_module.bean;

public interface WarningConstant {

    String  DEVICETYPPE="deviceType";
    String WARNINGBENA="warningInfoBean";
    String ID="id";
    String STATUS="status";
}
