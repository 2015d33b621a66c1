/*
 * Lets the user pick which doors a visitor may pass, how they pass and how many entries they get,
 * then registers the visitor through the presenter. initData reads the visitor details from the
 * intent extras and asks the presenter for the project's doors. getDoorlistSuccess fills two
 * parallel lists: the raw doors, and one selectable item per door. The grid and the submit step
 * match the two lists by position. Taps on doors, the select-all label and the two radio groups
 * change that selection and the fields passTypeFlag and entryCount. The complete button sends the
 * chosen doors as JSON to visitorRegister, and visitorRegisterSuccess opens the record screen and
 * closes this one.
 */
package com.obdafen.visitor_module.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.bean.vo.MatchDoorVo;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.visitor_module.R;
import com.obdafen.visitor_module.R2;
import com.obdafen.visitor_module.bean.RosterVo;
import com.obdafen.visitor_module.bean.UnitVo;
import com.obdafen.visitor_module.bean.VisitorDoorAuthorizeVo;
import com.obdafen.visitor_module.bean.VisitorRecordVo;
import com.obdafen.visitor_module.mvp.presenter.IVisitorPresenter;
import com.obdafen.visitor_module.mvp.presenter.VisitorPresenterImpl;
import com.obdafen.visitor_module.mvp.ui.adapter.DoorListAdapter;
import com.obdafen.visitor_module.mvp.view.IVisitorView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VisitorDoorAuthorizeActivity extends BaseActivity implements IVisitorView, RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private static final String TAG = VisitorDoorAuthorizeActivity.class.getSimpleName();
    /** The most doors a visitor may be given. */
    private static final int MAX_SELECTED_DOORS = 20;
    @BindView(R2.id.vi_qrcode_rb)
    RadioButton qrcodeRbtn;
    @BindView(R2.id.vi_iccard_rb)
    RadioButton iccardRbtn;
    @BindView(R2.id.vi_remote_rb)
    RadioButton remoteRbtn;

    @BindView(R2.id.vi_four_time_rb)
    RadioButton fourTimeRbtn;
    @BindView(R2.id.vi_six_time_rb)
    RadioButton sixTimeRbtn;
    @BindView(R2.id.vi_infinite_rb)
    RadioButton infiniteTimeRbtn;
    @BindView(R2.id.pass_way_rg)
    RadioGroup passTypeRg;
    @BindView(R2.id.pass_time_rg)
    RadioGroup passTimeRg;
    @BindView(R2.id.vi_door_authorize_list)
    RecyclerView doorRv;
    @BindView(R2.id.vi_complete_btn)
    Button completeBtn;
    @BindView(R2.id.vi_door_time_warn_tv)
    TextView mEntryCountTv;

    GridLayoutManager layoutManager;
    private String viName;
    private String viPhone;
    private String startTime;
    private String endTime;
    /**
     * One selectable item per door, in the same order as doorlist; the grid adapter shows these
     * items and the complete button reads their selected state.
     */
    private ArrayList<VisitorDoorAuthorizeVo> doorNameList;
    /**
     * Doors as returned by the presenter; replaced in getDoorlistSuccess and read at the positions
     * selected in doorNameList when submitting.
     */
    private List<MatchDoorVo.Door> doorlist;
    /**
     * Rebuilt from scratch on every press of the complete button, then serialized to JSON.
     */
    private List<MatchDoorVo.Door> selectList;
    DoorListAdapter mDoorListAdapter;
    private IVisitorPresenter iVisitorPresenter;
    private String viIDcardNum;
    private int viIDTypeNum;
    private String viIDType;
    private String socialType;
    private String carNo;
    private String reason;
    private String masterPhone;
    private String masterName;
    private String masterHouse;
    private String leaveTime;
    /**
     * Entry limit sent with the registration; it stays 4 until a time button changes it, and
     * becomes 0 when the unlimited button is checked.
     */
    private int entryCount = 4;
    /**
     * Stays 1 until a pass-way button is checked.
     */
    private int passTypeFlag = 1;//0 随卡通行，1扫码通行，2远程开门
    private ImageView titleBack;
    private TextView titleName;
    private Gson gson = new Gson();
    private TextView selectAllTv;
    /**
     * Reflects only the last select-all action; single taps in the grid leave it as is, so the
     * next select-all press toggles from this flag and not from what the grid shows.
     */
    private boolean isSelectAll = false;
    private User user;

    @Override
    protected int getLayoutId() {
        return R.layout.visitor_activity_new_authorize;
    }

    @Override
    protected void initData() {

        // The activity must be started with extras; each value read below falls back to an empty
        // string when its key is absent.
        Bundle addVistorParams = getIntent().getExtras();
        iVisitorPresenter = new VisitorPresenterImpl(this);

        doorNameList = new ArrayList<>();
        doorlist = new ArrayList<>();
        selectList = new ArrayList<>();
        user = MainApplication.get().getUser_2();
        String projectCode = MainApplication.get().getProjectCode();
        // Seconds, not milliseconds; the same value goes into the signed string and is also passed
        // on its own as the time argument.
        long now = System.currentTimeMillis() / 1000;
        // The signed string has the form userName=N&phone=T&projectCode=C&time=S, built from the
        // logged-in user, the project code and now; its MD5 digest is sent along with those same
        // fields.
        String param = "userName=" + user.wyUser.name + "&phone=" + user.wyUser.telephone + "&projectCode=" + projectCode
                + "&time=" + now;
        // The door list arrives later through getDoorlistSuccess or getDoorlistFailed; until then
        // the grid stays empty.
        iVisitorPresenter.getDoorList(StringUtils.getMD5(param), String.valueOf(now), projectCode, user.wyUser.name, user.wyUser.telephone);

        viName = addVistorParams.getString("viName", "");
        viPhone = addVistorParams.getString("viPhone", "");
        viIDcardNum = addVistorParams.getString("viIDcardNum", "");
        viIDType = addVistorParams.getString("viIDType", "");
        socialType = addVistorParams.getString("socialType", "");
        carNo = addVistorParams.getString("carNo", "");
        reason = addVistorParams.getString("reason", "");
        masterPhone = addVistorParams.getString("masterPhone", "");
        masterName = addVistorParams.getString("masterName", "");
        masterHouse = addVistorParams.getString("masterHouse", "");
        leaveTime = addVistorParams.getString("leaveTime", "");
        endTime = addVistorParams.getString("endTime", "");
        // startTime is fixed when the screen opens, not when the user submits, in the form
        // yyyy-MM-dd HH:mm:ss; endTime is passed on unchanged from the extras.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        startTime = sdf.format(new Date());
        // Trimmed before matching, so spaces around the passed label don't change the result.
        viIDTypeNum = getviIDType(viIDType.trim());

        // Three doors per row.
        layoutManager = new GridLayoutManager(this, 3);
        doorRv.setLayoutManager(layoutManager);
        mDoorListAdapter = new DoorListAdapter(doorNameList, getResources());
        // Deselecting is always allowed; selecting works only while the adapter's getSelectorCount
        // is below MAX_SELECTED_DOORS, so with 20 doors already chosen a tap on another door only
        // shows the limit toast.
        mDoorListAdapter.setOnItemClickListener((adapter, view, position) -> {
            VisitorDoorAuthorizeVo item = doorNameList.get(position);
            if (item.isSelected() || mDoorListAdapter.getSelectorCount() < MAX_SELECTED_DOORS) {
                item.setSelected(!item.isSelected());
                mDoorListAdapter.notifyItemChanged(position);
            } else {
                ToastUtil.show(getString(R.string.visitor_astrict));
            }
        });
        doorRv.setAdapter(mDoorListAdapter);
        // The backing list is still empty here; doors appear once getDoorlistSuccess adds items
        // and notifies the adapter again.
        mDoorListAdapter.notifyDataSetChanged();

    }

    @Override
    protected void initView() {
        super.initView();
        titleBack = (ImageView) findView(R.id.title_back_iv);
        titleBack.setOnClickListener(this);
        titleName = (TextView) findView(R.id.title_name_tv);
        titleName.setText(getStringById(R.string.visitor_door_authorize));
        completeBtn.setOnClickListener(this);
        selectAllTv = (TextView) findView(R.id.vi_door_select_all_tv);
        // Selecting every door is refused when there are more doors than the cap, e.g. 25 doors
        // against 20, but clearing all is always allowed.
        selectAllTv.setOnClickListener(v -> {
            if (!isSelectAll && doorlist.size() > MAX_SELECTED_DOORS) {
                ToastUtil.show(getString(R.string.visitor_astrict));
                return;
            }
            //遍历 list ，更改所有对象的属性
            for (int i = 0; i < doorlist.size(); ++i) {
                // Indexed by doorlist's size, which equals doorNameList's size because
                // getDoorlistSuccess fills both together.
                doorNameList.get(i).setSelected(!isSelectAll);
            }
            isSelectAll = !isSelectAll;
            //通知适配器数据改变
            if (isSelectAll) {
                selectAllTv.setTextColor(getResources().getColor(R.color.base_blue));
            } else {
                selectAllTv.setTextColor(getResources().getColor(R.color.common_black));
            }
            mDoorListAdapter.notifyDataSetChanged();
        });
        passTimeRg.setOnCheckedChangeListener(this);
        passTypeRg.setOnCheckedChangeListener(this);
    }

    /**
     * Shared by both radio groups; the checked id alone decides which field changes.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Scan and card passing re-enable the 4 and 6 buttons but keep whichever time button is
        // checked, so after remote the count stays 0 until the user picks another.
        if (i == R.id.vi_qrcode_rb) {
            passTypeFlag = 1;
            mEntryCountTv.setVisibility(View.VISIBLE);
            fourTimeRbtn.setClickable(true);
            sixTimeRbtn.setClickable(true);
        } else if (i == R.id.vi_iccard_rb) {
            passTypeFlag = 0;
            mEntryCountTv.setVisibility(View.VISIBLE);
            fourTimeRbtn.setClickable(true);
            sixTimeRbtn.setClickable(true);
        } else if (i == R.id.vi_remote_rb) {
            // Remote opening hides the count warning, locks the 4 and 6 buttons and checks the
            // unlimited button; that check calls back into this method with vi_infinite_rb, which
            // sets entryCount to 0.
            passTypeFlag = 2;
            mEntryCountTv.setVisibility(View.GONE);
            fourTimeRbtn.setClickable(false);
            sixTimeRbtn.setClickable(false);
            infiniteTimeRbtn.setChecked(true);
        } else if (i == R.id.vi_four_time_rb) {
            entryCount = 4;
        } else if (i == R.id.vi_six_time_rb) {
            entryCount = 6;
        } else if (i == R.id.vi_infinite_rb) {
            entryCount = 0;
        }
    }

    /**
     * 获取证件类型
     */
    private int getviIDType(String certType) {
        // The first label found in certType wins, tried in the order ID card, passport, driver
        // licence, student card; e.g. a label containing the ID-card text yields 1. Only the
        // passport label is trimmed before matching, and anything unmatched yields 404.
        int mCertType;
        if (certType.contains(getStringById(R.string.visitor_id_card_colon))) {
            mCertType = 1;
        } else if (certType.contains(getStringById(R.string.visitor_passport_colon).trim())) {
            mCertType = 7;
        } else if (certType.contains(getStringById(R.string.visitor_driver_license_colon))) {
            mCertType = 3;
        } else if (certType.contains(getStringById(R.string.visitor_student_id_card_colon))) {
            mCertType = 10;
        } else {
            mCertType = 404;
        }
        return mCertType;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_back_iv) {
            finish();
        } else if (id == R.id.vi_complete_btn) {
            // Cleared first so repeated presses don't stack earlier selections.
            selectList.clear();
            // Picks the doorlist entries at the selected positions, keeping grid order.
            for (int i = 0; i < doorNameList.size(); i++) {
                if (doorNameList.get(i).isSelected()) {
                    selectList.add(doorlist.get(i));
                }
            }
            // With nothing selected only a toast is shown and no request is made.
            if (selectList.size() == 0) {
                ToastUtil.show(getString(R.string.visitor_please_choose));
                return;
            }
            // The chosen doors go out as one JSON array of MatchDoorVo.Door; the outcome comes
            // back through visitorRegisterSuccess or visitorRegisterFailed.
            String doorJson = gson.toJson(selectList);
            iVisitorPresenter.visitorRegister(viName, viPhone, socialType, viIDTypeNum, viIDcardNum, passTypeFlag, 0,
                    startTime, endTime, entryCount, doorJson, reason, carNo);
        }
    }

    @Override
    public void visitorRegisterSuccess() {
        // RESULT_OK reports success to the caller; two analytics events are then logged, and the
        // record screen is opened before this screen closes.
        setResult(RESULT_OK);
        MobclickAgent.onEvent(this, "c_visitor_register");
        ToastUtil.show(this, getStringById(R.string.visitor_register_succ));
        MobclickAgent.onEvent(this, "c_visitor_list");
        Intent intent = new Intent(VisitorDoorAuthorizeActivity.this, VisitorRecordActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void visitorRegisterFailed(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void getDoorlistSuccess(MatchDoorVo matchDoorVo) {
        // A null response or a null door list leaves the grid empty and shows no message.
        if (matchDoorVo != null && matchDoorVo.getDoorList() != null) {
            doorlist = matchDoorVo.getDoorList();
            // Each door adds one item with its name, appended in the same order, which keeps
            // positions in both lists aligned.
            for (int i = 0; i < doorlist.size(); i++) {
                doorNameList.add(new VisitorDoorAuthorizeVo(doorlist.get(i).getName()));
            }
            mDoorListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getDoorlistFailed(String msg) {
        ToastUtil.show(msg);
    }

    /**
     * These IVisitorView callbacks are not used by this screen and are left empty.
     */
    @Override
    public void getVisitorRecordListSuccess(VisitorRecordVo visitorRecordVo) {

    }

    @Override
    public void getVisitorRecordListFailed(String msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released first, then the three lists are emptied and dropped.
        if (iVisitorPresenter != null) {
            iVisitorPresenter.onDestroy();
        }
        doorNameList.clear();
        selectList.clear();
        doorlist.clear();
        doorlist = null;
        selectList = null;
        doorNameList = null;
    }

    @Override
    public void getUnitListSuccess(UnitVo unitVo) {

    }

    @Override
    public void getRosterByNumSuccess(RosterVo rosterVo) {

    }

    @Override
    public void getUnitListFailed(String msg) {

    }

    @Override
    public void getRosterByNumFailed(String msg) {

    }

    @Override
    public void commitCallFailed(String msg) {

    }

    @Override
    public void commitCallSuccess() {

    }
}
