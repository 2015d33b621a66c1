package com.obdafen.estate.net.model;

import com.obdafen.commonlib.bean.vo.RoleModulePermissionVo;
import com.obdafen.estate.net.bean.vo.CountVo;
import com.obdafen.estate.net.bean.vo.ScanCodeVo;
import com.obdafen.estate.net.bean.vo.home.PictureVo;

import java.io.File;
import java.util.List;

public interface IHomeModel {

    interface onGetCountListener{
        void onGetCountFailed(String message);

        void onGetCountSuccess(CountVo countVo);
    }
    void getCount(String type, String roleId, onGetCountListener listener);

    interface onPostItListener{
        void onPostItFailed(String message);

        void onPostItSuccess();
    }
    /**
     * Three booleans (open, isGoal, isBradCast) sit among thirteen positional arguments. Swapping
     * any of them compiles without error.
     */
    void postIt(String roomId, int type, boolean open, int modelType, String content, String userId, String communityId,
                String accountId, String roleId, String code, boolean isGoal, boolean isBradCast, onPostItListener listener);

    interface onScanCodeListener{
        void onScanCodeFailed(String message);

        void onScanCodeSuccess(ScanCodeVo scanCodeVo);
    }
    void scanCode(String avator, String name, String phone, onScanCodeListener listener);

    interface onRemoteOpenDoorListener{
        /**
         * Both callbacks echo doorId and doorName, so a caller with several opens in flight can
         * match each result to its door.
         */
        void onRemoteOpenDoorFailed(String msg, String doorId, String doorName);

        void onRemoteOpenDoorSuccess(String doorId, String doorName);
    }
    /**
     * doorDevId and deviceId are separate string parameters and must not be swapped.
     */
    void remoteOpenDoor(String type, String doorDevId, String devIp, String communityId, String deviceId, String accountId, String pw,
                        onRemoteOpenDoorListener listener);

    interface onTalkPushListener{
        void onTalkPushFailed(String message);

        void onTalkPushSuccess();
    }
    void talkPush(String token, String accountId, List<File> files, onTalkPushListener listener);

    /**
     * These methods lack the "on" prefix used by the other listeners. Implementers must use the
     * names exactly as declared.
     */
    interface onGetBGPictureListener{
        void getBGPictureFailed(String msg);

        void getBGPictureSuccess(PictureVo configVo);
    }
    void getBGPicture(String key, onGetBGPictureListener listener);

    interface onRolePermissionListener{
        void onGetRolePermissionFailed(String message);

        void onGetRolePermissionSuccess(RoleModulePermissionVo roleModulePermissionVo);
    }
    /**
     * version comes before communityId and roleId.
     */
    void getRolePermission(String version,String communityId, String roleId, onRolePermissionListener listener);
}
