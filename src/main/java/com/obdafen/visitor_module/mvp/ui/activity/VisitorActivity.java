/*
 * Collects a visitor registration form (name, phone, certificate, visit type, car number, reason
 * and leave time), checks it, and passes the values in a Bundle to VisitorDoorAuthorizeActivity.
 * initView wires the views and listeners, and initData builds the option arrays and the presenter.
 * Click handlers open action sheets or a date-time picker that write into TextViews; validate()
 * reads every field, marks bad ones red through the shared isValidate flag, and only then copies
 * the values into fields for the Bundle. The phone and certificate fields are also checked when
 * focus changes. This screen finishes when the started activity returns RESULT_OK.
 */
package com.obdafen.visitor_module.mvp.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.bean.vo.MatchDoorVo;
import com.obdafen.commonlib.customview.AlertView.AlertView;
import com.obdafen.commonlib.customview.BasePopWindow;
import com.obdafen.commonlib.customview.ClearEditText;
import com.obdafen.commonlib.customview.pickerview.TimePickerView;
import com.obdafen.commonlib.utils.FlagConstant;
import com.obdafen.commonlib.utils.IdCardUtils;
import com.obdafen.commonlib.utils.InputSoftUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.visitor_module.R;
import com.obdafen.visitor_module.R2;
import com.obdafen.visitor_module.bean.MasterHouseInfoVo;
import com.obdafen.visitor_module.bean.RosterVo;
import com.obdafen.visitor_module.bean.UnitVo;
import com.obdafen.visitor_module.bean.VisitorRecordVo;
import com.obdafen.visitor_module.mvp.presenter.IVisitorPresenter;
import com.obdafen.visitor_module.mvp.presenter.VisitorPresenterImpl;
import com.obdafen.visitor_module.mvp.ui.adapter.VistorListAdapter;
import com.obdafen.visitor_module.mvp.view.IVisitorView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 登记访客
 */
@Route(path = "/visitor/VisitorActivity")
public class VisitorActivity extends BaseActivity implements IVisitorView, View.OnClickListener, View.OnFocusChangeListener {
    private TextView title_name_tv, title_right_tv;
    private ImageView title_info_iv, vi_select_card_iv, vi_type_iv;
    private BasePopWindow popWindow;
    /**
     * Certificate names shown in the action sheet; pagerDataShow holds the label written back at
     * the same index, so both arrays must keep the same order and length (four entries each).
     */
    private String[] pagerData;
    private String[] pagerDataShow;
    /**
     * Visit types offered for vi_type_tv; the chosen entry is written to the view unchanged and
     * later sent as "socialType".
     */
    private String[] typeData;
    private BasePopWindow.LayoutGravity popGravity;
    private AlertDialog pagerDialog;
    private View dialogView;
    private VistorListAdapter adapter;
    private ClearEditText vi_name_et, vi_phone_et, vi_paper_et, vi_car_num_et, vi_reason_et;
    private TextView vi_leave_time_tv, viContentCount;
    private TextView vi_paper_tv, vi_type_tv;
    /**
     * Assigned by VisitorActivity_ViewBinding rather than in initView, which is why this field is
     * not private.
     */
    @BindView(R2.id.vi_commit_tv)
    Button BtnCommit;
    //时间选择器
    TimePickerView.Builder mPickerViewBuilder;
    /**
     * Picker modes read by setTimePicker and by the time listener; onClick always opens the picker
     * with FOR_START_TIME, and FOR_TEMP_TIME is handled the same way.
     */
    private static final int FOR_START_TIME = 0;
    private static final int FOR_END_TIME = 1;
    private static final int FOR_TEMP_TIME = 2;
    int pickerMode;
    /**
     * Set by the time listener; timeLimit ends as "yyyy-MM-dd HH:mm:00", while endTime keeps the
     * date plus the raw picker time string and is sent as "endTime".
     */
    private String timeLimit;
    private String endTime;
    /**
     * Form values filled by validate() only when every check passes, then read by onClick to build
     * the Bundle for the next screen.
     */
    private String name, telephone, certificateType, cetificateNo, type, carNo, accessReason, masterPhone, masterHouse, masterName,
            leaveTime;
    List<MasterHouseInfoVo> ownerHouseList;
    private RosterVo roster;
    private IVisitorPresenter iVisitorPresenter;
    private AlertView mAlertView;
    /**
     * Reset to true at the start of validate(); any incorrectData call clears it, so one bad field
     * makes the whole form fail.
     */
    private boolean isValidate;

    @Override
    protected int getLayoutId() {
        return R.layout.visitor_activity_new_visitor;
    }

    @Override
    protected void initView() {
        // This is the back icon despite its name; clicking it finishes the activity.
        title_info_iv = findView(R.id.title_back_iv);
        title_info_iv.setOnClickListener(this);
        title_name_tv = findView(R.id.title_name_tv);
        title_name_tv.setText(getStringById(R.string.visitor_register));
        title_right_tv = findView(R.id.title_right_tv);
        title_right_tv.setText(getStringById(R.string.common_record));
        title_right_tv.setTextColor(getResources().getColor(R.color.gray_999999));
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setOnClickListener(this);
        vi_name_et = findView(R.id.vi_name_et);
        vi_phone_et = findView(R.id.vi_phone_et);
        vi_paper_et = findView(R.id.vi_card_num_et);
        vi_car_num_et = findView(R.id.vi_car_num_et);
        vi_reason_et = findView(R.id.vi_content_et);
        viContentCount = findView(R.id.vi_content_count_tv);
        vi_select_card_iv = findViewById(R.id.vi_select_card_iv);
        vi_type_iv = findViewById(R.id.vi_type_iv);
        vi_select_card_iv.setOnClickListener(this);
        vi_type_iv.setOnClickListener(this);
        // Each watcher restores the normal text color as soon as the user edits, which undoes the
        // red set by incorrectData.
        vi_name_et.addTextChangedListener(new myTextWatcher(vi_name_et));
        vi_phone_et.addTextChangedListener(new myTextWatcher(vi_phone_et));
        vi_paper_et.addTextChangedListener(new myTextWatcher(vi_paper_et));
        vi_car_num_et.addTextChangedListener(new myTextWatcher(vi_car_num_et));
        vi_reason_et.addTextChangedListener(new myTextWatcher(vi_reason_et));

        // The reason limit is 50 characters in a Chinese locale and 100 otherwise; the
        // LengthFilter enforces it and the counter shows "current/max", e.g. "12/50".
        int maxLitmit = UIUtils.isChineseLocale()? 50 : 100;
        vi_reason_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLitmit)});
        viContentCount.setText(vi_reason_et.getText().toString().length() + "/" + maxLitmit);
        // A second watcher on the reason field; it runs alongside myTextWatcher and refreshes the
        // counter on every change.
        vi_reason_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                viContentCount.setText(vi_reason_et.getText().toString().length() + "/" + maxLitmit);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        vi_paper_tv = findView(R.id.vi_paper_tv);
        vi_paper_tv.setOnClickListener(this);
        vi_type_tv = findView(R.id.vi_type_tv);
        vi_leave_time_tv = findView(R.id.vi_leave_time_tv);
        vi_leave_time_tv.setOnClickListener(this);
        BtnCommit.setOnClickListener(this);
        vi_phone_et.setOnFocusChangeListener(this);
        vi_paper_et.setOnFocusChangeListener(this);
        vi_type_tv.setOnClickListener(this);
        // Must be inflated before initData passes it to pagerDialog.setView.
        dialogView = getView(R.layout.visitor_dialog_slide);
    }

    @Override
    protected void initData() {
        // Order matters: showDialog maps a chosen index from this array into pagerDataShow.
        pagerData = new String[]{getStringById(R.string.common_id_card), getStringById(R.string.visitor_passport),
                getStringById(R.string.visitor_driver_license),getStringById(R.string.visitor_student_id_card)};

        pagerDataShow = new String[]{getStringById(R.string.visitor_id_card_colon),
                getStringById(R.string.visitor_passport_colon),
                getStringById(R.string.visitor_driver_license_colon),
                getStringById(R.string.visitor_student_id_card_colon)};

        typeData = new String[]{getStringById(R.string.visitor_qy),
                getStringById(R.string.visitor_ww),
                getStringById(R.string.visitor_kd),
                getStringById(R.string.visitor_jj),
                getStringById(R.string.visitor_jz),
                getStringById(R.string.visitor_repair),
                getStringById(R.string.visitor_other)};

        popGravity = new BasePopWindow.LayoutGravity(129);

        pagerDialog = new AlertDialog.Builder(this, R.style.pagerDialog).create();
        pagerDialog.setView(dialogView);

        // The presenter gets this activity as its view and is released in onDestroy.
        iVisitorPresenter = new VisitorPresenterImpl(this);
    }

    @Override
    public void onClick(View v) {
        if (title_right_tv == v) {
            // Opens the visit history screen; the "guestHistory" routeFlag tells the target which
            // list to show.
            ARouter.getInstance().build("/app/PedstrianRouteActivity").
                    withString("routeFlag", "guestHistory").navigation(this);
        } else if (title_info_iv == v) {
            finish();
        } else if (vi_select_card_iv == v) {
            showDialog(pagerData, vi_paper_tv);
        } else if (vi_type_iv == v | vi_type_tv == v) {
            showDialog(typeData, vi_type_tv);
        } else if (vi_leave_time_tv == v) {
            pickerMode = FOR_START_TIME;
            setTimePicker(pickerMode);
        } else if (BtnCommit == v) {
            // validate() both checks the form and fills the value fields; the Bundle is built only
            // after it returns true, so no stale or unchecked value is sent.
            if (validate()) {
                MobclickAgent.onPageEnd("c_visitor_register_page");
                MobclickAgent.onPause(this);
                Bundle bundle = new Bundle();
                bundle.putString("viName", name);
                bundle.putString("viPhone", telephone);
                bundle.putString("viIDcardNum", cetificateNo);
                bundle.putString("viIDType", certificateType);
                bundle.putString("socialType", type);
                bundle.putString("carNo", carNo);
                bundle.putString("reason", accessReason);
                bundle.putString("masterPhone", masterPhone);
                bundle.putString("masterName", masterName);
                bundle.putString("masterHouse", masterHouse);
                bundle.putString("leaveTime", leaveTime);
                bundle.putString("endTime", endTime);
                Intent intent = new Intent(this, VisitorDoorAuthorizeActivity.class);
                intent.putExtras(bundle);
                // The request code lets onActivityResult recognise the reply from the
                // authorization screen.
                startActivityForResult(intent, FlagConstant.REQUEST_CODE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to this request closes the form; a cancel brings the user back
        // with the fields still filled.
        if (requestCode == FlagConstant.REQUEST_CODE && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Hides the keyboard, then shows the options as an action sheet. Position -1 means cancel and
     * leaves tv unchanged. The certificate sheet is recognised by reference equality with
     * pagerData, and the colon label at the same index is shown instead; picking index 1, for
     * example, writes visitor_passport_colon. validate and onFocusChange compare that label text
     * with visitor_id_card_colon to decide whether the ID-card check applies.
     */
    private void showDialog(String[] type, TextView tv) {
        InputSoftUtils.hideKeyboard(getWindow().getDecorView());
        mAlertView = new AlertView(null, null, getStringById(R.string.common_cancel),
                null, type,
                VisitorActivity.this,
                AlertView.Style.ActionSheet, (o, position) -> {
            if (position != -1) {
                if (type == pagerData) {
                    tv.setText(pagerDataShow[position]);
                    tv.setTextColor(getResources().getColor(R.color.common_base_text_color));
                } else {
                    tv.setText(type[position]);
                    tv.setTextColor(getResources().getColor(R.color.common_base_text_color));
                }
            }
            // Dismissed on both selection and cancel.
            mAlertView.dismiss();
        })
                .setContentLayoutHeight(DensityUtil.dp2px(400))
                .setCancelable(true);
        mAlertView.show();
    }

    /**
     * Sets only the start-side drawable at its intrinsic size; the other three compound drawables
     * are cleared.
     */
    private void setDrawable(TextView tv, int resId) {
        tv.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(resId), null, null, null);
    }

    /**
     * Inflates with a null parent, so the root's XML layout params are not applied until the view
     * is added somewhere.
     */
    private View getView(int resId) {
        return LayoutInflater.from(this).inflate(resId, null);
    }

    @Override
    public void visitorRegisterSuccess() {

    }

    @Override
    public void visitorRegisterFailed(String msg) {

    }

    @Override
    public void getUnitListSuccess(UnitVo unitVo) {

    }

    @Override
    public void getUnitListFailed(String msg) {
        // Shows the presenter's error message as a toast.
        ToastUtil.show(this,msg);
    }

    @Override
    public void getDoorlistSuccess(MatchDoorVo doorVo) {

    }

    @Override
    public void getDoorlistFailed(String msg) {

    }

    @Override
    public void commitCallSuccess() {

    }

    @Override
    public void commitCallFailed(String msg) {

    }

    @Override
    public void getVisitorRecordListSuccess(VisitorRecordVo visitorRecordVo) {
        
    }

    @Override
    public void getVisitorRecordListFailed(String err) {

    }
    @Override
    protected void getKeyData() {
        super.getKeyData();
        ARouter.getInstance().inject(this);
    }


    /**
     * Checks every required field without stopping at the first error, so all bad fields turn red
     * and each one raises a toast. Car number and visit type are optional. An ID-card number is
     * checked only when the certificate label is the ID-card label; for other types any non-empty
     * number passes and its color is left as it is. All values are stored trimmed.
     */
    private boolean validate() {
        isValidate = true;
        if (StringUtils.isEmpty(vi_name_et.getText().toString().trim())) {
            incorrectData(vi_name_et, getResources().getString(R.string.ple_perfect_info));
        } else {
            correctData(vi_name_et);
        }
        if (StringUtils.isEmpty(vi_phone_et.getText().toString().trim())) {
            incorrectData(vi_phone_et, getResources().getString(R.string.ple_perfect_info));
        } else {
            if (!StringUtils.validatePhoneNumber(vi_phone_et.getText().toString().trim())) {
                incorrectData(vi_phone_et, getResources().getString(R.string.correct_phone));
            } else {
                correctData(vi_phone_et);
            }
        }
        if (StringUtils.isEmpty(vi_paper_et.getText().toString().trim())) {
            incorrectData(vi_paper_et, getResources().getString(R.string.ple_perfect_info));
        } else {
            if (vi_paper_tv.getText().toString().equals(getStringById(R.string.visitor_id_card_colon))) {
                if (!IdCardUtils.validateCard(vi_paper_et.getText().toString().trim())) {
                    incorrectData(vi_paper_et, getResources().getString(R.string.correct_ID_num));
                } else {
                    correctData(vi_paper_et);
                }
            }
        }
        if (StringUtils.isEmpty(vi_reason_et.getText().toString().trim())) {
            incorrectData(vi_reason_et, getResources().getString(R.string.ple_perfect_info));
        } else {
            correctData(vi_reason_et);
        }
        // The leave time stays empty until the picker writes a valid future time.
        if (StringUtils.isEmpty(vi_leave_time_tv.getText().toString().trim())) {
            incorrectData(vi_leave_time_tv, getResources().getString(R.string.ple_perfect_info));
        } else {
            correctData(vi_leave_time_tv);
        }
        if (!isValidate) {
            return false;
        } else {
            name = vi_name_et.getText().toString().trim();
            telephone = vi_phone_et.getText().toString().trim();
            certificateType = vi_paper_tv.getText().toString().trim();
            cetificateNo = vi_paper_et.getText().toString().trim();
            type = vi_type_tv.getText().toString().trim();
            carNo = vi_car_num_et.getText().toString().trim();
            accessReason = vi_reason_et.getText().toString().trim();
            leaveTime = vi_leave_time_tv.getText().toString().trim();
            return isValidate;
        }
    }


    /**
     * Marks a field as wrong by turning its hint and text red, shows the message, and clears
     * isValidate; both validate and onFocusChange use it.
     */
    private void incorrectData(TextView et, String toastMsg) {
        et.setHintTextColor(getResources().getColor(R.color.common_red));
        et.setTextColor(getResources().getColor(R.color.common_red));
        ToastUtil.showSingleToast(toastMsg);
        isValidate = false;
    }

    /**
     * Restores the normal hint and text colors; it does not touch isValidate.
     */
    private void correctData(TextView et) {
        et.setHintTextColor(getResources().getColor(R.color.gray));
        et.setTextColor(getResources().getColor(R.color.common_base_text_color));
    }

    /**
     * Builds a date-time picker that starts at the current time. The selection listener checks
     * that the chosen moment is in the future and writes a formatted leave time into
     * vi_leave_time_tv. The boolean array passed to setType picks the visible columns in the order
     * year, month, day, hour, minute, second.
     */
    private void setTimePicker(final int pickerMode) {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        TimePickerView.OnTimeSelectListener listener = new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String s, View v, Date date) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5", Locale.CHINA);
                // The trailing space in this pattern lets the picker's time string be appended
                // directly, e.g. s "14:30" gives "yyyy-MM-dd 14:30".
                SimpleDateFormat yymmdd = new SimpleDateFormat("yyyy-MM-dd ", Locale.CHINA);
                String dateTime = sdf.format(date);
                String yymmddNow = yymmdd.format(date);
                timeLimit = yymmddNow + s;
                endTime = timeLimit;
                // This reads the activity field pickerMode, not the method parameter, so it sees
                // the mode most recently set by onClick.
                switch (VisitorActivity.this.pickerMode){
                    case FOR_START_TIME:
                    case FOR_TEMP_TIME:
                        // A past time shows a toast and leaves the leave-time text unchanged.
                        if (!validTimeSelect(date, s)){
                            ToastUtil.showSingleToast(getStringById(R.string.visitor_time_illegality));
                            return;
                        }
                        // s is expected to be "HH:mm..."; the seconds are forced to 00, so "14:30"
                        // becomes "<date> 14:30:00".
                        String[] systemTime = s.split(":");
                        timeLimit = yymmddNow + systemTime[0] + ":" + systemTime[1] + ":00";
                        // The format resource receives the display date, the hours and the
                        // minutes, in that order.
                        String showFormTime = String.format(getStringById(R.string.visitor_date_time_format),dateTime,systemTime[0],systemTime[1]);
                        vi_leave_time_tv.setText(showFormTime);
                        vi_leave_time_tv.setTextColor(getResources().getColor(R.color.common_base_text_color));
                        break;
                }
            }
        };
        mPickerViewBuilder = new TimePickerView.Builder(VisitorActivity.this,
                listener)
                .isCyclic(false)
                .setRangDate(startDate, endDate)
                .isCenterLabel(false)
                .setTitleBgColor(Color.WHITE)
                .setSubmitColor(Color.parseColor("#3f88df"))
                .setCancelColor(Color.parseColor("#999999"))
                .setDate(Calendar.getInstance());
        endDate.set(Calendar.YEAR, endDate.get(Calendar.YEAR) + 1);

        switch (pickerMode){
            case FOR_START_TIME:
            case FOR_TEMP_TIME:
                mPickerViewBuilder.setType(new boolean[]{true, true, true, true, true, false});
                mPickerViewBuilder.setLabel(getStringById(R.string.pickerview_year), getStringById(R.string.pickerview_month), getStringById(R.string.pickerview_day),
                        getStringById(R.string.pickerview_hours), getStringById(R.string.pickerview_minutes), "");
                mPickerViewBuilder.build().show();
                break;
            case FOR_END_TIME:
                mPickerViewBuilder.setType(new boolean[]{true, true, true, false, false, false});
                mPickerViewBuilder.setLabel(getStringById(R.string.pickerview_year), getStringById(R.string.pickerview_month), getStringById(R.string.pickerview_day),
                        "", "", "");
                mPickerViewBuilder.build().show();
                break;
            default:
                mPickerViewBuilder.build().show();
                break;
        }
    }

    /**
     * A Date after the current instant passes at once. Otherwise only the hour and minute in s are
     * compared with the current HH:mm. For example, with the clock at 14:30, "15:05" and "14:45"
     * pass, while "14:30" and "13:59" fail. A malformed s is caught and returns false.
     */
    private boolean validTimeSelect(Date date, String s) {
        long now = System.currentTimeMillis();
        if (date.getTime() > now){
            return true;
        }

        try {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.CHINA);//初始化Formatter的转换格式。
            String hm = formatter.format(now);
            final String[] nowParts = hm.split(":");
            String[] time =  s.split(":");
            if (Integer.parseInt(time[0]) > Integer.parseInt(nowParts[0])){
                return true;
            }
            if (Integer.parseInt(time[0]) == Integer.parseInt(nowParts[0])
                    && Integer.parseInt(time[1]) > Integer.parseInt(nowParts[1])){
                return true;
            }

        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void getRosterByNumSuccess(RosterVo roster) {
        // Stores the roster the presenter returns for the certificate number sent from
        // onFocusChange.
        this.roster = roster;
    }

    @Override
    public void getRosterByNumFailed(String msg) {
        ToastUtil.show(this, msg);
    }

    /**
     * When the phone field gains focus, a non-empty certificate number (untrimmed) is sent to the
     * presenter for a roster lookup. When it loses focus, the phone is checked, and an empty phone
     * is also flagged. When the certificate field loses focus, only a non-empty number of the
     * ID-card type is checked.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (v == vi_phone_et ) {
            if (hasFocus) {
                String paperNo = vi_paper_et.getText().toString();
                if (!StringUtils.isEmpty(paperNo)) {
                    iVisitorPresenter.getRosterByNum(paperNo);
                }
            } else {
                if (!StringUtils.validatePhoneNumber(vi_phone_et.getText().toString().trim())) {
                    incorrectData(vi_phone_et, getResources().getString(R.string.correct_phone));
                }
            }
        }else if (v == vi_paper_et) {
            if (!hasFocus) {
                if (vi_paper_tv.getText().toString().equals(getStringById(R.string.visitor_id_card_colon))
                        && !StringUtils.isEmpty(vi_paper_et.getText().toString().trim())) {
                    if (!IdCardUtils.validateCard(vi_paper_et.getText().toString().trim())) {
                        incorrectData(vi_paper_et, getResources().getString(R.string.correct_ID_num));
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != iVisitorPresenter){
            // The presenter is told to clean up after the activity is torn down; the null check
            // covers a destroy that happens before initData runs.
            iVisitorPresenter.onDestroy();
        }
    }

    /**
     * Shared by the five input fields; it only resets the text color of the field it was created
     * for, once that field changes.
     */
    class myTextWatcher implements TextWatcher {
        private EditText et;

        public myTextWatcher(EditText tv) {
            et = tv;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            et.setTextColor(getResources().getColor(R.color.common_base_text_color));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
