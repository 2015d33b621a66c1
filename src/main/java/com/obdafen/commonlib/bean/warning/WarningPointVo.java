/*
 * Holds one public lastValue string and nothing else.
 */
package com.obdafen.commonlib.bean.warning;

public class WarningPointVo {

    public String lastValue;
}
