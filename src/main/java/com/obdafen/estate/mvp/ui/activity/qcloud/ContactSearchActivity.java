/*
 * Runs a staff search screen: each edit to the search box restarts a 500 ms Handler delay, after
 * which page 1 is requested from the presenter with the latest text. Results fill mUserList, which
 * the adapter displays; isRefresh decides whether a response replaces or extends the list and
 * which refresh indicator is finished. Pull-to-refresh restarts at page 1 and load-more advances
 * pageIndex, which moves back one step when a load-more fails. Tapping a row stores it in
 * mSelectUser and opens a voice/video sheet; the online-check callback then calls that user in the
 * mode held in isVideo.
 */
package com.obdafen.estate.mvp.ui.activity.qcloud;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.customview.AlertView.AlertView;
import com.obdafen.commonlib.utils.ClickUtil;
import com.obdafen.commonlib.utils.InputSoftUtils;
import com.obdafen.commonlib.utils.SpacesItemDecoration;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.presenter.IContactListPresenter;
import com.obdafen.estate.mvp.presenter.impl.ContactListPresenterImpl;
import com.obdafen.estate.mvp.ui.adapter.base.BaseSimpleListAdapter;
import com.obdafen.estate.mvp.view.videocall.ISearchUserView;
import com.obdafen.estate.net.bean.vo.contact.CheckOnlineListVo;
import com.obdafen.qcloudsdk.net.vo.WorkUserInfoVo;

import java.util.ArrayList;
import java.util.List;

/**
 * @description  通讯录搜索界面
 **/
public class ContactSearchActivity extends BaseActivity implements ISearchUserView, OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    private static final String TAG = "ContactSearchActivity";
    @BindView(R.id.search_view)
    EditText mEditText;
    @BindView(R.id.title_right_tv)
    TextView mFindView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * The message code that marks a pending debounced search, so a newer keystroke can remove it
     * from the queue.
     */
    private static final int HANDLER_TIME_DEBOUNCE = 4097;
    private Handler mHandler;
    /**
     * Backing list shared with mAdapter; it is changed in place and the adapter is then notified.
     */
    private List<WorkUserInfoVo.User> mUserList;
    private BaseSimpleListAdapter mAdapter;
    /**
     * The 1-based page requested next; initData starts it at 1.
     */
    private int pageIndex;
    /**
     * True for a fresh search or pull-to-refresh, false for load-more; the success and failure
     * callbacks read it.
     */
    private boolean isRefresh;
    private AlertView mAlertView;
    private IContactListPresenter mContactListPresenter;
    private WorkUserInfoVo.User mSelectUser;
    private boolean isVideo;

    /**
     * The latest non-empty search text; it is not reset when the box is emptied.
     */
    private String key;

    @Override
    protected void initView() {
        mEditText.setHint("请输入物业人员姓名");
        mEditText.setHintTextColor(ContextCompat.getColor(this,R.color.text_gray_color));
        // The right title text acts as a cancel button that stays hidden until something is typed.
        mFindView.setVisibility(View.INVISIBLE);
        mFindView.setText("取消");
        // The Handler uses the callback field defined below; field initializers run before
        // initView, so it is already set.
        mHandler = new Handler(callback);
        mEditText.addTextChangedListener(textWatcher);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mUserList = new ArrayList<>();
        mAdapter = new BaseSimpleListAdapter<>(R.layout.item_base_text_with_button, mUserList);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dp2px(10)));
        setTitleNameTv("物业人员");
    }

    @Override
    protected void initData() {
        pageIndex = 1;
        mContactListPresenter = new ContactListPresenterImpl(this);
    }

    /**
     * 加载数据
     */
    private void loadData(){
        // Passes 1000, the current pageIndex and key to the presenter as strings; the reply
        // arrives in onGetSearchUserSuccess or onGetSearchUserFailed.
        mContactListPresenter.getSearchUser(String.valueOf(1000), String.valueOf(pageIndex), key);
    }
    /**
     * Back first clears any typed text and closes the screen only when the box is already empty;
     * cancel just clears it. Clearing fires afterTextChanged, which drops any pending search.
     */
    @OnClick({R.id.title_back_iv, R.id.title_right_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                if (mEditText.getText().length() > 0){
                    mEditText.setText("");
                }else {
                    finish();
                }
                break;
            case R.id.title_right_tv:
                mEditText.setText("");
                break;
        }
    }

    @Override
    public void onGetSearchUserSuccess(WorkUserInfoVo workUserInfoVo) {
        // On refresh the list is replaced, so three returned users leave exactly three rows;
        // otherwise they are appended after the rows already shown.
        if (workUserInfoVo != null) {
            if (isRefresh) {
                mUserList.clear();
                mRefreshLayout.finishRefresh();
            } else {
                mRefreshLayout.finishLoadMore();
            }
            mUserList.addAll(workUserInfoVo.users);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetOnlineUserSuccess(CheckOnlineListVo userVideoListVo) {
        if (!mContactListPresenter.setParamsAndCall(userVideoListVo, mSelectUser, this, 2, isVideo)){
            ToastUtil.showSingleToast(getResources().getString(R.string.user_offline));
        }
    }

    @Override
    public void onGetOnlineUserFailed(String message) {
        ToastUtil.showSingleToast(message);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_search;
    }

    /**
     * A failed load-more undoes its increment, for example from 3 back to 2, so the next load-more
     * asks for page 3 again; both indicators are finished because either may be running.
     */
    @Override
    public void onGetSearchUserFailed(String message) {
        ToastUtil.showSingleToast(message);
        if (!isRefresh) {
            pageIndex--;
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageIndex++;
        isRefresh = false;
        loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefresh = true;
        pageIndex = 1;
        loadData();
    }

    /**
     * Taps within 1000 ms of the last accepted one are ignored; the keyboard is hidden before the
     * sheet opens.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (!ClickUtil.isFastDoubleClick(1000)) {
            InputSoftUtils.hideKeyboard(getWindow().getDecorView());
            mSelectUser = mUserList.get(position);
            showDialog(mSelectUser);
        }
    }

    /**
     * The sheet's choice does anything only if checkUidEnable accepts user.uid; the uid is then
     * replaced with one derived from mSelectUser.workCode, which onItemClick set to this same
     * user.
     */
    private void showDialog(WorkUserInfoVo.User user){
        if (mAlertView != null && mAlertView.isShowing()){
            mAlertView.dismissImmediately();
        }
       mAlertView = new AlertView(null,null,"取消",null,new String[]{"语音","视频"},ContactSearchActivity.this,AlertView.Style.ActionSheet,(o, position) -> {
           String uid = user.uid;
           if (mContactListPresenter.checkUidEnable(uid)){
               MobclickAgent.onEvent(ContactSearchActivity.this,"c_cloud_talk_search");
               uid = mContactListPresenter.checkUidOnlineStr(mSelectUser.workCode, true);
               switch (position) {
                   case 0:
                       isVideo = false;
                       MobclickAgent.onEvent(ContactSearchActivity.this,"c_cloud_talk_audio");
                       // The answer comes back through onGetOnlineUserSuccess, which reads isVideo
                       // and mSelectUser.
                       mContactListPresenter.getOnlineUser(uid);
                       break;
                   case 1:
                       isVideo = true;
                       MobclickAgent.onEvent(ContactSearchActivity.this,"c_cloud_talk_video");
                       mContactListPresenter.getOnlineUser(uid);
                       break;
                   default:
                       MobclickAgent.onEvent(ContactSearchActivity.this,"c_cloud_talk_cancel");
                       if (mAlertView != null){
                           mAlertView.dismiss();
                       }
                       break;
               }
           }
       });
       mAlertView.setCancelable(true);
       mAlertView.show();
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the base class tears the activity down.
        if (mContactListPresenter != null){
            mContactListPresenter.onDestroy();
        }
        super.onDestroy();
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Dropping the pending message restarts the delay; typing "a" and then "b" 200 ms
            // later leads to one search, 500 ms after "b".
            if (mHandler.hasMessages(HANDLER_TIME_DEBOUNCE)){
                mHandler.removeMessages(HANDLER_TIME_DEBOUNCE);
            }
            if (s.length() > 0){
                key = s.toString();
                // The message carries the Editable, but the callback searches with key.
                Message message = Message.obtain(mHandler,HANDLER_TIME_DEBOUNCE,s);
                mHandler.sendMessageDelayed(message,500);
                mFindView.setVisibility(View.VISIBLE);
            }else {
                mFindView.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Each debounced search is treated as a refresh at page 1, so its results replace the list.
     * Returning false also lets the Handler's own handleMessage run.
     */
    Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == HANDLER_TIME_DEBOUNCE){
                isRefresh = true;
                pageIndex = 1;
                loadData();
            }
            return false;
        }
    };
}
