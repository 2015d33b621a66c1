/*
 * Report screen for a captured frame: it reads the title, uuid and image URI sent by LiveActivity,
 * loads the image, shows it and keeps it as a Base64 JPEG data URI. The user picks a record type
 * from an action sheet and a profession from a radio group and enters a remark; submit validates
 * these and calls the presenter's hkPostIt. The post callbacks re-enable submit, and success also
 * closes the screen. If the image cannot be read, a placeholder drawable is encoded instead and
 * the preview stops opening the full-size viewer.
 */
package com.obdafen.estate.mvp.ui.activity.hikvision;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.customview.AlertView.AlertView;
import com.obdafen.commonlib.utils.ClickUtil;
import com.obdafen.commonlib.utils.InputSoftUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.commonlib.utils.helper.BitmapUtils;
import com.obdafen.commonlib.utils.helper.ImagePicker;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.presenter.IHKVideoPresenter;
import com.obdafen.estate.mvp.presenter.impl.HKVideoPresenterImpl;
import com.obdafen.estate.mvp.view.hkversion.IHKContactView;
import com.obdafen.estate.net.bean.vo.hkversion.HKPostItVo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/*
监控截图上报
 */
public class MonitorCaptureActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, IHKContactView.IHKPostItView {

    private static final String TAG = "MonitorCaptureActivity";
    @BindView(R.id.title_name_tv)
    TextView mTitleView;

    @BindView(R.id.title_back_iv)
    ImageView titleBack;

    @BindView(R.id.bg_capture)
    ImageView captureImg;

    @BindView(R.id.post_selected_tv)
    TextView recordTypeTv;

    @BindView(R.id.job_select_rg)
    RadioGroup mRadioGroup;

    @BindView(R.id.submit)
    Button submitView;

    @BindView(R.id.remark)
    EditText remarkView;


    private String mBitmapToBase64;
    /**
     * Action-sheet labels; choosing index i sets RegeistType to i + 1, so the second label gives 2
     * and 0 means none chosen.
     */
    private String recordType[] = {UIUtils.getString(R.string.common_mcu_post_audit),
            UIUtils.getString(R.string.common_mcu_equip_abnormal),
            UIUtils.getString(R.string.common_mcu_customer_service), UIUtils.getString(R.string.common_other)};
    private Uri mUri;
    private String mTitle;
    private IHKVideoPresenter mPresenter;
    private String uuid;
    /**
     * Stays 0 until a type is picked, which validInput rejects.
     */
    private int RegeistType;
    /**
     * Defaults to 1, the value the security radio button maps to, and changes only when another
     * button is checked.
     */
    private int professional = 1;
    private AlertView alertView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_monitor_capture;
    }

    @Override
    protected void getKeyData() {
        Intent mIntent = getIntent();
        mTitle = mIntent.getStringExtra("send_intent_key01");
        // Key02 carries the camera's sysCode from LiveActivity and is later sent to hkPostIt as
        // the first argument.
        uuid = mIntent.getStringExtra("send_intent_key02");
        mUri = mIntent.getData();
    }

    @Override
    protected void initView() {
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        // String concatenation turns a missing title into the text "null" instead of throwing.
        mTitleView.setText("" + mTitle);
        mPresenter = new HKVideoPresenterImpl(this);
        ImagePicker.getPath(this, mUri);
        try {
            // getBitmap throws IOException when the URI cannot be read, which leads to the
            // placeholder path below.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), mUri);
            mBitmapToBase64 = bitmapToBase64(bitmap);
            captureImg.setImageBitmap(bitmap);

        }catch (IOException e){
            e.printStackTrace();
            captureImg.setImageResource(R.drawable.bg_monitor_capture_failture);
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.bg_monitor_capture_failture);
            if (drawable != null) {
                // Encoding the placeholder still gives submit image data; if the drawable is null,
                // mBitmapToBase64 stays null.
                mBitmapToBase64 = bitmapToBase64(BitmapUtils.drawable2Bitmap(drawable));
            }
            // A disabled view does not fire its click listener, so the full-size viewer is not
            // opened for an unreadable URI.
            captureImg.setEnabled(false);
        }
    }

    /**
     * Compresses to JPEG at quality 100 in memory, logs the byte count and prefixes a data-URI
     * header; Base64.DEFAULT wraps lines every 76 characters.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bitmapBytes = baos.toByteArray();
        Log.d(TAG, "压缩后的大小=" + bitmapBytes.length);
        return "data:img/jpg;base64," + Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
    }

    @OnClick({R.id.title_back_iv, R.id.cancel, R.id.post_selected_tv, R.id.submit, R.id.bg_capture})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
            case R.id.cancel:
                finish();
                break;
            case R.id.bg_capture:
                // Opens the full-size viewer with the URI as key04 and 4 as key02.
                Intent intent = new Intent(this, ImageDisplayActivity.class);
                intent.putExtra("send_intent_key04", mUri);
                intent.putExtra("send_intent_key02", 4);
                startActivity(intent);
                break;
            case R.id.post_selected_tv:
                displayDialog(recordType);
                break;
            case R.id.submit:
                // Taps within 1000 ms are dropped, and submit stays disabled until one of the post
                // callbacks re-enables it, which blocks duplicate posts.
                if (!ClickUtil.isFastDoubleClick(1000)){
                    if (validInput()) {
                        submitView.setEnabled(false);
                        mPresenter.hkPostIt(uuid, remarkView.getText().toString(), mBitmapToBase64, 1, RegeistType, professional);
                    }
                }
                break;
        }
    }

    private boolean validInput() {
        // Checks the remark first and then the type; the first failure shows its toast and stops.
        if (StringUtils.isEmpty(remarkView.getText().toString())) {
            ToastUtil.showSingleToast(getString(R.string.common_enter_record));
            return false;
        }
        if (RegeistType == 0) {
            ToastUtil.showSingleToast(getString(R.string.common_type_record));
            return false;
        }
        return true;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each radio id to a profession code from 1 to 4; any other id leaves the current
        // value.
        switch (checkedId) {
            case R.id.security:
                professional = 1;
                break;
            case R.id.engineer:
                professional = 2;
                break;
            case R.id.environment:
                professional = 3;
                break;
            case R.id.customer:
                professional = 4;
                break;
        }
    }

    private void displayDialog(String[] arr) {
        // Hides the keyboard first so it does not cover the sheet.
        InputSoftUtils.hideKeyboard(getWindow().getDecorView());
        alertView = new AlertView(null, null, getString(R.string.cancel), null, arr, this, AlertView.Style.ActionSheet, (o, position) -> {
            // A position of -1 is not an item, so nothing is recorded and the sheet is dismissed;
            // position 2 shows the third label and sets RegeistType to 3.
            if (position != -1) {
                recordTypeTv.setText(arr[position]);
                RegeistType = position + 1;
            } else {
                if (alertView != null) {
                    alertView.dismiss();
                }
            }

        });
        alertView.setCancelable(true);
        alertView.show();
    }

    @Override
    public void hkPostItSuccess(HKPostItVo hkPostItVo) {
        // Re-enables submit before closing, matching the failure path, which keeps the screen open
        // for another try.
        submitView.setEnabled(true);
        ToastUtil.showSingleToast(getString(R.string.common_report_success));
        finish();
    }

    @Override
    public void hkPostItFailed(String msg) {
        submitView.setEnabled(true);
        ToastUtil.showSingleToast(msg);
    }
}
