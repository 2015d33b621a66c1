/*
 * View callbacks for the patrol screens. The map view receives security-point and trail-playback
 * results, and the detail view receives one user's progress info, each through a success or a
 * failed method.
 */
package com.obdafen.patrol_module;

import com.obdafen.commonlib.base.IBaseView;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.patrol_module.bean.ProgressInfoVo;
import com.obdafen.patrol_module.bean.ProgressRecordVo;
import com.obdafen.patrol_module.bean.SecurityPointVo;

public interface IPatrolLocationView {

    interface IPatrolMapView extends IBaseView {

        void getSecurityPointSuccess(SecurityPointVo vo);
        void getSecurityPointFailed(ServerTip error);
        void searchRecordPlaySuccess(ProgressRecordVo vo);
        void searchRecordPlayFailed(String msg);

    }

    interface IPatrolDetailView extends IBaseView{
        void getPatrolDetailSuccess(ProgressInfoVo vo);
        void getPatrolDetailFailed(String msg);
    }


}
