// Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk.core): the settings for creating or
// joining a room, and the listeners for it.
package com.tencent.ilivesdk.core;

import com.tencent.av.sdk.AVView;
import com.tencent.ilivesdk.ILiveMemStatusLisenter;

/**
 * Holds the settings and listeners for creating or joining a room through chained setters, each
 * storing its argument and returning the same option; imSupport and autoRender start true, and no
 * code in this class reads the stored values.
 */
public class ILiveRoomOption<T> {

    public interface onExceptionListener {
        void onException(int exceptionId, int errCode, String errMsg);
    }

    public interface onRoomDisconnectListener {
        void onRoomDisconnect(int errCode, String errMsg);
    }

    public interface onRequestViewListener {
        void onComplete(String[] identifierList, AVView[] viewList, int count, int result, String errMsg);
    }

    String privateMapKey;
    boolean imSupport = true;
    String controlRole;
    boolean autoCamera;
    boolean autoMic;
    boolean autoRender = true;
    onExceptionListener exceptionListener;
    onRoomDisconnectListener roomDisconnectListener;
    onRequestViewListener requestViewListener;
    ILiveCameraListener cameraListener;
    ILiveMemStatusLisenter memberStatusListener;

    public ILiveRoomOption<T> privateMapKey(String key) {
        privateMapKey = key;
        return this;
    }

    public ILiveRoomOption<T> imsupport(boolean support) {
        imSupport = support;
        return this;
    }

    public ILiveRoomOption<T> exceptionListener(onExceptionListener listener) {
        exceptionListener = listener;
        return this;
    }

    public ILiveRoomOption<T> roomDisconnectListener(onRoomDisconnectListener listener) {
        roomDisconnectListener = listener;
        return this;
    }

    public ILiveRoomOption<T> controlRole(String role) {
        controlRole = role;
        return this;
    }

    public ILiveRoomOption<T> autoCamera(boolean auto) {
        autoCamera = auto;
        return this;
    }

    public ILiveRoomOption<T> autoMic(boolean auto) {
        autoMic = auto;
        return this;
    }

    public ILiveRoomOption<T> autoRender(boolean auto) {
        autoRender = auto;
        return this;
    }

    public ILiveRoomOption<T> cameraListener(ILiveCameraListener listener) {
        cameraListener = listener;
        return this;
    }

    public ILiveRoomOption<T> setRequestViewLisenter(onRequestViewListener listener) {
        requestViewListener = listener;
        return this;
    }

    public ILiveRoomOption<T> setRoomMemberStatusLisenter(ILiveMemStatusLisenter listener) {
        memberStatusListener = listener;
        return this;
    }
}
