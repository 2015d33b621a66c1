/*
 * Declares nothing itself and only groups two nested contracts. One handles a post-it request
 * returning HKPostItVo; the other handles a capture list returning HKPostItDetailVo.
 */
package com.obdafen.estate.mvp.view.hkversion;

import com.obdafen.estate.net.bean.vo.hkversion.HKPostItDetailVo;
import com.obdafen.estate.net.bean.vo.hkversion.HKPostItVo;

public interface IHKContactView {

    interface IHKPostItView{
        void hkPostItSuccess(HKPostItVo data);

        void hkPostItFailed(String errorMessage);
    }

    interface IHKCaptureView{
        void onGetCaptureListSuccess(HKPostItDetailVo data);

        void onGetCaptureListFailed(String errorMessage);
    }
}
