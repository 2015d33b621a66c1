package com.obdafen.visitor_module.mvp.model;

import com.obdafen.commonlib.bean.vo.NumVo;
import com.obdafen.visitor_module.bean.RosterList;

public interface IRosterManagerModel {

    /**
     * Results arrive only through the listener; the method itself returns nothing.
     */
    void insertRoster(String projectId, String name, String cardType, String cardNumber, String phone, String reamrk, String id,String vistorId,onInsertRosterListener listener);

    /**
     * pageNo and page are ints while the other parameters are Strings. Implementations forward the
     * arguments by position, whatever their names.
     */
    void getRosterByType(String projectId, String certificateNo, String pageIndex, int pageNo, int page, onGetRosterByTypeListener listener);

    void deleteRoster(String projectId, String id, onDeleteRosterListener listener);

    void getNumByName(String projectId, String certificateNo, onGetNumByNameListener listener);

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
