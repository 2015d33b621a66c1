/*
 * Result callbacks for listing, saving and deleting bound-card records, each with a success and a
 * failure method. Only the list success carries data; save and delete successes carry nothing.
 */
package com.obdafen.estate.mvp.view;

import com.obdafen.commonlib.base.IBaseView;
import com.obdafen.estate.net.bean.vo.BtVo;

public interface IBtBindCardView extends IBaseView {

    void getBtBindCardListSuccess(BtVo data);

    void getBtBindCardListFailed(String msg);

    void saveBtBindCardRecordSuccess();

    void saveBtBindCardRecordFailed(String msg);

    void deleteBtBindCardSuccess();

    void deleteBtBindCardFailed(String msg);
}
