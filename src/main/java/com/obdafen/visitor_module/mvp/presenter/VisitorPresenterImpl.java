/*
 * Relays visitor requests (record lists, unit matching, registration, calls, roster and door
 * lookups, roster-change posting) to a model it creates, and passes the results back to a view.
 * Each constructor stores exactly one of three view types and leaves the other two fields null.
 * Every request and every callback is guarded on the view it reports to, so an instance only
 * serves the requests that match the view it was built with. For example, an instance built with
 * IGetRetentionRecord sends only getRentionRecordList, and its results come back through the
 * onGetRentionRecordList callbacks. onDestroy clears all three views and ends all further traffic.
 */
package com.obdafen.visitor_module.mvp.presenter;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.bean.vo.MatchDoorVo;
import com.obdafen.visitor_module.bean.RetentionRecordVo;
import com.obdafen.visitor_module.bean.RosterVo;
import com.obdafen.visitor_module.bean.UnitVo;
import com.obdafen.visitor_module.bean.VisitorRecordVo;
import com.obdafen.visitor_module.mvp.model.IVisitorModel;
import com.obdafen.visitor_module.mvp.model.VisitorModelImpl;
import com.obdafen.visitor_module.mvp.view.IVisitorView;

public class VisitorPresenterImpl implements IVisitorPresenter, IVisitorModel.onGetVisitorRecordListListener, IVisitorModel.onGetUnitListListener, IVisitorModel.onVisitorRegisterListener, IVisitorModel.onCommitCallListener,
        IVisitorModel.onGetRosterByNumListener, IVisitorModel.onGetDoorListListener, IVisitorModel.onGetRentionRecordListListener, IVisitorModel.onPostRosterChangeListener {
    /**
     * Created in every constructor, so it is never null; the presenter registers itself as the
     * listener on each model call.
     */
    private IVisitorModel iVisitorModel;
    private IVisitorView iVisitorView;
    /**
     * Set only by the retention-record constructor; it guards getRentionRecordList and both of its
     * callbacks.
     */
    private IVisitorView.IGetRetentionRecord IVisitorRetentionView;
    /**
     * Set only by the roster-change constructor; it guards postRosterChange and both of its
     * callbacks.
     */
    private IVisitorView.IPostChangeRosterType IChangeRosterView;

    public VisitorPresenterImpl(IVisitorView visitorView) {
        // With this constructor the retention and roster-change fields stay null, so those two
        // requests do nothing on this instance.
        this.iVisitorView = visitorView;
        iVisitorModel = new VisitorModelImpl();
    }

    public VisitorPresenterImpl(IVisitorView.IGetRetentionRecord visitorView) {
        IVisitorRetentionView = visitorView;
        iVisitorModel = new VisitorModelImpl();
    }

    public VisitorPresenterImpl(IVisitorView.IPostChangeRosterType changeRosterType) {
        IChangeRosterView = changeRosterType;
        iVisitorModel = new VisitorModelImpl();
    }

    @Override
    public void getVisitorRecordList(int page, int pageSize) {
        if (iVisitorView != null)
            iVisitorModel.getVisitorRecordList(MainApplication.get().getToken(), MainApplication.get().getProjectCode(), null, page, pageSize, this);
    }

    @Override
    public void getRentionRecordList(int page, int pageSize) {
        if (IVisitorRetentionView != null)
            iVisitorModel.getRetentionRecordList(MainApplication.get().getToken(), MainApplication.get().getProjectCode(), page, pageSize, this);
    }

    @Override
    public void getUnitList(String unitKey) {
        if (iVisitorView != null)
            iVisitorModel.getUnitList(MainApplication.get().getToken(), unitKey, MainApplication.get().getProjectCode(), this);
    }

    @Override
    public void visitorRegister(String name, String phone, String socialIdentity, int socialType, String socialNumber, int cardType, int visitorType, String startTime, String endTime, int useCount, String doors, String visitorDesc, String plateNumber) {
        if (iVisitorView != null)
            iVisitorModel.visitorRegister(MainApplication.get().getToken(), MainApplication.get().getProjectCode(), 0, name, phone, socialIdentity, socialType, socialNumber, cardType, visitorType, startTime, endTime, useCount, doors, visitorDesc, plateNumber, this);
    }

    @Override
    public void commitCall(String yzAlias, String wyAlias, String yzOperator, String msg) {
        if (iVisitorView != null)
            iVisitorModel.commitCall(yzAlias, wyAlias, yzOperator, msg, this);
    }

    @Override
    public void getRosterByNum(String certificateNo) {
        if (iVisitorView != null)
            iVisitorModel.getRosterByNum(MainApplication.get().getToken(), MainApplication.get().getProjectCode(), certificateNo, this);
    }

    /**
     * This sends the caller's sign and time as given, not the application token used by the other
     * requests.
     */
    @Override
    public void getDoorList(String sign, String time, String projectCode, String userName, String phone) {
        if (iVisitorView != null)
            iVisitorModel.getDoorlist(sign, time, projectCode, userName, phone, this);
    }

    @Override
    public void postRosterChange() {
        if (IChangeRosterView != null)
            iVisitorModel.changeRosterInfo(this);
    }

    @Override
    public void onDestroy() {
        // Clearing all three views turns every guarded request into a no-op and drops any model
        // callback that arrives afterwards; the model instance itself is kept.
        if (iVisitorView != null)
            iVisitorView = null;

        if (IChangeRosterView != null)
            IChangeRosterView = null;

        if (IVisitorRetentionView != null)
            IVisitorRetentionView = null;
    }

    @Override
    public void onGetVisitorRecordListSuccess(VisitorRecordVo visitorRecordVo) {
        // Main-view results are dropped when iVisitorView is null, which covers both a destroyed
        // presenter and one built with another view type.
        if (iVisitorView != null)
            iVisitorView.getVisitorRecordListSuccess(visitorRecordVo);
    }

    @Override
    public void onGetVisitorRecordListFailed(String msg) {
        if (iVisitorView != null)
            iVisitorView.getVisitorRecordListFailed(msg);
    }

    @Override
    public void onGetUnitListSuccess(UnitVo unitVo) {
        if (iVisitorView != null)
            iVisitorView.getUnitListSuccess(unitVo);
    }

    @Override
    public void onGetUnitListFailed(String msg) {
        if (iVisitorView != null)
            iVisitorView.getUnitListFailed(msg);
    }

    @Override
    public void onVisitorRegisterSuccess() {
        if (iVisitorView != null)
            iVisitorView.visitorRegisterSuccess();
    }

    @Override
    public void onvisitorRegisterFailed(String msg) {
        if (iVisitorView != null)
            iVisitorView.visitorRegisterFailed(msg);
    }

    @Override
    public void onCommitCallSuccess() {
        if (iVisitorView != null)
            iVisitorView.commitCallSuccess();
    }

    @Override
    public void onCommitCallFailed(String msg) {
        if (iVisitorView != null)
            iVisitorView.commitCallFailed(msg);
    }

    @Override
    public void onGetRosterByNumSuccess(RosterVo rosterVo) {
        if (iVisitorView != null)
            iVisitorView.getRosterByNumSuccess(rosterVo);
    }

    @Override
    public void onGetRosterByNumFailed(String msg) {
        if (iVisitorView != null)
            iVisitorView.getRosterByNumFailed(msg);
    }

    @Override
    public void onGetDoorListSuccess(MatchDoorVo matchDoorVo) {
        if (iVisitorView != null)
            iVisitorView.getDoorlistSuccess(matchDoorVo);
    }

    @Override
    public void onGetDoorListFail(String msg) {
        if (iVisitorView != null)
            iVisitorView.getDoorlistFailed(msg);
    }

    @Override
    public void onGetRentionRecordListSuccess(RetentionRecordVo retentionRecordVo) {
        // Retention results go to the retention view rather than iVisitorView; an instance built
        // with the main view never sends this request, so it never receives these callbacks.
        if (IVisitorRetentionView != null)
            IVisitorRetentionView.getRetentionRecordListSuccess(retentionRecordVo);
    }

    @Override
    public void onGetRentionRecordListFailed(String msg) {
        if (IVisitorRetentionView != null)
            IVisitorRetentionView.getRetentionRecordListFailed(msg);
    }

    @Override
    public void onPostRosterChangeSuccess() {
        // The roster-change outcome is reported only to the view passed to the roster-change
        // constructor.
        if (IChangeRosterView != null)
            IChangeRosterView.postChangeRosterTypeSuccess();
    }

    @Override
    public void onPostRosterChangeFailed(String msg) {
        if (IChangeRosterView != null)
            IChangeRosterView.postChangeRosterTypeFailed(msg);
    }
}
