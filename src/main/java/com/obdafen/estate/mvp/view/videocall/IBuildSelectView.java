/*
 * Receives building information as BuildIdInfoVo on success, or an error message on failure.
 */
package com.obdafen.estate.mvp.view.videocall;

import com.obdafen.commonlib.base.IBaseView;
import com.obdafen.commonlib.bean.vo.BuildIdInfoVo;

public interface IBuildSelectView extends IBaseView{
    void onGetBuildingInfoSuccess(BuildIdInfoVo data);

    void onGetBuildingInfoFailed(String errorMessage);
}
