/*
 * Lets a logged-in user change the account's phone number with a verification code, and on success
 * logs them out to the login screen. The dialling-code label is set up in onCreate and updated in
 * onActivityResult, and the code prefix it shows is joined to the typed number before each
 * request. sendCode and updatePhone each disable the tapped button, show a progress bar, do the
 * network call on a new thread and return the outcome through a Handler. The Handler re-enables
 * the button and shows the result.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.improve.login.view.LoginActivity;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.BaseEntity.ResultEntity;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.IDD_DiallingCodeUtil;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.TimeCount;

public class ModifyPhoneActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_phone);
		initTitleButtonBar();
		initWindow();
		
		TextView tvInternational = (TextView) findViewById(R.id.tv_idd_dialling_code);
		IDD_DiallingCodeUtil IDD_DiallingCodeUtil = new IDD_DiallingCodeUtil();
		// Fills the dialling-code label at start-up; both click handlers later read their prefix
		// back from this same view.
		IDD_DiallingCodeUtil.initIDD_DiallingCodeTv(ModifyPhoneActivity.this, tvInternational);
	}
	
	/**
	 * 初始标题按钮栏
	 */
	private void initTitleButtonBar() {
		LinearLayout lytRootView = (LinearLayout) findViewById(R.id.lyt_title_bar_bg);
		lytRootView.setBackgroundColor(Color.TRANSPARENT);
		
		View backBtn = findViewById(R.id.btn_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 初始化窗口
	 */
	private void initWindow() {
		final EditText mobileEt = (EditText) findViewById(R.id.et_mobile);
		final EditText regesterCodeEt = (EditText) findViewById(R.id.et_register_code);
		
		View sendCodeBtn = findViewById(R.id.btn_get_regester_code);
		sendCodeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The full number is the prefix from the label followed by the trimmed input, so
				// an empty input still leaves the prefix in the string.
				String tel = IDD_DiallingCodeUtil.getIDD_DiallingCode(ModifyPhoneActivity.this, (TextView) findViewById(R.id.tv_idd_dialling_code)) + mobileEt.getText().toString().trim();
				// The combined string ends in '-' when the input is empty and the prefix ends in
				// '-', so this rejects a missing number as well as an empty string.
				if (tel.equals("") || tel.endsWith("-")) {
					Toast.makeText(ModifyPhoneActivity.this, getString(R.string.can_not_null_header) + getString(R.string.user_safe_center_modify_phone_new_hint), Toast.LENGTH_SHORT).show();
					return;
				}
				
				KeyboardUtil.hideSoftKeyboard(v);
				
				// 发送验证码 并在客户端启动倒计时 60s
				Button btnSendCode = (Button) v;
				String getRegisterCode = getString(R.string.get_register_code);
				// The countdown starts before the request is sent and does not depend on its
				// outcome, so a failed send still locks the button for the full minute.
				TimeCount time = new TimeCount(60000, 1000, btnSendCode, ModifyPhoneActivity.this, getRegisterCode);	
				time.start();
				
				sendCode(v, tel);
			}
		});
		
		View doFindPwdBtn = findViewById(R.id.btn_do_find_pwd);
		doFindPwdBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String registerCode = regesterCodeEt.getText().toString().trim();
				// Built the same way as the send-code number, so the number that got the code and
				// the one submitted match only if neither field changed in between.
				String mobile = IDD_DiallingCodeUtil.getIDD_DiallingCode(ModifyPhoneActivity.this, (TextView) findViewById(R.id.tv_idd_dialling_code)) + mobileEt.getText().toString().trim();
				
				if (mobile.equals("") || mobile.endsWith("-")) {
					Toast.makeText(ModifyPhoneActivity.this, getString(R.string.can_not_null_header) + getString(R.string.user_safe_center_modify_phone_new_hint), Toast.LENGTH_SHORT).show();
					return;
				}
				
				if (registerCode.equals("")) {
					Toast.makeText(ModifyPhoneActivity.this, getString(R.string.can_not_null_header) + getString(R.string.register_code), Toast.LENGTH_SHORT).show();
					return;
				}
				
				KeyboardUtil.hideSoftKeyboard(v);
								
				// 修改手机号码请求
				updatePhone(v, LoginStoreUtil.getCustomerId(ModifyPhoneActivity.this), mobile, registerCode);
			}
		});
	}
	
	/**
	 * 修改手机号码
	 * 
	 * @param submitBtn
	 * @param customerID
	 * @param mobile
	 * @param code
	 */
	private void updatePhone(final View submitBtn, final String customerID, final String mobile, final String code) {
		// The button stays unclickable until the Handler receives the worker's message, which
		// blocks duplicate submits while a request is pending.
		final ProgressBar loadPb = (ProgressBar) findViewById(R.id.pb_do_find_pwd);
		
		submitBtn.setClickable(false);
		loadPb.setVisibility(View.VISIBLE);
		// Created on the main thread inside a click listener, so handleMessage runs on the UI
		// thread and may touch views and show toasts.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) { 
				submitBtn.setClickable(true);
				loadPb.setVisibility(View.GONE);
				
				NetResult result = new NetResult();
				// Message.what defaults to 0, so an exception in the worker falls into the
				// network-error case, just as a non-success status does.
				switch (msg.what) {
					case 0:
						Toast.makeText(ModifyPhoneActivity.this, getString(R.string.net_error_hint), Toast.LENGTH_SHORT).show();
						break;
					case 2:
						result = (NetResult) msg.obj;
						BaseEntity.ResultEntity resultEntity = (ResultEntity) result.data;
						 
						// Success reports back to the caller with RESULT_OK and broadcasts the
						// main-tab finish action before local login data is cleared.
						if (resultEntity.success.equals("true")) {
							Toast.makeText(ModifyPhoneActivity.this, getString(R.string.user_safe_center_modify_phone_reset_success), Toast.LENGTH_SHORT).show();
							setResult(RESULT_OK);
							sendBroadcast(new Intent("target.for.main.tab.activity.finish.key"));
							clearLocal();
						} else {
							Toast.makeText(ModifyPhoneActivity.this, resultEntity.msg, Toast.LENGTH_SHORT).show();
						}
						break;
				}
			}

			/** 清除本地 返回到登录界面 */
			private void clearLocal() {
				Intent intent = new Intent();
				intent.setClass(ModifyPhoneActivity.this, LoginActivity.class);
				ModifyPhoneActivity.this.startActivity(intent);
				// The login screen is started before the stored login, gesture password and push
				// token are wiped, and this screen finishes last.
				LoginStoreUtil.clear(ModifyPhoneActivity.this);
				LoginStoreUtil.saveGesturePassword(ModifyPhoneActivity.this, "");// 清除手势密码
				LoginStoreUtil.saveXGToken(ModifyPhoneActivity.this, "");// 清除推送令牌
				ModifyPhoneActivity.this.finish();
			}
		};
		
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					NetController netController = new NetController(ModifyPhoneActivity.this);
					NetResult result = netController.updatePhone(customerID, mobile, code);
					// On success, what carries result.status itself, and the handler reads the
					// result object only under case 2.
					if (result.status == ConstantUtil.STATUS_SUCCESS) {
						msg.what = result.status;
						msg.obj = result;
					} else {
						msg.what = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * 发送验证码
	 * 
	 * @param sendCodeBtn
	 * @param mobile
	 */
	private void sendCode(final View sendCodeBtn, final String mobile) {
		// Same pattern as updatePhone, but uses the progress bar next to the send-code button.
		final ProgressBar loadPb = (ProgressBar) findViewById(R.id.pb_get_regester_code);
		
		sendCodeBtn.setClickable(false);
		loadPb.setVisibility(View.VISIBLE);
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) { 
				sendCodeBtn.setClickable(true);
				loadPb.setVisibility(View.GONE);
				
				NetResult result = new NetResult();
				switch (msg.what) {
					case 0:
						Toast.makeText(ModifyPhoneActivity.this, getString(R.string.net_error_hint), Toast.LENGTH_SHORT).show();
						break;
					case 2:
						result = (NetResult) msg.obj;
						ResultEntity resultEntity = (ResultEntity) result.data;
						 
						// Here success is judged by code "1", not by the success flag that
						// updatePhone checks.
						if (resultEntity.code.equals("1")) {
							Toast.makeText(ModifyPhoneActivity.this, getString(R.string.send_success_hint), Toast.LENGTH_SHORT).show();
							// Returns rather than breaks; both leave handleMessage, since nothing
							// follows the switch.
							return;
						} else {
							Toast.makeText(ModifyPhoneActivity.this, resultEntity.msg, Toast.LENGTH_SHORT).show();
						}
						break;
				}
			}
		};
		
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					NetController netController = new NetController(ModifyPhoneActivity.this);
					NetResult result = netController.sendPhoneVcode(mobile, "3");
					if (result.status == ConstantUtil.STATUS_SUCCESS) {
						msg.what = result.status;
						msg.obj = result;
					} else {
						msg.what = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored before the request code is looked at.
		if(resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case IDD_DiallingCodeUtil.REQUEST_CODE:// 国际化区域码
			TextView tvInternational = (TextView) findViewById(R.id.tv_idd_dialling_code);
			// This local shadows the class name, so the call below goes through the instance.
			IDD_DiallingCodeUtil IDD_DiallingCodeUtil = new IDD_DiallingCodeUtil();
			IDD_DiallingCodeUtil.dealIDD_DiallingCode(data, tvInternational);
			break;
		}
	}
}
