/*
 * Records one check problem for a room. The chosen check part, check item, question, supplier and
 * responsibility unit are stored as tags on their TextViews; they are picked in child activities
 * and written back in onActivityResult. On submit, updateSubmitEntity checks those tags and the
 * two radio groups, then copies them and the intent extras into the single DealRoomSubmitEntity in
 * mSubmitEntity. startUpload sends the entity to imageUpload when image paths exist, otherwise
 * straight to sumbitData. Each of these runs a worker thread that posts a Message to a UI-thread
 * Handler, whose result either deletes the pending record or saves it locally through
 * inserOrUpateToSubmitDb before the activity finishes.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckRoomDao;
import com.dornemex.re.housekeeper.db.DealRoomSubmitDao;
import com.dornemex.re.housekeeper.db.RoomModelImageDao;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.CheckItemEntity;
import com.dornemex.re.housekeeper.model.CheckItemQuestionEntity;
import com.dornemex.re.housekeeper.model.CheckPartEntity;
import com.dornemex.re.housekeeper.model.CheckRoomEntity;
import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.model.RoomModelImageEntity;
import com.dornemex.re.housekeeper.model.SubmitImageResultEntity;
import com.dornemex.re.housekeeper.model.SupplierEntity;
import com.dornemex.re.housekeeper.ui.adapter.ProjectImgEntryAdapter;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.CheckFloorAndUnitUtil;
import com.dornemex.re.housekeeper.utils.CheckPartUtil;
import com.dornemex.re.housekeeper.utils.CheckProblemRecordAndNumberUtil;
import com.dornemex.re.housekeeper.utils.CheckRoomModelUtil;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.DealRoomSubmitUtil;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.SupplierRelationUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.GridViewInScrollView;

import java.util.ArrayList;
import java.util.UUID;

public class AddCheckProblemActivity extends AppCompatActivity {

	/**
	 * Created on the first submit press and reused on later presses, so fields set by an earlier
	 * attempt stay unless overwritten. Every save and upload path reads it.
	 */
	private DealRoomSubmitEntity mSubmitEntity;
	/**
	 * Holds the attached images. Its item count is capped at 9 in onActivityResult, and its items
	 * become imgPathList on submit.
	 */
	private ProjectImgEntryAdapter adapter;
	private String Intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		supportRequestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.k_activity_add_check_problem);
		String status = this.getIntent().getStringExtra("status");
		String roomId = this.getIntent().getStringExtra("roomId");


		CheckPartEntity checkPartEntity = (CheckPartEntity)this.getIntent().getSerializableExtra("CheckPartEntity");
		CheckItemEntity checkItemEntity = (CheckItemEntity)this.getIntent().getSerializableExtra("CheckItemEntity");

		initTitleButtonBar();	        
		initWindow(status, this.getIntent().getStringExtra("checkBatchId"), this.getIntent().getStringExtra("checkBuildingId"), this.getIntent().getStringExtra("buildingId"), roomId, this.getIntent().getStringExtra("roomModelImageID"), this.getIntent().getStringExtra("type"), checkPartEntity, checkItemEntity);
	}

	/**
	 * Shows the back button, which only finishes the activity with no result set, and fills in the
	 * title text.
	 */
	private void initTitleButtonBar() {
		View backBtn = this.findViewById(R.id.btn_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddCheckProblemActivity.this.finish();
			}
		});

		TextView tvTitle = (TextView) this.findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.add_problem_hint));


	}

	/**
	 * Builds the form first so that the adapter and the view tags exist before any submit click
	 * can read them.
	 */
	private void initWindow(String status, String checkBatchId, String checkBuildingId, String buildingId, String roomId, String roomModelImageId, String type, CheckPartEntity checkPartEntity, CheckItemEntity checkItemEntity){
		renderData(status, checkBatchId, checkBuildingId, buildingId, roomId, roomModelImageId, type, checkPartEntity, checkItemEntity);

		View submitBtn = this.findViewById(R.id.btn_submit);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns false after showing a toast for the first missing required field, so
				// nothing is uploaded or saved in that case.
				boolean result = updateSubmitEntity();
				if(!result){
					return;
				}
				KeyboardUtil.hideSoftKeyboard(v);
				ProgressBar submitPb = (ProgressBar) AddCheckProblemActivity.this.findViewById(R.id.pb_submit);
				// The keyboard is hidden before the button is disabled and the progress bar
				// appears for the upload.
				startUpload(v, submitPb, mSubmitEntity);
			}
		});
	}

	/**
	 * The final parameters are captured by the click listeners below, which pass them on to the
	 * picker activities. The tags set here are the only place the current selections live.
	 */
	private void renderData(final String status, final String checkBatchId, final String checkBuildingId, final String buildingId, final String roomId, final String roomModelImageId, final String type, final CheckPartEntity checkPartEntity, final CheckItemEntity checkItemEntity){

		//问题类型
		this.findViewById(R.id.lyt_check_problem_type).setVisibility(View.VISIBLE);

		View checkPartLyt = this.findViewById(R.id.lyt_check_part);
		View checkItemLyt = this.findViewById(R.id.lyt_check_item);
		final TextView checkPartTv = (TextView) this.findViewById(R.id.tv_check_part);
		// The tag holds the full entity, not just its name. Both updateSubmitEntity and the other
		// listeners read it back from here.
		checkPartTv.setTag(checkPartEntity);
		checkPartTv.setText(checkPartEntity.name);
		final TextView checkItemTv = (TextView) this.findViewById(R.id.tv_check_item);
		checkItemTv.setTag(checkItemEntity);
		checkItemTv.setText(checkItemEntity.name);
		final View checkItemQuestionLyt = this.findViewById(R.id.lyt_check_item_question);
		final TextView checkItemQuestionTv = (TextView) this.findViewById(R.id.tv_check_item_question);

		// Sends the current part so the picker can preselect it. The picker's result arrives in
		// onActivityResult and clears the item and question chosen under the old part.
		checkPartLyt.setOnClickListener(v -> {
			Intent intent = new Intent();
			intent.setClass(AddCheckProblemActivity.this,
					CheckPartActivity.class);
			intent.putExtra("status", status);
			intent.putExtra("roomId", roomId);
			intent.putExtra("CheckPartEntity", (CheckPartEntity) checkPartTv.getTag());
			intent.putExtra("checkBatchID", checkBatchId);
			intent.putExtra("checkBuildingId", checkBuildingId);
			intent.putExtra("buildingId", buildingId);
			intent.putExtra("roomModelImageID", roomModelImageId);
			intent.putExtra("type", type);
			startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_PART_ACTIVITY);
		});

		// A check item can only be chosen after a part with a non-empty checkPartID, because the
		// item list depends on that part.
		checkItemLyt.setOnClickListener(v -> {
			CheckPartEntity checkPartEntity1 = (CheckPartEntity) checkPartTv.getTag();
			if (checkPartEntity1 == null || TextUtil.isNull(checkPartEntity1.checkPartID)) {
				Toast.makeText(this, this.getString(R.string.can_not_null_header) + this.getString(R.string.check_part_title), Toast.LENGTH_SHORT).show();
				return;
			}

			CheckItemEntity checkItemEntity1 = (CheckItemEntity) checkItemTv.getTag();
			Intent intent = new Intent();
			intent.setClass(this, CheckItemActivity.class);
			intent.putExtra("CheckPartEntity", checkPartEntity1);
			intent.putExtra("CheckItemEntity", checkItemEntity1);
			this.startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_ITEM_ACTIVITY);
		});


		// The question list depends on the selected item, so an item with a non-empty id is
		// required first.
		checkItemQuestionLyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckItemEntity checkItemEntity = (CheckItemEntity) checkItemTv.getTag();
				if(checkItemEntity==null || TextUtil.isNull(checkItemEntity.id)){
					Toast.makeText(AddCheckProblemActivity.this, AddCheckProblemActivity.this.getString(R.string.can_not_null_header) + AddCheckProblemActivity.this.getString(R.string.check_item_title), Toast.LENGTH_SHORT).show();
					return;
				}

				CheckItemQuestionEntity checkItemQuestionEntity = (CheckItemQuestionEntity) checkItemQuestionTv.getTag();
				Intent i = new Intent();
				i.setClass(AddCheckProblemActivity.this, CheckItemQuestionActivity.class);
				i.putExtra("CheckItemEntity", checkItemEntity);
				i.putExtra("CheckItemQuestionEntity", checkItemQuestionEntity);
				AddCheckProblemActivity.this.startActivityForResult(i, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_ITEM_QUESTION_ACTIVITY);
			}
		});

		View supplierLyt = this.findViewById(R.id.lyt_supplier);
		final TextView supplierTv = (TextView) this.findViewById(R.id.tv_supplier);
		// Supplier and responsibility unit open the same picker with the same extras. Only the
		// request code differs, and onActivityResult uses it to decide which field or fields to
		// fill.
		supplierLyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SupplierEntity supplierEntity = (SupplierEntity) supplierTv.getTag();
				Intent intent = new Intent();
				intent.setClass(AddCheckProblemActivity.this,
						CheckSupplierActivity.class);
				intent.putExtra("status", status);
				intent.putExtra("roomId", roomId);
				intent.putExtra("SupplierEntity", supplierEntity);
				intent.putExtra("checkBatchID", checkBatchId);
				intent.putExtra("checkBuildingId", checkBuildingId);
				intent.putExtra("buildingId", buildingId);
				intent.putExtra("roomModelImageID", roomModelImageId);
				intent.putExtra("type", type);
				startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_SUPPLIER_ACTIVITY);
			}
		});

		View responsibilityUnitLyt = this.findViewById(R.id.lyt_responsibility_unit);
		final TextView responsibilityUnitTv = (TextView) this.findViewById(R.id.tv_responsibility_unit);
		// A choice made here updates only the responsibility unit. A choice made through the
		// supplier row overwrites both fields.
		responsibilityUnitLyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SupplierEntity supplierEntity = (SupplierEntity) responsibilityUnitTv.getTag();

				Intent intent = new Intent();
				intent.setClass(AddCheckProblemActivity.this,
						CheckSupplierActivity.class);
				intent.putExtra("status", status);
				intent.putExtra("roomId", roomId);
				intent.putExtra("SupplierEntity", supplierEntity);
				intent.putExtra("checkBatchID", checkBatchId);
				intent.putExtra("checkBuildingId", checkBuildingId);
				intent.putExtra("buildingId", buildingId);
				intent.putExtra("roomModelImageID", roomModelImageId);
				intent.putExtra("type", type);
				startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_RESPONSIBLITY_UNIT_ACTIVITY);
			}
		});

		// The adapter is created here rather than in onCreate because it needs the grid view that
		// setContentView inflated.
		GridViewInScrollView gridView = (GridViewInScrollView) this.findViewById(R.id.gv_img_id);
		adapter = new ProjectImgEntryAdapter(this, gridView, null,
				true, false, false);
	}

	/**
	 * Saves the problem locally instead of sending it. It is called when either upload step
	 * reports failure, and it expects updateSubmitEntity to have filled mSubmitEntity already.
	 * Each call makes a fresh problem id and number.
	 */
	private void inserOrUpateToSubmitDb(){
		String roomName = this.getIntent().getStringExtra("roomName");
		mSubmitEntity.roomName = roomName;

		// Taking out the dashes leaves a 32-character hex id, which is embedded in _id below.
		String checkProblemId = UUID.randomUUID().toString().replaceAll("-", "");
		// Removes dashes, colons and spaces from the current-time text so the number is one
		// unbroken token after the fixed prefix.
		String ymd = CalendarTools.getCurrentHmsNoSSDate().replaceAll("-", "").replaceAll(":", "").replaceAll(" ", "");
		String number = "ay4q-cs" + ymd;

		mSubmitEntity.number = number;
		mSubmitEntity.checkProblemId = checkProblemId;
		// Status is "1" when a supplier name was copied in updateSubmitEntity, and "0" when none
		// was.
		if(TextUtil.isNull(mSubmitEntity.supplierName)){
			mSubmitEntity.status = "0";
		}else{
			mSubmitEntity.status = "1";
		}
		mSubmitEntity.creator = LoginStoreUtil.getEmpName(this);
		mSubmitEntity.checkDate = CalendarTools.getCurrentHmsDate();
		// The composite key joins batch, building, room, problem id and type with underscores. For
		// example, b1, k2, r3, abc and t give "b1_k2_r3_abc_t".
		mSubmitEntity._id = this.getIntent().getStringExtra("checkBatchId") + "_";
		mSubmitEntity._id += this.getIntent().getStringExtra("checkBuildingId") + "_";
		mSubmitEntity._id += this.getIntent().getStringExtra("roomId") + "_";
		mSubmitEntity._id += checkProblemId + "_";
		mSubmitEntity._id += this.getIntent().getStringExtra("type");

		// The room is set to status "2". The room's previous status is kept so that the floor and
		// unit updates can adjust using both the old and the new value.
		String currentRoomStatus = "2";
		String status = this.getIntent().getStringExtra("status");
		String roomId = this.getIntent().getStringExtra("roomId");
		String checkBatchId = this.getIntent().getStringExtra("checkBatchId");
		String checkBuildId = this.getIntent().getStringExtra("checkBuildingId");
		String buildId = this.getIntent().getStringExtra("buildingId");
		String type = this.getIntent().getStringExtra("type");
		String ecid = LoginStoreUtil.getEcId(this);
		String customerid = LoginStoreUtil.getCustomerId(this);
		String username = LoginStoreUtil.getUserName(this);
		String projectid = LoginStoreUtil.getProjectId(this);
		CheckRoomDao checkRoomDao = new CheckRoomDao();
		// The room must exist for these filters, since its status is read without a null check.
		CheckRoomEntity checkRoomEntity = checkRoomDao.findByRoomId(status, checkBatchId, buildId, roomId, ecid, customerid, username, projectid, type);
		String oldRoomStatus = checkRoomEntity.status;
		//更新房间状态
		checkRoomEntity.status = currentRoomStatus;
		checkRoomDao.insertOrUpdate(checkRoomEntity);
		//更新单位与楼栋状态
		CheckFloorAndUnitUtil checkFloorAndUnitUtil = new CheckFloorAndUnitUtil();
		// The floor has to be updated before the unit, because updateUnit takes the floor status
		// that updateFloor returns.
		String floorStatus = checkFloorAndUnitUtil.updateFloor(AddCheckProblemActivity.this, checkRoomEntity, oldRoomStatus, currentRoomStatus, checkRoomDao);
		checkFloorAndUnitUtil.updateUnit(AddCheckProblemActivity.this, checkRoomEntity, oldRoomStatus, currentRoomStatus, floorStatus);
		//更新户型状态
		CheckRoomModelUtil checkRoomModelUtil = new CheckRoomModelUtil();
		checkRoomModelUtil.updateStatus(checkRoomEntity, "1");


		DealRoomSubmitDao dealRoomSubmitDao = new DealRoomSubmitDao();

		mSubmitEntity.ecId = LoginStoreUtil.getEcId(this);
		mSubmitEntity.userId = LoginStoreUtil.getCustomerId(this);
		mSubmitEntity.projectId = LoginStoreUtil.getProjectId(this);
		// The current time in milliseconds makes submitType differ between saves. idAddSubmitType
		// then joins the question id with it, for example question "q1" gives
		// "q1CheckProblemSubmitEntity_" followed by the millis.
		mSubmitEntity.submitType = "CheckProblemSubmitEntity_" + System.currentTimeMillis();
		mSubmitEntity.idAddSubmitType = mSubmitEntity.checkItemDescriptionID + mSubmitEntity.submitType;
		mSubmitEntity.submitTime = CalendarTools.getCurrentHmsDate();
		// The local record is stored first. The lines after it register the submission, the
		// problem number record and the part's problem count, all using the same entity.
		dealRoomSubmitDao.insertOrUpdate(mSubmitEntity);
		//保存提交记录
		DealRoomSubmitUtil.addSubmitEntity(this, checkBatchId, roomId, type, mSubmitEntity);

		//保存问题编号
		CheckProblemRecordAndNumberUtil.updateCheckProblemRecord(this, mSubmitEntity);
		//刷新问题数
		CheckPartUtil.addProblemCount(mSubmitEntity, checkBatchId, buildId, roomId, type, ecid, customerid, username, projectid);

		// RESULT_OK is set even for this local save, so the caller refreshes after a submit
		// whether it went online or offline.
		this.setResult(Activity.RESULT_OK);
		Toast.makeText(this, this.getString(R.string.db_save_success_hint), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Fills mSubmitEntity from the intent extras, the view tags and the form controls. It checks,
	 * in order, part, item, question, urgency and problem type, and stops at the first missing
	 * one. Fields set before a failure remain on the entity.
	 */
	private boolean updateSubmitEntity(){
		if(mSubmitEntity == null){
			mSubmitEntity = new DealRoomSubmitEntity();
		}

		String createTime = CalendarTools.getCurrentHmsDate();
		mSubmitEntity.createTime = createTime;

		String checkBatchId = this.getIntent().getStringExtra("checkBatchId");
		mSubmitEntity.checkBatchID = checkBatchId;

		String checkBuildingId = this.getIntent().getStringExtra("checkBuildingId");
		mSubmitEntity.checkBuildingId = checkBuildingId;

		String buildingId = this.getIntent().getStringExtra("buildingId");
		mSubmitEntity.buildingId = buildingId;


		String roomId = this.getIntent().getStringExtra("roomId");
		mSubmitEntity.roomId = roomId;


		String type = this.getIntent().getStringExtra("type");
		mSubmitEntity.type = type;

		TextView tv_check_part = this.findViewById(R.id.tv_check_part);
		CheckPartEntity checkPartEntity = (CheckPartEntity) tv_check_part.getTag();
		// A part counts as chosen only when it has a non-empty checkPartID. Its id, checkPartID
		// and name are copied after this check.
		if(checkPartEntity == null || TextUtil.isNull(checkPartEntity.checkPartID)){
			Toast.makeText(this, this.getString(R.string.can_not_null_header) + this.getString(R.string.check_part_title), Toast.LENGTH_SHORT).show();
			return false;
		}

		mSubmitEntity.checkRoomPartID = checkPartEntity.id;
		mSubmitEntity.checkPartId = checkPartEntity.checkPartID;
		mSubmitEntity.checkRoomPartName = checkPartEntity.name;

		// Room model data comes from the intent when roomModelImageID is given. Otherwise it is
		// looked up from the part's own roomModelImageID. When both are empty, the room model
		// fields keep their earlier values.
		String roomModelImageId = this.getIntent().getStringExtra("roomModelImageID");
		if(!TextUtil.isNull(roomModelImageId)){
			mSubmitEntity.roomModelImageID = this.getIntent().getStringExtra("roomModelImageID");
			mSubmitEntity.roomModelImageName = this.getIntent().getStringExtra("roomModelImageName");

			mSubmitEntity.roomModelID = this.getIntent().getStringExtra("roomModelId");
			mSubmitEntity.roomModelName = this.getIntent().getStringExtra("roomModelName");
		}else{
			if(!TextUtil.isNull(checkPartEntity.roomModelImageID)){
				roomModelImageId = checkPartEntity.roomModelImageID;
				RoomModelImageDao roomModelImageDao = new RoomModelImageDao();
				// The looked-up entity is used without a null check, so the id must match a stored
				// room model image for this login.
				RoomModelImageEntity roomModelImageEntity = roomModelImageDao.findById(roomModelImageId, LoginStoreUtil.getEcId(this), LoginStoreUtil.getCustomerId(this), "userName", LoginStoreUtil.getProjectId(this));
				mSubmitEntity.roomModelImageID = roomModelImageEntity.id;
				mSubmitEntity.roomModelImageName = roomModelImageEntity.name;

				mSubmitEntity.roomModelID = roomModelImageEntity.roomModelId;
				mSubmitEntity.roomModelName = roomModelImageEntity.roomModelName;
			}
		}


		TextView tv_check_item = this.findViewById(R.id.tv_check_item);
		CheckItemEntity checkItemEntity = (CheckItemEntity) tv_check_item.getTag();
		// An item counts as chosen only when it has a non-empty id. The same rule applies to the
		// question below.
		if(checkItemEntity == null || TextUtil.isNull(checkItemEntity.id)){
			Toast.makeText(this, this.getString(R.string.can_not_null_header) + this.getString(R.string.check_item_title), Toast.LENGTH_SHORT).show();
			return false;
		}

		mSubmitEntity.checkItemId = checkItemEntity.id;
		mSubmitEntity.checkItemName = checkItemEntity.name;


		TextView tv_check_item_question = this.findViewById(R.id.tv_check_item_question);
		CheckItemQuestionEntity checkItemQuestionEntity = (CheckItemQuestionEntity) tv_check_item_question.getTag();
		if(checkItemQuestionEntity == null || TextUtil.isNull(checkItemQuestionEntity.id)){
			Toast.makeText(this, this.getString(R.string.can_not_null_header) + this.getString(R.string.check_item_question_title), Toast.LENGTH_SHORT).show();
			return false;
		}
		mSubmitEntity.checkItemDescriptionID = checkItemQuestionEntity.id;
		mSubmitEntity.checkItemDescriptionName = checkItemQuestionEntity.name;

		//供应商
		TextView tv_supplier = this.findViewById(R.id.tv_supplier);
		TextView tv_responsibility_unit = this.findViewById(R.id.tv_responsibility_unit);

		SupplierEntity supplierEntity = (SupplierEntity) tv_supplier.getTag();
		SupplierEntity responsibilityUnitEntity = (SupplierEntity) tv_responsibility_unit.getTag();

		// The supplier and responsibility unit are optional. A missing tag leaves the field
		// unchanged, and an empty supplierName later gives status "0".
		if(supplierEntity != null){
			mSubmitEntity.supplierID = supplierEntity.id;
			mSubmitEntity.supplierName = supplierEntity.name;
		}

		if(responsibilityUnitEntity != null){
			mSubmitEntity.responsibilityUnitID = responsibilityUnitEntity.id;
			mSubmitEntity.responsibilityUnitName = responsibilityUnitEntity.name;
		}

		EditText et_description = this.findViewById(R.id.et_description);
		String description = et_description.getText().toString().trim();
		mSubmitEntity.description = description;


		RadioButton rb_urgency_0 = this.findViewById(R.id.rb_urgency_0);
		RadioButton rb_urgency_1 = this.findViewById(R.id.rb_urgency_1);
		RadioButton rb_urgency_2 = this.findViewById(R.id.rb_urgency_2);
		RadioButton rb_urgency_3 = this.findViewById(R.id.rb_urgency_3);

		// The four buttons map to the strings "0" to "3" in order. If none is checked, submission
		// is blocked. The problem type group below works the same way.
		if(rb_urgency_0.isChecked()){
			mSubmitEntity.urgency ="0";
		}else if(rb_urgency_1.isChecked()){
			mSubmitEntity.urgency ="1";
		}else if(rb_urgency_2.isChecked()){
			mSubmitEntity.urgency ="2";
		}else if(rb_urgency_3.isChecked()){
			mSubmitEntity.urgency ="3";
		}else{
			Toast.makeText(this, this.getString(R.string.can_not_null_header) + this.getString(R.string.urgency_hint), Toast.LENGTH_SHORT).show();
			return false;
		}


		RadioButton rb_check_problem_type_0 = this.findViewById(R.id.rb_check_problem_type_0);
		RadioButton rb_check_problem_type_1 = this.findViewById(R.id.rb_check_problem_type_1);
		RadioButton rb_check_problem_type_2 = this.findViewById(R.id.rb_check_problem_type_2);
		RadioButton rb_check_problem_type_3 = this.findViewById(R.id.rb_check_problem_type_3);

		if(rb_check_problem_type_0.isChecked()){
			mSubmitEntity.checkProblemType =  "0";
		}else if(rb_check_problem_type_1.isChecked()){
			mSubmitEntity.checkProblemType =  "1";
		}else if(rb_check_problem_type_2.isChecked()){
			mSubmitEntity.checkProblemType =  "2";
		}else if(rb_check_problem_type_3.isChecked()){
			mSubmitEntity.checkProblemType =  "3";
		}else{
			Toast.makeText(this, this.getString(R.string.can_not_null_header) + this.getString(R.string.check_problem_type_hint), Toast.LENGTH_SHORT).show();
			return false;
		}

		// The image items are turned into one path string. createFiles later splits that string
		// back into a list.
		mSubmitEntity.imgPathList = SdcardBitmapUtil.getPathList(adapter.getImageItems());


		return true;
	}


	/**
	 * Disables the button and shows the progress bar before any work starts, which blocks a second
	 * tap. Both Handlers re-enable the button when their message arrives.
	 */
	public void startUpload(View submitBtn, ProgressBar submitPb, DealRoomSubmitEntity _submitEntity) {
		submitBtn.setClickable(false);
		submitPb.setVisibility(View.VISIBLE);

		String imgUrls = _submitEntity.imgPathList;
		// A null or empty path string skips the image step and submits the data directly.
		if(imgUrls == null || imgUrls.equals("")){
			sumbitData(submitBtn, submitPb, _submitEntity);
		}else{
			createFiles(submitBtn, submitPb, _submitEntity, imgUrls);
		}
	}

	private void createFiles(View submitBtn, ProgressBar submitPb, DealRoomSubmitEntity submitEntity, String imgPathsStr) {
		ArrayList<String> fpathList = SdcardBitmapUtil.getPathList(imgPathsStr);
		this.imageUpload(submitBtn, submitPb, submitEntity, fpathList);
	}


	/**
	 * The Handler is created on the UI thread, so handleMessage can change views, save and finish.
	 * The worker thread only posts one Message.
	 */
	private void imageUpload(View submitBtn, ProgressBar submitPb, DealRoomSubmitEntity submitEntity, final ArrayList<String> fpathList){
		final View _submitBtn = submitBtn;
		final ProgressBar _submitPb = submitPb;
		final DealRoomSubmitEntity _submitEntity = submitEntity;
		final Handler handler = new Handler(){
			public void handleMessage(Message msg){
				NetResult<SubmitImageResultEntity> netResult = new NetResult<SubmitImageResultEntity>();
				_submitBtn.setClickable(true);
				_submitPb.setVisibility(View.GONE);
				// A what of 2 means msg.obj carries a NetResult with the image result. Any other
				// what, including the 0 that the thread below sends, saves locally and finishes.
				switch(msg.what){
					case 2:
						netResult = (NetResult<SubmitImageResultEntity>) msg.obj;
						SubmitImageResultEntity resultEntity = netResult.data;
						// Any code other than "1" saves locally. On "1", the returned ids are
						// stored on the entity and the data submission continues with them.
						if(!resultEntity.resultEntity.code.equals("1")){
							inserOrUpateToSubmitDb();
							finish();
							return;
						}
						_submitEntity.imgDataList  = resultEntity.idList;
						sumbitData(_submitBtn, _submitPb, _submitEntity);
						break;
					case 0:
					default:
						inserOrUpateToSubmitDb();
						finish();
						break;
				}

			}
		};


		// The message always gets what 0, so this handler takes the save-locally branch.
		new Thread(){
			public void run(){

				Message msg = new Message();
				try {
					msg.what = 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}


	/**
	 * Sends the filled entity. It is reached directly or after images succeed, and it again
	 * disables the button while it waits.
	 */
	public void sumbitData(View submitBtn, ProgressBar submitPb, DealRoomSubmitEntity submitEntity){
		submitBtn.setClickable(false);
		submitPb.setVisibility(View.VISIBLE);

		final DealRoomSubmitEntity _submitEntity = submitEntity;
		final View _submitBtn = submitBtn;
		final ProgressBar _submitPb = submitPb;
		final Handler handler = new Handler(){
			public void handleMessage(Message msg){
				_submitBtn.setClickable(true);
				_submitPb.setVisibility(View.GONE);
				NetResult<BaseEntity.ResultEntity> netResult = new NetResult<>();
				switch(msg.what){
					case 2:
						netResult = (NetResult<BaseEntity.ResultEntity>) msg.obj;
						BaseEntity.ResultEntity resultEntity = netResult.data;
						// Only the exact string "true" counts as success. A null or any other
						// value saves the problem locally instead.
						if (!"true".equals(resultEntity.success)) {
							inserOrUpateToSubmitDb();
							finish();
							return;
						}
						// On success the pending local record for this entity is removed, and the
						// caller gets RESULT_OK.
						DealRoomSubmitDao dealRoomSubmitDao = new DealRoomSubmitDao();
						dealRoomSubmitDao.delete(_submitEntity);
						Toast.makeText(AddCheckProblemActivity.this, AddCheckProblemActivity.this.getString(R.string.submit_success_hint), Toast.LENGTH_SHORT).show();
						AddCheckProblemActivity.this.setResult(RESULT_OK);
						finish();
						break;
					// Unlike in imageUpload, any what other than 0 or 2 does nothing here apart
					// from re-enabling the button and hiding the progress bar.
					case 0:
						inserOrUpateToSubmitDb();
						finish();
						break;
					default:
						break;
				}
			}
		};


		// The message always gets what 0, so the handler saves locally and finishes.
		new Thread(){
			public void run(){

				Message msg = new Message();
				try {
					msg.what = 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker changes nothing. This also keeps the data reads below from running on
		// a null intent.
		if(resultCode!=  Activity.RESULT_OK){
			return;
		}

		final TextView checkPartTv = this.findViewById(R.id.tv_check_part);
		final TextView checkItemTv = this.findViewById(R.id.tv_check_item);
		final TextView checkItemQuestionTv = this.findViewById(R.id.tv_check_item_question);
		final TextView supplierTv = (TextView) this.findViewById(R.id.tv_supplier);
		final TextView responsibilityUnitTv = (TextView) this.findViewById(R.id.tv_responsibility_unit);

		switch(requestCode){
			// The picked list replaces the adapter's images as a whole.
			case ConstantUtil.PHOTO_PICKED_WITH_DATA:
				ArrayList<ImageItem> imageItemList = (ArrayList<ImageItem>) data.getSerializableExtra("imageItemList");
				adapter.update(imageItemList);
				break;
			case ConstantUtil.PHOTO_PICKED_WITH_CAMERA:
				// Camera shots go to EditImageActivity first, and only while fewer than 9 images
				// are attached. The path comes from mPicturePath, which must be set through
				// setmPicturePath before the camera returns.
				if(adapter.getImageItems().size()<9){
					ImageItem item = new ImageItem();
					item.imagePath = SdcardBitmapUtil.getCompassPhotoPathNew(mPicturePath);
					Intent toEdit = new Intent(this, EditImageActivity.class);
					toEdit.putExtra("pic", item);
					startActivityForResult( toEdit, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_EDIT_IMAGE_ACTIVITY);
				}
				break;
			case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_EDIT_IMAGE_ACTIVITY:
				// The count is checked again because the list can change while the editor is open.
				// The edited file is appended and the grid is refreshed.
				if(adapter.getImageItems().size()<9){
					String filePath = data.getStringExtra("filePath");
					ImageItem imageItem = new ImageItem();
					imageItem.imagePath = SdcardBitmapUtil.getCompassPhotoPathNew(filePath);
					adapter.getImageItems().add(imageItem);
					adapter.notifyDataSetChanged();
				}
				break;
			// A new part invalidates the item and question chosen under the old one, so both are
			// cleared along with their tags.
			case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_PART_ACTIVITY:
				CheckPartEntity checkPartEntity = (CheckPartEntity) data.getSerializableExtra("CheckPartEntity");
				checkPartTv.setText(checkPartEntity.name);
				checkPartTv.setTag(checkPartEntity);
				checkItemTv.setText("");
				checkItemTv.setTag(null);
				checkItemQuestionTv.setText("");
				checkItemQuestionTv.setTag(null);
				break;
			// Choosing an item clears the question, and SupplierRelationUtil fills in the default
			// supplier and responsibility unit for it. This is the only place that reads the
			// buildUnitID extra.
			case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_ITEM_ACTIVITY:
				CheckItemEntity checkItemEntity = (CheckItemEntity) data.getSerializableExtra("CheckItemEntity");
				checkItemTv.setText(checkItemEntity.name);
				checkItemTv.setTag(checkItemEntity);
				checkItemQuestionTv.setText("");
				checkItemQuestionTv.setTag(null);

				//设置默认供应商与责任单位
				SupplierRelationUtil supplierRelationUtil = new SupplierRelationUtil();
				supplierRelationUtil.setDefaultSupplier(this, supplierTv, responsibilityUnitTv, checkItemEntity, this.getIntent().getStringExtra("checkBatchId"), this.getIntent().getStringExtra("checkBuildingId"), this.getIntent().getStringExtra("roomId"), this.getIntent().getStringExtra("buildUnitID"), this.getIntent().getStringExtra("type"));
				break;
			case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_ITEM_QUESTION_ACTIVITY:
				CheckItemQuestionEntity checkItemQuestionEntity = (CheckItemQuestionEntity) data.getSerializableExtra("CheckItemQuestionEntity");
				checkItemQuestionTv.setText(checkItemQuestionEntity.name);
				checkItemQuestionTv.setTag(checkItemQuestionEntity);
				break;
			// A supplier choice is copied into the responsibility unit too, so picking a supplier
			// resets the unit to the same entity.
			case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_SUPPLIER_ACTIVITY:
				SupplierEntity supplierEntity = (SupplierEntity) data.getSerializableExtra("SupplierEntity");
				supplierTv.setText(supplierEntity.name);
				supplierTv.setTag(supplierEntity);
				responsibilityUnitTv.setText(supplierEntity.name);
				responsibilityUnitTv.setTag(supplierEntity);
				break;
			// This changes only the responsibility unit, leaving the supplier as it was.
			case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_RESPONSIBLITY_UNIT_ACTIVITY:
				SupplierEntity responsibilityUnitEntity = (SupplierEntity) data.getSerializableExtra("SupplierEntity");
				responsibilityUnitTv.setText(responsibilityUnitEntity.name);
				responsibilityUnitTv.setTag(responsibilityUnitEntity);
				break;
		}
	}

	/**
	 * The camera photo path is empty until setmPicturePath is called, and it is used only when a
	 * camera result comes back.
	 */
	private String mPicturePath = "";

	public void setmPicturePath(String mPicturePath) {
		this.mPicturePath = mPicturePath;
	}
}
