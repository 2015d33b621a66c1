package com.obdafen.visitor_module.mvp.model;

import com.obdafen.commonlib.bean.vo.NumVo;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.visitor_module.bean.RosterList;
import com.obdafen.visitor_module.network.NetWorkWrapper;

/**
 * Thin adapter: each method forwards its arguments to NetWorkWrapper and maps the HttpHandler
 * result onto the matching listener. On failure, only tip.message is passed on.
 */
public class RosterManagerModelImpl implements IRosterManagerModel {

    @Override
    public void insertRoster(String projectId, String name, String cardType, String cardNumber, String phone, String reamrk, String id, String vistorId, onInsertRosterListener listener) {
        // The response body is ignored; only success or failure reaches the listener.
        NetWorkWrapper.insertRoster(projectId, name, cardType, cardNumber, phone, reamrk, id, vistorId, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip tip, Object data) {
                listener.onInsertRosterSuccess();
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onInsertRosterFailed(tip.message);
            }
        });
    }

    /**
     * The second and third parameters are named phone and type here but certificateNo and
     * pageIndex in the interface; they are forwarded by position.
     */
    @Override
    public void getRosterByType(String projectId, String phone, String type, int pageNo, int page, onGetRosterByTypeListener listener) {
        NetWorkWrapper.getRosterByType(projectId, phone, type, pageNo, page, new HttpHandler<RosterList>() {
            @Override
            public void onSuccess(ServerTip tip, RosterList o) {
                // The listener is used without a null check, so passing null throws when the
                // request completes.
                listener.onGetRosterByTypeSuccess(o);
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onGetRosterByTypeFailed(tip.message);
            }
        });
    }

    @Override
    public void deleteRoster(String projectId, String id, onDeleteRosterListener listener) {
        NetWorkWrapper.deleteRoster(projectId, id, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip tip, Object data) {
                listener.onDeleteRosterSuccess();

            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onDeleteRosterFailed(tip.message);
            }
        });
    }

    @Override
    public void getNumByName(String projectId, String certificateNo, onGetNumByNameListener listener) {
        NetWorkWrapper.getNumByName(projectId, certificateNo, new HttpHandler<NumVo>() {
            @Override
            public void onSuccess(ServerTip tip, NumVo o) {
                listener.onGetNumByNameSuccess(o);
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onGetNumByNameFailed(tip.message);
            }
        });
    }
}
