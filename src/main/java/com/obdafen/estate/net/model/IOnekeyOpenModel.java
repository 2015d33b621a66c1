/*
 * Declares one-tap door operations: fetch matched doors, fetch all doors and save an open record.
 * Both door lookups take the same signed arguments (sign and time) and deliver a MatchDoorVo.
 * saveOpenDoorInfo alone returns an RxJava Disposable, which lets a caller dispose of the pending
 * work; the other two return void.
 */
package com.obdafen.estate.net.model;

import com.obdafen.commonlib.bean.vo.MatchDoorVo;
import com.obdafen.commonlib.http.resp.BaseResult;

import io.reactivex.disposables.Disposable;

public interface IOnekeyOpenModel {

    interface onGetMatchDoorListListener {
        void onGetMatchDoorListFailed(String message);

        void onGetMatchDoorListSuccess(MatchDoorVo matchDoorVo);
    }


    void getMatchDoorList(String sign, String time, String projectCode, String userName, String phone, onGetMatchDoorListListener listener);

    interface onGetAllDoorsListener {
        void onGetAllDoorsFailed(String message);

        void onGetAllDoorsSuccess(MatchDoorVo matchDoorVo);
    }

    void getAllDoorList(String sign, String time, String projectCode, String userName, String phone, onGetAllDoorsListener listener);

    /**
     * This listener name drops the on prefix the other two use.
     */
    interface SaveOpenDoorInfoListener {

        void onSaveOpenDoorInfoFailed(String message);

        void onSaveOpenDoorInfoSuccess(BaseResult bean);
    }


    /**
     * Takes no token or projectCode; openStatus and time go in as strings.
     */
    Disposable saveOpenDoorInfo(String source, String userCode, String userName, String doorId, String doorName,
                                String time, String openStatus, SaveOpenDoorInfoListener listener);
}
