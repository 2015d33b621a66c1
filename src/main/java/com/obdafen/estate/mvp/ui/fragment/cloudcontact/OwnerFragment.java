/*
 * Lets the user pick an entry on a chooser screen and then call the people linked to it by video
 * or voice. The chooser's result comes back as a UserSelectEventBus event, which stores its code
 * in mBuildId and enables the call button. Pressing call asks the presenter for uids, and the
 * success callback opens an action sheet whose choice starts the call through QCloudUtils. The
 * event-bus registration and the presenter set up in initView are released in onDestroyView, and
 * the history list is built but its refresh layout stays hidden.
 */
package com.obdafen.estate.mvp.ui.fragment.cloudcontact;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseFragment;
import com.obdafen.commonlib.customview.AlertView.AlertView;
import com.obdafen.commonlib.customview.DivideItemDecoration;
import com.obdafen.commonlib.utils.ClickUtil;
import com.obdafen.commonlib.utils.EventBusUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.presenter.IContactListPresenter;
import com.obdafen.estate.mvp.presenter.impl.ContactListPresenterImpl;
import com.obdafen.estate.mvp.ui.activity.qcloud.OwnerChooseListActivity;
import com.obdafen.estate.mvp.ui.adapter.base.BaseSimpleListAdapter;
import com.obdafen.estate.mvp.view.videocall.IContactView;
import com.obdafen.estate.net.bean.eventbus.qcloud.UserSelectEventBus;
import com.obdafen.estate.net.bean.vo.contact.CheckOnlineListVo;
import com.obdafen.estate.net.bean.vo.contact.UserVideoListVo;
import com.obdafen.estate.utils.QCloudUtils;
import com.obdafen.qcloudsdk.net.vo.WorkUserInfoVo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OwnerFragment extends BaseFragment implements IContactView, OnRefreshLoadMoreListener {
    private static final String TAG = OwnerFragment.class.getSimpleName();
    /**
     * Holds the shared instance handed out by getInstance, so each caller gets the same fragment
     * object.
     */
    private static OwnerFragment sFragment;
    @BindView(R.id.select_user)
    TextView mSelectUser;
    @BindView(R.id.btn_call)
    Button mBtnCall;
    @BindView(R.id.call_history_label)
    TextView mCallHistoryLabel;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Code from the last selection event; the call button does nothing while it is empty.
     */
    private String mBuildId;
    private BaseSimpleListAdapter mAdapter;
    private IContactListPresenter mContactListPresenter;
    private AlertView mAlertView;
    /**
     * Refilled on each successful uid lookup with the uids just returned.
     */
    private List<String> mUserIds;
    // 记录拨打的业主入住房间的记录

    private List<String> mHistoryList;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static OwnerFragment getInstance() {
        if (sFragment == null) {
            sFragment = new OwnerFragment();
        }
        return sFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact_owner_list;
    }

    @Override
    protected void initView(View view) {
        // Registered here so selection events from the chooser reach getUserSelectData;
        // onDestroyView unregisters it.
        EventBusUtils.register(this);
        mContactListPresenter = new ContactListPresenterImpl(this);
        mUserIds = new ArrayList<>();
        mHistoryList = new ArrayList<>();
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Fills the list with ten strings formatted from common_call_records, using the indexes 0
        // through 9.
        for (int i = 0; i < 10; i ++) {
            mHistoryList.add(String.format(getString(R.string.common_call_records), i));
        }
        mAdapter = new BaseSimpleListAdapter<String>(R.layout.item_base_text_with_button, mHistoryList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DivideItemDecoration());
        // The refresh layout holding the list is hidden, so neither the list nor the pull gestures
        // are visible.
        mRefreshLayout.setVisibility(View.GONE);
    }

    /**
     * Delivered on the main thread, so it can touch views directly; enabling the button here is
     * what makes a call possible after a selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUserSelectData(UserSelectEventBus bus) {
        mSelectUser.setText(bus.getName());
        mBuildId = bus.getCode();
        mBtnCall.setEnabled(true);
    }

    @OnClick({R.id.select_user, R.id.btn_call})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.select_user:
                // Opens the chooser with -1 and the current project code as extras; the selection
                // arrives later through the event bus, not as an activity result.
                Intent intent = new Intent(getActivity(), OwnerChooseListActivity.class);
                intent.putExtra("send_intent_key01", -1);
                intent.putExtra("send_intent_key02", MainApplication.get().getProjectCode());
                startActivity(intent);
                break;
            case R.id.btn_call:
                // Needs a selection and ignores presses within 1000 ms of the previous one; the
                // button is disabled until the lookup answers, so requests do not overlap.
                if (!StringUtils.isEmpty(mBuildId) && !ClickUtil.isFastDoubleClick(1000)) {
                    mBtnCall.setEnabled(false);
                    mContactListPresenter.getUserVideoUid(mBuildId);
                }
                break;
        }
    }

    /**
     * Builds a two-option action sheet, with video at position 0 and voice at 1; its callback gets
     * -1 when cancel is pressed.
     */
    private void showDialog(List<String> uidList) {
        mAlertView = new AlertView(null, null, getStringById(R.string.common_cancel), null,
                new String[]{UIUtils.getString(R.string.common_video_text),
                        UIUtils.getString(R.string.common_voice_text)}, getActivity(),
                AlertView.Style.ActionSheet, (object, position) -> {
                // -1 是取消按钮
            if (position != -1) {
                // Logs a separate analytics event for video and for voice before the call starts.
                if (position == 0) {
                    MobclickAgent.onEvent(getActivity(), "c_cloud_talk_video");
                } else {
                    MobclickAgent.onEvent(getActivity(), "c_cloud_talk_audio");
                }
                // Turns each uid into a User carrying the selected display name and an empty
                // middle field; for example, uids [a, b] give two users, both named after the
                // selection.
                ArrayList<WorkUserInfoVo.User> tempList = new ArrayList<>();
                String tempUsername = mSelectUser.getText().toString();
                for (int i = 0; i < uidList.size(); i++) {
                    tempList.add(new WorkUserInfoVo.User(tempUsername, "", uidList.get(i)));
                }
                // Starts the call screen with the user list, the selection's name and the flag
                // true.
                QCloudUtils.startQCloudActivity(getContext(), 2, tempList, tempUsername, true);
            } else {
                // The sheet is kept in mAlertView so this cancel branch can dismiss it.
                if (mAlertView != null) {
                    mAlertView.dismiss();
                }
            }
        });

        mAlertView.setCancelable(true);
        mAlertView.show();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void onGetOnlineUserSuccess(CheckOnlineListVo listVo) {

    }

    @Override
    public void onGetOnlineUserFailed(String message) {

    }

    @Override
    public void onGetUserVideoUidSuccess(UserVideoListVo vo) {
        // Cleared before the empty check, so a lookup with no uids also leaves the list empty.
        mUserIds.clear();
        List<String> uidList = vo.uidList;
        // With no uids only a toast is shown, and no dialog opens.
        if (uidList.size() == 0) {
            ToastUtil.showSingleToast(getString(R.string.common_house_no_owner));
            return;
        }
        mUserIds.addAll(uidList);
        showDialog(uidList);
        // Re-enabled after the dialog is shown, so another call can be placed.
        mBtnCall.setEnabled(true);
    }

    @Override
    public void onGetUserVideoUidFailed(String message) {
        ToastUtil.showSingleToast(message);
        // Null check because the failure may arrive after unbind has cleared the view fields.
        if (mBtnCall != null) {
            mBtnCall.setEnabled(true);
        }
    }

    @Override
    public void onGetWorkUserInfoSuccess(WorkUserInfoVo workUserInfoVo) {

    }

    @Override
    public void onGetWorkUserInfoFailed(String message) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from the event bus and releases the presenter once the view is gone,
        // matching the setup in initView.
        EventBusUtils.unregister(this);
        if (mContactListPresenter != null) {
            mContactListPresenter.onDestroy();
        }
    }
}
