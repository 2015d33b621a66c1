/*
 * Connects the account screens to the user and face-login network models. Each constructor binds
 * one kind of view and creates the model that view needs. The view calls the request methods, and
 * the models report back through the listener methods implemented here. Requests that need a
 * session read the token from MainApplication when they are made. Each callback checks that its
 * target view is still set before forwarding, so results that arrive after onDestroy clears the
 * views are dropped, while version-check results also build and show an update dialog.
 */
package com.obdafen.estate.mvp.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.bean.vo.UpdateVo;
import com.obdafen.commonlib.customview.AlertView.AppAlertDialog;
import com.obdafen.commonlib.customview.BaseTipDialog;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.AppUtils;
import com.obdafen.commonlib.utils.LogUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.presenter.IFaceLoginPresenter;
import com.obdafen.estate.mvp.presenter.IUserPresenter;
import com.obdafen.estate.mvp.view.IFaceLoginView;
import com.obdafen.estate.mvp.view.ISetUserImgView;
import com.obdafen.estate.mvp.view.IUpdateUserInfoView;
import com.obdafen.estate.mvp.view.IUpdateView;
import com.obdafen.estate.mvp.view.IUserView;
import com.obdafen.estate.net.model.IFaceLoginModel;
import com.obdafen.estate.net.model.IUserModel;
import com.obdafen.estate.net.model.impl.FaceLoginModelImpl;
import com.obdafen.estate.net.model.impl.UserModelImpl;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * One instance serves only the views its constructor was given; listener methods meant for other
 * views do nothing, because those view fields stay null.
 */
public class UserPresenterImpl implements IUserPresenter, IFaceLoginPresenter, IFaceLoginModel.onFaceCaptureListener, IFaceLoginModel.onFaceLoginListener,
        IUserModel.onLoginListener, IUserModel.onResetPwdListener, IUserModel.onGetValidateCodeListener, IUserModel.onValidateCodeListener,
        IUserModel.onForgotPwdListener, IUserModel.onGetUserImgListener, IUserModel.onCancelAccountListener, IUserModel.onGetUserInfoListener, IUserModel.onExitListener,
        IUserModel.onCheckUpdateListener, IUserModel.onCheckFaceListener, IUserModel.onGetAccountRolesListener, IUserModel.onPostUpdateAccountListener,
        IFaceLoginModel.onFaceUpdateLisrener {

    /**
     * Used only as the log tag for the no-update warning in onCheckUpdateSuccess.
     */
    private static final  String TAG = "UserPresenterImpl";
    /**
     * Receives login, password-reset, forgot-password, validate-code and face-check results, and
     * supplies the input for inputValidate; only the first constructor sets it.
     */
    private IUserView iUserView;
    /**
     * Every constructor except the face-login one creates this, and most request methods check it
     * for null, so a face-login presenter ignores them.
     */
    private IUserModel iUserModel;
    /**
     * Receives user-info, exit, account-role, account-switch and account-cancel results.
     */
    private IUpdateUserInfoView iUpdateUserInfoView;
    /**
     * Set only by the face-login constructor, together with iFaceLoginModel, which is the only
     * model that constructor creates.
     */
    IFaceLoginView iFaceLoginView;
    IFaceLoginModel iFaceLoginModel;
    /**
     * Supplies the Context the update dialog is built on and receives version-check failures.
     */
    private IUpdateView mIUpdateView;
    private AppAlertDialog mAppAlertDialog;
    /**
     * Receives the avatar upload results from onGetImgSuccess and onGetImgFail.
     */
    private ISetUserImgView iSetUserImgView;
    private boolean mIsshowUpdate;

    public UserPresenterImpl(IUserView iUserView, IUpdateView iUpdateView) {
        this.iUserView = iUserView;
        this.mIUpdateView = iUpdateView;
        iUserModel = new UserModelImpl();
        iUpdateUserInfoView = null;
    }

    public UserPresenterImpl(IUpdateUserInfoView iUpdateUserInfoView, IUpdateView iUpdateView) {
        this.iUpdateUserInfoView = iUpdateUserInfoView;
        this.mIUpdateView = iUpdateView;
        iUserView = null;
        iUserModel = new UserModelImpl();
    }

    /**
     * Binds no result view, so only version-check results reach a view; the other callbacks fall
     * through their null checks.
     */
    public UserPresenterImpl(IUpdateView iUpdateView) {
        this.mIUpdateView = iUpdateView;
        iUserModel = new UserModelImpl();
    }

    public UserPresenterImpl(IFaceLoginView iFaceLoginView) {
        this.iFaceLoginView = iFaceLoginView;
        iFaceLoginModel = new FaceLoginModelImpl();
    }

    public UserPresenterImpl(ISetUserImgView iSetUserImgView) {
        this.iSetUserImgView = iSetUserImgView;
        iUserModel = new UserModelImpl();
    }

    /**
     * Checks the telephone before the password and stops at the first empty one, so each call
     * shows at most one hint. It relies on iUserView being set, which only the first constructor
     * does.
     */
    @Override
    public boolean inputValidate() {
        String telephone = iUserView.getTelephone();
        if (StringUtils.isEmpty(telephone)) {
            iUserView.setTelephoneText(R.string.common_login_input_num);
            return false;
        }
        String password = iUserView.getPassword();
        if (StringUtils.isEmpty(password)) {
            iUserView.setPasswordText(R.string.common_login_input_pwd);
            return false;
        }
        return true;
    }

    /**
     * The outcome arrives in onExitSuccess or onExitFailed and goes to iUpdateUserInfoView, not to
     * iUserView.
     */
    @Override
    public void exit() {
        if (iUserModel != null) {
            iUserModel.exit(MainApplication.get().getToken(), this);
        }
    }

    @Override
    public void getUserInfo() {
        if (iUserModel != null) {
            iUserModel.getUserInfo(MainApplication.get().getToken(), this);
        }
    }

    /**
     * The type is passed to the model unchanged, and the result comes back through
     * onCheckUpdateSuccess or onCheckUpdateFailed.
     */
    @Override
    public void checkUpdate(String type) {
        if (iUserModel != null) {
            iUserModel.checkUpdate(type, this);
        }
    }

    @Override
    public void updateImg(File file) {
            iUserModel.updateUserImg(file, this);
    }

    /**
     * Returns the telephone unchanged once the request is sent, or null when there is no user
     * model. The face status itself arrives later in checkFaceSuccess or checkFaceFailed.
     */
    @Override
    public String checkFaceEnable(String telephone) {
        if(iUserModel!=null){
            iUserModel.checkFaceEnable(telephone, this);
            return telephone;
        }
        return null;
    }

    @Override
    public void getAccountRoles() {
        if (iUserModel!=null){
            iUserModel.getAccountRoles(MainApplication.get().getToken(),this );
        }
    }

    /**
     * Sends the chosen roleId with the current token, and the switched account comes back in
     * postUpdateAccountSucc.
     */
    @Override
    public void postCutAccount(String roleId) {
        if (iUserModel != null) {
            iUserModel.postUpdateAccount(MainApplication.get().getToken(), roleId, this);
        }
    }

    @Override
    public void cancelAccount() {
        if (iUserModel != null) {
            iUserModel.cancelAccount(this);
        }
    }


    /**
     * In guest mode this only calls getGuestIdentity and sends no capture request, so no capture
     * callback follows. Otherwise the files are sent with the current token.
     */
    @Override
    public void getFaceCapture(List<File> files) {
        if (iFaceLoginView != null) {
           String token  = MainApplication.get().getToken();
            if (MainApplication.get().isGuestMode()){
                MainApplication.get().getGuestIdentity();
            }else {
                iFaceLoginModel.faceCapture(token, files, this);
            }
        }
    }

    /**
     * Unlike the other requests, the token comes from the caller rather than from MainApplication.
     */
    @Override
    public void getFaceLogin(String token, List<File> files, String flag, HashMap<String, String> maps) {
        if (iFaceLoginView != null) {
            iFaceLoginModel.faceLogin(token, files, flag, maps, this);
        }
    }

    @Override
    public void updateFace(List<File> files) {
        if (iFaceLoginView != null) {
            iFaceLoginModel.faceUpdate(files, this);
        }
    }

    /**
     * Login info is saved before the view is told, so the view can read the stored session
     * straight away. If the view is already gone, nothing is saved either.
     */
    @Override
    public void onFaceLoginSuccess(User user) {
        if (iFaceLoginView != null) {
            saveLoginInfo(user);
            iFaceLoginView.onFaceLoginSuccess(user);
        }
    }

    @Override
    public void onLoginSuccess(User user) {
        if (iUserView != null) {
            saveLoginInfo(user);
            iUserView.loginSuccess(user);
        }
    }

    private void saveLoginInfo(User user) {
        // 保存用户登录信息
        AppUtils.saveLoginInfo(user);
    }

    @Override
    public void onLoginFailed(String error) {
        if (iUserView != null) {
            iUserView.loginFailed(error);
        }
    }

    @Override
    public void onFaceCaptureSuccess(ServerTip serverTip) {
        if (iFaceLoginView != null) {
            iFaceLoginView.onFaceCaptureSuccess(serverTip);
        }
    }

    @Override
    public void onFaceCaptureFailed(String error) {
        if (iFaceLoginView != null) {
            iFaceLoginView.onFaceCaptureFailed(error);
        }
    }

    /**
     * Clears only the views and keeps the models. Requests still in flight report to callbacks
     * that then find a null view and do nothing.
     */
    @Override
    public void onDestroy() {
        iUserView = null;
        iUpdateUserInfoView = null;
        iFaceLoginView = null;
        mIUpdateView = null;
        iSetUserImgView = null;
    }

    @Override
    public void onResetPwdSuccess() {
        if (iUserView != null) {
            iUserView.resetPwdSuccess();
        }
    }

    @Override
    public void onResetPwdFailed(String error) {
        if (iUserView != null) {
            iUserView.resetPwdFailed(error);
        }
    }

    @Override
    public void onForgotPwdSuccess() {
        if (iUserView != null) {
            iUserView.forgotPwdSuccess();
        }
    }

    @Override
    public void onForgotPwdFailed(String error) {
        if (iUserView != null) {
            iUserView.forgotPwdFailed(error);
        }
    }

    @Override
    public void onGetValidateCodeSuccess() {
        if (iUserView != null) {
            iUserView.getValidateCodeSuccess();
        }
    }

    @Override
    public void onGetValidateCodeFailed(String error) {
        if (iUserView != null) {
            iUserView.getValidateCodeFailed(error);
        }
    }

    @Override
    public void onValidateCodeSuccess() {
        if (iUserView != null) {
            iUserView.validateCodeSuccess();
        }
    }

    @Override
    public void onValidateCodeFailed(String error) {
        if (iUserView != null) {
            iUserView.validateCodeFailed(error);
        }
    }

    @Override
    public void onGetUserInfoSuccess(User user) {
        if (iUpdateUserInfoView != null) {
            iUpdateUserInfoView.getUserInfoSuccess(user);
        }
    }

    @Override
    public void onGetUserInfoFailed(String error) {
        if (iUpdateUserInfoView != null) {
            iUpdateUserInfoView.getUserInfoFailed(error);
        }
    }

    @Override
    public void onExitSuccess() {
        if (iUpdateUserInfoView != null) {
            iUpdateUserInfoView.exitSuccess();
        }
    }

    @Override
    public void onExitFailed(String error) {
        if (iUpdateUserInfoView != null) {
            iUpdateUserInfoView.exitFailed(error);
        }
    }

    /**
     * Responses without a versionNo are ignored. The view's checkUpdateSuccess both receives the
     * data and returns the Context the dialog needs.
     */
    @Override
    public void onCheckUpdateSuccess(UpdateVo updateVo) {
        if (updateVo != null && updateVo.versionNo != null) {
            if (mIUpdateView != null) {
               final Context context = mIUpdateView.checkUpdateSuccess(updateVo);
                // 是否强制更新（37 为当前版本号）
                boolean cancelFlag;
                // For example, mustVersionCode 35 gives 37 > 35, so the dialog can be dismissed; a
                // mustVersionCode of 37 or more makes it non-cancelable.
                if (37 > updateVo.mustVersionCode) {
                    cancelFlag = true;
                } else {
                    cancelFlag = false;
                }
                // A dialog appears only when the newest version code is above 37. For example,
                // newstVersionCode 37 only logs a warning, while 38 shows the prompt.
                if (37 >= updateVo.newstVersionCode) {
                    LogUtils.w(TAG, "version update needless");
                } else {
                    BaseTipDialog updateDialog = new BaseTipDialog(context, BaseTipDialog.TipDialogEnum.DIALOG_WITH_CONTENT);
                    updateDialog.setTitle(context.getString(R.string.common_discover_new_version))
                            .setContent(updateVo.description)
                            .setConfirmText("立即更新")
                            .setOnConfirmClickListener(view -> {
                                // Confirming hands the link to whichever app handles ACTION_VIEW
                                // for that URI, using the Context returned by the view.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateVo.link));
                                context.startActivity(intent);
                            }).setCancelable(cancelFlag);
                    updateDialog.show();
                }
            }
        }
    }

    @Override
    public void onTasteFaceLoginSuccess(ServerTip serverTip) {
        if (iFaceLoginView != null) {
            iFaceLoginView.onTasteFaceLoginSuccess(serverTip);
        }
    }

    @Override
    public void onFaceLoginFailed(String error) {
        if (iFaceLoginView != null) {
            iFaceLoginView.onFaceLoginFailed(error);
        }
    }

    /**
     * Failures skip the dialog path and go straight to the update view.
     */
    @Override
    public void onCheckUpdateFailed(String error) {
        if (mIUpdateView != null) {
            mIUpdateView.checkUpdateFailed(error);
        }
    }

    /**
     * Forwards the face status string from checkFaceEnable's request to the login view.
     */
    @Override
    public void checkFaceSuccess(String face) {
        if(iUserView!=null){
            iUserView.checkFaceSuccess(face);
        }
    }

    @Override
    public void checkFaceFailed(String error) {
        if(iUserView!=null){
            iUserView.checkFaceFailed(error);
        }
    }

    @Override
    public void onGetImgSuccess(String url) {
        if(iSetUserImgView!=null){
            iSetUserImgView.getImgSuccess(url);
        }
    }

    @Override
    public void onGetImgFail(String message) {
        if(iSetUserImgView!=null){
            iSetUserImgView.getImgFail(message);
        }
    }

    /**
     * The roles arrive as one string and are passed on without parsing.
     */
    @Override
    public void getAccountSuccess(String roles) {
        if (iUpdateUserInfoView!=null){
            iUpdateUserInfoView.getAccountRoles(roles);
        }
    }

    @Override
    public void getAccountFailed(String error) {
        if(iUpdateUserInfoView!=null){
            iUpdateUserInfoView.getAccountFailed(error);
        }
    }

    /**
     * The User returned after a role switch goes to the view without saveLoginInfo, unlike the
     * login callbacks.
     */
    @Override
    public void postUpdateAccountSucc(User user) {
        if (iUpdateUserInfoView!=null){
            iUpdateUserInfoView.postUpdateAccount(user);
        }
    }

    @Override
    public void postUpdateAccountFailed(String error) {
        if(iUpdateUserInfoView!=null){
            iUpdateUserInfoView.postUpdateAccountFailed(error);
        }
    }

    @Override
    public void onFaceUpdateSuccess(ServerTip serverTip) {
        if(iFaceLoginView!=null){
            iFaceLoginView.onFaceUpdateSuccess(serverTip);
        }

    }

    @Override
    public void onFaceUpdateFail(String message) {
        if(iFaceLoginView!=null){
            iFaceLoginView.onFaceUpdateFail(message);
        }

    }

    @Override
    public void cancelAccountSuccess() {
        if(iUpdateUserInfoView!=null){
            iUpdateUserInfoView.cancelAccountSuccess();
        }
    }

    /**
     * The model gives no error text here, so the view only learns that cancellation failed.
     */
    @Override
    public void cancelAccountFailed() {
        if(iUpdateUserInfoView!=null){
            iUpdateUserInfoView.cancelAccountFail();
        }
    }
}
