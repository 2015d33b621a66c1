/*
 * Home-screen presenter that sends each view request to a HomeModelImpl it creates and relays the
 * model's callbacks back to a view. Each request method reads the session token, and often the
 * project code, from MainApplication and passes this presenter as the listener. Model callbacks
 * then reach only the view field that is still set. Which view is set depends on the constructor
 * used, so one instance serves only the requests tied to that view. A background-picture result is
 * also written to three fixed image files rather than handed to a view.
 */
package com.obdafen.estate.mvp.presenter.impl;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.bean.vo.RoleModulePermissionVo;
import com.obdafen.commonlib.utils.FileUtil;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.estate.config.constant.FileConstant;
import com.obdafen.estate.mvp.presenter.IHomePresenter;
import com.obdafen.estate.mvp.view.IGetCountView;
import com.obdafen.estate.mvp.view.IHomeView;
import com.obdafen.estate.mvp.view.IOpenDoorView;
import com.obdafen.estate.mvp.view.IRolePermissionView;
import com.obdafen.estate.net.bean.vo.CountVo;
import com.obdafen.estate.net.bean.vo.ScanCodeVo;
import com.obdafen.estate.net.bean.vo.home.PictureVo;
import com.obdafen.estate.net.model.IHomeModel;
import com.obdafen.estate.net.model.IOnekeyOpenModel;
import com.obdafen.estate.net.model.impl.HomeModelImpl;

import java.io.File;
import java.util.List;

/**
 * 说明：首页 P层方法实现类
 *
 */
public class HomePresenterImpl implements IHomePresenter, IHomeModel.onScanCodeListener, IHomeModel.onPostItListener,
        IHomeModel.onRemoteOpenDoorListener, IHomeModel.onGetCountListener, IHomeModel.onTalkPushListener,
        IHomeModel.onRolePermissionListener, IHomeModel.onGetBGPictureListener {

    private IHomeModel iHomeModel;//首页的 M层
    private IHomeView iHomeView;
    private IGetCountView iGetCountView;
    private IOpenDoorView mIOpenDoorView;
    private IOnekeyOpenModel mIOnekeyOpenModel;
    private IRolePermissionView mRolePermissonView;//角色 权限

    /**
     * Each constructor sets exactly one view field and leaves the other views null. For example,
     * an instance built with an IRolePermissionView sends only getRolePermission requests, and
     * scanCode, postIt and getCount do nothing on it.
     */
    public HomePresenterImpl(IRolePermissionView rolePermissionView) {
        this.iHomeModel = new HomeModelImpl();
        this.mRolePermissonView = rolePermissionView;
    }

    public HomePresenterImpl(IHomeView iHomeView) {
        this.iHomeModel = new HomeModelImpl();
        this.iHomeView = iHomeView;
    }

    public HomePresenterImpl(IGetCountView iGetCountView) {
        this.iHomeModel = new HomeModelImpl();
        this.iGetCountView = iGetCountView;
    }

    /**
     * Login is needed when the stored token is empty or MainApplication reports needLogin(). The
     * login screen opens only if user info is also not loaded. For example, an empty token with
     * isUserInfoLoaded false routes to /main/ThirdLoginActivity and returns true. The same token
     * with isUserInfoLoaded true returns false and does not navigate. The return value therefore
     * means "navigation to login was started".
     */
    public boolean checkUserStatus(boolean isUserInfoLoaded) {
        boolean needLogin = StringUtils.isEmpty(MainApplication.get().getToken()) || MainApplication.get().needLogin();
        if (needLogin && !isUserInfoLoaded) {
            //未登录状态,跳转到登录页
            ARouter.getInstance().build("/main/ThirdLoginActivity").navigation(MainApplication.get());
            return true;
        }
        return false;
    }

    @Override
    public void scanCode(String openDoorCode, String ScanCodeType) {
        // This runs only on the instance built with an IHomeView, since that view receives the
        // scan result. The same guard covers postIt, getPicture, remoteOpenDoor and talkPush.
        if (iHomeView != null) {
            iHomeModel.scanCode(MainApplication.get().getToken(), openDoorCode, ScanCodeType, this);
        }
    }

    @Override
    public void postIt(int type, boolean urgency, int reportType, String projectCode, String
            address, String remarks, String image, String video, String workCode, boolean
            isOneself, boolean isImportant) {
        if (iHomeView != null) {
            iHomeModel.postIt(MainApplication.get().getToken(), type, urgency, reportType, projectCode,
                    address, remarks, image, video, workCode, isOneself, isImportant, this);
        }
    }

    @Override
    public void getPicture(String projectCode) {
        if (null != iHomeView) {
            iHomeModel.getBGPicture(projectCode, this);
        }
    }

    @Override
    public void remoteOpenDoor(String projectCode, String sign, String time, String doorId, String
            openType, String token, String doorName) {
        // Unlike the other requests, this one uses the token passed in by the caller instead of
        // the one in MainApplication. doorId and doorName are handed back in both the success and
        // failure callbacks.
        if (iHomeView != null) {
            iHomeModel.remoteOpenDoor(projectCode, sign, time, doorId, openType, token, doorName, this);
        }
    }

    @Override
    public void getCount() {
        // Only the instance built with an IGetCountView sends this request, and it uses the
        // application's current project code.
        if (iGetCountView != null) {
            iHomeModel.getCount(MainApplication.get().getToken(), MainApplication.get().getProjectCode(), this);
        }
    }

    @Override
    public void talkPush(List<File> files) {
        if (iHomeView != null) {
            iHomeModel.talkPush(MainApplication.get().getToken(), MainApplication.get().getProjectCode(), files, this);
        }
    }
    @Override
    public void getRolePermission() {
        if (mRolePermissonView != null) {
            // The numeric role code is converted with String.valueOf before it is sent, along with
            // the project code and token.
            iHomeModel.getRolePermission(MainApplication.get().getProjectCode(),
                    String.valueOf(MainApplication.get().getRoleCode()),
                        MainApplication.get().getToken(), this);
        }
    }

    @Override
    public void onScanCodeSuccess(ScanCodeVo scanCodeMsgVo) {
        if (iHomeView != null) {
            iHomeView.scanCodeSuccess(scanCodeMsgVo);
        }
    }

    @Override
    public void onScanCodeFailed(String msg) {
        if (iHomeView != null) {
            iHomeView.scanCodeFailed(msg);
        }
    }

    @Override
    public void onDestroy() {
        // The view references are cleared so that model callbacks arriving after destruction fall
        // through their null checks. Pending model requests are not cancelled here.
        iHomeView = null;
        mRolePermissonView = null;
        if (null != iGetCountView) {
            iGetCountView = null;
        }
    }

    @Override
    public void onPostItSuccess() {
        if (iHomeView != null) {
            iHomeView.postItSuccess();
        }
    }

    @Override
    public void onPostItFailed(String msg) {
        if (iHomeView != null) {
            iHomeView.postItFailed(msg);
        }
    }

    @Override
    public void onRemoteOpenDoorSuccess(String doorId, String doorName) {
        if (iHomeView != null) {
            iHomeView.remoteOpenDoorSuccess(doorId, doorName);
        }
    }

    @Override
    public void onRemoteOpenDoorFailed(String msg, String doorId, String doorName) {
        if (iHomeView != null) {
            iHomeView.remoteOpenDoorFailed(msg, doorId, doorName);
        }
    }

    @Override
    public void onGetCountSuccess(CountVo countVo) {
        if (iGetCountView != null) {
            iGetCountView.getCountSuccess(countVo);
        }
    }

    @Override
    public void onGetCountFailed(String msg) {
        if (iGetCountView != null) {
            iGetCountView.getCountFailed(msg);
        }
    }

    @Override
    public void onTalkPushSuccess() {
        if (iHomeView != null) {
            iHomeView.talkPushSuccess();
        }
    }

    @Override
    public void onTalkPushFailed(String msg) {
        if (iHomeView != null) {
            iHomeView.talkPushFailed(msg);
        }
    }

    @Override
    public void onGetRolePermissionSuccess(RoleModulePermissionVo rolePermissionVo) {
        if (null != mRolePermissonView) {
            mRolePermissonView.getRolePermissionSuccess(rolePermissionVo);
        }
    }

    @Override
    public void onGetRolePermissionFailed(String failedMsg) {
        if (null != mRolePermissonView) {
            mRolePermissonView.getRolePermissionFailed(failedMsg);
        }
    }

    /**
     * Unlike the other callbacks, this does not check any view, so the files are updated even
     * after onDestroy. Each of the three images is downloaded to its fixed path when its URL is
     * non-null and cleared when the URL is null.
     */
    @Override
    public void getBGPictureSuccess(PictureVo pictureVo) {
        File appBgFile = new File(FileConstant.APP_BG_PATH);
        File homeBgFile = new File(FileConstant.HOME_BG_PATH);
        File homeIconFile = new File(FileConstant.HOME_ICON_PATH);
        try {
            // A null config clears all three cached images. With a config, each URL is handled
            // separately. For example, a start-page URL combined with a null icon URL saves the
            // start-page image and clears the icon file.
            if (pictureVo.config != null) {
                if (pictureVo.config.getStartPagePictureUrl() != null) {
                    FileUtil.saveBitmap(MainApplication.get(), pictureVo.config.getStartPagePictureUrl(), appBgFile);
                } else {
                    FileUtil.clearFile(appBgFile);
                }

                if (pictureVo.config.getHomeBackgroundWYUrl() != null) {
                    FileUtil.saveBitmap(MainApplication.get(), pictureVo.config.getHomeBackgroundWYUrl(), homeBgFile);
                } else {
                    FileUtil.clearFile(homeBgFile);
                }

                if (pictureVo.config.getIconUrl() != null) {
                    FileUtil.saveBitmap(MainApplication.get(), pictureVo.config.getIconUrl(), homeIconFile);
                } else {
                    FileUtil.clearFile(homeIconFile);
                }
            } else {
                FileUtil.clearFile(appBgFile);
                FileUtil.clearFile(homeBgFile);
                FileUtil.clearFile(homeIconFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getBGPictureFailed(String failedMsg) {
        // Only the failure is passed to the view. Success does not notify the view; it only writes
        // the image files.
        if (null != iHomeView) {
            iHomeView.onGetBGPictureFailed(failedMsg);
        }
    }
}
