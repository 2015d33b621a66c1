/*
 * Carries out every IPostItModel request by calling the matching NetworkWrapper method with an
 * anonymous HttpHandler, then turning that handler's onSuccess and onFailure into calls on the
 * caller's listener. No state is kept between calls; each handler captures only the final listener
 * and, for feedback, the isMajor flag. Success forwarding differs by operation: the list and
 * person queries pass the parsed data, allocation passes nothing, feedback echoes isMajor, and
 * transfer, destroy, major-event and refuse pass the ServerTip. Each failure forwards just
 * tip.message.
 */
package com.obdafen.safetyevent_module.mvp.model;

import com.obdafen.commonlib.bean.PostItVo;
import com.obdafen.commonlib.bean.vo.WyUserVo;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.safetyevent_module.NetworkWrapper;

public class PostItModelImpl implements IPostItModel {

    @Override
    public void getPostItList(String projectCode, String workCode, int type, int pageSize, int pageIndex, int status, final onGetPostItListListener listener) {
        // Arguments reach the wrapper unchanged and in the same order; the handler's type
        // parameter PostItVo matches the vo its onSuccess receives and hands on.
        NetworkWrapper.getPostItList(projectCode, workCode, type, pageSize, pageIndex, status, new HttpHandler<PostItVo>() {
            @Override
            public void onSuccess(ServerTip tip, PostItVo vo) {
                listener.onGetPostItListSuccess(vo);
            }

            @Override
            public void onFailure(ServerTip tip) {
                // Only the message text is passed on, so the listener cannot inspect any other
                // field of the failed ServerTip.
                listener.onGetPostItListFailed(tip.message);
            }
        });
    }

    @Override
    public void getWYPersonByProject(String token, String projectCode, String type, final onGetWYPersonByProjectListener listener) {
        NetworkWrapper.getWYPersonByProject(token, projectCode, type, new HttpHandler<WyUserVo>() {
            @Override
            public void onSuccess(ServerTip tip, WyUserVo data) {
                listener.onGetWYPersonByProjectSuccess(data);
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onGetWYPersonByProjectFailed(tip.message);
            }
        });
    }

    @Override
    public void allocationPerson(String token, String handlerCode, String workCode, int eventId, String remark, final onAllocationPersonListener listener) {
        // Typed as Object because the response body is ignored: success is signalled to the
        // listener with no arguments at all.
        NetworkWrapper.allocationPerson(token, handlerCode, workCode, eventId, remark, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip tip, Object data) {
                listener.onAllocationPersonSuccess();
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onAllocationPersonFailed(tip.message);
            }
        });
    }

    @Override
    public void transferLine(String token, String workCode, int eventId, String remark, int transferType, final onTransferLineListener listener) {
        NetworkWrapper.transferLine(token, workCode, eventId, remark, transferType, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip tip, Object data) {
                // Passes the whole tip rather than the unused data, giving the listener the
                // server's tip on success.
                listener.onTransferLineSuccess(tip);
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onTransferLineFailed(tip.message);
            }
        });
    }

    @Override
    public void handFeedBack(String token, String handlerCode, String images, String videos, int warningId, String remark, final boolean isMajor, final onHandFeedBackListener listener) {
        // isMajor decides the endpoint: true calls handMajorFeedBack, false calls handFeedBack;
        // both take the same arguments and report to the same listener methods.
        if (isMajor) {
            NetworkWrapper.handMajorFeedBack(token, handlerCode, images, videos, warningId, remark, new HttpHandler<Object>() {
                @Override
                public void onSuccess(ServerTip tip, Object data) {
                    // isMajor is final so the anonymous handler can capture it; echoing it back
                    // means a request with isMajor true ends in onHandFeedBackSuccess(true), and
                    // false in onHandFeedBackSuccess(false).
                    listener.onHandFeedBackSuccess(isMajor);
                }

                @Override
                public void onFailure(ServerTip tip) {
                    listener.onHandFeedBackFailed(tip.message);
                }
            });
        } else {
            NetworkWrapper.handFeedBack(token, handlerCode, images, videos, warningId, remark, new HttpHandler<Object>() {
                @Override
                public void onSuccess(ServerTip tip, Object data) {
                    listener.onHandFeedBackSuccess(isMajor);
                }

                @Override
                public void onFailure(ServerTip tip) {
                    listener.onHandFeedBackFailed(tip.message);
                }
            });
        }
    }

    @Override
    public void destroyPostNote(String token, String workCode, int eventId, String remark, final onDestroyPostNoteListener listener) {
        // Same shape as transferLine without transferType: success forwards the tip, failure only
        // its message.
        NetworkWrapper.destoryPostNote(token, workCode, eventId, remark, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip tip, Object data) {
                listener.onDestroyPostNoteSuccess(tip);
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onDestroyPostNoteFailed(tip.message);
            }
        });
    }

    @Override
    public void uploadMajorEvent(String token, String workCode, int eventId, String remark, final onPostMajarEventListener listener) {
        NetworkWrapper.uploadMajorEvent(token, workCode, eventId, remark, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip tip, Object data) {
                listener.onPostMajorEventSuccess(tip);
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onPostMajorEventFailed(tip.message);
            }
        });
    }

    @Override
    public void refusedToEliminate(String token, String workCode, int eventId, String remark, final onRefusedToListener listener) {
        // Reports through the onRefusedTo callbacks, which the listener interface names without
        // the Eliminate part.
        NetworkWrapper.refusedToEliminate(token, workCode, eventId, remark, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip tip, Object data) {
                listener.onRefusedToSuccess(tip);
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onRefusedToFailed(tip.message);
            }
        });
    }
}
