/*
 * Gathers shared constants: string keys for passing a warning id, operating list, operating type,
 * title, user, button type, status, event type, line choice and evaluation; one request code; and
 * int operation codes from -1 for the default up to 18. Every operation code is distinct, so a
 * switch can tell them apart.
 */
package com.obdafen.eventmanager_module.bean;

public interface OperatingType {

    String WARNINGID = "waringId";

    String OPERATINGLIST = "operatingList";

    String OPERATINGTYPE = "operatingType";

    String TITLENAME = "titleName";

    String USER = "AccountUser";

    String BUTTONTYPE = "buttonType";

    /**
     * An int request code, unlike the string keys around it.
     */
    int OPERATINGREQUEST = 1;

    String STATUS = "status";

    String EVENTTYPE = "type";

    String ISCHOSELINE = "line";

    String EVALUATE = "evaluate";

    //默认
    int Default = -1;

    //分配
    int Allocation = 1;

    //开工
    int Start = 2;

    //催单
    int RemindStart = 3;

    //停售
    int ItemForSale = 4;

    //挂起
    int Pined = 5;

    //重大事件
    int MajorEvent = 6;

    //开工挂起
    int SuspendedStart = 7;

    //完成挂起
    int SuspendedRemind = 8;

    //完成
    int Completed = 9;

    //催完成
    int RemindCompleted = 10;

    //挂起单
    int SuspendedOrder = 11;

    //审修挂起
    int SuspendedApproval = 12;

    //退单
    int Refund = 13;

    //审退单
    int RefundApproval = 14;

    //超时转单
    int TimeOut = 15;

    //抢单
    int GrabAnOrder = 16;

    //分配和抢单投诉（已经转单）
    int AllocationAndOrder = 17;

    //接单和退单投诉（已经转单）
    int PickAndReturnOrder = 18;


}
