package com.obdafen.visitor_module.mvp.model;

import com.obdafen.commonlib.bean.vo.MatchDoorVo;
import com.obdafen.visitor_module.bean.RetentionRecordVo;
import com.obdafen.visitor_module.bean.RosterVo;
import com.obdafen.visitor_module.bean.UnitVo;
import com.obdafen.visitor_module.bean.VisitorRecordVo;

/**
 * Every call reports through the listener passed last, with separate success and failure methods
 * for each request.
 */
public interface IVisitorModel {


    void changeRosterInfo(onPostRosterChangeListener listener);


    void getRetentionRecordList(String projectId, String ownerId, int pageNo, int pageSize, onGetRentionRecordListListener listListener);

    void getVisitorRecordList(String projectId, String ownerId, String phone, int pageNo, int pageSize, onGetVisitorRecordListListener listener);

    void getUnitList(String projectId, String unitName, String areaId, onGetUnitListListener listener);

    /**
     * Parameters are passed by position, and several share a type (type, cardType, sex,
     * cardSource, visitDays), so swapping two of them still compiles.
     */
    void visitorRegister(String projectId, String ownerName, int type, String name, String phoneNum,
                         String socialNumber, int cardType, String cardId, int sex, int cardSource,
                         String gj, String jg, int visitDays, String visitNature,
                         String startTime, String endTime, onVisitorRegisterListener listener);

    /**
     * visitorId and useCount are Strings here, though the record beans hold them as ints, so
     * callers must convert.
     */
    void commitCall(String projectId, String visitorId, String useCount, String doorId, onCommitCallListener listener);

    void getRosterByNum(String projectId, String certificateNo, String type, onGetRosterByNumListener listener);

    void getDoorlist(String projectId, String areaId, String unitId, String floorId, String roomId, onGetDoorListListener listListener);

    //接口回调
    interface onPostRosterChangeListener {
        void onPostRosterChangeSuccess();

        void onPostRosterChangeFailed(String message);

    }

    interface onGetRentionRecordListListener {
        void onGetRentionRecordListSuccess(RetentionRecordVo retentionRecordVo);

        void onGetRentionRecordListFailed(String message);

    }

    interface onGetVisitorRecordListListener {
        void onGetVisitorRecordListSuccess(VisitorRecordVo visitorRecordVo);

        void onGetVisitorRecordListFailed(String message);
    }

    interface onGetUnitListListener {
        void onGetUnitListSuccess(UnitVo unitVo);

        void onGetUnitListFailed(String message);
    }

    interface onVisitorRegisterListener {
        void onVisitorRegisterSuccess();

        /**
         * The lowercase v in onvisitorRegisterFailed is part of the name, and implementers must
         * match it exactly.
         */
        void onvisitorRegisterFailed(String message);

    }

    interface onCommitCallListener {
        void onCommitCallSuccess();

        void onCommitCallFailed(String message);
    }

    interface onGetRosterByNumListener {
        void onGetRosterByNumSuccess(RosterVo rosterVo);

        void onGetRosterByNumFailed(String message);
    }

    /**
     * The failure callback is named ...Fail, not ...Failed as in the other listeners.
     */
    interface onGetDoorListListener{
        void onGetDoorListSuccess(MatchDoorVo matchDoorVo);
        void onGetDoorListFail(String message);
    }
}
