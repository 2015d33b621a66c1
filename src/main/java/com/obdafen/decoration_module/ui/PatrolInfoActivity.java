/*
 * Shows one patrol or acceptance record for a renovated room, with the data source chosen by the
 * integer "type" intent extra. Types 0, 2, 3 and 4 read a serialized patrol record from the
 * intent, while type 1 reads a decoration record and fetches the newest patrol record from the
 * server. setViews reads type and sets the title and acceptance controls, and getData depends on
 * that value to fill the labels, the picture strip and the two status badges, so setViews has to
 * run first. The submit button either posts a cancel-permit request or sends an approve/reject
 * decision taken from the radio group. Each request finishes the activity on success, and tapping
 * a picture opens a full-screen viewer.
 */
package com.obdafen.decoration_module.ui;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseMvpActivity;
import com.obdafen.commonlib.base.BasePresenter;
import com.obdafen.commonlib.bean.vo.DecorationListVo;
import com.obdafen.commonlib.bean.vo.PatrolVo;
import com.obdafen.commonlib.bean.vo.RoleModulePermissionVo;
import com.obdafen.commonlib.customview.AlertView.AppAlertDialog;
import com.obdafen.commonlib.customview.ClearEditText;
import com.obdafen.commonlib.dao.base.DaoManager;
import com.obdafen.commonlib.event.DecorateEventHelp;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.mvp.ImgPickerGridViewAdapter;
import com.obdafen.commonlib.mvp.ui.ImageMultipleDisplayActivity;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.decoration_module.NetWorkWrapper;
import com.obdafen.decoration_module.R;
import com.obdafen.decoration_module.R2;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/decoration/patrol_info")
public class PatrolInfoActivity extends BaseMvpActivity implements RadioGroup.OnCheckedChangeListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R2.id.title_name_tv)
    TextView titleNameTv;
    @BindView(R2.id.title_right_iv)
    ImageView shareInfo;
    @BindView(R2.id.room_id_text)
    TextView roomId;
    @BindView(R2.id.person_text)
    TextView person;
    @BindView(R2.id.time_text)
    TextView time;
    @BindView(R2.id.decor_status)
    TextView decorStatus;
    @BindView(R2.id.patrol_status)
    TextView patrolStatus;
    @BindView(R2.id.patrol_remake)
    TextView patrolRemake;
    @BindView(R2.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Read-only adapter over mPicList; both data paths append URLs to that same list and then
     * notify this adapter.
     */
    private ImgPickerGridViewAdapter mDisplayPicAdapter;
    private List<String> mPicList = new ArrayList<>();
    private String roomIdCode;
    private AppAlertDialog mAppAlertDialog;
    private PatrolVo.PatrolRecords curPatrol;
    @BindView(R2.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R2.id.patrol_remark)
    ClearEditText patrolRemark;
    @BindView(R2.id.check_request)
    LinearLayout checkRequest;
    @BindView(R2.id.submit)
    Button submit;
    @BindView(R2.id.patrol_null_pic_tv)
    TextView showNullTv;
    @BindView(R2.id.progress_rl)
    LinearLayout mProgressRl;
    @BindView(R2.id.process_status)
    ImageView statusView;
    @BindView(R2.id.process_remark)
    TextView progressRemark;
    private PatrolVo.PatrolRecords patrolRecords;
    /**
     * Starts at the approve value, so submitting without touching the radio group sends an
     * approval.
     */
    private int checkStatus = 3;//3通过4拒绝
    /**
     * Read in setViews with a default of 0; a value outside 0 to 4 keeps the layout's default
     * title and skips both data-loading branches in getData.
     */
    int type = 0;
    /**
     * Patrol state from the intent record or, for type 1, the decoration record's last patrol
     * state; values 1 to 3 get a label and anything else shows "no status".
     */
    private int pstate = 0;
    private int renovationState = 0;
    private RoleModulePermissionVo roleModulePermissionVo;
    private DecorationListVo.Records curDecor;
    private String roomPath;
    @BindView(R2.id.title_bar)
    ConstraintLayout title_bar;
    /**
     * Intent flag that, together with a severe violation (pstate 3), turns the submit button into
     * the cancel-permit action.
     */
    private boolean mIsShow;
    @BindColor(R.color.color_EEEEEE)
    int colorBlue;
    @BindColor(R.color.mtrl_btn_text_btn_ripple_color)
    int colorRed;


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.decorate_activity_patrol_info;
    }

    @Override
    protected void initIntent() {
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void setViews() {
        // These are raw pixel values, not density-scaled ones.
        title_bar.setPaddingRelative(0,20,0,20);
        title_bar.setMaxHeight(130);
        // A missing extra falls back to 0, which is handled the same way as type 2.
        type = getIntent().getIntExtra("type", 0);
        // 状态栏
        statusBarTransparent(ContextCompat.getColor(this, R.color.common_white));
        switch (type) {
            case 0:
            case 2:
                titleNameTv.setText("巡检详情");

                break;
            case 1:
                titleNameTv.setText("巡检详情");
                roleModulePermissionVo = DaoManager.queryData(RoleModulePermissionVo.class);
                // Walks three permission levels: DecorateManage, then dm_unCheck, then
                // dm_uc_approval. Only a full match switches the title and reveals the acceptance
                // radio group and submit button; otherwise both keep their layout visibility.
                for (RoleModulePermissionVo.Item item : roleModulePermissionVo.getList()) {
                    if ("DecorateManage".equals(item.getClassName())) {
                        for (RoleModulePermissionVo.Item item1 : item.getChilds()) {
                            if ("dm_unCheck".equals(item1.getClassName())) {
                                for (RoleModulePermissionVo.Item item2 : item1.getChilds()) {
                                    if ("dm_uc_approval".equals(item2.getClassName())) {
                                        titleNameTv.setText("验收详情");
                                        checkRequest.setVisibility(View.VISIBLE);
                                        submit.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }

                        // Stops after the first DecorateManage entry, so any later entries with
                        // the same class name are not examined.
                        break;
                    }
                }
                break;
            case 4:
            case 3:
                titleNameTv.setText("巡检详情");
                checkRequest.setVisibility(View.GONE);
                submit.setVisibility(View.GONE);
                break;
        }
        mDisplayPicAdapter = new ImgPickerGridViewAdapter(R.layout.common_item_grid_img, mPicList);
        // Pictures are display-only here, so the per-item delete control is hidden.
        mDisplayPicAdapter.setShowDelete(false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Lays the pictures out as a single horizontal strip.
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mDisplayPicAdapter);
    }


    @Override
    protected void initListener() {
        radioGroup.setOnCheckedChangeListener(this);
        mDisplayPicAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void getData() {
        // These types take the whole record from the intent, so "curPatrol" has to be present; its
        // fields are read straight away.
        if (type == 0 || type == 2 || type == 3 | type == 4) {
            roomPath = getIntent().getStringExtra("roomPath");
            roomIdCode = getIntent().getStringExtra("roomId");
            mIsShow = getIntent().getBooleanExtra("isShow", false);
            curPatrol = (PatrolVo.PatrolRecords) getIntent().getSerializableExtra("curPatrol");
            pstate = curPatrol.patrolState;
            renovationState = curPatrol.renovationState;
            patrolRemake.setText(curPatrol.content);
            roomId.setText(roomPath);
            person.setText(curPatrol.personNames);
            time.setText(curPatrol.patrolTime);
            if (curPatrol != null && curPatrol.imgs.size() > 0) {
                for (int i = 0; i < curPatrol.imgs.size(); i++) {
                    mPicList.add(curPatrol.imgs.get(i));
                }
            }
        }
        // The cancel-permit action is offered only for types 0 and 2, and only when the record is
        // a severe violation and the caller passed isShow=true.
        if (type == 0 | type == 2) {
            if (pstate == 3 && mIsShow) {
                submit.setVisibility(View.VISIBLE);
                submit.setText("注销装修许可");
            }
        } else if (type == 1) {
            roomPath = getIntent().getStringExtra("roomPath");
            curDecor = (DecorationListVo.Records) getIntent().getSerializableExtra("curDecor");
            renovationState = curDecor.renovationState;
            pstate = curDecor.lastPatrolState;
            // Requests patrol records for this room and renovation; only the first record returned
            // is used.
            NetWorkWrapper.getPatrolRecord(MainApplication.get().getProjectCode(), curDecor.roomID, curDecor.id, 1, 1, new HttpHandler<PatrolVo>() {
                @Override
                public void onSuccess(ServerTip resp, PatrolVo data) {
                    // An empty result leaves patrolRecords null, so a later submit ends in the
                    // "data error" toast in commoitCheck.
                    if (data == null || data.records.size() == 0) {
                        return;
                    }

                    patrolRecords = data.records.get(0);

                    // Unlike the intent path, these labels get a caption prefix, and the room path
                    // comes from the decoration record rather than the roomPath extra.
                    if (curDecor != null && !StringUtils.isEmpty(curDecor.roomPath)) {
                        roomId.setText("房间号：" + curDecor.roomPath);
                    }
                    person.setText("巡检人：" + data.records.get(0).personNames);
                    time.setText("巡检时间：" + data.records.get(0).patrolTime);
                    patrolRemake.setText(data.records.get(0).content);
                    //拼接图片
                    if (patrolRecords != null && patrolRecords.imgs.size() > 0) {
                        for (int i = 0; i < patrolRecords.imgs.size(); i++) {
                            mPicList.add(patrolRecords.imgs.get(i));
                        }
                    }

                    // The empty-picture hint is toggled only in this network path.
                    if (mPicList.size() == 0) {
                        showNullTv.setVisibility(View.VISIBLE);
                    } else {
                        showNullTv.setVisibility(View.GONE);

                    }
                    mDisplayPicAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(ServerTip resp) {
                    ToastUtil.show(resp.message);
                }
            });
        }
        switch (pstate) {
            case 1:
                //正常
                patrolStatus.setText("正常");
                break;
            case 2:
                //一般
                patrolStatus.setText("一般违规");
                patrolStatus.setBackground(ContextCompat.getDrawable(this, R.drawable.common_bg_red_23t));
                break;
            case 3:
                //严重
                patrolStatus.setText("严重违规");
                patrolStatus.setBackground(ContextCompat.getDrawable(this, R.drawable.common_bg_yellow_23t));
                // Type 4 stamps a revoke image. The renovationState switch below can replace it:
                // pstate 3 with renovationState 4 ends with the fail image.
                if (type == 4) {
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setImageResource(R.drawable.decorate_revoke);
                }
                break;
            default:
                patrolStatus.setText("暂无状态");
        }

        // States 3 and 4 show the progress row with a success or fail image. The remark is read
        // from curPatrol only when type is not 1, because the type-1 path never sets curPatrol.
        switch (renovationState) {
            case 1:
                decorStatus.setText("装修进行中");
                break;
            case 2:
                decorStatus.setText("申请验收");
                break;
            case 3:
                decorStatus.setText("申请验收");
                mProgressRl.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.VISIBLE);
                statusView.setImageResource(R.drawable.decorate_item_fine_success);
                if (type != 1) {
                    progressRemark.setText(StringUtils.isEmpty(curPatrol.remark) ? getString(R.string.common_null) : curPatrol.remark);

                }
                break;
            case 4:
                decorStatus.setText("申请验收");
                mProgressRl.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.VISIBLE);
                statusView.setImageResource(R.drawable.decorate_item_fine_fail);
                if (type != 1) {
                    progressRemark.setText(StringUtils.isEmpty(curPatrol.remark) ? getString(R.string.common_null) : curPatrol.remark);

                }
                break;
        }

        // Refreshes the strip for pictures added synchronously from the intent; the type-1
        // callback notifies separately after its own additions.
        mDisplayPicAdapter.notifyDataSetChanged();
    }

    /**
     * 按钮点击
     *
     * @param view
     */
    @OnClick({R2.id.title_back_iv, R2.id.submit, R2.id.title_right_iv})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.title_back_iv) {
            finish();
        } else if (id == R.id.submit) {
            // The branch is chosen by the button's current text, so this literal must stay
            // identical to the label set in getData.
            if (submit.getText().toString().equals("注销装修许可")) {
                // Builds a confirmation dialog whose right button runs CancelDecorationPermit.
                mAppAlertDialog = new AppAlertDialog(this, true, true);
                mAppAlertDialog.setTitle("是否注销访客权限");
                mAppAlertDialog.setTitleLineShow(false);
                mAppAlertDialog.setRightButton(v -> {
                    CancelDecorationPermit();

                });
            } else {
                commoitCheck();

            }
        }
    }

    /**
     * Uses roomIdCode and curPatrol.renovationID, which only the intent path sets. On success it
     * posts refresh events 1 and 7 and returns RESULT_OK to the caller before finishing.
     */
    private void CancelDecorationPermit() {
        NetWorkWrapper.PostCancelAuthority(MainApplication.get().getProjectCode(), roomIdCode, curPatrol.renovationID, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip resp, Object data) {
                ToastUtil.show("注销装修许可");
                DecorateEventHelp.postDecorateList(1);
                DecorateEventHelp.postDecorateList(7);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(ServerTip resp) {
                ToastUtil.show(resp.message);
            }
        });
    }

    /**
     * Needs the record fetched in the type-1 path. It sends that record's id and renovation id as
     * strings, together with the typed remark and checkStatus (3 or 4).
     */
    private void commoitCheck() {
        if (patrolRecords == null) {
            ToastUtil.show("数据有误,请联系管理员");
            return;
        }
        NetWorkWrapper.checkPatrolRecord(MainApplication.get().getProjectCode(), String.valueOf(patrolRecords.id), String.valueOf(patrolRecords
                .renovationID), patrolRemark.getText().toString(), checkStatus, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip resp, Object data) {
                ToastUtil.show("验收完成");
                // Posts refresh events for list types 3 and 2 so the caller's lists reload after
                // the decision.
                DecorateEventHelp.postDecorateList(3);
                DecorateEventHelp.postDecorateList(2);
                finish();

            }

            @Override
            public void onFailure(ServerTip resp) {
                ToastUtil.show(resp.message);
            }
        });
    }

    /**
     * 状态变化
     *
     * @param radioGroup
     * @param i
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {

        // Any other checked id leaves checkStatus at its previous value.
        if (i == R.id.agree) {
            checkStatus = 3;
        } else if (i == R.id.reject) {
            checkStatus = 4;
        }
    }

    /**
     * 图片点击事件
     *
     * @param adapter
     * @param view
     * @param i
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // The viewer receives the whole picture list and the tapped position, so it can open on
        // that picture.
        Intent intent = new Intent(this, ImageMultipleDisplayActivity.class);
        intent.putExtra("send_intent_key01", 1);
        // The cast holds because mPicList is created as an ArrayList and is never reassigned.
        intent.putStringArrayListExtra("send_intent_key02", (ArrayList<String>) mPicList);
        intent.putExtra("send_intent_key03", i);
        intent.putExtra("send_intent_key04", 1);
        // On API 21 and above, the tapped view is shared with the viewer under the transition name
        // IMG_TRANSITION for an animated hand-off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityCompat.startActivity(this, intent,
                    ActivityOptionsCompat.makeSceneTransitionAnimation(this, new Pair<>(view, "IMG_TRANSITION")).toBundle());
        } else {
            startActivity(intent);
        }
    }
}
