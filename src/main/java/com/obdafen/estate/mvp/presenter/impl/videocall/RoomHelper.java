/*
 * Wraps the ILive room manager for one call screen: the caller sets the AVRootView, then creates
 * or joins a room by numeric id and signature, and later leaves either asynchronously with
 * callbacks or at once. The helper registers itself as the room's exception, disconnect,
 * request-view and member-status listener, plus the camera listener when creating, and forwards
 * those events to the IRoomView while one is set. Entry and exit results update the shared
 * FlagConstant.TENCENT_ISROOM flag. After onDestroy drops the view, a late successful entry no
 * longer notifies anyone and instead quits the room if the manager reports being inside it.
 */
package com.obdafen.estate.mvp.presenter.impl.videocall;

import android.util.Log;

import com.tencent.av.sdk.AVView;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveMemStatusLisenter;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveCameraListener;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.ilivesdk.listener.ILiveEventHandler;
import com.tencent.ilivesdk.view.AVRootView;
import com.obdafen.commonlib.utils.FileUtils;
import com.obdafen.commonlib.utils.FlagConstant;
import com.obdafen.commonlib.utils.LogUtils;
import com.obdafen.estate.mvp.view.videocall.IRoomView;

import java.io.File;

public class RoomHelper implements ILiveRoomOption.onExceptionListener,
        ILiveRoomOption.onRoomDisconnectListener, ILiveRoomOption.onRequestViewListener, ILiveCameraListener, ILiveMemStatusLisenter {

    private static final String TAG = "Tencent RoomHelper";
    private AVRootView rootView;
    /**
     * Read only by createRoom for autoMic; joinRoom always turns the mic on, so setInviteMicEnable
     * matters only when called before createRoom.
     */
    private boolean inviteMicEnable = true;
    private IRoomView iRoomView;


    public RoomHelper(IRoomView iRoomView) {
        this.iRoomView = iRoomView;
    }

    /**
     * Call before using a room: the deferred camera start in enableCamera, member removal in
     * onEndpointsUpdateInfo and removeView all go through the stored root view, and the manager is
     * also handed the view here.
     */
    public void setRootView(AVRootView rootView) {
        //初始化AVRootView
        ILiveRoomManager.getInstance().initAvRootView(rootView);

        this.rootView = rootView;

        // Local video fills the screen, and the view neither resizes on rotation nor follows
        // device orientation.
        this.rootView.setReRotationResize(false);
        this.rootView.setLocalFullScreen(true);
        this.rootView.setAutoOrientation(false);
        this.rootView.setGravity(2);
    }

    /** 创建房间
     * @param enableCam 是否使能摄像头
     */
    public int createRoom(String roomId, String sig, boolean enableCam) {

        // Without a view there is nowhere to report the outcome, so no room request is made and
        // the same 0 as the invalid-id branch is returned.
        if(iRoomView == null) {
            return 0;
        } else {
            if (!isValidRoomId(roomId)) {
                LogUtils.w(TAG, "腾讯+roomid错误" + roomId);
                FileUtils.writeFileSdcard(FileUtils.SAVEDIR_LOG + File.separator + System.currentTimeMillis() + "roomId.log", "createRoom 后台返回roomid错误" + roomId, true);
                return 0;
            }
            // Every listener points back to this helper, so SDK events arrive in onException,
            // onRoomDisconnect, onComplete, the camera callbacks and onEndpointsUpdateInfo; the
            // camera follows enableCam and the mic follows inviteMicEnable.
            ILiveRoomOption option = new ILiveRoomOption<>()
                    .privateMapKey(sig)
                    .imsupport(false)
                    .exceptionListener(this)                    //设置异常监听
                    .roomDisconnectListener(this)               //房间下线监听
                    .controlRole("user")                //角色设置
                    .autoCamera(enableCam)                           //是否打开摄像头
                    .autoMic(inviteMicEnable)
                    .autoRender(false)
                    .cameraListener(this)
                    .setRequestViewLisenter(this)
                    .setRoomMemberStatusLisenter(this);
            ILiveCallBack iLiveCallBack = new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {
                    // Set on every successful entry, even when the view is gone; in that case
                    // quitRoomFast clears it again right after.
                    FlagConstant.TENCENT_ISROOM = true;
                    if(iRoomView != null) {
                        iRoomView.onEnterRoom(data);
                    } else {
                        // The screen was destroyed while entry was pending, so the entry is logged
                        // and the room left, keeping the SDK from staying in a room no screen
                        // shows.
                        FileUtils.writeWarnInfo(FileUtils.SAVEDIR_QCLOUD_LOG + File.separator + "RoomInfo.log", "create room success but need quitRoom=" + data + "\n");
                        if(isEnterRoom()) {
                            quitRoomFast();
                        }
                    }
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    if(iRoomView != null) {
                        iRoomView.onEnterRoomFailed(module, errCode, errMsg);
                    }
                }
            };
            // Only createRoom registers the shared SDK handler; the static flag makes every call
            // after the first a no-op.
            registerEventHandler();
            // parseInt cannot fail here because isValidRoomId has already parsed the same string.
            return ILiveRoomManager.getInstance().createRoom(Integer.parseInt(roomId), option, iLiveCallBack);
        }
    }

    /**
     * Static, so it is shared by every RoomHelper and never reset; the handler stays registered
     * for the life of the class.
     */
    private static boolean eventHandlerAdded;

    /**
     * The handler's two overrides only call the base implementations.
     */
    private static void registerEventHandler() {
        if (eventHandlerAdded) {
            return;
        }
        eventHandlerAdded = true;
        ILiveSDK.getInstance().addEventHandler(new ILiveEventHandler() {
            @Override
            public void onJoinRoomSuccess(int roomId, String roomInfo) {
                super.onJoinRoomSuccess(roomId, roomInfo);
            }

            @Override
            public void onJoinRoomFailed(int errCode, String errMsg, int subErrCode, String subErrMsg) {
                super.onJoinRoomFailed(errCode, errMsg, subErrCode, subErrMsg);
            }
        });
    }

    /**
     * Accepts ids 2 through 10000000 inclusive: "1" and "0" are rejected, "10000000" passes,
     * "10000001" fails. A non-numeric or out-of-int-range string throws NumberFormatException
     * instead of returning false.
     */
    private boolean isValidRoomId(String roomId) {
        int roomIdInt = Integer.parseInt(roomId);
        return roomIdInt > 1 && roomIdInt <= 10000000;
    }

    /** 设置是否使能上麦功能，需在创建房间或者进入房间之前设置
     * @param enable 是否使能上麦功能
     */
    public void setInviteMicEnable(boolean enable) {
        this.inviteMicEnable = enable;
    }

    /** 加入房间
     */
    public int joinRoom(String roomId, String sig) {
        // Same guards as createRoom, but the camera and mic are always on, no camera listener is
        // set and the shared event handler is not registered.
        if(iRoomView == null) {
            return 0;
        } else {
            if (!isValidRoomId(roomId)) {
                LogUtils.w(TAG, "腾讯+roomid错误" + roomId);
                FileUtils.writeFileSdcard(FileUtils.SAVEDIR_LOG + File.separator + System.currentTimeMillis() + "roomId.log", "joinRoom 后台返回roomid错误" + roomId, true);
                return 0;
            }
            ILiveRoomOption option = new ILiveRoomOption<>()
                    .privateMapKey(sig)
                    .imsupport(false)
                    .exceptionListener(this)                    //设置异常监听
                    .roomDisconnectListener(this)               //房间下线监听
                    .controlRole("user")                //角色设置
                    .autoCamera(true)                           //是否打开摄像头
                    .autoMic(true)
                    .autoRender(false)
                    .setRequestViewLisenter(this)
                    .setRoomMemberStatusLisenter(this);

            return ILiveRoomManager.getInstance().joinRoom(Integer.parseInt(roomId), option, new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) { //进入房间成功
                    FlagConstant.TENCENT_ISROOM = true;
                    if(iRoomView != null) {
                        FileUtils.writeWarnInfo(FileUtils.SAVEDIR_QCLOUD_LOG + File.separator + "RoomInfo.log", "join room success and enable=" + data + "\n");
                        LogUtils.w(TAG, "腾讯onEnterRoom成功");
                        iRoomView.onEnterRoom(data);
                    } else {
                        LogUtils.w(TAG, "腾讯onEnterRoom失败");
                        FileUtils.writeWarnInfo(FileUtils.SAVEDIR_QCLOUD_LOG + File.separator + "RoomInfo.log", "join room success but need quitRoom=" + data + "\n");
                        if (isEnterRoom()) {
                            quitRoomFast();
                        }
                    }
                }

                @Override
                public void onError(String module, int errCode, String errMsg) { //进入房间失败
                    LogUtils.w(TAG, "腾讯onError" + errCode + "---errMsg---" + errMsg + "---module---" + module);
                    FileUtils.writeWarnInfo(FileUtils.SAVEDIR_QCLOUD_LOG + File.separator + "RoomInfo.log", "join room fail=" + module + errMsg + errCode +"\n");
                    if(iRoomView != null) {
                        iRoomView.onEnterRoomFailed(module, errCode, errMsg);
                    }
                }
            });
        }
    }

    /** 退出 SDK 房间，异步操作
     */
    public int quitRoom() {
        // Both outcomes clear TENCENT_ISROOM, so even a failed exit marks the app as out of the
        // room; the view is then told which outcome happened.
        return ILiveRoomManager.getInstance().quitRoom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                FlagConstant.TENCENT_ISROOM = false;
                FileUtils.writeWarnInfo(FileUtils.SAVEDIR_QCLOUD_LOG + File.separator + "RoomInfo.log", "exit room success=" +"\n");
                if(iRoomView != null) {
                    iRoomView.onQuitRoomSuccess();
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                FlagConstant.TENCENT_ISROOM = false;
                FileUtils.writeWarnInfo(FileUtils.SAVEDIR_QCLOUD_LOG + File.separator + "RoomInfo.log", "exit room fail=" + module + errMsg + errCode +"\n");
                if(iRoomView != null) {
                    iRoomView.onQuitRoomFailed(module, errCode, errMsg);
                }
            }
        });
    }

    /**
     * With surface textures the camera is switched at once; otherwise it depends on the
     * SurfaceView, either switching now and telling the view, or registering a root-view listener
     * that switches it once the surface exists. Camera index 0 is used in every path.
     */
    public void enableCamera(boolean enable) {
        //1.打开摄像头预览接口
        if(ILiveSDK.getInstance().isUseSurfaceTexture()) {
            ILiveRoomManager.getInstance().enableCamera(0, enable);
        } else {
            if (ILiveRoomManager.getInstance().isSurfaceViewCreated()) {
                ILiveRoomManager.getInstance().enableCamera(0, enable);
                iRoomView.onEnableCamera();
            } else {
                //2.surfaceview尚未创建时注册创建回调，创建后再打开摄像头
                rootView.setSurfaceCreateListener(() -> ILiveRoomManager.getInstance().enableCamera(0, enable));
                iRoomView.onRegisterSurfaceCreateListener();
            }
        }
    }

    public void switchCamera() {
        int cameraId = ILiveRoomManager.getInstance().getCurCameraId();
        // Toggles between indices 0 and 1: any current id other than 0 maps to 0.
        ILiveRoomManager.getInstance().switchCamera(cameraId == 0 ? 1 : 0);
    }

    public void enableAudio(boolean enable) {
        ILiveRoomManager.getInstance().enableMic(enable);
    }

    public void onPause() {
        ILiveRoomManager.getInstance().onPause();
    }

    public void onResume() {
        ILiveRoomManager.getInstance().onResume();
    }

    @Override
    public void onCameraPreviewChanged(int cameraIndex) {
    }

    /** ILive异常通知回调
     * @param exceptionId 异常ID
     * @param errCode 详细
     * @param errMsg 错误信息
     */
    @Override
    public void onException(int exceptionId, int errCode, String errMsg) {
        LogUtils.w(TAG, "onException===exceptionId===" + exceptionId + "===errCode===" + errCode + "===errMsg===" + errMsg);
        if(iRoomView != null) {
            iRoomView.onException(exceptionId, errCode, errMsg);
        }
    }

    /** 连接断开时的回调
     * @param errCode 详细
     * @param errMsg 错误信息
     */
    @Override
    public void onRoomDisconnect(int errCode, String errMsg) {
        if(iRoomView != null) {
            // The error code is passed twice, first as its string form, so errCode 5 gives ("5",
            // 5, errMsg).
            iRoomView.onRoomDisconnect("" + errCode, errCode, errMsg);
        }
    }

    /** 请求view完成的回调
     * @param identifierList 信令通道分配结果
     * @param qavsdkIdList qav分配结果
     */
    @Override
    public void onComplete(String[] identifierList, AVView[] qavsdkIdList, int code, int result, String returnMsg) {
        LogUtils.w(TAG, "PostStatus Code=ONComplete" + "=identifierList.length=" + (identifierList == null ? 0 : identifierList.length));
        // A null identifier list is treated as a failed view request: the room is left at once if
        // entered and the view is not notified.
        if(identifierList == null) {
            if(isEnterRoom()) {
                quitRoomFast();
            }
            return;
        }
        // An empty list is dropped with no action, while a non-empty one is forwarded with all its
        // arguments.
        if(iRoomView != null && identifierList.length > 0) {
            LogUtils.w(TAG, "PostStatus Code=ONComplete" + "="+ identifierList[0]);
            iRoomView.onComplete(identifierList, qavsdkIdList, code, result, returnMsg);
        }
    }

    @Override
    public void onCameraEnable(int cameraId) {
        Log.w(TAG, "onCameraEnable: " + cameraId);
    }

    @Override
    public void onCameraDisable(int cameraId) {
        Log.w(TAG, "onCameraDisable: " + ((cameraId == 0)? "后置" : "前置摄像头不可用"));
    }

    /** 房间成员状态更新的回调
     * @param updateList 更新列表
     * @return 始终为 false
     */
    @Override
    public boolean onEndpointsUpdateInfo(int eventid, String[] updateList) {
        // Events are acted on only while the view is set, and the result is false either way.
        if(iRoomView != null) {
            for (int i = 0; i < updateList.length; i ++) {
                LogUtils.w(TAG, "position=" + i + "PostStatus Code=" + eventid + "  userId=" + updateList[i]);
            }
            // Only event ids 3 and 4 lead to action; any other id is just logged.
            switch (eventid) {
                case 3:
                    for(String identifier : updateList) {
                        iRoomView.onUserStatusUpdate(identifier, eventid);
                    }
                    break;
                case 4:
                    // 移除该成员的视频数据并关闭其画面
                    for (String identifier : updateList) {
                        ILiveSDK.getInstance().getContextEngine().removeUserVideoData(identifier, 1);
                        // Uses the same arguments as removeView, so a member's view is closed the
                        // same way whether the SDK or the caller triggers it.
                        rootView.closeUserView(identifier, 1, true);
                        iRoomView.onUserStatusUpdate(identifier, eventid);
                    }

                    break;
            }
            return false;
        }
        return false;
    }

    /**
     * Does nothing before setRootView or after onDestroy has cleared the root view.
     */
    public void removeView(String id) {
        if (null != rootView) {
            rootView.closeUserView(id, 1, true);
        }
    }

    public boolean isEnterRoom() {
        return ILiveRoomManager.getInstance().isEnterRoom();
    }

    /**
     * Quits without a callback and clears the flag immediately, so neither onQuitRoomSuccess nor
     * onQuitRoomFailed is called; the entry callbacks and onComplete use it when no view should be
     * told.
     */
    public void quitRoomFast() {
        ILiveRoomManager.getInstance().quitRoom();
        FlagConstant.TENCENT_ISROOM = false;
    }

    /**
     * After this the forwarding callbacks skip the view, and createRoom and joinRoom return 0, so
     * a new RoomHelper is needed to use a room again.
     */
    public void onDestroy() {
        ILiveRoomManager.getInstance().onDestory();
        rootView = null;
        iRoomView = null;
    }
}
