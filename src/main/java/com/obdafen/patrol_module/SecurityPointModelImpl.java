/*
 * Adapts the patrol network calls to the model's listener interfaces. Each method forwards its
 * arguments unchanged to the matching PatrolNetWorkWrapper call, with an anonymous HttpHandler
 * that relays the result to the listener passed in. The class holds no state, so calls can overlap
 * and each result reaches only the listener given with that call. On success the ServerTip is
 * dropped and only the parsed response object goes on. On failure the security-point call hands
 * over the whole ServerTip, while the other three pass just its message text.
 */
package com.obdafen.patrol_module;

import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.patrol_module.bean.ProgressInfoVo;
import com.obdafen.patrol_module.bean.ProgressRecordVo;
import com.obdafen.patrol_module.bean.SecurityPointVo;

public class SecurityPointModelImpl implements ISecurityPointModel {
    @Override
    public void getSecurityPoint(String token, String patrolCode, String date, String keyword, final onGetSecurityPointListener listener) {
        PatrolNetWorkWrapper.getSecurityPoint(token, patrolCode, date, keyword, new HttpHandler<SecurityPointVo>() {
            @Override
            public void onSuccess(ServerTip tip, SecurityPointVo respVo) {
                listener.onGetSecurityPointSuccess(respVo);
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onGetSecurityPointFailed(tip);
            }
        });
    }

    @Override
    public void getProgressList(String token, String patrolCode, String keyword, String page, final onGetProgressListListener listener) {
        PatrolNetWorkWrapper.getProgressList(token, patrolCode, keyword, page, new HttpHandler<ProgressVo>() {
            @Override
            public void onSuccess(ServerTip tip, ProgressVo respVo) {
                listener.onGetProgressListSuccess(respVo);
            }

            @Override
            public void onFailure(ServerTip tip) {
                // Only the message text is passed on, so this listener cannot see any other field
                // of the ServerTip.
                listener.onGetProgressListFailed(tip.message);
            }
        });
    }

    @Override
    public void searchRecordPlay(String token, int userId, String date, final onSearchRecordPlayListener listener) {
        PatrolNetWorkWrapper.searchRecordPlay(token, userId, date, new HttpHandler<ProgressRecordVo>() {
            @Override
            public void onSuccess(ServerTip tip, ProgressRecordVo respVo) {
                listener.onSearchRecordPlaySuccess(respVo);
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onSearchRecordPlayFailed(tip.message);
            }
        });
    }

    @Override
    public void getProgressInfo(String token, int userId, String date, final onGetProgressInfoListener listener) {
        PatrolNetWorkWrapper.getProgressInfo(token, userId, date, new HttpHandler<ProgressInfoVo>() {
            @Override
            public void onSuccess(ServerTip tip, ProgressInfoVo respVo) {
                listener.onGetProgressInfoSuccess(respVo);
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onGetProgressInfoFailed(tip.message);
            }
        });
    }
}
