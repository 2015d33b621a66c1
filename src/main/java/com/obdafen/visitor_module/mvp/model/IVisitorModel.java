/*
 * Declares the visitor module's asynchronous data calls: paged retention and visitor records, a
 * unit lookup by name, visitor registration, a call message, a roster lookup by certificate number
 * and a door list. None of them returns a value. Each reports through a nested listener with one
 * success method, usually carrying a parsed bean, and one failure method carrying a message
 * string.
 */
package com.obdafen.visitor_module.mvp.model;

import com.obdafen.commonlib.bean.vo.MatchDoorVo;
import com.obdafen.visitor_module.bean.RetentionRecordVo;
import com.obdafen.visitor_module.bean.RosterVo;
import com.obdafen.visitor_module.bean.UnitVo;
import com.obdafen.visitor_module.bean.VisitorRecordVo;

public interface IVisitorModel {


    /**
     * Takes only a listener, so no request data reaches an implementation through this method.
     */
    void changeRosterInfo(onPostRosterChangeListener listener);


    /**
     * pageNo and pageSize follow the two Strings, in the same order as in getVisitorRecordList
     * after its condition.
     */
    void getRetentionRecordList(String token, String projectCode, int pageNo, int pageSize, onGetRentionRecordListListener listListener);

    void getVisitorRecordList(String token, String projectCode, String condition, int pageNo, int pageSize, onGetVisitorRecordListListener listener);

    void getUnitList(String token, String yzName, String projectCode, onGetUnitListListener listener);

    /**
     * Parameters are passed by position, and several share a type (visitorID, socialType, cardType,
     * visitorType, useCount), so swapping two of them still compiles.
     */
    void visitorRegister(String token, String projectID, int visitorID, String name, String phone,
                         String socialIdentity, int socialType, String socialNumber, int cardType, int visitorType,
                         String startTime, String endTime, int useCount, String doors,
                         String visitorDesc, String plateNumber, onVisitorRegisterListener listener);

    /**
     * Unlike the other calls, commitCall takes no token; it passes the two alias strings, the
     * operator and the message.
     */
    void commitCall(String yzAlias, String wyAlias, String yzOperator, String msg, onCommitCallListener listener);

    void getRosterByNum(String token, String projectCode, String certificateNo, onGetRosterByNumListener listener);

    /**
     * Takes a sign and a time instead of a token, along with the user name and phone.
     */
    void getDoorlist(String sign, String time, String projectCode, String userName, String phone, onGetDoorListListener listListener);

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
         * The failure method's name starts with onvisitor in lower case, and implementations must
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

    interface onGetDoorListListener{
        void onGetDoorListSuccess(MatchDoorVo matchDoorVo);
        /**
         * The failure method here is named onGetDoorListFail, not a Failed form.
         */
        void onGetDoorListFail(String message);
    }
}
