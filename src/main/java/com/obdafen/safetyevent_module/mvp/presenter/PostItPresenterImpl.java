/*
 * Connects a view to the post-it model: each request method reads the token, project code or work
 * code from MainApplication, forwards the call to a PostItModelImpl with this presenter as
 * listener, and each model callback is relayed to the matching view method. The view reference is
 * the only shared state; every request and every callback checks it for null first, and onDestroy
 * clears it. After onDestroy no new request is sent and replies that still arrive are dropped
 * instead of reaching a destroyed view.
 */
package com.obdafen.safetyevent_module.mvp.presenter;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.bean.PostItVo;
import com.obdafen.commonlib.bean.vo.WyUserVo;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.safetyevent_module.mvp.model.IPostItModel;
import com.obdafen.safetyevent_module.mvp.model.PostItModelImpl;
import com.obdafen.safetyevent_module.mvp.view.IPostItView;

/**
 * One object implements all eight listener interfaces, so the same instance is passed to every
 * model call and results are told apart only by which callback fires.
 */
public class PostItPresenterImpl implements IPostItPresenter, IPostItModel.onGetPostItListListener, IPostItModel.onGetWYPersonByProjectListener,
        IPostItModel.onAllocationPersonListener, IPostItModel.onHandFeedBackListener, IPostItModel.onDestroyPostNoteListener,
        IPostItModel.onPostMajarEventListener, IPostItModel.onTransferLineListener, IPostItModel.onRefusedToListener{

    /**
     * Set by the constructor and nulled by onDestroy; its null check guards both outgoing requests
     * and incoming callbacks.
     */
    private IPostItView iPostItView;

    private IPostItModel iPostItModel;

    public PostItPresenterImpl(IPostItView iPostItView) {
        this.iPostItView = iPostItView;
        // The model is created here rather than passed in, so each presenter owns its own
        // PostItModelImpl.
        iPostItModel = new PostItModelImpl();
    }

    @Override
    public void getPostItList(int type, int pageSize, int pageIndex, int status) {
        if (iPostItView != null) {
            // Uses the application's project code and work code rather than a token; the caller
            // supplies only the type, paging and status values.
            iPostItModel.getPostItList(MainApplication.get().getProjectCode(), MainApplication.get().getWorkCode(), type, pageSize, pageIndex, status, this);
        }
    }

    @Override
    public void getWYPersonByProject(String type) {
        if (iPostItView != null) {
            iPostItModel.getWYPersonByProject(MainApplication.get().getToken(), MainApplication.get().getProjectCode(), type, this);
        }
    }

    @Override
    public void allocationPerson(String handlerCode, String workCode, int eventId, String remark) {
        if (iPostItView != null) {
            // Only the token comes from MainApplication here; handlerCode and workCode are the
            // caller's, so the work code sent need not be the session's own.
            iPostItModel.allocationPerson(MainApplication.get().getToken(), handlerCode, workCode, eventId, remark, this);
        }
    }

    @Override
    public void transferLine(String workCode, int eventId, String remark, int transferType) {
        if (iPostItView != null) {
            iPostItModel.transferLine(MainApplication.get().getToken(), workCode, eventId, remark, transferType, this);
        }
    }

    @Override
    public void destroyPostNote(String workCode, int eventId, String remark) {
        if (iPostItView != null) {
            iPostItModel.destroyPostNote(MainApplication.get().getToken(), workCode, eventId, remark, this);
        }
    }

    @Override
    public void uploadMajorEvent(String workCode, int eventId, String remark) {
        if (iPostItView != null) {
            iPostItModel.uploadMajorEvent(MainApplication.get().getToken(), workCode, eventId, remark, this);
        }
    }

    @Override
    public void refusedToEliminate(String workCode, int eventId, String remark) {
        if (iPostItView != null) {
            iPostItModel.refusedToEliminate(MainApplication.get().getToken(), workCode, eventId, remark, this);
        }
    }

    @Override
    public void onGetWYPersonByProjectSuccess(WyUserVo vo) {
        if (iPostItView != null) {
            iPostItView.getWYPersonByProjectSuccess(vo);
        }
    }

    @Override
    public void onGetWYPersonByProjectFailed(String message) {
        if (iPostItView != null) {
            iPostItView.getWYPersonByProjectFailed(message);
        }
    }

    /**
     * Clearing the view is the only teardown; the model is kept, and callbacks from calls already
     * started are ignored by the null checks in the methods below.
     */
    @Override
    public void onDestroy() {
        if (iPostItView != null) {
            iPostItView = null;
        }
    }

    @Override
    public void onGetPostItListSuccess(PostItVo vo) {
        if (iPostItView != null) {
            iPostItView.getPostItListSuccess(vo);
        }
    }

    @Override
    public void onGetPostItListFailed(String message) {
        if (iPostItView != null) {
            iPostItView.getPostItListFailed(message);
        }
    }

    @Override
    public void onAllocationPersonSuccess() {
        if (iPostItView != null) {
            iPostItView.allocationPersonSuccess();
        }
    }

    @Override
    public void onAllocationPersonFailed(String message) {
        if (iPostItView != null) {
            iPostItView.allocationPersonFailed(message);
        }
    }

    @Override
    public void onTransferLineSuccess(ServerTip serverTip) {
        if (iPostItView != null) {
            iPostItView.onTransferLineSuccess(serverTip);
        }
    }

    @Override
    public void onTransferLineFailed(String message) {
        if (iPostItView != null) {
            iPostItView.onTransferLineFailed(message);
        }
    }

    /**
     * isMajor is the value the model echoed back from handFeedBack, so the view learns which kind
     * of feedback succeeded.
     */
    @Override
    public void onHandFeedBackSuccess(boolean isMajor) {
        if (iPostItView != null) {
            iPostItView.handFeedBackSuccess(isMajor);
        }
    }

    @Override
    public void onHandFeedBackFailed(String message) {
        if (iPostItView != null) {
            iPostItView.handFeedBackFailed(message);
        }
    }

    @Override
    public void onDestroyPostNoteSuccess(ServerTip serverTip) {
        if (iPostItView != null) {
            iPostItView.onDestroyPostNoteSuccess(serverTip);
        }
    }

    @Override
    public void onDestroyPostNoteFailed(String message) {
        if (iPostItView != null) {
            iPostItView.onDestroyPostNoteFailed(message);
        }
    }

    @Override
    public void onPostMajorEventSuccess(ServerTip serverTip) {
        if (iPostItView != null) {
            iPostItView.onPostMajorEventSuccess(serverTip);
        }
    }

    @Override
    public void onPostMajorEventFailed(String message) {
        if (iPostItView != null) {
            iPostItView.onPostMajorEventFailed(message);
        }
    }

    /**
     * The names change at this boundary: the model's onRefusedTo callbacks map to the view's
     * onRefusedToEliminate methods, with Fail rather than Failed on the error side.
     */
    @Override
    public void onRefusedToSuccess(ServerTip serverTip) {
        if (iPostItView != null) {
            iPostItView.onRefusedToEliminateSuccess(serverTip);
        }
    }

    @Override
    public void onRefusedToFailed(String message) {
        if (iPostItView != null) {
            iPostItView.onRefusedToEliminateFail(message);
        }
    }
}
