/*
 * Shows a group's settings screen. initData reads the group id and a serialized group-list entry
 * from the launching intent, then getGroupData loads the group details and fills in the name, the
 * code, the isAuto checkbox and a five-column member grid. Comparing the owner id with the current
 * account picks the role: the owner gets a delete action, the make-over row and a remove tile, and
 * other members get a quit action. Screens opened under DELETECODE reload the group when they
 * return RESULT_OK, and a rename returned under GROUPNAME updates the shown name and passes
 * RESULT_OK back to the caller.
 */
package com.obdafen.soft_intercom_module.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseMultipleActivity;
import com.obdafen.commonlib.customview.BaseDialog;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.BaseResult;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.RequestOptionsUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.soft_intercom_module.R;
import com.obdafen.soft_intercom_module.network.NetWorkWrapper;
import com.obdafen.soft_intercom_module.network.bean.GroupInfoBean;
import com.obdafen.soft_intercom_module.network.bean.GroupMemberBean;
import com.obdafen.soft_intercom_module.network.bean.SoftGroupListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 群设置
 */
public class GroupSettingActivity extends BaseMultipleActivity implements View.OnClickListener{

    private RecyclerView mGroupMemberRecycle;
    private GroupMemberAdapter mGroupMemberAdapter;
    private TextView mGroupName;
    private TextView mGroupCodeText;

    private String mOwnerId;
    private TextView mLookMoreGroupMember;
    /**
     * Number of member avatars put in the grid: the full list size, capped at 8 for the owner and
     * 9 for other members.
     */
    private int memberSize;
    private LinearLayout mGroupLayout;
    private LinearLayout mGroupCodeScanLayout;
    private TextView mDeleteText;
    /**
     * Built in getGroupData once the role is known, so it stays null until the first successful
     * load and a delete tap before then does nothing.
     */
    private BaseDialog mDeleteDialog;
    private int mGroupCode;
    private int mGroupId;

    /**
     * Group-list entry passed under the "groupCode" extra; it is reused as the payload for the QR
     * card screen.
     */
    private SoftGroupListBean.GroupListBean bean;
    private LinearLayout mGroupMakeOverLayout;
    private CheckBox mCheckBox;

    /**
     * Server flag mirrored by the checkbox: 1 checks it and any other value unchecks it.
     */
    private int mIsAuto;
    private View lineView;

    private String mGroupInfoBeanName;
    /**
     * DELETECODE is shared by the add, remove and make-over screens, since all three only need a
     * reload on success.
     */
    private static final int DELETECODE = 1;
    private static final int GROUPNAME = 2;

    @Override
    protected void initTitle() {
        setTitle("群设置");
    }


    @Override
    protected int getLayoutId() {
        return R.layout.soft_activity_group_setting;
    }

    @Override
    protected void initView() {
        mGroupMemberRecycle = findViewById(R.id.group_member_recycle);
        mGroupName = findViewById(R.id.group_name_text);
        mGroupLayout = findViewById(R.id.group_name_layout);
        mGroupCodeText = findViewById(R.id.group_code_text);
        mGroupCodeScanLayout = findViewById(R.id.group_code_san_layout);
        mLookMoreGroupMember = findViewById(R.id.group_more_member);
        mDeleteText = findViewById(R.id.group_delete_text);
        mGroupMakeOverLayout = findViewById(R.id.group_make_over_layout);
        mCheckBox = findViewById(R.id.group_check_box);
        lineView = findViewById(R.id.group_line3);

        mGroupLayout.setOnClickListener(this);
        mGroupCodeScanLayout.setOnClickListener(this);
        mLookMoreGroupMember.setOnClickListener(this);
        mDeleteText.setOnClickListener(this);
        mGroupMakeOverLayout.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // mGroupCode is set three times: first from the int extra, then from the serialized
        // entry's code, and finally by the server's value once the group has loaded.
        mGroupCode = getIntent().getIntExtra("groupCode",-1);
        mGroupId = getIntent().getIntExtra("groupId",-1);

        bean = (SoftGroupListBean.GroupListBean)getIntent().getSerializableExtra("groupCode");
        mGroupCode = bean.getCode();

        // Relies on mGroupId from the intent; if that extra is absent, -1 is sent.
        getGroupData();


    }

    private void getGroupData() {
        // The loading state stays up until the callback switches to content or error.
        mMultipleStateView.showLoading();
        NetWorkWrapper.postGroupInfo(MainApplication.get().getToken(), String.valueOf(mGroupId), new HttpHandler<GroupInfoBean>() {
            @Override
            public void onSuccess(ServerTip tip, GroupInfoBean result) {
                mMultipleStateView.showContent();
                mGroupInfoBeanName = result.getName();
                mOwnerId = result.getOwnerId();
                mGroupName.setText(mGroupInfoBeanName);
                mGroupCode = result.getCode();
                mGroupCodeText.setText(String.valueOf(mGroupCode));
                mGroupId = result.getId();
                mIsAuto = result.getIsAuto();

                if (mIsAuto==1){
                    mCheckBox.setChecked(true);
                }else {
                    mCheckBox.setChecked(false);
                }

                List<GroupMemberBean> beans = new ArrayList<>();
                List< GroupInfoBean.MemberListBean> list = result.getMemberList();

                /// 群主解散群，群员退出群

                if (result.getOwnerId().equals(MainApplication.get().getAccountId())){
                    // The dialog reports confirmation to this activity, so the confirm tap arrives
                    // in onClick as dialog_confirm_btn for both the delete and the quit variant.
                    mDeleteDialog = new BaseDialog(GroupSettingActivity.this).setTitleText("删除群组").setTipText("是否确定删除该群组").setOnConfirmListener(GroupSettingActivity.this);
                    mDeleteText.setText("删除群组");
                    mGroupMakeOverLayout.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.VISIBLE);

                    /// 群主身份 8 显示头部人员数量
                    if (list.size()>=8){
                        // With 12 members, the owner sees 8 avatars plus the add and remove tiles,
                        // which makes 10 cells and fills two rows of five. A member's cap of 9
                        // plus the add tile also makes 10 cells, and the "more" link is shown in
                        // both cases.
                        memberSize = 8;
                        mLookMoreGroupMember.setVisibility(View.VISIBLE);

                    }else { /// 群主身份 ＜8 不显示查看更多人员头像数量
                        mLookMoreGroupMember.setVisibility(View.GONE);
                        memberSize = list.size();
                    }
                }else {
                    mDeleteDialog = new BaseDialog(GroupSettingActivity.this).setTitleText("退出群组").setTipText("是否确定退出该群组").setOnConfirmListener(GroupSettingActivity.this);
                    mDeleteText.setText("退出群组");
                    mGroupMakeOverLayout.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);

                    ///  群员身份 9 显示头部人员数量
                    if (list.size()>=9){
                        memberSize = 9;
                        mLookMoreGroupMember.setVisibility(View.VISIBLE);
                    }else {  /// 群员身份 ＜9 不显示查看更多人员头像数量
                        mLookMoreGroupMember.setVisibility(View.GONE);
                        memberSize = list.size();
                    }
                }

                // Copies the first memberSize entries as type 1 avatar items; the type values
                // match the view types registered in GroupMemberAdapter.
                for (int i = 0; i < memberSize; i++) {
                    GroupMemberBean bean = new GroupMemberBean();
                    bean.setName(list.get(i).getName());
                    bean.setImg(list.get(i).getImage_url());
                    bean.setType(1);
                    beans.add(bean);
                }
                // The type 2 add tile is always appended after the avatars, and the type 3 remove
                // tile follows only for the owner.
                GroupMemberBean bean = new GroupMemberBean();
                bean.setType(2);
                beans.add(bean);

                if (result.getOwnerId().equals(MainApplication.get().getAccountId())){
                    GroupMemberBean bean1 = new GroupMemberBean();
                    bean1.setType(3);
                    beans.add(bean1);
                }

                // A new adapter is created on every load, including reloads after DELETECODE
                // results, so its click listener must be attached again by setAdapterListener.
                mGroupMemberAdapter = new GroupMemberAdapter(beans);
                mGroupMemberRecycle.setLayoutManager(new GridLayoutManager(GroupSettingActivity.this,5));
                mGroupMemberRecycle.setAdapter(mGroupMemberAdapter);
                // The checkbox listener is attached only after data arrives, so a tap before the
                // first load sends no update.
                mCheckBox.setOnClickListener(GroupSettingActivity.this);

                setAdapterListener();

            }

            @Override
            public void onFailure(ServerTip tip) {
                ToastUtil.show(tip.message);
                mMultipleStateView.showError();
                super.onFailure(tip);
            }
        });
    }

    protected void setAdapterListener() {
        mGroupMemberAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Dispatches on the item's view type. The add tile (2) passes the id as a String, the
            // remove tile (3) passes it as an int, and both use DELETECODE so a successful return
            // reloads the grid. Avatars (1) do nothing when tapped.
            switch (adapter.getItemViewType(position)) {

               case BaseQuickAdapter.HEADER_VIEW:
                    break;
                case BaseQuickAdapter.FOOTER_VIEW:
                    break;
                case 2:
                    Intent intent = new Intent(this, SelectorIntercomMemberActivity.class);
                    intent.putExtra("groupId", String.valueOf(mGroupId));
                    startActivityForResult(intent,DELETECODE);

                    break;
                case 3:
                    Intent intent1 = new Intent(this,GroupMemberDeleteActivity.class);
                    intent1.putExtra("groupId",mGroupId);
                    startActivityForResult(intent1,DELETECODE);
                    break;
                default:
                    break;

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.group_name_layout) {
            Intent intent = new Intent(this,GroupNameUpdateActivity.class);
            // Passes the currently displayed name so the rename screen can start from it.
            intent.putExtra("groupName",mGroupName.getText());
            intent.putExtra("groupId",mGroupId);
            startActivityForResult(intent,GROUPNAME);
        } else if (id == R.id.group_code_san_layout) {
            Intent intent1 = new Intent(this,SoftGroupQRCardActivity.class);
            // Refreshes the entry's name from the label, which may have changed through a rename
            // since the entry arrived in the intent.
            bean.setName(mGroupName.getText().toString());
            intent1.putExtra("groupCode",bean);
            startActivity(intent1);
        } else if (id == R.id.group_more_member) {
            Intent intent2 = new Intent(this,GroupMemberActivity.class);
            intent2.putExtra("groupId",mGroupId);
            startActivity(intent2);
        } else if (id == R.id.group_delete_text) {
            if (mDeleteDialog != null) {
                mDeleteDialog.show();
            }
        } else if (id == R.id.dialog_confirm_btn) {
            // The same deleteGroup request serves both the owner's delete and a member's quit. On
            // success the activity returns RESULT_OK and closes; on failure it stays open with a
            // toast.
            showProgressDialog("删除中");
            mDeleteDialog.dismiss();
            NetWorkWrapper.deleteGroup(MainApplication.get().getToken(),mGroupId,new HttpHandler<BaseResult>() {
                @Override
                public void onSuccess(ServerTip tip, BaseResult result) {
                    dismissDialog();
                    ToastUtil.showSingleToast(tip.message);
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(ServerTip tip) {
                    super.onFailure(tip);
                    dismissDialog();
                    ToastUtil.showSingleToast(tip.message);
                }
            });
        } else if (id == R.id.group_make_over_layout) {
            Intent intent3 = new Intent(this,GroupMemberMakeOverActivity.class);
            intent3.putExtra("groupId",mGroupId);
            startActivityForResult(intent3,DELETECODE);
        } else if (id == R.id.group_check_box) {

            showProgressDialog("更改中,请稍后");

            // Sends the checkbox state as it stands after the click, "1" or "0"; if the request
            // fails, toggle() reverts the box to its previous state.
            NetWorkWrapper.updateGroupInfo(MainApplication.get().getToken(), String.valueOf(mGroupId), mCheckBox.isChecked() ? "1" : "0",
                    new HttpHandler<BaseResult>() {
                        @Override
                        public void onSuccess(ServerTip tip, BaseResult result) {
                            dismissDialog();
                        }

                        @Override
                        public void onFailure(ServerTip tip) {
                            super.onFailure(tip);
                            ToastUtil.show(tip.message);
                            mCheckBox.toggle();
                            dismissDialog();
                        }
                    });
        }
    }


    /**
     * Maps item types to layouts: 1 is a member avatar, 2 the add tile and 3 the remove tile. Only
     * type 1 needs binding in convert; the tiles are static layouts.
     */
    class GroupMemberAdapter extends BaseMultiItemQuickAdapter<GroupMemberBean, BaseViewHolder>{


        GroupMemberAdapter(List<GroupMemberBean> data) {
            super(data);
            addItemType(1, R.layout.soft_item_group_member);
            addItemType(2, R.layout.soft_foot_group_add_view);
            addItemType(3,R.layout.soft_foot_group_reduce_view);
        }

        @Override
        protected void convert(BaseViewHolder helper, GroupMemberBean item) {
            if (item.getItemType() == 1) {
                ImageView view = helper.getView(R.id.item_group_head_img);
                Glide.with(mContext).load(item.getImg()).apply(RequestOptionsUtils.defaultRo(R.drawable.icon_user_head2)).into(view);
                // The view item_group_head_one is made visible only in the first grid cell and
                // hidden in every other one.
                if (helper.getAdapterPosition() == 0){
                    helper.setVisible(R.id.item_group_head_one, true);

                }else{
                    helper.setVisible(R.id.item_group_head_one, false);
                }
                // A name longer than three characters is cut to its first three followed by "...":
                // a five-character name shows as three characters plus the ellipsis.
                if (item.getName().length() > 3) {
                    for (int i = 0; i < item.getName().length(); i++) {
                        helper.setText(R.id.item_group_name, item.getName().substring(0, 3) + "...");
                    }
                }else {
                    helper.setText(R.id.item_group_name, item.getName());
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A DELETECODE result triggers a full reload, while a GROUPNAME result only sets the new
        // name locally and marks this screen's result OK so the caller knows to refresh.
        switch (requestCode){
            case DELETECODE:
                if (resultCode == RESULT_OK) {
                    getGroupData();
                }
                break;
            case GROUPNAME:
                if (resultCode == RESULT_OK) {
                    String mGroupInfoBeanName = data.getStringExtra("groupName");
                    mGroupName.setText(mGroupInfoBeanName);
                    setResult(RESULT_OK);

                }
                break;
        }
    }
}
