/*
 * Incoming-call contract over IVideoCall. The callee rejects, accepts with a room id and token,
 * hangs up or reports no response, while registered listeners receive the caller's events.
 */
package com.obdafen.cloudtalk.call;

/**
 * @Description: 接听视频PResenter
 */
public interface IReceiver extends IVideoCall {

    /**
     * 拒绝接听
     */
    void reject();

    /**
     * 接听
     */
    void accept(String roomId, String token);

    /**
     * 挂断视频通话
     */
    void hangup();

    /**
     * 接听超时,无人应答
     */
    void noResponse();

    void addReceiveListener(IReceiveListener l);

    void removeReceiveListener(IReceiveListener l);
}
