/*
 * Groups string ids into nested interfaces, one per menu or action set. Interface fields are
 * implicitly public static final, so each value is a compile-time constant that can be used as a
 * switch case label. All twenty values are distinct.
 */
package com.obdafen.safetyevent_module.constant;

public class EventConstant {
    public interface EventItem{
        // 未分发
        String UNOUTPUT     = "id_unOutput";
        // 重大工单
        String IMPORTANT_EVENT  = "id_importEvent";
        // 待分发
        String PENDING   = "id_pending";
        // 已消除
        String OUTPUT     = "id_output";
        // 已分发
        String DISTRIBUTED = "id_distributed";
        // 筛选
        String ID_SELECT = "id_select";
    }

    /**
     * Ids within a group share a prefix: id_d_ here, id_p_ in EventHandle, id_uo_ in
     * EventUnoutput, id_ie_ in EventImport and id_s_ in EventTypeSelect. The ids in EventItem have
     * no group prefix.
     */
    public interface EventAlloc{
        // 操作分发
        String ALLOC_EVENT = "id_d_alloc";
        //事件重大导入
        String ALLOC_REPORT_IMPORT = "id_d_reportImportEvent";
    }

    public interface EventHandle{
        // 处理事件
        String HANDLE_EVENT = "id_p_handle";
        // 操作分配
        String HANDLE_REALLOC = "id_p_alloc";
        //事件重大导入
        String HANDLE_REPORT_IMPORT = "id_p_reportImport";

    }

    public interface EventUnoutput{
        // 操作分发
        String UO_OUTPUT = "id_uo_output";
        // 操作分配
        String UO_REALLOC = "id_uo_alloc";
        //事件重大导入
        String UO_REPORT_IMPORT = "id_uo_reportImport";
    }

    public interface EventImport{
        //事件处理导入
        String EVENT_HANDLE_IMPORT = "id_ie_handle";
    }

    public interface EventTypeSelect {
        //所有事件菜单
        String ALL_EVENT = "id_s_allevent";
        //安全事件菜单
        String SERCURE_EVENT = "id_s_security";
        //环境卫生事件菜单
        String ENVIR_EVENT = "id_s_environmen";
        //工程事件菜单
        String ENGIN_EVENT = "id_s_engin";
        //客服事件菜单
        String SERVICE_EVENT = "id_s_service";
    }
}
