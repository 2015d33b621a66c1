package com.obdafen.eventmanager_module.bean;

/***
 * 描述： 投诉事件状态
 */
public class LineConstantUtils {

    /**
     * Statuses 0 and 1 in the list below have no constant here. 6 also equals
     * OperatingType.MajorEvent.
     */
    public interface LineTabStatusConstant {
        /**
         * 状态（0：待生成 1：待处理   2：已处理   3：处理中  4：待审批 5：已撤维 6：重大事件)
         */
        int Allocationer = 2;   //已处理

        int HandlerIng = 3; //处理中

        int WaitRepealer = 4;   //待审批

        int AlreadyRepealer = 5;    //已经撤维

        int MajorEvent = 6;    //重大事件

    }

    public interface LineConstant {
        /**
         * Line codes run 1 to 5.
         */
        int SecurityLine = 1;//安防线

        int EngineeringLine = 2;//工程线

        int EnvironmentLine = 3;//环境线

        int CustomerLine = 4;//客服线

        int MajorLine = 5;  //重大事件线

    }
}
