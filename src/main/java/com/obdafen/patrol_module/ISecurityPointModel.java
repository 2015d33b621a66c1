/*
 * Data-access contract for patrol requests. Each method takes the session token plus its request
 * arguments and reports back through its own listener interface, with a success value or a
 * failure. Security-point failures carry a ServerTip; the other failures carry a plain message.
 */
package com.obdafen.patrol_module;

import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.patrol_module.bean.ProgressInfoVo;
import com.obdafen.patrol_module.bean.ProgressRecordVo;
import com.obdafen.patrol_module.bean.SecurityPointVo;

public interface ISecurityPointModel {

    void getSecurityPoint(String token, String patrolCode, String date, String keyword, onGetSecurityPointListener listener);

    void getProgressList(String token, String patrolCode, String keyword, String page, onGetProgressListListener listener);

    void searchRecordPlay(String token, int userId, String date, onSearchRecordPlayListener listener);

    /**
     * userId selects whose progress is fetched; PatrolDetailActivity passes the id of the node it
     * received in its intent.
     */
    void getProgressInfo(String token, int userId, String date, onGetProgressInfoListener listener);

    interface onGetSecurityPointListener{
        void onGetSecurityPointSuccess(SecurityPointVo vo);
        void onGetSecurityPointFailed(ServerTip error);
    }

    interface onGetProgressListListener{
        void onGetProgressListSuccess(ProgressVo vo);
        void onGetProgressListFailed(String msg);
    }

    interface onSearchRecordPlayListener{
        void onSearchRecordPlaySuccess(ProgressRecordVo vo);
        void onSearchRecordPlayFailed(String msg);
    }

    interface onGetProgressInfoListener{
        void onGetProgressInfoSuccess(ProgressInfoVo vo);
        void onGetProgressInfoFailed(String msg);
    }

}
