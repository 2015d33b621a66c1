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
    public void getRetentionRecordList(String projectId, String ownerId, int pageNo, int pageSize, onGetRentionRecordListListener listListener) {
        // pageNo and pageSize pass through unchanged, so any paging limits are whatever
        // NetWorkWrapper and the server apply.
        NetWorkWrapper.getRetentionRecordList(projectId, ownerId, pageNo, pageSize, new HttpHandler<RetentionRecordVo>() {
            @Override
            public void onSuccess(ServerTip tip, RetentionRecordVo o) {
                listListener.onGetRentionRecordListSuccess(o);
            }

            @Override
            public void onFailure(ServerTip tip) {
                // Only tip.message reaches the listener; the rest of ServerTip is dropped.
                listListener.onGetRentionRecordListFailed(tip.message);
            }
        });
    }

    @Override
    public void getVisitorRecordList(String projectId, String ownerId, String phone, int pageNo, int pageSize, onGetVisitorRecordListListener listener) {
        NetWorkWrapper.getVisitorRecordList(projectId, ownerId, phone, pageNo, pageSize, new HttpHandler<VisitorRecordVo>() {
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
    public void getUnitList(String projectId, String unitName, String areaId, onGetUnitListListener listener) {
        NetWorkWrapper.getUnitList(projectId, unitName, areaId, new HttpHandler<UnitVo>() {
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
    public void visitorRegister(String projectId, String ownerName, int type, String name, String phoneNum, String socialNumber, int cardType, String cardId, int sex, int cardSource, String gj, String jg, int visitDays, String visitNature, String startTime, String endTime, onVisitorRegisterListener listener) {
        // Arguments go out in the same order the interface declares. The response body is
        // discarded, and only success is signalled.
        NetWorkWrapper.visitorRegister(projectId, ownerName, type, name, phoneNum, socialNumber, cardType, cardId, sex, cardSource, gj, jg, visitDays, visitNature, startTime, endTime, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip tip, Object o) {
                listener.onVisitorRegisterSuccess();
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onvisitorRegisterFailed(tip.message);
            }
        });
    }

    @Override
    public void commitCall(String projectId, String visitorId, String useCount, String doorId, onCommitCallListener listener) {
        // useCount goes out as a String, so any numeric formatting is the caller's job.
        NetWorkWrapper.commitCall(projectId, visitorId, useCount, doorId, new HttpHandler<Object>() {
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
    public void getRosterByNum(String projectId, String certificateNo, String type, onGetRosterByNumListener listener) {
        NetWorkWrapper.getRosterByNum(projectId, certificateNo, type, new HttpHandler<RosterVo>() {
            @Override
            public void onSuccess(ServerTip tip, RosterVo o) {
                // The RosterVo is handed on exactly as the handler received it, without a null
                // check.
                listener.onGetRosterByNumSuccess(o);
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onGetRosterByNumFailed(tip.message);
            }
        });
    }

    @Override
    public void getDoorlist(String projectId, String areaId, String buildingId, String builFloorId, String roomId, onGetDoorListListener listener) {
        // The fully qualified name selects the common library's NetWorkWrapper, not this module's.
        // buildingId and builFloorId fill the interface's unitId and floorId slots.
        com.obdafen.commonlib.http.NetWorkWrapper.getAllDoorList(projectId, areaId, buildingId, builFloorId, roomId, new HttpHandler<MatchDoorVo>() {
            @Override
            public void onSuccess(ServerTip tip, MatchDoorVo matchDoorVo) {
                listener.onGetDoorListSuccess(matchDoorVo);
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onGetDoorListFail(tip.message);
            }
        });
    }

}
