/*
 * Shows the profile from the stored user at once, then refreshes it through the presenter.
 * initData asks for the user info, the account roles and an update check, and each answer comes
 * back through the IUpdateUserInfoView or IUpdateView callbacks, which update the user stored in
 * MainApplication and the views. A role is switched through the hidden list of roles and a project
 * through SearchProjectActivity for result, and both end with RESULT_OK. Head image changes arrive
 * as ImageStatusBus events between register in initView and unregister in onDestroy. Sign-out and
 * account cancellation each ask for confirmation and end in toLogin.
 */
package com.obdafen.estate.mvp.ui.activity.userinfo;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.bean.vo.UpdateVo;
import com.obdafen.commonlib.common.InitManager;
import com.obdafen.commonlib.customview.BaseTipDialog;
import com.obdafen.commonlib.utils.EventBusUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.presenter.IUserPresenter;
import com.obdafen.estate.mvp.presenter.impl.UserPresenterImpl;
import com.obdafen.estate.mvp.ui.activity.SearchProjectActivity;
import com.obdafen.estate.mvp.ui.activity.facedetect.FaceCaptureActivity;
import com.obdafen.estate.mvp.ui.adapter.UserAccountAdapter;
import com.obdafen.estate.mvp.view.IUpdateUserInfoView;
import com.obdafen.estate.mvp.view.IUpdateView;
import com.obdafen.estate.net.bean.eventbus.userinfo.ImageStatusBus;
import com.obdafen.estate.net.bean.vo.userinfo.AccountBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 个人中心：the signed-in user's name, role, work code and project, the roles to switch to, the
 * face record, the version, the agreements, sign-out and account cancellation. Switching role or
 * project ends with RESULT_OK, so the home screen reloads what depends on them.
 */
public class UserInfoActivity extends BaseActivity implements IUpdateUserInfoView, IUpdateView {

    /**
     * The only request code onActivityResult acts on.
     */
    private static final int REQUEST_PROJECT = 4105;

    TextView mInfoNameTv;
    TextView mInfoJobTv;
    TextView mInfoWorkCode;
    TextView mInfoProjectTv;
    ImageView mUserHeadIv;
    TextView mVersionCodeTv;
    ImageView mProjectArrow;
    TextView mLabelId;
    RecyclerView mRecyclerView;
    TextView face_status;
    LinearLayout mFaceDisplayContainer;
    TextView debugShowView;
    Button exitBtn;
    ImageView showRoleListIv;
    TextView updateTv;
    ImageView editIv;
    TextView editTv;
    ImageView backIv;
    LinearLayout privateProtocolLl;
    LinearLayout cancelAccountLl;

    private IUserPresenter mUserPresenter;
    private UserAccountAdapter mAccountAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView() {
        EventBusUtils.register(this);
        mAccountAdapter = new UserAccountAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAccountAdapter);
        // The role list starts hidden; tapping the job label or icon toggles it.
        mRecyclerView.setVisibility(View.GONE);
        mAccountAdapter.setOnItemClickListener((adapter, view, position) -> {
            AccountBean.RolesBean role = mAccountAdapter.getItem(position);
            if (role != null) {
                // mUserPresenter is read when a row is tapped, not when the listener is set, so it
                // only has to exist by then; the list closes before the request goes out.
                mRecyclerView.setVisibility(View.GONE);
                mUserPresenter.postCutAccount(role.getId());
            }
        });
        mVersionCodeTv.setText(InitManager.getCurrentVersionName());
        debugShowView.setVisibility(View.GONE);
        updateTv.setVisibility(View.GONE);
        // Shows the stored user before any network answer, so the screen is not empty while
        // loading.
        showUser(MainApplication.get().getUser_2());
    }

    @Override
    protected void initData() {
        mUserPresenter = new UserPresenterImpl(this, this);
        mUserPresenter.getUserInfo();
        mUserPresenter.getAccountRoles();
        // The result arrives in checkUpdateSuccess or checkUpdateFailed, which decide whether the
        // update label shows.
        mUserPresenter.checkUpdate("wyAndroid");
    }

    private void showUser(User user) {
        String imageUrl = MainApplication.get().getImageUrl();
        // An empty URL leaves whatever image the layout already shows.
        if (!StringUtils.isEmpty(imageUrl)) {
            Glide.with(this).load(imageUrl).into(mUserHeadIv);
        }
        mInfoProjectTv.setText(MainApplication.get().getCurrentProject());
        // The arrow needs more than one project: a null user, a null list or a list of one all
        // hide it.
        mProjectArrow.setVisibility(user != null && user.projectList != null && user.projectList.size() > 1
                ? View.VISIBLE : View.GONE);
        // The project and head image are shown even when the user has no wyUser.
        if (user == null || user.wyUser == null) {
            return;
        }
        mInfoNameTv.setText(user.wyUser.name);
        if (user.wyUser.wyAccount != null) {
            mInfoWorkCode.setText(user.wyUser.wyAccount.workCode);
            if (user.wyUser.wyAccount.wyRole != null) {
                mInfoJobTv.setText(user.wyUser.wyAccount.wyRole.name);
            }
        }
        // The status text here comes from user.wyUser.faceUrl, while the face entry's mode below
        // reads MainApplication's face URL.
        face_status.setText(StringUtils.isEmpty(user.wyUser.faceUrl)
                ? getString(R.string.app_face_not_collected) : getString(R.string.app_face_collected));
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.user_info_back) {
            finish();
        } else if (id == R.id.info_job_tv || id == R.id.info_job_iv) {
            // The adapter is filled only by getAccountRoles, so before that answer, or with no
            // roles, the list does not open.
            if (mAccountAdapter.getData().isEmpty()) {
                ToastUtil.showSingleToast(getString(R.string.app_no_other_role));
                return;
            }
            mRecyclerView.setVisibility(mRecyclerView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.user_head) {
            startActivity(new Intent(this, UserInfoSetImgActivity.class));
        } else if (id == R.id.user_info) {
            startActivity(new Intent(this, UserInfoDetailActivity.class));
        } else if (id == R.id.info_project_ll) {
            startActivityForResult(new Intent(this, SearchProjectActivity.class), REQUEST_PROJECT);
        } else if (id == R.id.face_info_ll) {
            Intent intent = new Intent(this, FaceCaptureActivity.class);
            // An empty stored face URL opens the screen in MODE_CAPTURE (0), and any other value
            // opens it in MODE_UPDATE (3).
            intent.putExtra("send_intent_key01", StringUtils.isEmpty(MainApplication.get().getFaceUrl())
                    ? FaceCaptureActivity.MODE_CAPTURE : FaceCaptureActivity.MODE_UPDATE);
            startActivity(intent);
        } else if (id == R.id.status_info_ll) {
            startActivity(new Intent(this, UserSettingActivity.class));
        } else if (id == R.id.info_version_ll || id == R.id.info_update_tv) {
            startActivity(new Intent(this, UserUpdateActivity.class));
        } else if (id == R.id.private_protocol_ll) {
            ARouter.getInstance().build("/app/CountWarningAndMachineActivity").withInt("countFrom", 5).navigation();
        } else if (id == R.id.exit_tv) {
            // The lambda dismisses this same dialog before asking the presenter to sign out.
            BaseTipDialog dialog = new BaseTipDialog(this, BaseTipDialog.TipDialogEnum.DIALOG_WITH_CONTENT);
            dialog.setTitle(getString(R.string.common_tip)).setContent(getString(R.string.app_exit_confirm))
                    .setOnConfirmClickListener(v -> {
                        dialog.dismiss();
                        mUserPresenter.exit();
                    });
            dialog.show();
        } else if (id == R.id.cancel_account_ll) {
            BaseTipDialog dialog = new BaseTipDialog(this, BaseTipDialog.TipDialogEnum.DIALOG_WITH_CONTENT);
            dialog.setTitle(getString(R.string.common_warm_prompt)).setContent(getString(R.string.app_cancel_account_confirm))
                    .setOnConfirmClickListener(v -> {
                        dialog.dismiss();
                        mUserPresenter.cancelAccount();
                    });
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled project pick changes nothing here.
        if (requestCode == REQUEST_PROJECT && resultCode == RESULT_OK) {
            // The text reads the current project from MainApplication, and the roles are asked for
            // again after the project changes.
            mInfoProjectTv.setText(MainApplication.get().getCurrentProject());
            mUserPresenter.getAccountRoles();
            // Passes the change on to whoever started this screen.
            setResult(RESULT_OK);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserHead(ImageStatusBus imageStatusBus) {
        // Only events that mark a head image update reload the image, and none is loaded once the
        // activity is destroyed.
        if (imageStatusBus.isUpdateHeadImg() && !isDestroyed()) {
            Glide.with(this).load(MainApplication.get().getImageUrl()).into(mUserHeadIv);
        }
    }

    @Override
    public void getUserInfoSuccess(User user) {
        if (user == null) {
            return;
        }
        User stored = MainApplication.get().getUser_2();
        if (stored != null) {
            // The stored token is always carried over, and the stored project list only when the
            // fetched one is null, so setUser does not drop them.
            user.token = stored.token;
            if (user.projectList == null) {
                user.projectList = stored.projectList;
            }
        }
        MainApplication.get().setUser(user);
        showUser(user);
    }

    @Override
    public void getUserInfoFailed(String errorMessage) {
        ToastUtil.showSingleToast(errorMessage);
    }

    /** roles is the result of the roles request as sent: {"roles": [...]}. */
    @Override
    public void getAccountRoles(String roles) {
        // An empty answer gives a null list; for example, {"roles":[a,b]} gives two roles and
        // shows the arrow, while a single role fills the list but hides the arrow.
        AccountBean accountBean = StringUtils.isEmpty(roles) ? null : new Gson().fromJson(roles, AccountBean.class);
        List<AccountBean.RolesBean> list = accountBean == null ? null : accountBean.getRoles();
        mAccountAdapter.setNewData(list);
        showRoleListIv.setVisibility(list != null && list.size() > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getAccountFailed(String errorMessage) {
        // A failure hides the arrow but leaves the adapter's earlier roles in place.
        showRoleListIv.setVisibility(View.GONE);
    }

    @Override
    public void postUpdateAccount(User user) {
        if (user == null) {
            return;
        }
        MainApplication.get().setUser(user);
        // The role code is updated only when the whole chain down to wyRole is present; otherwise
        // the old code stays.
        if (user.wyUser != null && user.wyUser.wyAccount != null && user.wyUser.wyAccount.wyRole != null) {
            MainApplication.get().setRoleCode(user.wyUser.wyAccount.wyRole.code);
        }
        showUser(user);
        ToastUtil.showSingleToast(getString(R.string.app_role_switched));
        // Tells the caller that the role changed.
        setResult(RESULT_OK);
    }

    @Override
    public void postUpdateAccountFailed(String errorMessage) {
        ToastUtil.showSingleToast(errorMessage);
    }

    @Override
    public void exitSuccess() {
        toLogin();
    }

    @Override
    public void exitFailed(String errorMessage) {
        // A failed sign-out still ends the local session, so the user always lands on the login
        // screen.
        toLogin();
    }

    @Override
    public void cancelAccountSuccess() {
        ToastUtil.showSingleToast(getString(R.string.app_account_cancelled));
        toLogin();
    }

    @Override
    public void cancelAccountFail() {
        // A failed cancellation leaves the user signed in on this screen.
        ToastUtil.showSingleToast(getString(R.string.app_cancel_account_failed));
    }

    /** Ends the session here and opens the login screen in place of every screen of this one. */
    private void toLogin() {
        // The session is cleared before the login screen opens.
        MainApplication.get().loginOut();
        ARouter.getInstance().build("/main/ThirdLoginActivity")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(this);
        finish();
    }

    @Override
    public Context checkUpdateSuccess(UpdateVo vo) {
        // The label shows only when newstVersionCode is above 37: 38 shows it and 37 hides it; a
        // null vo hides it too.
        updateTv.setVisibility(vo != null && 37 < vo.newstVersionCode ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public void checkUpdateFailed(String errorMessage) {
        updateTv.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Pairs with register in initView, so a closed screen gets no more events.
        EventBusUtils.unregister(this);
        // The check covers a screen destroyed before initData created the presenter.
        if (mUserPresenter != null) {
            mUserPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
