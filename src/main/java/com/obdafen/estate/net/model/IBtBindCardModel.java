package com.obdafen.estate.net.model;

import com.obdafen.estate.net.bean.vo.BtVo;

public interface IBtBindCardModel {

    interface onGetBtBindCardListListener {
        void onGetBtBindCardListFailed(String message);

        void onGetBtBindCardListSuccess(BtVo btVo);
    }


    void getBtBindCardList(String token, String communityId, onGetBtBindCardListListener listener);

    interface onSaveBtBindCardRecordListener {
        void onSaveBtBindCardRecordFailed(String message);

        void onSaveBtBindCardRecordSuccess();
    }

    /**
     * The interface fixes no format for beginTime and endTime. Both are plain strings, and so are
     * the other five arguments, so the compiler will not catch swapped arguments.
     */
    void saveBtBindCardRecord(String token, String communityId, String bluetoothId, String userId, String beginTime,
                              String endTime, String remark, onSaveBtBindCardRecordListener listener);

    interface onDeleteBtBindCardListener{
        void onDeleteBtBindCardFailed(String message);

        void onDeleteBtBindCardSuccess();
    }
    /**
     * Save and delete succeed with no payload, so a caller that needs fresh data must call
     * getBtBindCardList again.
     */
    void deleteBtBindCard(String token, String communityId, String authRecordId,onDeleteBtBindCardListener listener);
}
