package com.dornemex.re.housekeeper.improve.work.bean;

/**
 * Whether the user takes work orders: receivingStatus "1" yes.
 */
public class OrderReceiveStatusBean {
    public String receivingStatus;
}
