/*
 * String keys grouped into nested interfaces. DecorationItem holds the four site-status tabs.
 * Uncheck, Unapproval, Decorating and Finished hold the actions for each of those statuses.
 * EquipmentList and EquipmentListMenu hold the equipment-list sections and their functions.
 * Interface fields are implicitly public static final, so every value here is a compile-time
 * constant usable in switch cases.
 */
package com.obdafen.decoration_module;

public class DecorationConstant {

    /**
     * 智慧工地，进行分类
     */
    public interface DecorationItem{
        /**
         * Tab keys use the dm_ prefix, and the per-status action keys below extend it as dm_uc_,
         * dm_ua_ and dm_d_.
         */
        String UNCHECK="dm_unCheck"; //待审核
        String UNAPPROVAL="dm_unApproval"; //待批准
        String DECORATING="dm_decorating"; //装修中
        String FINISHED="dm_finished"; //已完工
    }

    /**
     * 智慧工地-待审核Item
     */
    public interface Uncheck{
        /**
         * Both Uncheck and Unapproval name their field APPROVAL with different values, so callers
         * must qualify it by interface name.
         */
        String APPROVAL="dm_uc_approval"; //审批
    }
    /**
     * 智慧工地-待批准
     */
    public interface Unapproval{
        String APPROVAL="dm_ua_approval"; //审批
    }
    /**
     * 智慧工地-装修中
     */
    public interface Decorating{
        String REGISTER="dm_d_register"; //登记
        String DESTROY="dm_d_destroy";
    }
    /**
     * 智慧工地-已完工
     */
    public interface Finished{
    }

    /**
     * 设备列表Item
     */
    public interface EquipmentList{
        /**
         * Unlike the other groups, these section keys carry no prefix.
         */
        String DATAANALYSIS="DataAnalysis";
        String DEVICEFACT="DeviceFact";
        String ESTATESERVICE="EstateService";
        String METERRECORD="MeterRecord";
    }
    /**
     * 设备列表等中   具体功能
     */
    public interface EquipmentListMenu{
        /*数据分析*/
        String INCIDENTDATA="da_incidentData";//故障统计
        /**
         * Data-analysis keys use da_, while every key from the equipment block down uses df_.
         */
        String PATROLDATA="da_patrol_data";//巡检统计
        String DEVICEDATA="da_deviceData";//设备统计
        String CHARGEDATA="da_chargeData";//抄表统计
        /*设备设施*/
        /*公区设备*/
        String EQUIPDISPATCH = "df_equipDispatch";//设备设施_派单
        String EQUIPMODIFY = "df_equipModify";//设备设施_修改
        String EQUIPPROTECT = "df_equipProtect";//设备设施_保养
        String EQUIPPATROL = "df_equipPatrol";//设备设施_巡检
        /*抄表记录*/
        String WATER = "df_water";//水表抄表
        /*园区服务*/
        String UNHANDLE = "df_unHandle";//园区服务_待处理
        String HANDLE = "df_handle";//园区服务_我处理的
        /*智慧工地*/
        String GRANTED = "df_granted";
        String CHARGE = "df_charge";
        String DECORATE = "df_decorate";//装修登记
        String FUEL = "df_fuel";
        /*事件派单*/
        String MAINTENANCE = "df_maintenance";
        String INSPECT = "df_inspect";
        String CHECK = "df_check";
    }
}
