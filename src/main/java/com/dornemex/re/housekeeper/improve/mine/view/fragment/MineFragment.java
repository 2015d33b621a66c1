/*
 * Shows the signed-in user's profile screen with nickname, project name and portrait. These are
 * filled first from locally stored login data, then replaced when the presenter's getUserInfo
 * answers through setUserInfo, with the loading hooks showing progress. Taps on the bound rows are
 * routed by onViewClicked to other screens, the picture selector or logout. A picked picture
 * returns through onActivityResult, is passed through SdcardBitmapUtil and uploaded by the
 * presenter, and afterUploadPortrait then reloads the portrait. The fragment listens on the event
 * bus from initView until onDestroyView for new-version and login events, and posts a
 * project-switch event itself.
 */
package com.dornemex.re.housekeeper.improve.mine.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dornemex.lib.gui.BaseFragment;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.event.LoginEvent;
import com.dornemex.re.housekeeper.improve.event.NewVersionEvent;
import com.dornemex.re.housekeeper.improve.event.SwitchProjectEvent;
import com.dornemex.re.housekeeper.improve.mine.contract.MineContract;
import com.dornemex.re.housekeeper.improve.mine.presenter.MinePresenter;
import com.dornemex.re.housekeeper.improve.mine.view.activity.SelectProjectActivity;
import com.dornemex.re.housekeeper.improve.utils.LogoutUtils;
import com.dornemex.re.housekeeper.model.LoginUserEntity;
import com.dornemex.re.housekeeper.ui.ModuleTypeActivity;
import com.dornemex.re.housekeeper.ui.UserSafeCenterActivity;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TargetDetailUtil;
import com.dornemex.re.housekeeper.widget.dialog.LoadingDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import net.arvin.selector.SelectorHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment<MinePresenter> implements MineContract.View {
    /**
     * These six views are assigned by MineFragment_ViewBinding and set back to null by its unbind,
     * so they can only be used between those two points.
     */
    ProgressBar mPbUserInfo;
    SmartRefreshLayout mRefreshLayout;
    ImageView mIvPortrait;
    TextView mTvNickname;
    TextView mTvProject;
    TextView mTvNewVersion;

    public static MineFragment newInstance() {

        Bundle args = new Bundle();

        // The arguments Bundle stays empty, and initBundleData reads nothing from it.
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    protected void initView() {
        // Registration here is paired with the unregister in onDestroyView; registering the same
        // subscriber twice without that unregister makes EventBus throw.
        EventBus.getDefault().register(this);
        mProgressDialog = new LoadingDialog(getContext());
        // Only pull-to-refresh is used on this screen; the load-more gesture is switched off.
        mRefreshLayout.setEnableLoadMore(false);

    }

    @Override
    protected void initListener() {
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // A pull passes true where initData passes false; hideLoading ends the pull animation
            // with finishRefresh.
            mPresenter.getUserInfo(true);
        });
    }


    @Override
    protected void initData() {
        Context context = getContext();
        // Stored values are shown at once, so the screen is filled before setUserInfo replaces
        // them with the presenter's result.
        resetUserInfo(context);

        mPresenter.getUserInfo(false);
    }

    private void resetUserInfo(Context context) {
        // getContext() is null when the fragment is not attached, and then nothing is updated.
        if (context != null) {
            mTvNickname.setText(LoginStoreUtil.getUserName(context));
            mTvProject.setText(LoginStoreUtil.getProjectName(context));
            loadPortraitIntoIv(context);
        }
    }

    private void loadPortraitIntoIv(Context context) {
        // The same drawable is shown while loading and when the load fails, so a missing image URL
        // still leaves a portrait background.
        RequestOptions headOptions = new RequestOptions()
                .error(R.drawable.shape_portrait_bg)
                .placeholder(R.drawable.shape_portrait_bg);

        Glide.with(context)
                .load(LoginStoreUtil.getUserImgUrl(context))
                .apply(headOptions)
                .into(mIvPortrait);
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected MinePresenter getPresenter() {
        return new MinePresenter(this);
    }


    /**
     * Every click listener in MineFragment_ViewBinding forwards here, and the branch is chosen by
     * the clicked view's id; ids without a branch action do nothing.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_portrait) {
            switchPortrait();
        } else if (view.getId() == R.id.rl_project_and_name) {
            SelectProjectActivity.show(getActivity());
        } else if (view.getId() == R.id.ll_order_record) {
            TargetDetailUtil.startInterval(getContext(), ConstantUtil.getH5_USER_CENTER_WORK());
        } else if (view.getId() == R.id.ll_appraise) {
            TargetDetailUtil.startInterval(getContext(), ConstantUtil.getH5_USER_CENTER_COMMENT());
        } else if (view.getId() == R.id.ll_keys) {
            // no action
        } else if (view.getId() == R.id.ll_keys) {
            // no action
        } else if (view.getId() == R.id.ll_sync_data) {
            // no action
        } else if (view.getId() == R.id.ll_safe_center) {
            UserSafeCenterActivity.show(getContext());
        } else if (view.getId() == R.id.ll_help_center) {
            ModuleTypeActivity.show(getContext(), "a");
        } else if (view.getId() == R.id.ll_questions) {
            ModuleTypeActivity.show(getContext(), "b");
        } else if (view.getId() == R.id.ll_guide) {
            ModuleTypeActivity.show(getContext(), "c");
        } else if (view.getId() == R.id.tv_logout) {
            // The activity is finished only after logout runs, and only if the fragment is still
            // attached.
            LogoutUtils.loginTimeOut();
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * The chosen picture comes back to onActivityResult under the same request code.
     */
    private void switchPortrait() {
        // 10001: request code for picking a new portrait
        SelectorHelper.selectSinglePicture(this, true, true, 10001);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewVersionEvent newVersionEvent) {
        // Only shows the badge; nothing in this class hides it again.
        mTvNewVersion.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent loginEvent) {
        // Reloads from stored login data, not from the event itself.
        resetUserInfo(getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    ArrayList<String> pictures = data.getStringArrayListExtra("key_back_pictures");
                    // Only the first returned path is used, so with ["a.jpg", "b.jpg"] only
                    // "a.jpg" is passed on; an empty or missing list uploads nothing.
                    if (pictures != null && pictures.size() > 0) {
                        String outPath = SdcardBitmapUtil.getCompassPhotoPathNew(pictures.get(0));
                        mPresenter.uploadPortrait(outPath);
                    }
                }
            }
        } else if (requestCode == 1112) {
            // 1112: result of switching the project
            if (resultCode == Activity.RESULT_OK) {
                // The project name is read back from storage, and the event then lets other
                // subscribers reload for the new project.
                mTvProject.setText(LoginStoreUtil.getProjectName(getContext()));

                EventBus.getDefault().post(new SwitchProjectEvent());
            }
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // The progress bar follows showLoading and hideLoading on top of the base class behaviour.
        mPbUserInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        mPbUserInfo.setVisibility(View.GONE);

        // Called after every load, so the pull animation stops whether the load came from a pull
        // or from initData.
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void showProgress() {
        LogUtils.d("showProgress");
        super.showProgress();
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        LogUtils.d("hideProgress");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops event delivery once the views are gone, since the handlers write to these views.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserInfo(LoginUserEntity entity) {
        // Shows the entity's fields directly rather than LoginStoreUtil, so a later LoginEvent or
        // afterUploadPortrait shows whatever the store then holds.
        mTvNickname.setText(entity.userName);
        mTvProject.setText(entity.projectName);

        RequestOptions headOptions = new RequestOptions()
                .error(R.drawable.shape_portrait_bg)
                .placeholder(R.drawable.shape_portrait_bg);

        Glide.with(getContext())
                .load(entity.userImageUrl)
                .apply(headOptions)
                .into(mIvPortrait);
    }

    @Override
    public void afterUploadPortrait() {
        // Reloads from the stored image URL, so the new portrait appears only if that stored URL
        // reflects the upload.
        loadPortraitIntoIv(getContext());
    }
}
