/*
 * Declares home-screen operations: counts, report posting, code scanning, remote door opening, a
 * talk push with files, a background picture and role permissions. Each has its own listener with
 * a failure and a success callback. Token position varies: most calls take it first,
 * remoteOpenDoor takes it sixth, getRolePermission third, and getBGPicture takes none.
 */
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
    /**
     * Returns a CountVo for one project.
     */
    void getCount(String token, String projectCode, onGetCountListener listener);

    interface onPostItListener{
        void onPostItFailed(String message);

        void onPostItSuccess();
    }
    /**
     * Three booleans (urgency, isOneself, isImportant) sit among thirteen positional arguments.
     * Swapping any of them compiles without error.
     */
    void postIt(String token, int type, boolean urgency, int reportType, String projectCode, String address, String remarks,
                String image, String video, String workCode, boolean isOneself, boolean isImportant, onPostItListener listener);

    interface onScanCodeListener{
        void onScanCodeFailed(String message);

        void onScanCodeSuccess(ScanCodeVo scanCodeVo);
    }
    /**
     * Both the scanned code and its type are strings.
     */
    void scanCode(String token, String code, String type, onScanCodeListener listener);

    interface onRemoteOpenDoorListener{
        /**
         * Both callbacks echo doorId and doorName, so a caller with several opens in flight can
         * match each result to its door.
         */
        void onRemoteOpenDoorFailed(String msg, String doorId, String doorName);

        void onRemoteOpenDoorSuccess(String doorId, String doorName);
    }
    /**
     * sign and time travel with projectCode and doorId; doorName is sent in and echoed back
     * through the listener.
     */
    void remoteOpenDoor(String projectCode, String sign, String time, String doorId, String openType, String token, String doorName,
                        onRemoteOpenDoorListener listener);

    interface onTalkPushListener{
        void onTalkPushFailed(String message);

        void onTalkPushSuccess();
    }
    void talkPush(String token, String projectCode, List<File> files, onTalkPushListener listener);

    interface onGetBGPictureListener{
        /**
         * These callback names lack the on prefix that the other listeners here use.
         */
        void getBGPictureFailed(String msg);

        void getBGPictureSuccess(PictureVo configVo);
    }
    /**
     * Needs only projectCode; no token is passed.
     */
    void getBGPicture(String projectCode, onGetBGPictureListener listener);

    interface onRolePermissionListener{
        void onGetRolePermissionFailed(String message);

        void onGetRolePermissionSuccess(RoleModulePermissionVo roleModulePermissionVo);
    }
    /**
     * projectCode comes before roleId and token.
     */
    void getRolePermission(String projectCode,String roleId, String token, onRolePermissionListener listener);
}
