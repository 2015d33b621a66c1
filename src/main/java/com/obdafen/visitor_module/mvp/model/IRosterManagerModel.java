/*
 * Declares four asynchronous roster operations: an insert, a paged list by type, a delete by id
 * and a NumVo lookup by visitor name. None of them returns a value. Each reports through its own
 * nested listener, which has one success method and one failure method taking a message.
 */
package com.obdafen.visitor_module.mvp.model;

import com.obdafen.commonlib.bean.vo.NumVo;
import com.obdafen.visitor_module.bean.RosterList;

public interface IRosterManagerModel {

    /**
     * All eight request values are Strings, so only their order keeps them apart.
     */
    void insertRoster(String token, String projectCode, String type, String name, String telephone, String certificateType, String certificateNo,String remark,onInsertRosterListener listener);

    /**
     * pageNumber and pageSize are ints while the other parameters are Strings.
     */
    void getRosterByType(String token, String projectCode, String type, int pageNumber, int pageSize, onGetRosterByTypeListener listener);

    void deleteRoster(String token, String rosterId, onDeleteRosterListener listener);

    /**
     * Takes no projectCode, unlike insert and list.
     */
    void getNumByName(String token, String visitorName, onGetNumByNameListener listener);

    //接口回调
    interface onInsertRosterListener {
        void onInsertRosterSuccess();

        void onInsertRosterFailed(String message);
    }

    interface onGetRosterByTypeListener {
        void onGetRosterByTypeSuccess(RosterList rosterList);

        void onGetRosterByTypeFailed(String message);
    }

    interface onDeleteRosterListener {
        void onDeleteRosterSuccess();

        void onDeleteRosterFailed(String message);
    }

    interface onGetNumByNameListener {
        void onGetNumByNameSuccess(NumVo numVo);

        void onGetNumByNameFailed(String message);
    }

}
