/*
 * Shows one capture record passed in by the caller. The record is read from the intent, its type
 * and post codes are mapped to localized labels, and the capture photo is loaded with Glide.
 * Tapping the photo opens it full screen, and tapping back closes the screen. getKeyData must run
 * before initData, which expects mDetailBean to be set.
 */
package com.obdafen.estate.mvp.ui.activity.hikvision;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.constant.RoleControlConstant;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.estate.R;
import com.obdafen.estate.net.bean.vo.hkversion.HKPostItDetailVo;

public class MonitorDetailActivity extends BaseActivity {

    @BindView(R.id.title_name_tv)
    TextView titleNameTv;
    @BindView(R.id.sign_type)
    TextView signType;
    @BindView(R.id.professional)
    TextView professionalTv;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.capture_img)
    ImageView captureImg;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.device_name)
    TextView deviceName;
    @BindView(R.id.sign_time)
    TextView signTime;
    /**
     * Record received under the key send_intent_key01; MonitorListActivity puts the tapped list
     * item there.
     */
    private HKPostItDetailVo.DataBean mDetailBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_monitor_detail;
    }

    @Override
    protected void getKeyData() {
        mDetailBean = getIntent().getParcelableExtra("send_intent_key01");
    }

    @Override
    protected void initView() {
        titleNameTv.setText(getString(R.string.common_record_details));
    }

    @Override
    protected void initData() {
        // a_type holds a numeric string. An empty or null value skips the block and leaves
        // signType with its layout text.
        String a_type = mDetailBean.getA_type();
        if (!StringUtils.isEmpty(a_type)) {
            int typeNumber = Integer.parseInt(a_type);
            // type numbers are 1-based indexes into UNUSUAL_TYPE
            if (typeNumber >= 1 && typeNumber <= RoleControlConstant.UNUSUAL_TYPE.length) {
                // For example, a_type "2" shows UNUSUAL_TYPE[1]. Values outside 1..length skip
                // this line and leave the text unchanged.
                signType.setText(StringUtils.isEmpty(a_type) ? getString(R.string.common_zanwu) : RoleControlConstant.UNUSUAL_TYPE[typeNumber - 1]);
            }
        }
        String postName = "";
        int post = mDetailBean.getProfessional();
        // Post codes 1 to 4 map to four labels; any other value, including 0, shows the no-data
        // label.
        switch (post) {
            case 1:
                postName = getString(R.string.common_ag);
                break;
            case 2:
                postName = getString(R.string.common_gc);
                break;
            case 3:
                postName = getString(R.string.common_hj);
                break;
            case 4:
                postName = getString(R.string.common_kf);
                break;
            default:
                postName = getString(R.string.common_zanwu);
                break;
        }
        professionalTv.setText(postName);
        // A null context is shown as empty text.
        content.setText(mDetailBean.getContext() == null ? "" : mDetailBean.getContext());
        name.setText(mDetailBean.getStaff_name());
        deviceName.setText(mDetailBean.getCamera_info_name());
        signTime.setText(mDetailBean.getCreated_at());
        // Loads the capture photo into captureImg; the same URL is handed to ImageDisplayActivity
        // when the photo is tapped.
        Glide.with(this).load(mDetailBean.getAvater_url()).into(captureImg);
    }

    @OnClick({R.id.title_back_iv, R.id.capture_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();
                break;

            case R.id.capture_img:
                Intent intent = new Intent(this, ImageDisplayActivity.class);
                // ImageDisplayActivity receives the photo URL as a string under the same key this
                // screen used for the record.
                intent.putExtra("send_intent_key01", mDetailBean.getAvater_url());
                startActivity(intent);
                break;
            default:
        }
    }
}
