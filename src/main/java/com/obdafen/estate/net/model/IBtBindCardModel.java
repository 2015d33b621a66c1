/*
 * Declares three card-binding operations: list a project's bound cards, save a binding record and
 * delete one. Only the list success returns data (a BtVo); save and delete signal success with no
 * arguments.
 */
package com.obdafen.estate.net.model;

import com.obdafen.estate.net.bean.vo.BtVo;

public interface IBtBindCardModel {

    interface onGetBtBindCardListListener {
        void onGetBtBindCardListFailed(String message);

        void onGetBtBindCardListSuccess(BtVo btVo);
    }


    void getBtBindCardList(String token, String projectCode, onGetBtBindCardListListener listener);

    interface onSaveBtBindCardRecordListener {
        void onSaveBtBindCardRecordFailed(String message);

        void onSaveBtBindCardRecordSuccess();
    }

    /**
     * All seven arguments are plain strings, so the compiler will not catch swapped arguments.
     */
    void saveBtBindCardRecord(String accountId, String identity, String cardStr, String name, String address,
                              String communitySign, String systemType, onSaveBtBindCardRecordListener listener);

    interface onDeleteBtBindCardListener{
        void onDeleteBtBindCardFailed(String message);

        void onDeleteBtBindCardSuccess();
    }
    /**
     * Delete takes accountId, address and systemType, which save also takes, and no token, unlike
     * the list call.
     */
    void deleteBtBindCard(String accountId, String address, String systemType,onDeleteBtBindCardListener listener);
}
