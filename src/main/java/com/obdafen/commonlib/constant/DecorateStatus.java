package com.obdafen.commonlib.constant;

/**
 * 装修status
 */

public class DecorateStatus {
    //审批中
    public static final int ING1 = 1;
    //待审核
    public static final int ApplyCheck2 = 2;
    //审核成功
    public static final int CheckSucc3 = 3;
    //审核失败
    public static final int CheckFail4 = 4;
    //验收中
    public static final int Approval5 = 5;
    //验收失败
    public static final int ApprovalFail6 = 6;
    //撤销
    public static final int Revoke7 = 7;
}
