/*
 * Sits between a patrol screen and SecurityPointModelImpl. A screen builds it with its own view
 * interface, calls the request methods, and gets results back through this object, which registers
 * itself as the model's listener for all four requests. The constructor used decides which view
 * field is set, and each request runs only when the view it reports to is present. So a map-view
 * presenter never issues getProgressInfo, and a detail-view presenter issues none of the other
 * three. onDestroy clears both views, and the null checks in the callbacks drop any result that
 * arrives afterwards.
 */
package com.obdafen.patrol_module;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.patrol_module.bean.ProgressInfoVo;
import com.obdafen.patrol_module.bean.ProgressRecordVo;
import com.obdafen.patrol_module.bean.SecurityPointVo;

public class SecurityPointPresenterImpl implements ISecurityPointPresenter
        , ISecurityPointModel.onGetSecurityPointListener
        , ISecurityPointModel.onGetProgressListListener
        , ISecurityPointModel.onSearchRecordPlayListener
        , ISecurityPointModel.onGetProgressInfoListener
{

    /**
     * Created by each constructor, so it is never null even though only one of the two view fields
     * is set.
     */
    private ISecurityPointModel iSecurityPointModel;
    private IPatrolLocationView.IPatrolMapView mIPatrolMapView;
    private IPatrolLocationView.IPatrolDetailView mDetailView;

    public SecurityPointPresenterImpl(IPatrolLocationView.IPatrolMapView mIPatrolMapView) {
        this.mIPatrolMapView = mIPatrolMapView;
        this.iSecurityPointModel = new SecurityPointModelImpl();
    }

    public SecurityPointPresenterImpl(IPatrolLocationView.IPatrolDetailView mDetailView) {
        this.mDetailView = mDetailView;
        this.iSecurityPointModel = new SecurityPointModelImpl();
    }

    @Override
    public void getSecurityPoint(String date, String keyword) {
        if (mIPatrolMapView != null) {
            // The token and patrol code are read from MainApplication at request time, not cached,
            // so a change there applies to the next request.
            iSecurityPointModel.getSecurityPoint(MainApplication.get().getToken()
                    , MainApplication.get().getPatrolCode()
                    , date
                    , keyword
                    , this);
        }
    }

    @Override
    public void getProgressList(String keyword, String page) {
        if (mIPatrolMapView != null) {
            iSecurityPointModel.getProgressList(MainApplication.get().getToken()
                    , MainApplication.get().getPatrolCode()
                    , keyword
                    , page
                    , this);
        }
    }

    @Override
    public void searchRecordPlay(int userId, String date) {
        if (mIPatrolMapView != null) {
            iSecurityPointModel.searchRecordPlay(MainApplication.get().getToken()
                    , userId
                    , date
                    , this);
        }
    }

    @Override
    public void getProgressInfo(int userId, String date) {
        if (mDetailView != null) {
            iSecurityPointModel.getProgressInfo(MainApplication.get().getToken()
                    , userId
                    , date
                    , this);
        }
    }

    /**
     * Call when the screen goes away: requests already sent still complete, but with both views
     * null their callbacks do nothing, so the presenter keeps no reference to a destroyed view.
     */
    @Override
    public void onDestroy() {
        mIPatrolMapView = null;
        mDetailView = null;
    }

    @Override
    public void onGetSecurityPointSuccess(SecurityPointVo securityPointVo) {
        if (mIPatrolMapView != null)
            mIPatrolMapView.getSecurityPointSuccess(securityPointVo);
    }

    @Override
    public void onGetSecurityPointFailed(ServerTip tip) {
        if (mIPatrolMapView != null)
            mIPatrolMapView.getSecurityPointFailed(tip);
    }

    @Override
    public void onGetProgressListSuccess(ProgressVo progressVo) {
    }

    @Override
    public void onGetProgressListFailed(String message) {
    }

    @Override
    public void onSearchRecordPlaySuccess(ProgressRecordVo progressRecordVo) {
        if (mIPatrolMapView != null)
            mIPatrolMapView.searchRecordPlaySuccess(progressRecordVo);
    }

    @Override
    public void onSearchRecordPlayFailed(String message) {
        if (mIPatrolMapView != null)
            mIPatrolMapView.searchRecordPlayFailed(message);
    }

    @Override
    public void onGetProgressInfoSuccess(ProgressInfoVo progressInfoVo) {
        // The view is checked again because onDestroy may have run while the request was in
        // flight.
        if (mDetailView != null)
            mDetailView.getPatrolDetailSuccess(progressInfoVo);
    }

    @Override
    public void onGetProgressInfoFailed(String message) {
        if (mDetailView != null)
            mDetailView.getPatrolDetailFailed(message);
    }
}
