/*
 * Shared constants: the int codes applyForData = 1 and descData = 2, and string keys that equal
 * their own names, except tempParams, whose value is "temPParams".
 */
package com.obdafen.module_renovation.http;

public interface RenovationConstant {

    int applyForData = 1;
    int descData = 2;

    String decoratePollingId = "decoratePollingId";

    String pollingBean = "pollingBean";

    String resultType = "resultType";
    String wpfxId = "wpfxId";
    String checkType = "checkType";
    String operatingType = "operatingType";
    String tempParams = "temPParams";
    String wpfxDto ="wpfxDto";

}
