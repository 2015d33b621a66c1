/*
 * Records that a room was not accepted and hands it to the electronic signature screen. onCreate
 * loads the room's possession order from the local database and wires the submit button. On
 * submit, the chosen reason and description fill a shared DealRoomSubmitEntity, and a worker
 * thread posts a message to a Handler. The Handler either saves the entity to the pending-submit
 * tables and opens the signature screen for local-only handling, or deletes it from those tables
 * after a server success. The intent extras (checkBatchId, buildingId, roomId, type, roomName,
 * checkBuildingId) are read again at several points, so the caller must supply them.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckRoomModelDao;
import com.dornemex.re.housekeeper.db.DealRoomSubmitDao;
import com.dornemex.re.housekeeper.db.PossessionOrderDao;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.BaseEntity.ResultEntity;
import com.dornemex.re.housekeeper.model.CheckRoomModelEntity;
import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;
import com.dornemex.re.housekeeper.model.PossessionOrderEntity;
import com.dornemex.re.housekeeper.module.lzshow.ui.ElectronicSignatureActivity;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.TextUtil;

import java.util.UUID;

/**
 * 未接房
 *
 */
public class NotAcceptRoomActivity extends Activity {
	
	/**
	 * Created on the first submit and reused on later ones, so fields set by an earlier attempt
	 * stay unless overwritten. inserOrUpateToSubmitDb reads it, so updateSubmitEntity must run
	 * first.
	 */
	private DealRoomSubmitEntity mSubmitEntity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_not_accept_room);
		
		String checkBatchId = getIntent().getStringExtra("checkBatchId");
		String buildingId = getIntent().getStringExtra("buildingId");
		String roomId = getIntent().getStringExtra("roomId");
		String type = getIntent().getStringExtra("type");
		
		initTitleButtonBar();
		initWindow();
		// The error hint is passed in so the lookup method can show it when the room is not found.
		renderWindowUseDbData(checkBatchId, buildingId, roomId, type, getString(R.string.check_possession_order_detail_error_hint));
	}

	private void renderWindowUseDbData(String checkBatchId, String buildingId, String roomId, String type, String getDbDataErrorHint) {
		String ecId = LoginStoreUtil.getEcId(NotAcceptRoomActivity.this);
		String userId = LoginStoreUtil.getCustomerId(NotAcceptRoomActivity.this);
		String userName = LoginStoreUtil.getUserName(NotAcceptRoomActivity.this);
		String projectId = LoginStoreUtil.getProjectId(NotAcceptRoomActivity.this);
		
		PossessionOrderDao possessionOrderDao = new PossessionOrderDao();
		// The order is matched on the room keys plus the stored login's enterprise, user, name and
		// project, so another user's data does not match.
		PossessionOrderEntity possessionOrder = possessionOrderDao.findByRoomId(checkBatchId, buildingId, roomId, ecId, userId, userName, projectId, type);
		// A missing room only shows a toast: the bottom bar is still wired with the returned
		// entity.
		if(TextUtil.isNull(possessionOrder.roomID)) {
			Toast.makeText(NotAcceptRoomActivity.this, getDbDataErrorHint, Toast.LENGTH_SHORT).show();
		}
		
		initBottomBar(checkBatchId, roomId, possessionOrder);
	}

	/**
	 * 初始标题按钮栏
	 */
	private void initTitleButtonBar() {
			
		View backBtn = findViewById(R.id.btn_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.no_accept_room_submit));
	}
	
	/**
	 * 初始化底部工具栏
	 */
	private void initBottomBar(final String checkBatchID, final String roomId, final PossessionOrderEntity possessionOrder) {
		// 提交
		View submitBtn = findViewById(R.id.btn_submit);
		submitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request starts only when a reason was chosen; otherwise updateSubmitEntity
				// has already shown its own toast.
				if (updateSubmitEntity(checkBatchID, roomId)) {
					KeyboardUtil.hideSoftKeyboard(v);

                    ProgressBar submitPb = (ProgressBar) findViewById(R.id.pb_submit);
                    noAcceptRoom(v, submitPb, mSubmitEntity, possessionOrder);
				}
			}
		});
	}
	
	/**
	 * 更新对象
	 */
	private boolean updateSubmitEntity(String checkBatchID, String roomId) { 
		if (mSubmitEntity == null) {
			mSubmitEntity = new DealRoomSubmitEntity();
		}

		// A fresh id is made on every submit, with dashes removed, which gives 32 hex characters.
		// A repeated submit therefore creates a new record rather than reusing the last one.
		mSubmitEntity.possessionOrderRecordId = UUID.randomUUID().toString().replaceAll("-", "");
		mSubmitEntity.checkBatchID = checkBatchID;

		// checkBuildingId and buildingId are separate extras, and both are copied onto the entity.
		String checkBuildingId = getIntent().getStringExtra("checkBuildingId");
		String buildingId = getIntent().getStringExtra("buildingId");

		mSubmitEntity.checkBuildingId = checkBuildingId;
		mSubmitEntity.buildingId = buildingId;
		mSubmitEntity.roomId = roomId;

        RadioButton unDeliveryReason1Rb = (RadioButton) findViewById(R.id.rb_un_delivery_reason_1);
        RadioButton unDeliveryReason2Rb = (RadioButton) findViewById(R.id.rb_un_delivery_reason_2);
        RadioButton unDeliveryReason3Rb = (RadioButton) findViewById(R.id.rb_un_delivery_reason_3);

        // The buttons are checked in order 1, 2, 3, and the first checked one sets the reason
        // code; with none checked, submission is refused.
        if (unDeliveryReason1Rb.isChecked()) {
            mSubmitEntity.unDeliveryReason = "1";
        } else if (unDeliveryReason2Rb.isChecked()) {
            mSubmitEntity.unDeliveryReason = "2";
        } else if (unDeliveryReason3Rb.isChecked()) {
            mSubmitEntity.unDeliveryReason = "3";
        } else {
            Toast.makeText(this, getString(R.string.can_not_null_header) + getString(R.string.results_entry_un_delivery_reason_hint), Toast.LENGTH_SHORT).show();
            return false;
        }

		EditText descriptionEt = (EditText) findViewById(R.id.et_description);
		// The description may be empty; only the reason is required.
		mSubmitEntity.unDeliveryDescription = descriptionEt.getText().toString().trim();

        TextUtil.isNull(mSubmitEntity.unDeliveryDescription);
        return true;

    }
	
	private void noAcceptRoom(final View submitBtn, final ProgressBar loadPb, final DealRoomSubmitEntity submitEntity, final PossessionOrderEntity possessionOrder) {
		submitBtn.setClickable(false);
		loadPb.setVisibility(View.VISIBLE);
		// Built on the UI thread, so the database work and activity starts in handleMessage run on
		// the main thread.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) { 
				submitBtn.setClickable(true);
				loadPb.setVisibility(View.GONE);
				
				NetResult result = new NetResult();
				switch (msg.what) {
					case 0:
						// Both the case-0 path and the failed-server path save locally and open
						// the signature screen with just_local true. Every path then finishes this
						// screen.
						inserOrUpateToSubmitDb();// 保存至待提交表中
						startESActivity(true);// 转向电子签名 发起请请求
						finish();
						break;
					case 2:
						result = (NetResult) msg.obj;
						BaseEntity.ResultEntity resultEntity = (ResultEntity) result.data;
						 
						if (resultEntity.success.equals("true")) {
							// 成功后 在待提交表中删除, 转向 电子签名界面 更新状态
							DealRoomSubmitDao dealRoomSubmitDao = new DealRoomSubmitDao();
							// The delete uses the same entity that a local save writes, so it
							// removes a pending copy of this submission if one exists.
							dealRoomSubmitDao.delete(submitEntity);
							Toast.makeText(NotAcceptRoomActivity.this, getString(R.string.submit_success_hint), Toast.LENGTH_SHORT).show();
							setResult(RESULT_OK);
							startESActivity(false);// 转向电子签名 更新状态
						} else {
							inserOrUpateToSubmitDb();// 保存至待提交表中
							startESActivity(true);// 转向电子签名 发起请请求
						}
						finish();
						break;
				}
			}
			
			/** 确认后 关闭当前窗口 转向电子签名  isJustLocal 仅本地保存数据 */
			private void startESActivity(boolean isJustLocal) {
				Intent intent = new Intent();
				intent.setClass(NotAcceptRoomActivity.this, ElectronicSignatureActivity.class);
				intent.putExtra("possessionOrderRecordId", submitEntity.possessionOrderRecordId);
				intent.putExtra("checkBatchId", submitEntity.checkBatchID);
				intent.putExtra("roomId", submitEntity.roomId);
				intent.putExtra("roomName", submitEntity.roomName);
				// Tells the signature screen whether the data was only saved on the device (true)
				// or already accepted by the server (false).
				intent.putExtra("just_local", isJustLocal);
				intent.putExtra("PossessionOrderEntity", possessionOrder);// 接房单
				startActivity(intent);
			}
		};
		
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					// No network call happens here: what is always 0, so the handler always takes
					// the local-save branch.
					msg.what = 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * 插入或更新到已未接房验房待提交数据表
	 */
	private void inserOrUpateToSubmitDb() {
		// roomName is filled only here, so the signature screen gets it from the entity on the
		// local-save path.
		mSubmitEntity.roomName = getIntent().getStringExtra("roomName");
		
		String checkBatchId = getIntent().getStringExtra("checkBatchId");
		String roomId = getIntent().getStringExtra("roomId");
		String type = getIntent().getStringExtra("type");
		
		CheckRoomModelDao checkRoomModelDao = new CheckRoomModelDao();
		CheckRoomModelEntity checkRoomEntity = checkRoomModelDao.findByRoomId(checkBatchId, roomId, LoginStoreUtil.getEcId(NotAcceptRoomActivity.this), LoginStoreUtil.getCustomerId(NotAcceptRoomActivity.this), "userName", LoginStoreUtil.getProjectId(NotAcceptRoomActivity.this), type);
        // Marks the room's check record with isPos "1" before storing it in the pending check
        // table.
        checkRoomEntity.isPos = "1";
		checkRoomModelDao.insertOrUpdate(checkRoomEntity);// 待提交验房表中保存或更新
		
		DealRoomSubmitDao submitDao = new DealRoomSubmitDao();
		// 填充登录信息
		mSubmitEntity.ecId = LoginStoreUtil.getEcId(NotAcceptRoomActivity.this);
		mSubmitEntity.userId = LoginStoreUtil.getCustomerId(NotAcceptRoomActivity.this);
		mSubmitEntity.projectId = LoginStoreUtil.getProjectId(NotAcceptRoomActivity.this);
		
		// Not-accepted and accepted submissions share one table, and this type string keeps them
		// apart.
		mSubmitEntity.submitType = "NotAcceptRoomSubmitEntity";//提交类型 都和 已接房 放在同一个表中用于区分 
		// Room id, type and current millis are joined, for example "R1" and 123 give
		// "R1NotAcceptRoomSubmitEntity123", so saves in different milliseconds get distinct
		// values.
		mSubmitEntity.idAddSubmitType = mSubmitEntity.roomId + mSubmitEntity.submitType + System.currentTimeMillis();// 加上提交类型
		mSubmitEntity.submitTime = CalendarTools.getCurrentHmsDate();
		
		submitDao.insertOrUpdate(mSubmitEntity);
		
		// The caller gets RESULT_OK even though only a local save happened, so it can refresh its
		// list.
		setResult(RESULT_OK);
		
		Toast.makeText(NotAcceptRoomActivity.this, getString(R.string.db_save_success_hint), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 初始化窗口
	 */
	private void initWindow() {

	}
}
