/*
 * Declares the model side of the post-it list and its event actions: eight request methods, each
 * paired with its own listener interface holding one success and one failed callback. An
 * implementation reports each result through the listener passed into that call. Failures always
 * reach the listener as a plain message string, never as the server's tip object.
 */
package com.obdafen.safetyevent_module.mvp.model;

import com.obdafen.commonlib.bean.PostItVo;
import com.obdafen.commonlib.bean.vo.WyUserVo;
import com.obdafen.commonlib.http.resp.ServerTip;

public interface IPostItModel {

    /**
     * Success delivers the whole PostItVo page; the caller picks the page through pageSize and
     * pageIndex on getPostItList.
     */
    interface onGetPostItListListener {
        void onGetPostItListSuccess(PostItVo vo);

        void onGetPostItListFailed(String message);
    }

    interface onGetWYPersonByProjectListener {
        void onGetWYPersonByProjectSuccess(WyUserVo vo);

        void onGetWYPersonByProjectFailed(String message);
    }

    interface onAllocationPersonListener {
        void onAllocationPersonSuccess();

        void onAllocationPersonFailed(String message);
    }

    /**
     * The success callback carries back the isMajor flag given to handFeedBack, so one listener
     * serving both kinds of feedback can tell which one finished.
     */
    interface onHandFeedBackListener {
        void onHandFeedBackSuccess(boolean isMajor);

        void onHandFeedBackFailed(String message);
    }

    /**
     * Success hands over the ServerTip itself rather than a data object, as the major-event,
     * transfer and refused listeners do too.
     */
    interface onDestroyPostNoteListener {
        void onDestroyPostNoteSuccess(ServerTip serverTip);

        void onDestroyPostNoteFailed(String message);
    }

    interface onPostMajarEventListener {
        void onPostMajorEventSuccess(ServerTip serverTip);

        void onPostMajorEventFailed(String message);
    }

    interface onTransferLineListener {
        void onTransferLineSuccess(ServerTip serverTip);

        void onTransferLineFailed(String message);
    }

    interface onRefusedToListener {
        void onRefusedToSuccess(ServerTip serverTip);

        void onRefusedToFailed(String message);
    }

    void transferLine(String token, String workCode, int eventId, String remark, int transferType, onTransferLineListener listener);

    /**
     * The only request without a token; results are narrowed by project code, work code, type and
     * status.
     */
    void getPostItList(String projectCode, String workCode, int type, int pageSize, int pageIndex, int status, onGetPostItListListener listener);

    void getWYPersonByProject(String token, String projectCode, String type, onGetWYPersonByProjectListener listener);

    void allocationPerson(String token, String handlerCode, String workCode, int eventId, String remark, onAllocationPersonListener listener);

    /**
     * isMajor picks which server call the implementation makes; images and videos each travel as a
     * single string.
     */
    void handFeedBack(String token, String handlerCode, String images, String videos, int warningId, String remark, boolean isMajor, onHandFeedBackListener listener);

    void destroyPostNote(String token, String workCode, int eventId, String remark, onDestroyPostNoteListener listener);

    void uploadMajorEvent(String token, String workCode, int eventId, String remark, onPostMajarEventListener listener);

    void refusedToEliminate(String token, String workCode, int eventId, String remark, onRefusedToListener listener);
}
