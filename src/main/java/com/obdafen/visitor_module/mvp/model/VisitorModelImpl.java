/*
 * Implements IVisitorModel by forwarding each call's arguments, in the same order, to a static
 * NetWorkWrapper method together with an anonymous HttpHandler. The handler maps the network
 * layer's two outcomes onto the listener's pair. onSuccess passes the typed payload through, or
 * only signals success where the payload type is Object. onFailure passes only tip.message and
 * drops the rest of the ServerTip. The class has no fields, so one instance can serve any number
 * of calls.
 */
package com.obdafen.visitor_module.mvp.model;

import com.obdafen.commonlib.bean.vo.MatchDoorVo;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.visitor_module.bean.RetentionRecordVo;
import com.obdafen.visitor_module.bean.RosterVo;
import com.obdafen.visitor_module.bean.UnitVo;
import com.obdafen.visitor_module.bean.VisitorRecordVo;
import com.obdafen.visitor_module.network.NetWorkWrapper;

/**
 * 访客模块Model
 */

public class VisitorModelImpl implements IVisitorModel {


    @Override
    public void changeRosterInfo(onPostRosterChangeListener listener) {

    }

    @Override
    public void getRetentionRecordList(String token, String projectCode, int pageNo, int pageSize, onGetRentionRecordListListener listListener) {
        // The HttpHandler type argument fixes the payload type given to onSuccess, and that
        // payload is passed to the listener unchanged.
        NetWorkWrapper.getRetentionRecordList(token, projectCode, pageNo, pageSize, new HttpHandler<RetentionRecordVo>() {
            @Override
            public void onSuccess(ServerTip tip, RetentionRecordVo o) {
                listListener.onGetRentionRecordListSuccess(o);
            }

            @Override
            public void onFailure(ServerTip tip) {
                // Only the message reaches the caller; any other detail in the ServerTip stops
                // here.
                listListener.onGetRentionRecordListFailed(tip.message);
            }
        });
    }

    @Override
    public void getVisitorRecordList(String token, String projectCode, String condition, int pageNo, int pageSize, onGetVisitorRecordListListener listener) {
        // condition is forwarded as is, between projectCode and pageNo.
        NetWorkWrapper.getVisitorRecordList(token, projectCode, condition, pageNo, pageSize, new HttpHandler<VisitorRecordVo>() {
            @Override
            public void onSuccess(ServerTip tip, VisitorRecordVo o) {
                listener.onGetVisitorRecordListSuccess(o);
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onGetVisitorRecordListFailed(tip.message);
            }
        });
    }

    @Override
    public void getUnitList(String token, String yzName, String projectCode, onGetUnitListListener listener) {
        // yzName goes before projectCode here, matching the order getUnitList declares.
        NetWorkWrapper.getUnitList(token, yzName, projectCode, new HttpHandler<UnitVo>() {
            @Override
            public void onSuccess(ServerTip tip, UnitVo o) {
                listener.onGetUnitListSuccess(o);
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onGetUnitListFailed(tip.message);
            }
        });
    }

    @Override
    public void visitorRegister(String token, String projectID, int visitorID, String name, String phone, String socialIdentity, int socialType, String socialNumber, int cardType, int visitorType, String startTime, String endTime, int useCount, String doors, String visitorDesc, String plateNumber, onVisitorRegisterListener listener) {
        // The argument list mirrors the method signature one for one; the Object payload is
        // discarded, so success carries no data.
        NetWorkWrapper.visitorRegister(token, projectID, visitorID, name, phone, socialIdentity, socialType, socialNumber, cardType, visitorType, startTime, endTime, useCount, doors, visitorDesc, plateNumber, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip tip, Object o) {
                listener.onVisitorRegisterSuccess();
            }

            @Override
            public void onFailure(ServerTip tip) {
                // Routes to onvisitorRegisterFailed, the interface's lower-case spelling.
                listener.onvisitorRegisterFailed(tip.message);
            }
        });
    }

    @Override
    public void commitCall(String yzAlias, String wyAlias, String yzOperator, String msg, onCommitCallListener listener) {
        // No token is sent; the four strings go through in the order they arrive.
        NetWorkWrapper.commitCall(yzAlias, wyAlias, yzOperator, msg, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip tip, Object o) {
                listener.onCommitCallSuccess();
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onCommitCallFailed(tip.message);
            }
        });
    }

    @Override
    public void getRosterByNum(String token, String projectCode, String certificateNo, onGetRosterByNumListener listener) {
        // The roster entry that is found reaches the listener unchanged as a RosterVo.
        NetWorkWrapper.getRosterByNum(token, projectCode, certificateNo, new HttpHandler<RosterVo>() {
            @Override
            public void onSuccess(ServerTip tip, RosterVo o) {
                listener.onGetRosterByNumSuccess(o);
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onGetRosterByNumFailed(tip.message);
            }
        });
    }

    /**
     * The parameter is named listener here but listListener in the interface; only its position
     * matters.
     */
    @Override
    public void getDoorlist(String sign, String time, String projectCode, String userName, String phone, onGetDoorListListener listener) {
        // The fully qualified name selects the common library's NetWorkWrapper, not this module's.
        com.obdafen.commonlib.http.NetWorkWrapper.getAllDoorList(sign, time, projectCode, userName, phone, new HttpHandler<MatchDoorVo>() {
            @Override
            public void onSuccess(ServerTip tip, MatchDoorVo matchDoorVo) {
                listener.onGetDoorListSuccess(matchDoorVo);
            }

            @Override
            public void onFailure(ServerTip tip) {
                // Failure goes to onGetDoorListFail, following that interface's naming.
                listener.onGetDoorListFail(tip.message);
            }
        });
    }

}
