/*
 * Forwards roster requests (register an entry, page entries by type, delete one, look up by name)
 * from a roster view to a model the presenter creates itself, adding the application token and,
 * for inserts and type queries, the project code. The presenter passes itself as the listener on
 * every model call, so each success or failure comes back through one of the on... callbacks here
 * and is relayed to the view. Every request and callback first checks that the view is non-null,
 * which ties all traffic to the period between construction and onDestroy.
 */
package com.obdafen.visitor_module.mvp.presenter;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.bean.vo.NumVo;
import com.obdafen.visitor_module.bean.RosterList;
import com.obdafen.visitor_module.mvp.model.IRosterManagerModel;
import com.obdafen.visitor_module.mvp.model.RosterManagerModelImpl;
import com.obdafen.visitor_module.mvp.view.IRosterManagerView;

public class RosterManagerPresenterImpl implements IRosterManagerPresenter, IRosterManagerModel.onInsertRosterListener, IRosterManagerModel.onGetRosterByTypeListener, IRosterManagerModel.onDeleteRosterListener, IRosterManagerModel.onGetNumByNameListener {
    private IRosterManagerModel iRosterManagerModel;
    /**
     * Set by the constructor and cleared only by onDestroy; every method in this class is a no-op
     * while it is null.
     */
    private IRosterManagerView iRosterManagerView;

    public RosterManagerPresenterImpl(IRosterManagerView view) {
        this.iRosterManagerView = view;
        // Each presenter owns its own model instance, so two screens do not share one.
        iRosterManagerModel = new RosterManagerModelImpl();
    }

    @Override
    public void insertRoster(String type, String name, String telephone, String certificateType, String certificateNo, String remark) {
        if (iRosterManagerView != null)
            iRosterManagerModel.insertRoster(MainApplication.get().getToken(), MainApplication.get().getProjectCode(), type, name, telephone, certificateType, certificateNo, remark, this);
    }

    @Override
    public void getRosterByType(String type, int pageNo, int pageSize) {
        if (iRosterManagerView != null)
            iRosterManagerModel.getRosterByType(MainApplication.get().getToken(), MainApplication.get().getProjectCode(), type, pageNo, pageSize, this);
    }

    @Override
    public void deleteRoster(String rosterId) {
        if (iRosterManagerView != null)
            iRosterManagerModel.deleteRoster(MainApplication.get().getToken(), rosterId, this);
    }

    @Override
    public void getNumByName(String name) {
        if (iRosterManagerView != null)
            iRosterManagerModel.getNumByName(MainApplication.get().getToken(), name, this);
    }

    @Override
    public void onInsertRosterSuccess() {
        if (iRosterManagerView != null)
            iRosterManagerView.insertRosterSuccess();
    }

    @Override
    public void onInsertRosterFailed(String msg) {
        if (iRosterManagerView != null)
            iRosterManagerView.insertRosterFailed(msg);
    }

    @Override
    public void onDestroy() {
        // After this, new requests are not sent and results that arrive late are dropped instead
        // of reaching a destroyed screen; any request already sent may still complete on the
        // server.
        if (iRosterManagerView != null)
            iRosterManagerView = null;
    }

    @Override
    public void onGetRosterByTypeSuccess(RosterList rosterList) {
        if (iRosterManagerView != null)
            iRosterManagerView.getRosterByTypeSuccess(rosterList);
    }

    @Override
    public void onGetRosterByTypeFailed(String msg) {
        if (iRosterManagerView != null)
            iRosterManagerView.getRosterByTypeFailed(msg);
    }

    @Override
    public void onDeleteRosterSuccess() {
        if (iRosterManagerView != null) {
            iRosterManagerView.deleteRosterSuccess();
        }
    }

    @Override
    public void onDeleteRosterFailed(String msg) {
        if (iRosterManagerView != null) {
            iRosterManagerView.deleteRosterFailed(msg);
        }
    }

    @Override
    public void onGetNumByNameSuccess(NumVo numVo) {
        if (iRosterManagerView != null)
            iRosterManagerView.getNumByNameSuccess(numVo);
    }

    @Override
    public void onGetNumByNameFailed(String msg) {
        if (iRosterManagerView != null) {
            iRosterManagerView.getRosterByTypeFailed(msg);
        }
    }
}
