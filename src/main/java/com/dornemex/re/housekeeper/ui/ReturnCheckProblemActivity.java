/*
 * Drives the screen that returns a checked problem. The user picks one of three return reasons.
 * Reasons 1 and 3 use a single description box and photo grid. Reason 2 builds one or more rows,
 * each holding a part, item, item question, supplier, responsibility unit, urgency, problem type,
 * description and photos. Picker activities are started per row, and onActivityResult finds the
 * row again through the view id carried back in the "indexId" extra. On submit, updateSubmitEntity
 * validates the form and fills mSubmitEntity, whose childJsonList is a JSON array of rows;
 * startUpload then walks that array row by row before returnCheckProblem. Its Handler either
 * deletes the pending submit record or calls inserOrUpateToSubmitDb to store it locally and update
 * room statuses, and the activity then finishes.
 */
package com.dornemex.re.housekeeper.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckProblemDetailDao;
import com.dornemex.re.housekeeper.db.CheckProblemNumberDao;
import com.dornemex.re.housekeeper.db.CheckRoomDao;
import com.dornemex.re.housekeeper.db.DealRoomSubmitDao;
import com.dornemex.re.housekeeper.db.RoomModelImageDao;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.CheckItemEntity;
import com.dornemex.re.housekeeper.model.CheckItemQuestionEntity;
import com.dornemex.re.housekeeper.model.CheckPartEntity;
import com.dornemex.re.housekeeper.model.CheckProblemDetailEntity;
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
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.SupplierRelationUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.GridViewInScrollView;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 退回问题
 */


public class ReturnCheckProblemActivity extends AppCompatActivity{
    /**
     * Form data that updateSubmitEntity collects and the upload chain carries. It is created on
     * the first submit and reused on later submits, so any field a later pass does not overwrite
     * keeps its earlier value.
     */
    private DealRoomSubmitEntity mSubmitEntity;
    /**
     * Photo grid adapter for reasons 1 and 3. Each reason-2 row has its own adapter, stored as the
     * tag of that row's grid view and looked up there, not here.
     */
    private ProjectImgEntryAdapter mAdapter;

    /**
     * Path of the last camera photo, set from outside through setmPicturePath. After the camera
     * returns, getCompassPhotoPath turns it into an ImageItem.
     */
    private String mPicturePath = "";
    /**
     * imagUrl and maxSize are only read when they are passed to mAdapter in the permission paths
     * at the end of the class.
     */
    private String imagUrl;
    private int maxSize = 0;
    /**
     * Row id counter for reason 2. The first row gets 0 and each tap on tv_add pre-increments it,
     * so rows get ids 0, 1, 2 and so on. An id is never handed out again after its row is deleted.
     */
    private int indexId = 0;
    /**
     * String form of the row id whose grid receives picked, captured or edited images.
     * onActivityResult parses it with Integer.valueOf and compares it with each row's view id
     * whenever reason 2 is checked.
     */
    private String mChildIndexId="";

    /**
     * Sets the camera output path that the next PHOTO_PICKED_WITH_CAMERA result reads.
     */
    public void setmPicturePath(String mPicturePath) {
        this.mPicturePath = mPicturePath;
    }

    /**
     * Selects which reason-2 row the next image result is routed to; only this setter changes
     * mChildIndexId.
     */
    public void setmChildIndexId(String mChildIndexId) {
        this.mChildIndexId = mChildIndexId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requesting a window feature has to happen before setContentView, because window features
        // are fixed once the content is installed.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_return_check_problem);
        // Every id is read from the launching intent. updateSubmitEntity and
        // inserOrUpateToSubmitDb read the same extras again on each call instead of keeping these
        // locals.
        final String roomId = getIntent().getStringExtra("roomId");
        final String checkRoomId = getIntent().getStringExtra("checkRoomId");
        final String checkProblemId = getIntent().getStringExtra("checkProblemId");
        initTitleButtonBar();
        final String status = getIntent().getStringExtra("status");
        // Starting part for new rows. addMenuLyt shows its name on every new row and keeps it as
        // that row's tag, so the launcher is expected to supply it.
        final CheckPartEntity entity = (CheckPartEntity) getIntent().getSerializableExtra("CheckPartEntity");
        final String checkBatchID = getIntent().getStringExtra("checkBatchId");
        final String checkBuildingId=getIntent().getStringExtra("checkBuildingId");
        final String buildingId = getIntent().getStringExtra("buildingId");
        final String roomModelImageID=getIntent().getStringExtra("roomModelImageID");
        final String type=getIntent().getStringExtra("type");

        // initWindow only forwards everything to renderData.
        initWindow(status, checkBatchID,checkBuildingId,buildingId, roomId,roomModelImageID,type,entity);
        // The submit button needs only the room and problem ids plus type; the other values are
        // read back from the intent at submit time.
        initBottomBar(checkRoomId, checkProblemId,type);
    }

    private void initWindow(String status, String checkBatchID,String checkBuildingId,String buildingId, String roomId,String roomModelImageID,String type, final CheckPartEntity entity) {
        renderData(status, checkBatchID,checkBuildingId,buildingId,roomId,roomModelImageID,type, entity);
    }

    private void initTitleButtonBar() {
        View btnBack = findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the screen without saving anything.
                ReturnCheckProblemActivity.this.finish();
            }
        });
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.return_check_problem_submit));
    }

    private void initBottomBar(final String checkRoomId, final String checkProblemId,final String type) {
        View btnSubmit = findViewById(R.id.btn_submit);
        // Upload starts only if validation passes. For reason 2 that validation step also writes
        // every row to the local database, so the rows are already saved before any network step
        // runs.
        btnSubmit.setOnClickListener(view -> {
            if (updateSubmitEntity(checkRoomId, checkProblemId,type)) {
                // The keyboard is hidden before the progress bar appears, so that a field still in
                // edit mode does not hide it.
                KeyboardUtil.hideSoftKeyboard(view);
                // 保存记录，页面自动退回到上个页面
                ProgressBar pbSubmit = findViewById(R.id.pb_submit);
                startUpload(view,pbSubmit,mSubmitEntity);
            }
        });
    }

    private void renderData(final String status, final String checkBatchID,final String checkBuildingId
            ,final String buildingId, final String roomId,final String roomModelImageID,final String type, final CheckPartEntity partEntity) {

        // Switching reasons only toggles which content block is visible. Rows that already exist
        // for reason 2 keep their values while another reason is shown.
        RadioGroup rgReturnReason = findViewById(R.id.rg_return_reason);
        rgReturnReason.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reasons 1 and 3 share the single description and photo block. The reason-2 rows
                // and the add control are hidden.
                if (checkedId == R.id.rb_return_reason_1) {
                    findViewById(R.id.lyt_default_content).setVisibility(View.VISIBLE);
                    findViewById(R.id.lyt_child_content).setVisibility(View.GONE);
                    findViewById(R.id.tv_add).setVisibility(View.GONE);
                }else {
                    if (checkedId == R.id.rb_return_reason_2) {
                        findViewById(R.id.lyt_default_content).setVisibility(View.GONE);
                        findViewById(R.id.lyt_child_content).setVisibility(View.VISIBLE);
                        findViewById(R.id.tv_add).setVisibility(View.VISIBLE);
                        // Reason 2 builds its rows the first time it is chosen; see
                        // renderChildData.
                        renderChildData(type, partEntity);
                    }else{
                        if (checkedId == R.id.rb_return_reason_3) {
                            findViewById(R.id.lyt_default_content).setVisibility(View.VISIBLE);
                            findViewById(R.id.lyt_child_content).setVisibility(View.GONE);
                            findViewById(R.id.tv_add).setVisibility(View.GONE);
                        }
                    }
                }
            }

            private void renderChildData(final String type, final CheckPartEntity partEntity) {
                final LinearLayout lytChildContent = findViewById(R.id.lyt_child_content);
                // The rows are built and the add listener is wired only while the container is
                // empty. Choosing reason 2 again after switching away therefore keeps the rows and
                // does not attach a second listener.
                if (lytChildContent.getChildCount() == 0) {
                    addMenuLyt(status, checkBatchID,checkBuildingId,buildingId,roomId,roomModelImageID,type, partEntity, lytChildContent,indexId);
                    // The lambda pre-increments the field indexId, so the first added row gets 1
                    // and the first row keeps 0.
                    findViewById(R.id.tv_add).setOnClickListener(v -> addMenuLyt(status, checkBatchID,checkBuildingId,buildingId,roomId,roomModelImageID,type, partEntity, lytChildContent,++indexId));
                }
            }

            private void addMenuLyt(final String status, final String checkBatchID,final String checkBuildingId,final String buildingId, final String roomId,final String roomModelImageID,
                                    final String type, final CheckPartEntity partEntity, final LinearLayout parent,final int indexId) {
                // Each row is inflated from its own layout without a parent. Its view id is set to
                // its row number so that picker results can find it again.
                final View menuItem = getLayoutInflater().inflate(R.layout.layout_return_check_problem, null);
                menuItem.setId(indexId);
                final View lytDelete = menuItem.findViewById(R.id.tv_delete);
                // When a second or later row is added, the delete control is shown on every
                // existing row. The first row (id 0) starts with its control hidden, so a lone row
                // cannot be deleted.
                if(indexId>0){
                    for(int i=0;i<parent.getChildCount();i++){
                        final View childAt = parent.getChildAt(i);
                        final View tvDelete = childAt.findViewById(R.id.tv_delete);
                        tvDelete.setVisibility(View.VISIBLE);
                    }
                }else if(indexId==0){
                    lytDelete.setVisibility(View.GONE);
                }
                // A row is removed only while more than one is present, and the last remaining row
                // then gets its delete control hidden. Example: with rows 0 and 1, deleting row 1
                // leaves row 0 with no delete control.
                lytDelete.setOnClickListener(v->{
                    if(parent.getChildCount()>1){
                        parent.removeView(menuItem);
                    }
                    if(parent.getChildCount()==1){
                        final View view = parent.getChildAt(0);
                        final View tvDelete = view.findViewById(R.id.tv_delete);
                        tvDelete.setVisibility(View.GONE);
                    }
                });
                menuItem.findViewById(R.id.lyt_check_problem_type).setVisibility(View.VISIBLE);
                final TextView tvCheckPart= menuItem.findViewById(R.id.tv_check_part);
                // Each row keeps its chosen entities as view tags on its text fields.
                // updateSubmitEntity reads them back from those tags, so the tag and not the shown
                // text is what gets submitted.
                tvCheckPart.setTag(partEntity);
                tvCheckPart.setText(partEntity.name);
                // Opens the part picker with the current part and the row id as a string. The
                // result comes back under the part request code and updates only that row.
                menuItem.findViewById(R.id.lyt_check_part).setOnClickListener(v->{
                    CheckPartEntity tag = (CheckPartEntity) tvCheckPart.getTag();
                    Intent intentSup = new Intent();
                    intentSup.setClass(ReturnCheckProblemActivity.this, CheckPartActivity.class);
                    intentSup.putExtra("status", status);
                    intentSup.putExtra("roomId", roomId);
                    intentSup.putExtra("CheckPartEntity",  tag);
                    intentSup.putExtra("checkBatchID", checkBatchID);
                    intentSup.putExtra("checkBuildingId", checkBuildingId);
                    intentSup.putExtra("buildingId", buildingId);
                    intentSup.putExtra("roomModelImageID", roomModelImageID);
                    intentSup.putExtra("type", type);
                    intentSup.putExtra("indexId", String.valueOf(indexId));
                    startActivityForResult(intentSup, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_PART_ACTIVITY);
                });
                menuItem.findViewById(R.id.lyt_check_item).setOnClickListener(v->{
                    CheckPartEntity partEntity1 = (CheckPartEntity) tvCheckPart.getTag();
                    // An item can only be picked once the row has a part with a checkPartID;
                    // otherwise a toast names the missing field.
                    if(partEntity1==null||TextUtil.isNull(partEntity1.checkPartID)){
                        Toast.makeText(ReturnCheckProblemActivity.this,getString(R.string.can_not_null_header)+getString(R.string.check_part_title),Toast.LENGTH_SHORT).show();
                        return;
                    }
                    CheckItemEntity tag1 = (CheckItemEntity) ((TextView)menuItem.findViewById(R.id.tv_check_item)).getTag();
                    Intent intent = new Intent();
                    intent.setClass(ReturnCheckProblemActivity.this, CheckItemActivity.class);
                    intent.putExtra("CheckPartEntity", partEntity1);
                    intent.putExtra("CheckItemEntity", tag1);
                    intent.putExtra("indexId", String.valueOf(indexId));
                    startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_ITEM_ACTIVITY);
                });
                menuItem.findViewById(R.id.lyt_check_item_question).setOnClickListener(v->{
                    CheckItemEntity checkItemEntity = (CheckItemEntity) ((TextView)menuItem.findViewById(R.id.tv_check_item)).getTag();
                    // A question can only be picked once the row has an item with an id, since the
                    // question picker is fed that item.
                    if(checkItemEntity==null||TextUtil.isNull(checkItemEntity.id)){
                        Toast.makeText(ReturnCheckProblemActivity.this,getString(R.string.can_not_null_header)+getString(R.string.check_item_title),Toast.LENGTH_SHORT).show();
                        return;
                    }
                    CheckItemQuestionEntity tag1 = (CheckItemQuestionEntity) ((TextView)menuItem.findViewById(R.id.tv_check_item_question)).getTag();
                    Intent intent = new Intent();
                    intent.setClass(ReturnCheckProblemActivity.this, CheckItemQuestionActivity.class);
                    intent.putExtra("CheckItemEntity", checkItemEntity);
                    intent.putExtra("CheckItemQuestionEntity", tag1);
                    intent.putExtra("indexId", String.valueOf(indexId));
                    startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_ITEM_QUESTION_ACTIVITY);
                });
                final View lytSupplier = menuItem.findViewById(R.id.lyt_supplier);
                final TextView tvSupplier = menuItem.findViewById(R.id.tv_supplier);
                // Supplier picker. Its result code sets both the supplier and the responsibility
                // unit of this row to the chosen entity.
                lytSupplier.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SupplierEntity tag = (SupplierEntity) tvSupplier.getTag();
                        Intent intentSup = new Intent();
                        intentSup.setClass(ReturnCheckProblemActivity.this, CheckSupplierActivity.class);
                        intentSup.putExtra("status", status);
                        intentSup.putExtra("roomId", roomId);
                        intentSup.putExtra("SupplierEntity", tag);
                        intentSup.putExtra("checkBatchID", checkBatchID);
                        intentSup.putExtra("checkBuildingId", checkBuildingId);
                        intentSup.putExtra("buildingId", buildingId);
                        intentSup.putExtra("roomModelImageID", roomModelImageID);
                        intentSup.putExtra("type", type);
                        intentSup.putExtra("indexId", String.valueOf(indexId));
                        startActivityForResult(intentSup, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_SUPPLIER_ACTIVITY);
                    }
                });
                final View lytUnit = menuItem.findViewById(R.id.lyt_responsibility_unit);
                final TextView tvUnit = menuItem.findViewById(R.id.tv_responsibility_unit);
                // Responsibility unit picker. Its result code changes only the unit, so choosing a
                // supplier afterwards overwrites this choice.
                lytUnit.setOnClickListener(v->{
                    SupplierEntity tag = (SupplierEntity) tvUnit.getTag();
                    Intent intentSup = new Intent();
                    intentSup.setClass(ReturnCheckProblemActivity.this, CheckSupplierActivity.class);
                    intentSup.putExtra("status", status);
                    intentSup.putExtra("roomId", roomId);
                    intentSup.putExtra("SupplierEntity", tag);
                    intentSup.putExtra("checkBatchID", checkBatchID);
                    intentSup.putExtra("checkBuildingId", checkBuildingId);
                    intentSup.putExtra("buildingId", buildingId);
                    intentSup.putExtra("roomModelImageID", roomModelImageID);
                    intentSup.putExtra("type", type);
                    intentSup.putExtra("indexId", String.valueOf(indexId));
                    startActivityForResult(intentSup, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_RESPONSIBLITY_UNIT_ACTIVITY);
                });
                final GridViewInScrollView gvImg = menuItem.findViewById(R.id.gv_img_id);
                // Each row gets its own photo adapter, told its row id and stored as the grid's
                // tag so that submit and image results can reach it.
                final ProjectImgEntryAdapter adapter = new ProjectImgEntryAdapter(ReturnCheckProblemActivity.this, gvImg, null, true,false,false);
                adapter.setmChildIndexId(String.valueOf(indexId));
                gvImg.setTag(adapter);
                // The row is appended at the end of the container, so the on-screen order is the
                // order in which rows are validated and saved.
                parent.addView(menuItem);
            }
        });

        // Grid and adapter for the single reason-1/3 block; it is built once, whatever reason is
        // chosen later.
        final GridViewInScrollView gvImg = findViewById(R.id.gv_img_id);
        mAdapter = new ProjectImgEntryAdapter(ReturnCheckProblemActivity.this, gvImg, null, true,false,false);
    }

    /**
     * Copies the form into mSubmitEntity and returns false after a toast on the first missing
     * required field. For reason 2, every row is validated first. The rows are stored locally only
     * after all of them pass.
     */
    private boolean updateSubmitEntity(final String checkRoomId, final String checkProblemId,final String type) {
        // 从各控件获取数据存在submiEntity对象里
        if (null == mSubmitEntity) {
            // Created on the first submit and reused afterwards; every call below overwrites the
            // shared fields.
            mSubmitEntity = new DealRoomSubmitEntity();
        }

        mSubmitEntity.type=type;
        // Timestamp of this submit attempt; each reason-2 row also gets its own createTime when it
        // is built.
        mSubmitEntity.createTime = CalendarTools.getCurrentHmsDate();
        mSubmitEntity.checkBatchID=getIntent().getStringExtra("checkBatchId");
        mSubmitEntity.roomId = getIntent().getStringExtra("roomId");
        mSubmitEntity.checkBuildingId=  getIntent().getStringExtra("checkBuildingId");
        mSubmitEntity.buildingId = getIntent().getStringExtra("buildingId");
        mSubmitEntity.checkRoomId = checkRoomId;
        mSubmitEntity.checkProblemId = checkProblemId;

        // 退回原因
        RadioButton rbReason1 = findViewById(R.id.rb_return_reason_1);
        RadioButton rbReason2 = findViewById(R.id.rb_return_reason_2);
        RadioButton rbReason3 = findViewById(R.id.rb_return_reason_3);
        // The checked radio button maps to "1", "2" or "3". If none is checked, a toast is shown
        // and nothing is stored.
        if(rbReason1.isChecked()){
            mSubmitEntity.returnReason = "1";
        }else{
            if(rbReason2.isChecked()){
                mSubmitEntity.returnReason = "2";
            }else {
                if(rbReason3.isChecked()) {
                    mSubmitEntity.returnReason = "3";
                }else {
                    Toast.makeText(ReturnCheckProblemActivity.this,getString(R.string.can_not_null_header)+getString(R.string.results_entry_return_reason_hint),Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        // Reasons 1 and 3 produce a one-element childJsonList such as
        // [{"description":"d","imgPathList":...}], taken from the main description box and
        // mAdapter.
        if(mSubmitEntity.returnReason.equals("1")||mSubmitEntity.returnReason.equals("3")){
            // 详细说明
            EditText etDescription = findViewById(R.id.et_description);
            mSubmitEntity.description = etDescription.getText().toString().trim();
            // 图片
            mSubmitEntity.imgPathList = SdcardBitmapUtil.getPathList(mAdapter.getImageItems());

            JSONArray jsonArray=new JSONArray();
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("description",mSubmitEntity.description);
            jsonObject.put("imgPathList",mSubmitEntity.imgPathList);
            jsonArray.add(jsonObject);
            mSubmitEntity.childJsonList =jsonArray.toJSONString();
        }else{
            JSONArray jsonArray = new JSONArray();
            // Each row's database writes are queued here as a Runnable. Any invalid row returns
            // false before the loop below runs any of them.
            final ArrayList<Runnable> saves = new ArrayList<>();
            final LinearLayout lytChildContent = findViewById(R.id.lyt_child_content);
            // Fields of each row are checked in this order: part, item, question, urgency, problem
            // type. The first gap shows a toast naming it and aborts the whole submit.
            for (int i = 0; i < lytChildContent.getChildCount(); i++) {
                DealRoomSubmitEntity dealRoomSubmitEntity=new DealRoomSubmitEntity();
                final View childAt = lytChildContent.getChildAt(i);
                TextView tvCheckPart = childAt.findViewById(R.id.tv_check_part);
                CheckPartEntity partEntity = (CheckPartEntity) tvCheckPart.getTag();
                if(partEntity==null||TextUtil.isNull(partEntity.checkPartID)){
                    Toast.makeText(ReturnCheckProblemActivity.this,getString(R.string.can_not_null_header)+getString(R.string.check_part_title),Toast.LENGTH_SHORT).show();
                    return false;
                }
                // 查验部位
                if(partEntity!=null){
                    dealRoomSubmitEntity.checkRoomPartID=partEntity.id;
                    dealRoomSubmitEntity.checkPartId=partEntity.checkPartID;
                    dealRoomSubmitEntity.checkRoomPartName=partEntity.name;
                }
                //查验项
                TextView tvCheckItem = childAt.findViewById(R.id.tv_check_item);
                CheckItemEntity checkItemEntity = (CheckItemEntity) tvCheckItem.getTag();
                if(checkItemEntity==null||TextUtil.isNull(checkItemEntity.id)){
                    Toast.makeText(ReturnCheckProblemActivity.this,getString(R.string.can_not_null_header)+getString(R.string.check_item_title),Toast.LENGTH_SHORT).show();
                    return false;
                }
                if(checkItemEntity!=null){
                    dealRoomSubmitEntity.checkItemId=checkItemEntity.id;
                    dealRoomSubmitEntity.checkItemName=checkItemEntity.name;
                }

                //查验项描述
                TextView tvCheckItemQuestion = childAt.findViewById(R.id.tv_check_item_question);
                CheckItemQuestionEntity questionEntity = (CheckItemQuestionEntity) tvCheckItemQuestion.getTag();
                if(questionEntity==null||TextUtil.isNull(questionEntity.id)){
                    Toast.makeText(ReturnCheckProblemActivity.this,getString(R.string.can_not_null_header)+getString(R.string.check_item_question_title),Toast.LENGTH_SHORT).show();
                    return false;
                }
                if(questionEntity!=null){
                    // 工单项编码ID
                    dealRoomSubmitEntity.checkItemDescriptionID=questionEntity.id;
                    // 工单项描述名称
                    dealRoomSubmitEntity.checkItemDescriptionName=questionEntity.name;
                }
                //责任单位和标段单位
                TextView tvSupplier = childAt.findViewById(R.id.tv_supplier);
                TextView tvUnit = childAt.findViewById(R.id.tv_responsibility_unit);
                SupplierEntity supplierEntity = (SupplierEntity) tvSupplier.getTag();
                SupplierEntity unitEntity = (SupplierEntity) tvUnit.getTag();
                // Supplier and responsibility unit are optional. When left empty their ids and
                // names stay unset, and the row's status becomes "0".
                if(supplierEntity!=null){
                    // 工单责任单位编码ID
                    dealRoomSubmitEntity.supplierID=supplierEntity.id;
                    // 工单责任单位编码
                    dealRoomSubmitEntity.supplierName=supplierEntity.name;
                }
                if(unitEntity!=null){
                    // 工单标段单位编码ID
                    dealRoomSubmitEntity.responsibilityUnitID=unitEntity.id;
                    // 工单标段单位编码
                    dealRoomSubmitEntity.responsibilityUnitName=unitEntity.name;
                }

                // 紧急程度
                RadioButton rbUrgency0 = childAt.findViewById(R.id.rb_urgency_0);
                RadioButton rbUrgency1 = childAt.findViewById(R.id.rb_urgency_1);
                RadioButton rbUrgency2 = childAt.findViewById(R.id.rb_urgency_2);
                RadioButton rbUrgency3 = childAt.findViewById(R.id.rb_urgency_3);
                // Urgency is stored as "0" to "3" according to the checked button in this row; if
                // none is checked, the submit stops.
                if (rbUrgency0.isChecked()) {
                    dealRoomSubmitEntity.urgency = "0";
                } else if (rbUrgency1.isChecked()) {
                    dealRoomSubmitEntity.urgency = "1";
                } else if (rbUrgency2.isChecked()) {
                    dealRoomSubmitEntity.urgency = "2";
                } else if (rbUrgency3.isChecked()) {
                    dealRoomSubmitEntity.urgency = "3";
                } else {
                    Toast.makeText(ReturnCheckProblemActivity.this,getString(R.string.can_not_null_header)+getString(R.string.urgency_hint),Toast.LENGTH_SHORT).show();
                    return false;
                }
                // 问题类型
                RadioButton rbProblemType0 = childAt.findViewById(R.id.rb_check_problem_type_0);
                RadioButton rbProblemType1 = childAt.findViewById(R.id.rb_check_problem_type_1);
                RadioButton rbProblemType2 = childAt.findViewById(R.id.rb_check_problem_type_2);
                RadioButton rbProblemType3 = childAt.findViewById(R.id.rb_check_problem_type_3);
                // Problem type uses the same "0" to "3" mapping and the same rule of stopping the
                // submit when no button is checked.
                if (rbProblemType0.isChecked()) {
                    dealRoomSubmitEntity.checkProblemType = "0";
                } else if (rbProblemType1.isChecked()) {
                    dealRoomSubmitEntity.checkProblemType = "1";
                } else if (rbProblemType2.isChecked()) {
                    dealRoomSubmitEntity.checkProblemType = "2";
                } else if (rbProblemType3.isChecked()) {
                    dealRoomSubmitEntity.checkProblemType = "3";
                } else {
                    Toast.makeText(ReturnCheckProblemActivity.this,getString(R.string.can_not_null_header)+getString(R.string.check_problem_type_hint),Toast.LENGTH_SHORT).show();
                    return false;
                }
                // 详细说明
                EditText etDescription = childAt.findViewById(R.id.et_description);
                dealRoomSubmitEntity.description = etDescription.getText().toString().trim();
                TextUtil.isNull(dealRoomSubmitEntity.description);
                // 图片
                GridViewInScrollView gvImgId = childAt.findViewById(R.id.gv_img_id);
                ProjectImgEntryAdapter adapter = (ProjectImgEntryAdapter) gvImgId.getTag();
                dealRoomSubmitEntity.imgPathList = SdcardBitmapUtil.getPathList(adapter.getImageItems());
                // The JSON object that describes this row. It is queued for the upload chain and
                // also handed to DealRoomSubmitUtil.addSubmitEntity when the row is saved.
                JSONObject entry=new JSONObject();
                // 问题处理id
                String chileProblemId = UUID.randomUUID().toString().replaceAll("-", "");
                entry.put("id", chileProblemId);
                // The status is "1" when a supplier name is set and "0" otherwise; the deferred
                // save applies the same rule to dealRoomSubmitEntity.
                if(TextUtil.isNull(dealRoomSubmitEntity.supplierName)){
                    entry.put("status", "0");
                }else{
                    entry.put("status", "1");
                }
                entry.put("creator", LoginStoreUtil.getEmpName(ReturnCheckProblemActivity.this));
                // 查验时间
                entry.put("checkDate", CalendarTools.getCurrentHmsDate());
                entry.put("submitType", "ReturnCheckProblemSubmitEntity");
                // 查验部位
                entry.put("checkRoomPartId",dealRoomSubmitEntity.checkRoomPartID);
                entry.put("checkPartId",dealRoomSubmitEntity.checkPartId);
                entry.put("checkRoomPartName",dealRoomSubmitEntity.checkRoomPartName);
                // 查验项
                entry.put("woPartId",dealRoomSubmitEntity.checkItemId);
                entry.put("checkItemName",dealRoomSubmitEntity.checkItemName);
                // 查验项描述
                entry.put("checkItemDescriptionId",dealRoomSubmitEntity.checkItemDescriptionID);
                entry.put("checkItemDescriptionName",dealRoomSubmitEntity.checkItemDescriptionName);
                entry.put("urgency",dealRoomSubmitEntity.urgency);
                entry.put("checkProblemType",dealRoomSubmitEntity.checkProblemType);
                entry.put("description",dealRoomSubmitEntity.description);
                entry.put("imgPathList",dealRoomSubmitEntity.imgPathList);
                dealRoomSubmitEntity.createTime = CalendarTools.getCurrentHmsDate();
                entry.put("createTime",dealRoomSubmitEntity.createTime);
                // Room model data from the intent wins. Otherwise it is looked up through the
                // part's roomModelImageID, and if both are empty no room model keys are written.
                if(!TextUtil.isNull(getIntent().getStringExtra("roomModelImageID")) ){//户型问题
                    entry.put("roomModelImageID",getIntent().getStringExtra("roomModelImageID"));
                    entry.put("roomModelImageName",getIntent().getStringExtra("roomModelImageName"));
                    entry.put("roomModelId",getIntent().getStringExtra("roomModelId"));
                    entry.put("roomModelName",getIntent().getStringExtra("roomModelName"));
                }else if(!TextUtil.isNull(partEntity.roomModelImageID)){//部位户型问题
                    RoomModelImageDao modelImageDao = new RoomModelImageDao();
                    final RoomModelImageEntity entity2 = modelImageDao.findById(partEntity.roomModelImageID, LoginStoreUtil.getEcId(ReturnCheckProblemActivity.this),
                            LoginStoreUtil.getCustomerId(ReturnCheckProblemActivity.this), "userName",
                            LoginStoreUtil.getProjectId(ReturnCheckProblemActivity.this));
                    entry.put("roomModelImageID",entity2.id);
                    entry.put("roomModelImageName",entity2.name);
                    entry.put("roomModelId",entity2.roomModelId);
                    entry.put("roomModelName",entity2.roomModelName);
                }
                entry.put("supplierID",dealRoomSubmitEntity.supplierID);
                entry.put("responsibilityUnitID",dealRoomSubmitEntity.responsibilityUnitID);
                entry.put("supplierName",dealRoomSubmitEntity.supplierName);
                entry.put("responsibilityUnitName",dealRoomSubmitEntity.responsibilityUnitName);
                //_id
                String _id= getIntent().getStringExtra("checkBatchId")+"_"+getIntent().getStringExtra("checkBuildingId") +"_"+ getIntent().getStringExtra("roomId")+"_"+chileProblemId+"_"+getIntent().getStringExtra("type") + System.currentTimeMillis();
                entry.put("_id",_id);

                // The queued save reuses this row's entity, entry, _id and child id. It runs only
                // after every row has passed validation.
                saves.add(() -> {
                CheckProblemNumberDao numberDao=new CheckProblemNumberDao();
                // The count of number records already stored for the returned problem gives the
                // suffix of the new row number.
                ArrayList problemNumberEntities = numberDao.findByCheckProblemId(checkProblemId, LoginStoreUtil.getEcId(ReturnCheckProblemActivity.this),
                        LoginStoreUtil.getCustomerId(ReturnCheckProblemActivity.this), "userName",
                        LoginStoreUtil.getProjectId(ReturnCheckProblemActivity.this));
                // 编号
                dealRoomSubmitEntity.number = getIntent().getStringExtra("number") + "." + String.valueOf(problemNumberEntities.size() + 1);
                // The entry is already in jsonArray by the time this runs. Because all saves run
                // before toJSONString, the number does reach childJsonList.
                entry.put("number",dealRoomSubmitEntity.number);

                if(TextUtil.isNull(dealRoomSubmitEntity.supplierName)){
                    dealRoomSubmitEntity.status = "0";
                }else{
                    dealRoomSubmitEntity.status = "1";
                }

                // Links the child row to the returned problem and reason, so that its local record
                // can be told apart by checkProblemId and idAddSubmitType.
                dealRoomSubmitEntity.returnReason=mSubmitEntity.returnReason;
                dealRoomSubmitEntity.checkProblemId=mSubmitEntity.checkProblemId;
                dealRoomSubmitEntity.idAddSubmitType=_id;

                dealRoomSubmitEntity.checkBatchID=getIntent().getStringExtra("checkBatchId");
                dealRoomSubmitEntity.checkBuildingId=  getIntent().getStringExtra("checkBuildingId");
                dealRoomSubmitEntity.buildingId=  getIntent().getStringExtra("buildingId");
                dealRoomSubmitEntity.roomId=getIntent().getStringExtra("roomId");
                dealRoomSubmitEntity.projectId = LoginStoreUtil.getProjectId(ReturnCheckProblemActivity.this);
                dealRoomSubmitEntity.ecId = LoginStoreUtil.getEcId(ReturnCheckProblemActivity.this);
                dealRoomSubmitEntity.userId = LoginStoreUtil.getCustomerId(ReturnCheckProblemActivity.this);
                dealRoomSubmitEntity.type = getIntent().getStringExtra("type");
                dealRoomSubmitEntity.submitType = "ReturnCheckProblemSubmitEntity";
                dealRoomSubmitEntity.roomModelImageID = getIntent().getStringExtra("roomModelImageID");
                // Stores the row together with its JSON entry in the local submit table, keyed by
                // the intent's batch, building, room and type.
                DealRoomSubmitUtil.addSubmitEntity(ReturnCheckProblemActivity.this,  getIntent().getStringExtra("checkBatchId"),
                        getIntent().getStringExtra("checkBuildingId"),getIntent().getStringExtra("buildingId"), getIntent().getStringExtra("roomId"),
                        getIntent().getStringExtra("type"),dealRoomSubmitEntity,entry);

                // A second record for the child problem itself. Its submitType gets a millis
                // suffix, and it shares _id and the image paths with the row.
                DealRoomSubmitEntity entryEntity=new DealRoomSubmitEntity();
                entryEntity.checkProblemId=chileProblemId;
                entryEntity.idAddSubmitType=_id;
                entryEntity.submitType = "CheckProblemSubmitEntity" + "_" + System.currentTimeMillis();

                entryEntity.checkBatchID=getIntent().getStringExtra("checkBatchId");
                entryEntity.checkBuildingId=  getIntent().getStringExtra("checkBuildingId");
                entryEntity.buildingId=  getIntent().getStringExtra("buildingId");
                entryEntity.roomId=getIntent().getStringExtra("roomId");
                entryEntity.projectId = LoginStoreUtil.getProjectId(ReturnCheckProblemActivity.this);
                entryEntity.ecId = LoginStoreUtil.getEcId(ReturnCheckProblemActivity.this);
                entryEntity.userId = LoginStoreUtil.getCustomerId(ReturnCheckProblemActivity.this);
                // 图片
                entryEntity.imgPathList = dealRoomSubmitEntity.imgPathList;

                entryEntity.type = getIntent().getStringExtra("type");

                // Order of the writes: the child's problem record, the part's problem count, the
                // returned row's record, then its number record.
                CheckProblemRecordAndNumberUtil.updateCheckProblemRecord(ReturnCheckProblemActivity.this, entryEntity);
                CheckPartUtil.addProblemCount(dealRoomSubmitEntity, getIntent().getStringExtra("checkBatchId"),
                        getIntent().getStringExtra("buildingId"), getIntent().getStringExtra("roomId"),
                        type, LoginStoreUtil.getEcId(ReturnCheckProblemActivity.this), LoginStoreUtil.getCustomerId(ReturnCheckProblemActivity.this),
                        "userName", LoginStoreUtil.getProjectId(ReturnCheckProblemActivity.this));
                CheckProblemRecordAndNumberUtil.updateCheckProblemRecord(ReturnCheckProblemActivity.this, dealRoomSubmitEntity);
                CheckProblemRecordAndNumberUtil.updateCheckProblemNumber(ReturnCheckProblemActivity.this, dealRoomSubmitEntity.number, dealRoomSubmitEntity);
                });
                jsonArray.add(entry);
            }
            // Saves run in row order, on the main thread, before any upload work starts.
            for (Runnable save : saves) {
                save.run();
            }
            // For reason 2, childJsonList is the array of every row entry, in screen order.
            mSubmitEntity.childJsonList =jsonArray.toJSONString();
        }
        return true;
    }

    public  void startUpload(View btnSubmit, ProgressBar pbSubmit,DealRoomSubmitEntity submitEntity){
        // The button stays disabled for the whole chain; the Handlers re-enable it when they
        // receive a message.
        btnSubmit.setClickable(false);
        pbSubmit.setVisibility(View.VISIBLE);
        // The string built in updateSubmitEntity is parsed back so that each row object can get
        // its imgIds before the final submit.
        JSONArray jsonArray = JSONArray.parseArray(submitEntity.childJsonList);
        startUploads(btnSubmit,pbSubmit,submitEntity,jsonArray,0);
    }

    /**
     * Steps through the rows one at a time, index current. Each row's image step calls back to
     * advance, and once past the last row the array, now with imgIds, is written back and
     * submitted.
     */
    private void startUploads(View btnSubmit, ProgressBar pbSubmit,DealRoomSubmitEntity submitEntity,JSONArray jsonArray,int current){
        if (current >= jsonArray.size()) {
            submitEntity.childJsonList = jsonArray.toString();
            sumbitData(btnSubmit, pbSubmit, submitEntity);
            return;
        }
        JSONObject object=jsonArray.getJSONObject(current);
        // The callback puts imgIds on this same row object, so the array serialized at the end
        // carries every row's image ids.
        createFiles(btnSubmit,pbSubmit,submitEntity,object.getString("imgPathList"), new ImageUploadCallback() {
            @Override
            public void uploadNext(boolean needSubmit, String imageId) {
                // With needSubmit false the chain stops here. The branch that signalled false has
                // already stored the data locally and finished the activity.
                if (needSubmit) {
                    object.put("imgIds", imageId);
                    int next = current + 1;
                    startUploads(btnSubmit,pbSubmit,submitEntity,jsonArray, next);
                }
            }
        });
    }


    private void createFiles(View btnSubmit, ProgressBar pbSubmit,DealRoomSubmitEntity submitEntity,String imgPathList,ImageUploadCallback callback) {
        // 没有图片，直接submitData
       if (TextUtil.isNull(imgPathList)) {
            callback.uploadNext(true,"");
        } else {
            // 图片上传
            ArrayList<String> images = SdcardBitmapUtil.getPathList(imgPathList);
            imageUpload(btnSubmit,pbSubmit,submitEntity,images, callback);
        }
    }

    private void imageUpload(final View btnSubmit, final ProgressBar pbSubmit,final DealRoomSubmitEntity submitEntity, final ArrayList<String> imgList,ImageUploadCallback callback) {
        // A Handler built without a Looper binds to the calling thread. Here that is the main
        // thread, so the button and progress bar can be touched in handleMessage.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                NetResult result = new NetResult();
                btnSubmit.setClickable(true);
                pbSubmit.setVisibility(View.GONE);
                // what 2 carries a NetResult whose data is a SubmitImageResultEntity. Result code
                // "1" passes its idList on as the row's imgIds.
                if (msg.what == 2) { // 上传成功
                    result = (NetResult) msg.obj;
                    // 处理数据
                    final SubmitImageResultEntity resultEntity = (SubmitImageResultEntity) result.data;
                    if (resultEntity.resultEntity.code.equals("1")) {
                        submitEntity.imgDataList = resultEntity.idList;
                          callback.uploadNext(true,submitEntity.imgDataList);
                    }else {
                        // Any other outcome ends the chain, saves the whole submission locally and
                        // closes the screen.
                        callback.uploadNext(false,"");
                        inserOrUpateToSubmitDb();
                        finish();
                    }
                }else {
                    callback.uploadNext(false,"");
                    inserOrUpateToSubmitDb();
                    finish();
                }
            }
        };
        // The worker thread only posts a Message to the main-thread Handler above, and all of the
        // result handling happens there.
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Submits mSubmitEntity, which is the same object the click handler passed into startUpload.
     */
    public void sumbitData(View btnSubmit, ProgressBar pbSubmit,DealRoomSubmitEntity submitEntity){
        returnCheckProblem(btnSubmit,pbSubmit,mSubmitEntity);
    }

    /**
     * needSubmit true moves on to the next row and stores imageId as that row's imgIds; false
     * stops the chain.
     */
    public interface ImageUploadCallback{
        void uploadNext(boolean needSubmit,String imageId);
    }

    private void returnCheckProblem(final View btnSubmit, final ProgressBar pbSubmit,final DealRoomSubmitEntity submitEntity) {
        // Disabled again because this step can also be reached from an image Handler that has just
        // re-enabled the button.
        btnSubmit.setClickable(false);
        pbSubmit.setVisibility(View.VISIBLE);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                btnSubmit.setClickable(true);
                pbSubmit.setVisibility(View.GONE);
                NetResult result = new NetResult();
                // what 2 is a server reply whose data is a BaseEntity.ResultEntity; what 0 goes
                // straight to a local save. Either way the activity then finishes.
                switch (msg.what) {
                    case 2: {
                        result = (NetResult) msg.obj;

                        // 处理数据
                        final BaseEntity.ResultEntity resultEntity = (BaseEntity.ResultEntity) result.data;
                        // Success is the string "true". The pending submit record is deleted and
                        // RESULT_OK lets the caller refresh.
                        if (resultEntity.success.equals("true")) {
                            // 提交成功后，删除数据库中的记录
                            DealRoomSubmitDao submitDao = new DealRoomSubmitDao();
                            submitDao.delete(submitEntity);

                            Toast.makeText(ReturnCheckProblemActivity.this, getString(R.string.submit_success_hint), Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                        } else {
                            // A reply other than "true" keeps the submission by storing it
                            // locally, as the what 0 case does.
                            inserOrUpateToSubmitDb();
                        }
                        finish();
                    }
                    break;
                    case 0:
                        inserOrUpateToSubmitDb();
                        finish();
                        break;
                }
            }
        };

        new Thread() {
            @Override
            public void run() {
                // The message is built on the worker thread and handed to the main-thread Handler,
                // which does all the UI and database work.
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
     * Needs the CheckProblemDetailEntity and CheckRoomEntity extras. It marks the detail as
     * remade, sets the room status to "2" up through floor, unit and model, and stores
     * mSubmitEntity as a pending submit.
     */
    private void inserOrUpateToSubmitDb() {
         mSubmitEntity.roomName = getIntent().getStringExtra("roomName");
        final CheckProblemDetailDao detailDao=new CheckProblemDetailDao();
         final CheckProblemDetailEntity entity = (CheckProblemDetailEntity) getIntent().getSerializableExtra("CheckProblemDetailEntity");
            // The detail status follows the same supplier-name rule as the rows: "1" when a name
            // is set, "0" otherwise.
            if(TextUtil.isNull(entity.supplierName)){
                entity.status = "0";
            }else{
                entity.status = "1";
            }
         entity.remade = "1";
         detailDao.insertOrUpdate(entity);

        DealRoomSubmitUtil dealRoomSubmitUtil=new DealRoomSubmitUtil();
        // Updates the stored submit status of this detail to "1" for the intent's batch, room and
        // type.
        dealRoomSubmitUtil.updateStatus(entity,"1",ReturnCheckProblemActivity.this,
                getIntent().getStringExtra("checkBatchId"),
                getIntent().getStringExtra("roomId"),
                getIntent().getStringExtra("type"));
        final CheckRoomEntity checkRoomEntity  = (CheckRoomEntity) getIntent().getSerializableExtra("CheckRoomEntity");
        final CheckRoomDao checkRoomDao = new CheckRoomDao();
         // The old room status is kept before being replaced with "2", so that the floor and unit
         // updaters get both the old and the new value.
         String status=checkRoomEntity.status;
             checkRoomEntity.status = "2";
        checkRoomDao.insertOrUpdate(checkRoomEntity);
        CheckFloorAndUnitUtil floorAndUnitUtil = new CheckFloorAndUnitUtil();
        // updateFloor runs first, and its return value is passed into updateUnit, so the floor
        // update must come before the unit update.
        floorAndUnitUtil.updateUnit(ReturnCheckProblemActivity.this, checkRoomEntity, status,"2",floorAndUnitUtil.updateFloor(ReturnCheckProblemActivity.this, checkRoomEntity, status,"2", checkRoomDao));
         CheckRoomModelUtil modelUtil=new CheckRoomModelUtil();
         modelUtil.updateStatus(checkRoomEntity,"2");

        final DealRoomSubmitDao submitDao = new DealRoomSubmitDao();
        mSubmitEntity.ecId = LoginStoreUtil.getEcId(ReturnCheckProblemActivity.this);
        mSubmitEntity.userId = LoginStoreUtil.getCustomerId(ReturnCheckProblemActivity.this);
        mSubmitEntity.projectId = LoginStoreUtil.getProjectId(ReturnCheckProblemActivity.this);
        mSubmitEntity.submitType = "ReturnCheckProblemSubmitEntity";
        // Key of the local record. Example: checkProblemId "p" at millis 123 gives
        // "pReturnCheckProblemSubmitEntity123", so each save gets a new key.
        mSubmitEntity.idAddSubmitType =mSubmitEntity.checkProblemId+mSubmitEntity.submitType+ System.currentTimeMillis();
         mSubmitEntity.submitTime = CalendarTools.getCurrentHmsDate();
        submitDao.insertOrUpdate(mSubmitEntity);

        CheckProblemRecordAndNumberUtil.updateCheckProblemRecord(ReturnCheckProblemActivity.this, mSubmitEntity);

         // RESULT_OK is set even for a local save, so the caller refreshes in both cases.
         setResult(RESULT_OK);
        Toast.makeText(ReturnCheckProblemActivity.this, getString(R.string.db_save_success_hint), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing, and null data is only handled for the indexId lookup.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Picker results carry the row id back as a string. Image results use mChildIndexId
        // instead, because they come from the adapters rather than from the row pickers.
        String indexId = data==null?"":data.getStringExtra("indexId");
        final LinearLayout lytChildContent = findViewById(R.id.lyt_child_content);
        RadioButton rbReason2 = findViewById(R.id.rb_return_reason_2);
        switch (requestCode) {
            // Gallery picks go to the row whose id matches mChildIndexId when reason 2 is checked,
            // and to the main grid otherwise.
            case ConstantUtil.PHOTO_PICKED_WITH_DATA:
                ArrayList<ImageItem> imageItems = (ArrayList<ImageItem>) data.getSerializableExtra("imageItemList");
                if(rbReason2.isChecked()){
                    for (int i = 0; i < lytChildContent.getChildCount(); i++) {
                        final View childAt = lytChildContent.getChildAt(i);
                        //判断是相同构件
                        //添加图片
                        if(childAt.getId() == Integer.valueOf(mChildIndexId)){
                            GridViewInScrollView gvImgId = childAt.findViewById(R.id.gv_img_id);
                            ProjectImgEntryAdapter adapter = (ProjectImgEntryAdapter) gvImgId.getTag();
                            adapter.update(imageItems);
                        }
                    }
                }else{
                    mAdapter.update(imageItems);
                }
                break;
            // A camera shot is first opened in EditImageActivity, but only while the target grid
            // holds fewer than 9 images. The edited file comes back under the edit-image request
            // code.
            case ConstantUtil.PHOTO_PICKED_WITH_CAMERA:  // 拍照时，无弹框
                if(rbReason2.isChecked()){
                    for (int i = 0; i < lytChildContent.getChildCount(); i++) {
                        final View childAt = lytChildContent.getChildAt(i);
                        //判断是相同构件
                        //添加图片
                        if(childAt.getId() == Integer.valueOf(mChildIndexId)){
                            GridViewInScrollView gvImgId = childAt.findViewById(R.id.gv_img_id);
                            ProjectImgEntryAdapter adapter = (ProjectImgEntryAdapter) gvImgId.getTag();
                            if (adapter.getImageItems().size() < 9) {

                                ImageItem photoPath = getCompassPhotoPath();

                                Intent intent= new Intent(this,EditImageActivity.class);
                                intent.putExtra("pic",photoPath);
                                startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_EDIT_IMAGE_ACTIVITY);
                            }
                        }
                    }
                }else{
                    if (mAdapter.getImageItems().size() < 9) {

                        ImageItem photoPath = getCompassPhotoPath();

                        Intent intent= new Intent(this,EditImageActivity.class);
                        intent.putExtra("pic",photoPath);
                        startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_EDIT_IMAGE_ACTIVITY);
                    }
                }

                break;
            // Changing the part clears the row's item and question, since both were picked for the
            // old part.
            case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_PART_ACTIVITY:
                final CheckPartEntity entity = (CheckPartEntity) data.getSerializableExtra("CheckPartEntity");
                for (int i = 0; i < lytChildContent.getChildCount(); i++) {
                    final View childAt = lytChildContent.getChildAt(i);
                    //判断是相同构件
                    //添加查验部位
                    if(childAt.getId() == Integer.valueOf(indexId)){
                        TextView tvCheckPart = childAt.findViewById(R.id.tv_check_part);
                        TextView tv_check_item=childAt.findViewById(R.id.tv_check_item);
                        TextView tv_check_item_question=childAt.findViewById(R.id.tv_check_item_question);
                        tvCheckPart.setText(entity.name);
                        tvCheckPart.setTag(entity);
                        tv_check_item.setText("");
                        tv_check_item.setTag(null);
                        tv_check_item_question.setText("");
                        tv_check_item_question.setTag(null);
                    }
                }
                break;
            // Choosing an item clears the question and lets SupplierRelationUtil fill in a default
            // supplier and unit. The intent's checkBuildingId is what gets passed as buildingId.
            case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_ITEM_ACTIVITY:
                final CheckItemEntity checkItemEntity = (CheckItemEntity) data.getSerializableExtra("CheckItemEntity");
                for (int i = 0; i < lytChildContent.getChildCount(); i++) {
                    final View childAt = lytChildContent.getChildAt(i);
                    //判断是相同构件
                    //添加查验项
                    if(childAt.getId() == Integer.valueOf(indexId)){
                        TextView tvCheckPart = childAt.findViewById(R.id.tv_check_part);
                        TextView tvCheckItem = childAt.findViewById(R.id.tv_check_item);
                        TextView tv_check_item_question=childAt.findViewById(R.id.tv_check_item_question);
                        tvCheckItem.setText(checkItemEntity.name);
                        tvCheckItem.setTag(checkItemEntity);
                        tv_check_item_question.setText("");
                        tv_check_item_question.setTag(null);
                        SupplierRelationUtil relationUtil=new SupplierRelationUtil();
                        String checkBatchID = getIntent().getStringExtra("checkBatchId");
                        String buildingId = getIntent().getStringExtra("checkBuildingId");
                        String roomId = getIntent().getStringExtra("roomId");
                        String buildUnitID = getIntent().getStringExtra("buildUnitID");
                        String type = getIntent().getStringExtra("type");

                        TextView tv_supplier = childAt.findViewById(R.id.tv_supplier);
                        TextView tv_responsibility_unit = childAt.findViewById(R.id.tv_responsibility_unit);
                        relationUtil.setDefaultSupplier(ReturnCheckProblemActivity.this,tv_supplier,tv_responsibility_unit,checkItemEntity,
                                checkBatchID,buildingId,roomId,buildUnitID,type);
                    }
                }
                break;
            // Only the question text and tag of the matching row change.
            case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_ITEM_QUESTION_ACTIVITY:
                final CheckItemQuestionEntity questionEntity = (CheckItemQuestionEntity) data.getSerializableExtra("CheckItemQuestionEntity");
                for (int i = 0; i < lytChildContent.getChildCount(); i++) {
                    final View childAt = lytChildContent.getChildAt(i);
                    //判断是相同构件
                    //添加查验项描述
                    if(childAt.getId() == Integer.valueOf(indexId)){
                        TextView tv_check_item_question=childAt.findViewById(R.id.tv_check_item_question);
                        tv_check_item_question.setText(questionEntity.name);
                        tv_check_item_question.setTag(questionEntity);
                    }
                }
                break;
            // Adds the edited file while the grid holds fewer than 9 images. Example: at 8 images
            // it becomes 9, and at 9 the result is dropped.
            case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_EDIT_IMAGE_ACTIVITY:
                if(rbReason2.isChecked()){
                    for (int i = 0; i < lytChildContent.getChildCount(); i++) {
                        final View childAt = lytChildContent.getChildAt(i);
                        //判断是相同构件
                        //添加图片
                        if(childAt.getId() == Integer.valueOf(mChildIndexId)){
                            GridViewInScrollView gvImgId = childAt.findViewById(R.id.gv_img_id);
                            ProjectImgEntryAdapter adapter = (ProjectImgEntryAdapter) gvImgId.getTag();

                            if (adapter.getImageItems().size() < 9) {
                                final String filePath = data.getStringExtra("filePath");
                                final ImageItem imageItem = new ImageItem();
                                imageItem.imagePath = SdcardBitmapUtil.getCompassPhotoPathNew(filePath);
                                adapter.getImageItems().add(imageItem);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }else{
                    if (mAdapter.getImageItems().size() < 9) {
                        final String filePath = data.getStringExtra("filePath");
                        final ImageItem imageItem = new ImageItem();
                        imageItem.imagePath = SdcardBitmapUtil.getCompassPhotoPathNew(filePath);
                        mAdapter.getImageItems().add(imageItem);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            // A supplier result sets both the supplier and the responsibility unit of the matching
            // row.
            case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_SUPPLIER_ACTIVITY:
                final SupplierEntity supplierEntity = (SupplierEntity) data.getSerializableExtra("SupplierEntity");
                for (int i = 0; i < lytChildContent.getChildCount(); i++) {
                    final View childAt = lytChildContent.getChildAt(i);
                    //判断是相同构件
                    //添加责任单位
                    if(childAt.getId() == Integer.valueOf(indexId)){
                        TextView tvSupplier = childAt.findViewById(R.id.tv_supplier);
                        tvSupplier.setText(supplierEntity.name);
                        tvSupplier.setTag(supplierEntity);
                        TextView tvUnit = childAt.findViewById(R.id.tv_responsibility_unit);
                        tvUnit.setText(supplierEntity.name);
                        tvUnit.setTag(supplierEntity);
                    }
                }
                break;
            // A unit result changes only the responsibility unit of the matching row.
            case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_RESPONSIBLITY_UNIT_ACTIVITY:
                final SupplierEntity unitEntity = (SupplierEntity) data.getSerializableExtra("SupplierEntity");
                for (int i = 0; i < lytChildContent.getChildCount(); i++) {
                    final View childAt = lytChildContent.getChildAt(i);
                    //判断是相同构件
                    //添加标段单位
                    if(childAt.getId() == Integer.valueOf(indexId)){
                        TextView tvUnit = childAt.findViewById(R.id.tv_responsibility_unit);
                        tvUnit.setText(unitEntity.name);
                        tvUnit.setTag(unitEntity);
                    }
                }
                break;
        }
    }

    /**
     * Wraps the path that SdcardBitmapUtil derives from mPicturePath as an ImageItem for
     * EditImageActivity.
     */
    private ImageItem getCompassPhotoPath() {
        final ImageItem imageItem=new ImageItem();
        imageItem.imagePath=SdcardBitmapUtil.getCompassPhotoPathNew(mPicturePath);
        return imageItem;
    }

    //Android6.0权限请求
    public void requestCameraPermission(final String permission, final int permsRequestCode) {
        //判断是否开启摄像头权限
        if (ContextCompat.checkSelfPermission(getApplication(), permission)
                == PackageManager.PERMISSION_GRANTED) {
            //同意，执行操作
            if (TextUtils.equals(permission, Manifest.permission.CAMERA)) {
                // If permission is already granted, the camera opens through mAdapter without a
                // popup, and storage access opens the picker limited to maxSize.
                mAdapter.getPicWithoutPopup(imagUrl);
            } else if (TextUtils.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // When the permission is missing, the request goes out instead, and
                // onRequestPermissionsResult resumes the same action by request code.
                mAdapter.getPic(maxSize, imagUrl);
            }
        } else {
            //不同意，向用户要权限
            ActivityCompat.requestPermissions(this, new String[]{permission}, permsRequestCode);
        }
    }

    /**
     * Each granted permission resumes its action by request code: 0x11 opens the camera path and
     * 0x12 opens the picker path. Any denied permission closes the screen.
     */
    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        LogUtils.e("permsRequestCode=" + permsRequestCode);
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                //同意权限请求,重新打开界面
                switch (permsRequestCode) {
                    case 0x11:
                        mAdapter.getPicWithoutPopup(imagUrl);
                        break;
                    case 0x12:
                        mAdapter.getPic(maxSize, imagUrl);
                        break;
                }
            } else {
                finish();
            }
        }

    }
}
