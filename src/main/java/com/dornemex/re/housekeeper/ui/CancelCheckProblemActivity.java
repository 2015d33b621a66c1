/*
 * Lets the user cancel a check problem for a room and records the cancellation. onCreate reads the
 * room id and problem entity from the intent, then wires the back and submit buttons. On submit,
 * updateSubmitEntity fills the shared mSubmitEntity from intent extras, the chosen reason and the
 * description. cancelCheckProblem then runs a worker thread whose message a main-thread handler
 * consumes. A message with what 0, or a reply whose success is not "true", leads to
 * inserOrUpateToSubmitDb, which saves the cancellation locally and queues it for later submission;
 * both paths finish the activity.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckProblemDetailDao;
import com.dornemex.re.housekeeper.db.CheckRoomDao;
import com.dornemex.re.housekeeper.db.DealRoomSubmitDao;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.CheckProblemDetailEntity;
import com.dornemex.re.housekeeper.model.CheckRoomEntity;
import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.CheckFloorAndUnitUtil;
import com.dornemex.re.housekeeper.utils.CheckPartUtil;
import com.dornemex.re.housekeeper.utils.CheckProblemRecordAndNumberUtil;
import com.dornemex.re.housekeeper.utils.CheckRoomModelUtil;
import com.dornemex.re.housekeeper.utils.DealRoomSubmitUtil;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.TextUtil;

import java.util.ArrayList;

public class CancelCheckProblemActivity extends Activity {
	/**
	 * Created on the first submit tap and reused on later taps, with its fields overwritten each
	 * time. The handler and inserOrUpateToSubmitDb read it afterwards, so updateSubmitEntity must
	 * run before either.
	 */
	private DealRoomSubmitEntity mSubmitEntity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_cancel_check_problem);
		String roomId = this.getIntent().getStringExtra("roomId");
		final CheckProblemDetailEntity problemEntity = (CheckProblemDetailEntity) this.getIntent().getSerializableExtra("CheckProblemDetailEntity");
		this.initTitleButtonBar();
		this.initWindow();
		// The submit listener captures roomId and problemEntity as finals; updateSubmitEntity
		// reads problemEntity.id, so the intent must carry a non-null entity.
		this.initBottomBar(roomId, problemEntity);
	}
	
	private void initTitleButtonBar() {
		View layoutBack = this.findViewById(R.id.btn_back);
		layoutBack.setVisibility(View.VISIBLE);
		layoutBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CancelCheckProblemActivity.this.finish();
			}
		});
		TextView tvTitle = (TextView) this.findViewById(R.id.tv_title);
		tvTitle.setText(this.getString(R.string.cancel_check_problem_submit));
	}
	
	private void initWindow() {
		
	}
	
	private void initBottomBar(final String roomId, final CheckProblemDetailEntity problemEntity) {
		View btnSubmit = this.findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CancelCheckProblemActivity.this.updateSubmitEntity(roomId, problemEntity)) {
					KeyboardUtil.hideSoftKeyboard(v);
					ProgressBar pbSubmit = (ProgressBar) CancelCheckProblemActivity.this.findViewById(R.id.pb_submit);
					cancelCheckProblem(v, pbSubmit, CancelCheckProblemActivity.this.mSubmitEntity, problemEntity);
				}
			}
		});
	}
	
	/**
	 * Returns false only for an empty description, but every field written before that check stays
	 * on the entity. checkRoomId comes from the parameter, which onCreate read from the same
	 * "roomId" extra that is copied into roomId below.
	 */
	private boolean updateSubmitEntity(String roomId, CheckProblemDetailEntity problemEntity) {
		if (this.mSubmitEntity == null)
			this.mSubmitEntity = new DealRoomSubmitEntity();
		this.mSubmitEntity.createTime = CalendarTools.getCurrentHmsDate();
		this.mSubmitEntity.checkRoomId = roomId;
		this.mSubmitEntity.checkProblemId = problemEntity.id;
		this.mSubmitEntity.checkBatchID = this.getIntent().getStringExtra("checkBatchID");
		this.mSubmitEntity.checkBuildingId = this.getIntent().getStringExtra("checkBuildingId");
		this.mSubmitEntity.buildingId = this.getIntent().getStringExtra("buildingId");
		this.mSubmitEntity.roomId = this.getIntent().getStringExtra("roomId");
		this.mSubmitEntity.type = this.getIntent().getStringExtra("type");
		this.mSubmitEntity.roomModelImageID = this.getIntent().getStringExtra("roomModelImageID");
		this.mSubmitEntity.checkRoomPartID = this.getIntent().getStringExtra("checkRoomPartID");
		this.mSubmitEntity.checkPartId = this.getIntent().getStringExtra("checkPartID");
		RadioButton rbCR1 = (RadioButton) this.findViewById(R.id.rb_cancel_reason_1);
		RadioButton rbCR2 = (RadioButton) this.findViewById(R.id.rb_cancel_reason_2);
		RadioButton rbCR3 = (RadioButton) this.findViewById(R.id.rb_cancel_reason_3);
		// The three radio buttons map in order to the reason codes "1", "2" and "3". If none is
		// checked, cancelReason keeps whatever value it already held.
		if (rbCR1.isChecked())
			this.mSubmitEntity.cancelReason = "1";
		else if (rbCR2.isChecked())
			this.mSubmitEntity.cancelReason = "2";
		else if (rbCR3.isChecked())
			this.mSubmitEntity.cancelReason = "3";
		EditText etDesc = (EditText) this.findViewById(R.id.et_description);
		this.mSubmitEntity.description = etDesc.getText().toString().trim();
		// A blank description shows a toast that joins the "cannot be null" header with the hint
		// text. Returning false keeps the click listener from hiding the keyboard or starting the
		// submit.
		if (TextUtil.isNull(this.mSubmitEntity.description)) {
			Toast.makeText(this, this.getString(R.string.can_not_null_header) + this.getString(R.string.check_desc_v2_hint), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	private void cancelCheckProblem(final View btnSubmit, final ProgressBar pbSubmit, final DealRoomSubmitEntity submitEntity, final CheckProblemDetailEntity problemEntity) {
		// Disabling the button before the thread starts blocks a second tap from starting a
		// parallel submit; the handler re-enables it first thing.
		btnSubmit.setClickable(false);
		pbSubmit.setVisibility(View.VISIBLE);
		// A Handler built with no arguments binds to the creating thread's looper, here the main
		// thread, so the view changes and toasts in handleMessage run on the UI thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				btnSubmit.setClickable(true);
				pbSubmit.setVisibility(View.GONE);
				NetResult result = new NetResult();
				switch(msg.what) {
					// Expects msg.obj to be a NetResult whose data is a ResultEntity. On success
					// the queued entity is deleted and RESULT_OK is set; otherwise the
					// cancellation is stored locally.
					case 2:
						result = (NetResult) msg.obj;
						BaseEntity.ResultEntity resultEntity = (BaseEntity.ResultEntity) result.data;
						if (resultEntity.success.equals("true")) {
							new DealRoomSubmitDao().delete(submitEntity);
							Toast.makeText(CancelCheckProblemActivity.this, CancelCheckProblemActivity.this.getString(R.string.submit_success_hint), Toast.LENGTH_SHORT).show();
							CancelCheckProblemActivity.this.setResult(Activity.RESULT_OK);
						}
						else
							CancelCheckProblemActivity.this.inserOrUpateToSubmitDb(problemEntity);
						CancelCheckProblemActivity.this.finish();
						break;
					case 0:
						CancelCheckProblemActivity.this.inserOrUpateToSubmitDb(problemEntity);
						CancelCheckProblemActivity.this.finish();
						break;
				}
			}
		};
		// The worker thread sets what to 0 and posts the message, so the handler takes the case 0
		// path: local save, then finish.
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					msg.what = 0;
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * Marks the problem cancelled (status "-1") with the description as its explanation, then
	 * propagates the status through DealRoomSubmitUtil. It then checks whether the room is now
	 * finished and queues mSubmitEntity.
	 */
	private void inserOrUpateToSubmitDb(CheckProblemDetailEntity problemEntity) {
		this.mSubmitEntity.roomName = this.getIntent().getStringExtra("roomName");
		CheckProblemDetailDao problemDao = new CheckProblemDetailDao();
		problemEntity.status = "-1";
		problemEntity.cancelExplain = this.mSubmitEntity.description;
		problemDao.insertOrUpdate(problemEntity);
		DealRoomSubmitUtil submitUtil = new DealRoomSubmitUtil();
		submitUtil.updateStatus(problemEntity, "-1", this, this.getIntent().getStringExtra("checkBatchID"),
				this.getIntent().getStringExtra("roomId"), this.getIntent().getStringExtra("type"));
		//更新对应的状态及父级的一些状态
		CheckRoomEntity checkRoomV2Entity = (CheckRoomEntity) this.getIntent().getSerializableExtra("CheckRoomEntity");
		//是否完成此房间
		String ecId = LoginStoreUtil.getEcId(this);
		String userId = LoginStoreUtil.getCustomerId(this);
		String userName = LoginStoreUtil.getUserName(this);
		String projectId = LoginStoreUtil.getProjectId(this);
		String checkBatchId = this.getIntent().getStringExtra("checkBatchID");
		String roomId = this.getIntent().getStringExtra("roomId");
		String type = this.getIntent().getStringExtra("type");
		ArrayList<CheckProblemDetailEntity> problemLst = problemDao.findAll(checkBatchId, roomId, ecId, userId, userName, projectId, type, "");
		// Stays true only if every other problem in the room is in status 9, -1 or 11. The current
		// problem is skipped by id, whatever status the list shows for it. For example, statuses
		// 9, 11 and an open "1" give false. An empty list leaves it true.
		boolean isFinishAll = true;
		for (CheckProblemDetailEntity item : problemLst) {
			if (item.status.equals("9") || item.status.equals("-1") || item.status.equals("11"))//--9<已解决>,取消<-1>,复查解决<11>
				continue;
			if (problemEntity.id.equals(item.id))
				continue;
			isFinishAll = false;
		}
		if (isFinishAll) {
			CheckRoomDao roomDao = new CheckRoomDao();
			// The old status is captured before the overwrite because updateFloor and updateUnit
			// receive both the old status and "3". updateFloor runs first, and its result is
			// passed into updateUnit.
			String oldStatus = checkRoomV2Entity.status;
			checkRoomV2Entity.status = "3";//--完成<3>
			roomDao.insertOrUpdate(checkRoomV2Entity);
			//更新对应楼层的状态
			CheckFloorAndUnitUtil floorAndUtil = new CheckFloorAndUnitUtil();
			floorAndUtil.updateUnit(this, checkRoomV2Entity, oldStatus, "3", 
					floorAndUtil.updateFloor(this, checkRoomV2Entity, oldStatus, "3", roomDao));
			//更新对应的房间内部平面图状态信息
			CheckRoomModelUtil util = new CheckRoomModelUtil();
			util.updateStatus(checkRoomV2Entity, "5");
		}
		//插入/更新到提交表
		DealRoomSubmitDao submitDao = new DealRoomSubmitDao();
		// The login store values tag the queued entry with the current enterprise, user and
		// project.
		this.mSubmitEntity.ecId = LoginStoreUtil.getEcId(this);
		this.mSubmitEntity.userId = LoginStoreUtil.getCustomerId(this);
		this.mSubmitEntity.projectId = LoginStoreUtil.getProjectId(this);
		this.mSubmitEntity.submitType = "CancelCheckProblemSubmitEntity";
		// Built as problem id + submit type + current millis, e.g. "p7" +
		// "CancelCheckProblemSubmitEntity" + "123". Calls made in different milliseconds therefore
		// produce different keys.
		this.mSubmitEntity.idAddSubmitType = mSubmitEntity.checkProblemId + mSubmitEntity.submitType + System.currentTimeMillis();
		this.mSubmitEntity.submitTime = CalendarTools.getCurrentHmsDate();
		submitDao.insertOrUpdate(this.mSubmitEntity);
		//更新发现问题记录表及统计数
		CheckProblemRecordAndNumberUtil.updateCheckProblemRecord(this, mSubmitEntity);
		//排查数目
		CheckPartUtil.subProblemCount(mSubmitEntity, 
				checkBatchId, this.getIntent().getStringExtra("buildingId"), roomId, type, ecId, userId, userName, projectId);
		// RESULT_OK is set on this local-save path too, so the caller sees OK either way. The
		// handler calls finish after this method returns.
		this.setResult(Activity.RESULT_OK);
		Toast.makeText(this, this.getString(R.string.db_save_success_hint), Toast.LENGTH_SHORT).show();
	}
	
}
