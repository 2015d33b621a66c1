/*
 * Implements IRosterManagerModel as a thin adapter. Each method passes its arguments unchanged and
 * in order to the matching static NetWorkWrapper call, and wraps the listener in an anonymous
 * HttpHandler. On success, list and lookup calls pass their typed payload to the listener, while
 * insert and delete drop their Object payload. On failure only tip.message is forwarded. The class
 * has no fields, so calls share no state.
 */
package com.obdafen.visitor_module.mvp.model;

import com.obdafen.commonlib.bean.vo.NumVo;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.visitor_module.bean.RosterList;
import com.obdafen.visitor_module.network.NetWorkWrapper;

public class RosterManagerModelImpl implements IRosterManagerModel {

    @Override
    public void insertRoster(String token, String projectCode, String type, String name, String telephone, String certificateType, String certificateNo, String remark, onInsertRosterListener listener) {
        // The listener is used in both callbacks without a check, so callers must pass a non-null
        // one.
        NetWorkWrapper.insertRoster(token, projectCode, type, name, telephone, certificateType, certificateNo, remark, new HttpHandler<Object>() {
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

    @Override
    public void getRosterByType(String token, String projectCode, String type, int pageNumber, int pageSize, onGetRosterByTypeListener listener) {
        // pageNumber and pageSize are forwarded as given with no bounds applied, so 0 or negative
        // values reach the network layer.
        NetWorkWrapper.getRosterByType(token, projectCode, type, pageNumber, pageSize, new HttpHandler<RosterList>() {
            @Override
            public void onSuccess(ServerTip tip, RosterList o) {
                listener.onGetRosterByTypeSuccess(o);
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onGetRosterByTypeFailed(tip.message);
            }
        });
    }

    @Override
    public void deleteRoster(String token, String rosterId, onDeleteRosterListener listener) {
        // Only the roster id is sent besides the token; a delete takes no projectCode.
        NetWorkWrapper.deleteRoster(token, rosterId, new HttpHandler<Object>() {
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
    public void getNumByName(String token, String visitorName, onGetNumByNameListener listener) {
        NetWorkWrapper.getNumByName(token, visitorName, new HttpHandler<NumVo>() {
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
