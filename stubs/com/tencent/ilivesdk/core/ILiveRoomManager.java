// Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk.core): rooms live on the audio/video
// service, which can't be reached here. Creating or joining a room fails through the callback
// (and returns the error code); no room is ever entered, so camera and mic calls fail too.
package com.tencent.ilivesdk.core;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.view.AVRootView;

public class ILiveRoomManager {

    private static final ILiveRoomManager INSTANCE = new ILiveRoomManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AVRootView rootView;
    private int curCameraId;

    private ILiveRoomManager() {
    }

    public static ILiveRoomManager getInstance() {
        return INSTANCE;
    }

    public void initAvRootView(AVRootView view) {
        rootView = view;
    }

    public int createRoom(int roomId, ILiveRoomOption option, ILiveCallBack callBack) {
        return fail(callBack);
    }

    public int joinRoom(int roomId, ILiveRoomOption option, ILiveCallBack callBack) {
        return fail(callBack);
    }

    /** Leaving succeeds at once: no room was entered. */
    public int quitRoom(final ILiveCallBack callBack) {
        if (callBack != null) {
            handler.post(() -> callBack.onSuccess(null));
        }
        return 0;
    }

    public int quitRoom() {
        return 0;
    }

    public boolean isEnterRoom() {
        return false;
    }

    public boolean isSurfaceViewCreated() {
        return rootView != null && rootView.isSurfaceCreated();
    }

    public int enableCamera(int cameraId, boolean enable) {
        return ILiveSDK.ERR_NOT_AVAILABLE;
    }

    public int switchCamera(int cameraId) {
        return ILiveSDK.ERR_NOT_AVAILABLE;
    }

    public int getCurCameraId() {
        return curCameraId;
    }

    public int enableMic(boolean enable) {
        return ILiveSDK.ERR_NOT_AVAILABLE;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestory() {
        rootView = null;
    }

    private int fail(final ILiveCallBack callBack) {
        if (callBack != null) {
            handler.post(() -> callBack.onError(ILiveSDK.MODULE, ILiveSDK.ERR_NOT_AVAILABLE, ILiveSDK.MSG_NOT_AVAILABLE));
        }
        return ILiveSDK.ERR_NOT_AVAILABLE;
    }
}
