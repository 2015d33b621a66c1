/*
 * Shows one channel's name and member accounts, and lets the user rename the channel, remove
 * single members, delete the whole channel, or open a person picker to add members. initData reads
 * the channel id from the launching intent and asks ChannelManagerPresenterImpl for page 1 with
 * size 10. The reply fills mList, which is the list backing ChannelInfoAdapter, and hides the
 * skeleton placeholder. Removing a member and deleting the channel use the same deleteChannel
 * call, so isDeletePerson and deletePosition tell deleteChannelSuccess whether to drop one row or
 * close the screen.
 */
package com.obdafen.estate.mvp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.customview.AlertView.AlertView;
import com.obdafen.commonlib.customview.AlertView.OnItemClickListener;
import com.obdafen.commonlib.customview.ClearEditText;
import com.obdafen.commonlib.utils.SpacesItemDecoration;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.helper.SkeletonHelper;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.presenter.impl.ChannelManagerPresenterImpl;
import com.obdafen.estate.mvp.ui.adapter.ChannelInfoAdapter;
import com.obdafen.estate.mvp.view.IChannelManagerView;
import com.obdafen.estate.net.bean.vo.ChannelVo;
import com.obdafen.estate.net.bean.vo.PersonVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ChannelInfoActivity extends BaseActivity implements IChannelManagerView, View.OnClickListener {
    private static final int MODE_NOMAL = 0;
    private static final int MODE_EDIT = 1;

    private TextView title_name_tv;
    private ImageView title_info_iv;
    @BindView(R.id.title_right_iv)
    ImageView mRightAdd;
    private RecyclerView channel_info_rv;
    private ChannelInfoAdapter channelInfoAdapter;
    private ImageView ch_delete_mode;
    private ClearEditText ch_name_et;
    private TextView ch_query_tv;
    private TextView ch_delete_channel_tv;
    private ChannelManagerPresenterImpl channelManagerPresenter;
    private AlertView alertView;
    private ChannelVo.Rows channelData;
    /**
     * Holds the mode that the next updataEditMode call will apply, not the current one. Because it
     * starts at MODE_EDIT, the first call puts the adapter into edit mode.
     */
    private int mEditMode = MODE_EDIT;
    private String channelId;
    /**
     * The adapter is built on this exact list, so rows change by editing mList and then calling
     * notifyDataSetChanged.
     */
    private List<ChannelVo.Rows.WyAccount> mList = new ArrayList<>();
    private RecyclerViewSkeletonScreen mSkeletonScreen;
    /**
     * Set to true for a single-member delete and false for a whole-channel delete;
     * deleteChannelSuccess branches on it.
     */
    private boolean isDeletePerson = false;
    private int pageIndex = -1;
    /**
     * Row index recorded by the delete listener; deleteChannelSuccess removes this index once the
     * server confirms.
     */
    private int deletePosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel_info;
    }

    @Override
    protected void initView() {
        mRightAdd.setImageResource(R.drawable.common_icon_add);
        mRightAdd.setVisibility(View.VISIBLE);
        mRightAdd.setOnClickListener(this);
        title_info_iv = findView(R.id.title_back_iv);
        title_info_iv.setOnClickListener(this);
        title_name_tv = findView(R.id.title_name_tv);
        title_name_tv.setText(getString(R.string.app_channel_information));

        channel_info_rv = findView(R.id.channel_info_rv);
        setRvStyle(channel_info_rv);
        ch_name_et = findView(R.id.ch_name_et);
        ch_query_tv = findView(R.id.ch_query_tv);
        ch_query_tv.setOnClickListener(this);
        ch_delete_channel_tv = findView(R.id.ch_delete_channel_tv);
        ch_delete_channel_tv.setOnClickListener(this);
        channelInfoAdapter = new ChannelInfoAdapter(mList);
        channel_info_rv.setAdapter(channelInfoAdapter);
        updataEditMode();
        // The request uses channelData.id, the id from the loaded list reply. So channelData must
        // already be set by getChannelListSuccess, which is the only place rows are filled from.
        channelInfoAdapter.setOnDeleteListener(position -> {
            isDeletePerson = true;
            // Passes the member's account id with "n", while the whole-channel delete passes an
            // empty id with "y".
            channelManagerPresenter.deleteChannel(channelData.id,mList.get(position).id,"n");
            deletePosition = position;
        });
        // The skeleton covers the list until getChannelListSuccess or getChannelListFailed hides
        // it.
        mSkeletonScreen = SkeletonHelper.setDefaultRvSkeleton(channel_info_rv,channelInfoAdapter);
    }

    @Override
    protected void initData() {
        pageIndex = 1;
        channelId = getIntent().getStringExtra("channelId");
        channelManagerPresenter = new ChannelManagerPresenterImpl(this);
        // With no channel id in the intent, no list request is sent.
        if (!StringUtils.isEmpty(channelId)) {
            channelManagerPresenter.getChannelList(channelId,String.valueOf(pageIndex),String.valueOf(10));
        }
    }

    @Override
    public void onClick(View v) {
        if (title_info_iv == v) {
            finish();
        } else if (ch_delete_mode == v) {

        } else if (mRightAdd == v) {
            Intent intent = new Intent(this,SelectPersonActivity.class);
            intent.putExtra("channelId",channelId);
            intent.putExtra("pageFrom","channel_info");
            startActivity(intent);
            // This screen finishes right after launching the picker, so going back will not return
            // to this instance.
            finish();
        }else if (ch_query_tv == v) {
            // The trimmed name must not be empty, so a name of only spaces is rejected.
            // requireNonNull throws if the field's text is null.
            if (StringUtils.isEmpty(Objects.requireNonNull(ch_name_et.getText()).toString().trim())) {
                ToastUtil.show(this, R.string.app_please_put_channel_name);
                return;
            }
            // On success renameChannelSuccess closes the screen; on failure the server message is
            // shown as a toast.
            channelManagerPresenter.renameChannel(channelId,ch_name_et.getText().toString().trim());
        } else if (ch_delete_channel_tv == v) {
            alertView = new AlertView(getString(R.string.common_tip),
                    getString(R.string.app_channel_delete_tip),
                    getString(R.string.common_cancel),
                    new String[]{getString(R.string.common_sure)},
                    null, this, AlertView.Style.Alert,
                    new OnItemClickListener() {
                        @Override
                        public void onItemClicks(Object o, int position) {
                            // Only a position other than -1 starts the delete; a -1 position does
                            // nothing.
                            if (position != -1) {
                                // Clearing the flag makes deleteChannelSuccess close the screen
                                // instead of removing a row.
                                isDeletePerson = false;
                                channelManagerPresenter.deleteChannel(channelId, "", "y");
                            }
                        }
                    }).setOnDismissListener(o -> {
                        if (alertView != null) {
                            alertView.dismiss();
                        }
            });
            alertView.show();
        }
    }

    @Override
    public void addChannelSuccess(){

    }

    @Override
    public void addChannelFailed(String errorInfo){

    }

    @Override
    public void getPersonSuccess(PersonVo personVo){

    }

    @Override
    public void getPersonFailed(String errorInfo){

    }

    @Override
    public void renameChannelSuccess(){
        finish();
    }

    @Override
    public void renameChannelFailed(String errorInfo){
        ToastUtil.show(this,errorInfo);
    }

    @Override
    public void deleteChannelSuccess(){
        if (isDeletePerson) {
            ToastUtil.show(this,getStringById(R.string.common_delete_success));
            // Both lists must lose the same index because mList was copied from wyAccount. For
            // example, deleting position 2 of 5 members leaves 4 rows in each.
            channelData.wyAccount.remove(deletePosition);
            mList.remove(deletePosition);
            channelInfoAdapter.notifyDataSetChanged();
        }else {
            ToastUtil.show(this,getStringById(R.string.common_delete_success));
            finish();
        }
    }

    @Override
    public void deleteChannelFailed(String errorInfo){
        ToastUtil.show(this,errorInfo);
    }

    /**
     * 更新编辑模式
     */
    private void updataEditMode() {
        // Applies the stored mode and then flips it. The first call sets the adapter to MODE_EDIT
        // and leaves MODE_NOMAL for the next call.
        if (mEditMode == MODE_EDIT) {
            if (channelInfoAdapter != null) {
                channelInfoAdapter.setEditMode(mEditMode);
            }
            mEditMode = MODE_NOMAL;
        } else {
            if (channelInfoAdapter != null) {
                channelInfoAdapter.setEditMode(mEditMode);
            }
            mEditMode = MODE_EDIT;
        }
    }
    public void setRvStyle(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // Adds a SpacesItemDecoration(2) to each recycler view passed in.
        recyclerView.addItemDecoration(new SpacesItemDecoration(2));
    }

    @Override
    public void getChannelListSuccess(ChannelVo channelVo) {
        mSkeletonScreen.hide();
        // The old rows are cleared before any check, so a null or empty reply leaves mList empty.
        mList.clear();
        if (channelVo != null && channelVo.rows != null && !channelVo.rows.isEmpty()){
            // Only the first row of the reply is treated as this channel; its name goes into the
            // edit field and its accounts become the list.
            channelData = channelVo.rows.get(0);
            if (channelData != null) {
                ch_name_et.setText(channelData.name);
                mList.addAll(channelData.wyAccount);
                channelInfoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void getChannelListFailed(String errorInfo) {
        mSkeletonScreen.hide();
        ToastUtil.show(errorInfo);
    }

    @Override
    protected void onDestroy() {
        // The presenter drops its view reference before the activity is torn down.
        if (channelManagerPresenter != null) {
            channelManagerPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
