/*
 * Wraps a single Count object holding three int counters. The counters are 0 until assigned, and
 * count is null until assigned.
 */
package com.obdafen.estate.net.bean.vo;

import java.io.Serializable;

public class CountVo implements Serializable {
    public Count count;

    public class Count implements Serializable {
        public int securityNotDealNo;
        public int projectCycleAlarmAccount;
        public int outExceptionAccount;
    }
}
