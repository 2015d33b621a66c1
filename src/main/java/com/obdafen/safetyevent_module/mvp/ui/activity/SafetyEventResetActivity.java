/*
 * Lets the user reassign a safety event, either to a specific account or to another transfer line.
 * The event id, the caller's tab and a role type are read from the intent. A non-zero type loads
 * the next-level accounts for that role into a list. Tapping an account opens a confirm dialog
 * that sends an allocation request through the presenter. The top-right icon opens a wheel of
 * transfer lines, whose confirmation sends a transfer request. Either success posts a reload
 * event, sets RESULT_OK and finishes; the presenter is released in onDestroy.
 */
package com.obdafen.safetyevent_module.mvp.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseMultipleActivity;
import com.obdafen.commonlib.bean.PostItVo;
import com.obdafen.commonlib.bean.eventbus.PostNoteListEventBus;
import com.obdafen.commonlib.bean.vo.SelectorHandlerBean;
import com.obdafen.commonlib.bean.vo.WyUserVo;
import com.obdafen.commonlib.constant.RoleControlConstant;
import com.obdafen.commonlib.customview.AlertView.AlertView;
import com.obdafen.commonlib.customview.dialog.SelectWheelDialog;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.safetyevent_module.NetworkWrapper;
import com.obdafen.safetyevent_module.R;
import com.obdafen.safetyevent_module.customview.WarningAllocationDialog;
import com.obdafen.safetyevent_module.mvp.presenter.IPostItPresenter;
import com.obdafen.safetyevent_module.mvp.presenter.PostItPresenterImpl;
import com.obdafen.safetyevent_module.mvp.ui.adapter.EventAllocaionAdapter;
import com.obdafen.safetyevent_module.mvp.view.IPostItView;
import com.obdafen.safetyevent_module.vo.SafetyEventAccountVo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * ARouter resolves navigation requests for this path to this activity.
 */
@Route(path = "/safety/SafetyEventResetActivity")
public class SafetyEventResetActivity extends BaseMultipleActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, IPostItView {

    /**
     * Display labels for the transfer lines; each one becomes a wheel entry in mHandlerBeans.
     */
    private ArrayList<String> mTransferLineData;
    private RecyclerView mWarningResetRv;
    /**
     * Role type for the account lookup; 0, which is also the default when the extra is absent,
     * skips the request and shows the empty state.
     */
    private int type;
    /**
     * Wheel entries whose type code (1 to 4) is sent as the target line when a transfer is
     * confirmed.
     */
    private List<SelectorHandlerBean> mHandlerBeans;
    private SelectWheelDialog mRoleDialog;
    private IPostItPresenter iPostItPresenter;
    /**
     * The same list instance is handed to the adapter, so changing it and calling
     * notifyDataSetChanged refreshes the rows.
     */
    private List<SafetyEventAccountVo.WyUsers> wyUsers;
    private EventAllocaionAdapter adapter;
    private AlertView alertView;
    private WyUserVo wyUserVo;
    private int ROLE_CODE = -1;
    /**
     * Sent with every allocation and transfer request; defaults to 0 when the extra is missing.
     */
    private int eventId;
    /**
     * Echoed back in the reload event, so the list screen reloads the tab the user came from.
     */
    private int curTab;
    /**
     * One dialog is reused for every tapped row; its name and confirm listener are replaced on
     * each tap.
     */
    private WarningAllocationDialog dialog;

    @Override
    protected void initTitle() {
        mTopTvTitle.setText(getStringById(R.string.safety_handler_select));
        mTopIvRight.setImageResource(R.drawable.common_icon_transfer);
        mTopIvRight.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.safety_activity_evnet_reset;
    }

    @Override
    protected void getKeyData() {
        super.getKeyData();
        eventId = getIntent().getIntExtra("eventId", 0);
        curTab = getIntent().getIntExtra("curTab", 0);
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initView() {
        // The state view stays in loading until initData resolves it to content, empty or error.
        mMultipleStateView.showLoading();
        mWarningResetRv = findViewById(R.id.warning_reset_rv);
        mWarningResetRv.setLayoutManager(new LinearLayoutManager(this));
        dialog = new WarningAllocationDialog(this);
    }

    @Override
    protected void initData() {
        mHandlerBeans = new ArrayList<>();
        mTransferLineData = RoleControlConstant.addTransferLineData(new ArrayList<String>());
        for (int i = 0; i < mTransferLineData.size(); i++) {
            String handlerItem = mTransferLineData.get(i);
            SelectorHandlerBean handlerBean = new SelectorHandlerBean(handlerItem);
            // The four checks run independently, so a later match overwrites an earlier one. A
            // label containing both the common_af and common_kf strings ends with type 4. A label
            // matching none keeps whatever default type SelectorHandlerBean gives it.
            if (handlerItem.contains(getString(R.string.common_af))) {
                handlerBean.setType(1);
            }

            if (handlerItem.contains(getString(R.string.common_gc))) {
                handlerBean.setType(2);
            }

            if (handlerItem.contains(getString(R.string.common_hj))) {
                handlerBean.setType(3);
            }

            if (handlerItem.contains(getString(R.string.common_kf))) {
                handlerBean.setType(4);
            }

            mHandlerBeans.add(handlerBean);
        }
        mTopIvRight.setVisibility(View.VISIBLE);


        // A type of 0 means there is no role to look up accounts for.
        if (type != 0) {
            NetworkWrapper.getNextLevelAccountByRole(MainApplication.get().getToken(),
                    MainApplication.get().getProjectCode(),
                    MainApplication.get().getWorkCode(),
                    eventId,
                    type,
                    new HttpHandler<SafetyEventAccountVo>() {
                        @Override
                        public void onSuccess(ServerTip serverTip, SafetyEventAccountVo object) {
                            if (object != null) {
                                // Appends to the current list without clearing it first.
                                wyUsers.addAll(object.wyUsers);
                                adapter.notifyDataSetChanged();
                                // The state depends on the list size after appending, not on the
                                // size of the response alone.
                                if (wyUsers.size() != 0) {
                                    mMultipleStateView.showContent();
                                } else {
                                    mMultipleStateView.showEmpty();
                                }

                            } else {
                                mMultipleStateView.showEmpty();
                            }
                        }

                        @Override
                        public void onFailure(ServerTip serverTip) {
                            // Shows the server's message, then switches to the error state.
                            ToastUtil.showSingleToast(serverTip.message);
                            mMultipleStateView.showError();
                        }
                    });
        } else {
            mMultipleStateView.showEmpty();
        }

        // The account list and adapter are created here and bound to the RecyclerView; the
        // response handler above fills this same list.
        iPostItPresenter = new PostItPresenterImpl(this);
        wyUsers = new ArrayList<>();
        adapter = new EventAllocaionAdapter(wyUsers);
        adapter.setOnItemClickListener(this);
        mWarningResetRv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Only the top-right transfer icon is handled.
        if (v == mTopIvRight) {
            requestAssignTask();
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position is captured by the listener below, so confirming allocates the row that was
        // tapped.
        dialog.setName(wyUsers.get(position).name);
        dialog.setOnConfirmListener(new WarningAllocationDialog.OnConfirmLister() {
            @Override
            public void onClick(String content) {
                // Sends the tapped account's workCode as the target, the current user's workCode
                // as the sender and the text typed in the dialog as content.
                iPostItPresenter.allocationPerson(wyUsers.get(position).workCode,
                        MainApplication.get().getWorkCode(),
                        eventId,
                        content
                );
            }
        });
        dialog.show();
    }

    private void requestAssignTask() {
        // The wheel is built on the first tap and then reused, so its entries are the
        // mHandlerBeans at that moment.
        if (mRoleDialog == null) {
            mRoleDialog = new SelectWheelDialog<>(this);
            mRoleDialog.setData(mHandlerBeans);
            mRoleDialog.setTitleTv(getString(R.string.safety_transfer_line));
            mRoleDialog.setListener(new SelectWheelDialog.OnConfirmListener<SelectorHandlerBean>() {
                @Override
                public void onClickConfirm(SelectorHandlerBean bean) {
                    // Sends the current user's workCode, the event, an empty string and the chosen
                    // line's type code.
                    iPostItPresenter.transferLine(MainApplication.get().getWorkCode(),
                            eventId,
                            "",
                            bean.getType());
                }
            });
        }
        mRoleDialog.show();
    }

    /**
     * IPostItView callbacks this screen does not use are left with empty bodies.
     */
    @Override
    public void getWYPersonByProjectSuccess(WyUserVo vo) {


    }

    @Override
    public void getWYPersonByProjectFailed(String msg) {

    }

    @Override
    public void allocationPersonSuccess() {
        ToastUtil.show(getStringById(R.string.safety_allocation_succ));
        // Tells EventBus subscribers to reload with index 4, the caller's tab and reload set to
        // true.
        EventBus.getDefault().post(new PostNoteListEventBus().setIndex(4).setPageIndex(curTab).setReload(true));
        // RESULT_OK tells the starting screen that the event was reassigned.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void allocationPersonFailed(String msg) {
        // Only the message is shown; the screen stays open so the user can pick again.
        ToastUtil.showSingleToast(msg);
    }

    @Override
    public void onPostMajorEventSuccess(ServerTip serverTip) {

    }

    @Override
    public void onPostMajorEventFailed(String errorMessage) {

    }

    @Override
    public void getPostItListSuccess(PostItVo objects) {

    }

    @Override
    public void getPostItListFailed(String errorMessage) {

    }

    @Override
    public void onDestroyPostNoteSuccess(ServerTip serverTip) {

    }

    @Override
    public void onDestroyPostNoteFailed(String errorMessage) {

    }

    @Override
    public void onTransferLineSuccess(ServerTip serverTip) {
        // Transfer success follows the same steps as allocation success: toast, reload event,
        // RESULT_OK, finish.
        ToastUtil.show(this, getString(R.string.safety_transfer_line_succ));
        EventBus.getDefault().post(new PostNoteListEventBus().setIndex(4).setPageIndex(curTab).setReload(true));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onTransferLineFailed(String msg) {
        // The wheel stays cached, so another line can be tried right away.
        ToastUtil.showSingleToast(msg);
    }

    @Override
    public void handFeedBackFailed(String msg) {

    }

    @Override
    public void handFeedBackSuccess(boolean open) {

    }

    @Override
    public void showError(int errorCode) {

    }

    @Override
    public void onRefusedToEliminateSuccess(ServerTip serverTip) {
        // Finishes without a result code or a reload event.
        ToastUtil.show("拒绝销项成功");
        finish();
    }

    @Override
    public void onRefusedToEliminateFail(String errorMsg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is only created in initData, so it can be null if the activity is
        // destroyed before then.
        if (iPostItPresenter != null) {
            iPostItPresenter.onDestroy();

        }
    }
}
