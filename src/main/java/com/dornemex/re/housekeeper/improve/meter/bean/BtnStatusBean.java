package com.dornemex.re.housekeeper.improve.meter.bean;

/**
 * Project settings for meter reading: appMeterChargeBut 1 lets the app generate charges.
 */
public class BtnStatusBean {
    public int appMeterChargeBut;
}
