/*
 * Loads the possession order for the room named in the intent and fills the handover form with it.
 * On submit, it builds a DealRoomSubmitEntity from the form, saves it to the local submit store
 * and opens the electronic signature screen. Loading and submitting each start a worker thread
 * that posts a Message to a Handler made on the main thread, so the view and database work runs in
 * handleMessage. Both threads set what to 0. Loading therefore goes through renderWindowUseDbData,
 * and submitting goes through inserOrUpateToSubmitDbV2 before the signature screen starts and the
 * activity finishes. mSubmitEntity is the one shared object, refilled by updateSubmitEntity on
 * every submit tap.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckRoomDao;
import com.dornemex.re.housekeeper.db.CheckRoomModelDao;
import com.dornemex.re.housekeeper.db.DealRoomSubmitDao;
import com.dornemex.re.housekeeper.db.PossessionOrderDao;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.CheckRoomEntity;
import com.dornemex.re.housekeeper.model.CheckRoomModelEntity;
import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;
import com.dornemex.re.housekeeper.model.PossessionOrderDetailEntity;
import com.dornemex.re.housekeeper.model.PossessionOrderEntity;
import com.dornemex.re.housekeeper.module.lzshow.ui.ElectronicSignatureActivity;
import com.dornemex.re.housekeeper.utils.AsyncImageLoader;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.CheckFloorAndUnitUtil;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.Md5Util;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.PossessionOrderUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;

import java.util.UUID;

/**
 * Description:收楼提交界面
 */
public class AcceptRoomActivity extends Activity{

    // 提交对象
    private DealRoomSubmitEntity mSubmitEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent must carry checkBatchId, checkBuildingId, buildingId, roomId and type. Later
        // steps also read roomName, and they read several of these extras again straight from the
        // intent rather than from these locals.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_accept_room);

        // 接收上一个界面传递过来的参数
        String checkBatchId = getIntent().getStringExtra("checkBatchId");
        String checkBuildingId = getIntent().getStringExtra("checkBuildingId");
        String buildingId = getIntent().getStringExtra("buildingId");
        String roomId = getIntent().getStringExtra("roomId");
        String type = getIntent().getStringExtra("type");

        // 初始总的标题栏控制
        initTitleButtonBar();
        // 初始化窗体
        initWindow(checkBatchId, checkBuildingId, buildingId, roomId, type);
    }

    /**
     * Only forwards to getPossessionOrderDetail.
     */
    private void initWindow(String checkBatchId, String checkBuildingId, String buildingId, String roomId, String type)
    {
        // 收楼单
        getPossessionOrderDetail(checkBatchId, checkBuildingId, buildingId, roomId, type);
    }

    /**
     * Shows the loading panel, then lets a worker thread hand control to the handler, which swaps
     * to the data panel and renders the order.
     */
    private void getPossessionOrderDetail(final String checkBatchID, final String checkBuildingId, final String buildingId,
                                          final String roomId, final String type)
    {
        // 缺省的加载和重新加载控制
        final View loadAndReloadView = AcceptRoomActivity.this.findViewById(R.id.lyt_default_load_and_reload);
        LinearLayout loadLyt = (LinearLayout)AcceptRoomActivity.this.findViewById(R.id.lyt_default_load);
        LinearLayout reloadLyt = (LinearLayout)AcceptRoomActivity.this.findViewById(R.id.lyt_default_reload);
        Button reloadBtn = (Button)AcceptRoomActivity.this.findViewById(R.id.btn_default_reload);
        // 用于控制数据
        final View dataView = AcceptRoomActivity.this.findViewById(R.id.lyt_data);

        // A Handler built with no looper binds to the current thread, here the main thread from
        // onCreate, so handleMessage may update views.
        final Handler handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // 缺省的加载和重新加载控制
                loadAndReloadView.setVisibility(View.GONE);
                loadLyt.setVisibility(View.GONE);
                reloadLyt.setVisibility(View.GONE);
                // 显示所有数据
                dataView.setVisibility(View.VISIBLE);

                NetResult netResult = new NetResult();
                switch(msg.what)
                {
                    // The worker below always sends 0, so the order comes from the local database,
                    // and the hint is shown if no stored row exists either.
                    case 0:
                        // 使用本地数据库数据渲染界面
                        renderWindowUseDbData(checkBatchID, buildingId, roomId, type, getString(R.string.check_possession_order_detail_error_hint));
                        break;

                    case 2:
                        netResult = (NetResult)msg.obj;

                        PossessionOrderDetailEntity possessionOrderDetailEntity = (PossessionOrderDetailEntity)netResult.data;

                        renderData(possessionOrderDetailEntity.possessionOrder);
                        initBottomBar(possessionOrderDetailEntity.possessionOrder);

                        // 更新数据到数据库
                        // 先删除数据库中的历史数据
                        deletePossessionOrderByRoomId(checkBatchID, roomId, type);
                        // 更新记录到数据库
                        insertPossessionOrderToDb(checkBatchID, checkBuildingId, buildingId, roomId, type, possessionOrderDetailEntity.possessionOrder);
                        break;
                    default:
                }
            }

            private void deletePossessionOrderByRoomId(String checkBatchId, String roomId, String type)
            {
                PossessionOrderDao possessionOrderDao = new PossessionOrderDao();

                possessionOrderDao.deleteAllByRoomId(checkBatchId, roomId, LoginStoreUtil.getCustomerId(AcceptRoomActivity.this),
                        LoginStoreUtil.getProjectId(AcceptRoomActivity.this), type);
            }

            private void insertPossessionOrderToDb(String checkBatchID, String checkBuildingId, String buildingId,
                                                   String roomID, String type, PossessionOrderEntity possessionOrder)
            {
                // 设置额外的参数属性
                possessionOrder.ecId = LoginStoreUtil.getEcId(AcceptRoomActivity.this);
                possessionOrder.userId = LoginStoreUtil.getCustomerId(AcceptRoomActivity.this);
                possessionOrder.projectId = LoginStoreUtil.getProjectId(AcceptRoomActivity.this);
                possessionOrder.checkBatchID = checkBatchID;
                possessionOrder.checkBuildingId = checkBuildingId;
                possessionOrder.buildingId = buildingId;
                possessionOrder.roomID = roomID;
                possessionOrder.type = type;

                // 设置本地数据库特有的主键ID
                possessionOrder._id = checkBatchID + "_" + buildingId + "_" + roomID + "__" + type;

                // 插入/更新记录
                PossessionOrderDao possessionOrderDao = new PossessionOrderDao();
                possessionOrderDao.insertOrUpdate(possessionOrder);
            }
        };

        // 缺省初始化
        loadAndReloadView.setVisibility(View.VISIBLE);
        // Starting state before the worker runs: only the loading spinner is visible and the form
        // is hidden.
        loadLyt.setVisibility(View.VISIBLE);
        reloadLyt.setVisibility(View.GONE);
        dataView.setVisibility(View.GONE);

        // 通过消息队列回到主线程更新界面
        new Thread(){
            public void run(){
                Message msg = new Message();

                try{
                    // what is set to 0 with nothing that can fail, and sendMessage queues the
                    // message for the handler on the main thread.
                    msg.what = 0;
                }catch(Exception e1){
                    e1.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Looks up the stored order by batch, building, room, login identity and type. roomID is read
     * straight off the result, so this relies on findByRoomId returning an object rather than
     * null.
     */
    private void renderWindowUseDbData(String checkBatchId, String buildingId, String roomId, String type, String errorHint)
    {
        // 去查询本地数据库，是否有数据，如果有数据进行界面渲染
        String ecId = LoginStoreUtil.getEcId(this);
        String userId = LoginStoreUtil.getCustomerId(this);
        String userName = LoginStoreUtil.getUserName(this);
        String projectId = LoginStoreUtil.getProjectId(this);

        PossessionOrderDao possessionOrderDao = new PossessionOrderDao();

        PossessionOrderEntity possessionOrderEntity =
                possessionOrderDao.findByRoomId(checkBatchId, buildingId, roomId, ecId, userId, userName, projectId, type);

        // An empty roomID means there is no stored order. The hint is shown, but the blank entity
        // is still rendered and wired to submit, where updateSubmitEntity shows the same hint and
        // stops.
        if(TextUtil.isNull(possessionOrderEntity.roomID))
        {
            // 数据库也没有数据，提示错误
            Toast.makeText(this, errorHint, Toast.LENGTH_SHORT).show();
        }

        renderData(possessionOrderEntity);
        initBottomBar(possessionOrderEntity);
    }

    /**
     * Wires the key counter and fills the read-only header fields from the order. The counter
     * buttons parse the view's text on every tap, so it has to hold a whole number.
     */
    private void renderData(PossessionOrderEntity possessionOrderEntity)
    {
        final TextView keyNumberTv = (TextView)AcceptRoomActivity.this.findViewById(R.id.tv_key_number);
        final Button addKeyNumberBtn = (Button)AcceptRoomActivity.this.findViewById(R.id.btn_add_key_number);
        final Button subKeyNumberBtn = (Button)AcceptRoomActivity.this.findViewById(R.id.btn_sub_key_number);

        // 钥匙数量加减
        addKeyNumberBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // There is no upper bound, e.g. 3 becomes 4.
                int keyNumber = Integer.valueOf(keyNumberTv.getText().toString().trim());

                keyNumberTv.setText(String.valueOf(keyNumber + 1));
            }
        });

        subKeyNumberBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int keyNumber = Integer.valueOf(keyNumberTv.getText().toString().trim());

                // Keeps the count from going negative: 1 becomes 0, and 0 stays 0.
                if(keyNumber > 0)
                {
                    keyNumberTv.setText(String.valueOf(keyNumber - 1));
                }
            }
        });

        final TextView roomNameTv = (TextView)AcceptRoomActivity.this.findViewById(R.id.tv_room_name);
        final TextView customNameTv = (TextView)AcceptRoomActivity.this.findViewById(R.id.tv_customer_name);
        final TextView csutemrPhoneTv = (TextView)AcceptRoomActivity.this.findViewById(R.id.tv_customer_phone);
        final TextView persionTv = (TextView)AcceptRoomActivity.this.findViewById(R.id.tv_persion);
        final TextView dateTv = (TextView)AcceptRoomActivity.this.findViewById(R.id.tv_date);

        // Joins building, unit and room names with dashes, e.g. A, 2 and 301 give A-2-301. A null
        // part prints as the text null.
        roomNameTv.setText(possessionOrderEntity.buildingName + "-" + possessionOrderEntity.buildUnitName + "-" + possessionOrderEntity.roomName);
        customNameTv.setText(possessionOrderEntity.customerName);
        csutemrPhoneTv.setText(possessionOrderEntity.customerPhone);
        persionTv.setText(possessionOrderEntity.employeeName);
        dateTv.setText(possessionOrderEntity.orderDate);
    }

    private void renderPicIv(String imgUrl, final ImageView imgIv)
    {
        String cachedPath = Md5Util.md5(imgUrl) + ".jpg";
        imgIv.setTag(cachedPath);

        // 设置图片大小为 16K
        AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
        Drawable cachedImage = asyncImageLoader.loadDrawable(imgUrl, this, true, 16*1024,
                new AsyncImageLoader.ImageCallback() {
                    public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                        if(imageDrawable != null)
                        {
                            imgIv.setImageDrawable(imageDrawable);
                        }
                        else
                        {
                            imgIv.setImageResource(R.drawable.ic_pic_loading);
                        }
                    }
                });

        if(cachedImage != null)
        {
            imgIv.setImageDrawable(cachedImage);
        }
        else
        {
            imgIv.setImageResource(R.drawable.ic_pic_loading);
        }
    }

    /**
     * Back only finishes the activity, so the caller sees RESULT_CANCELED unless a save has
     * already set RESULT_OK.
     */
    private void initTitleButtonBar()
    {
        // 返回按钮事件
        View backBtn = AcceptRoomActivity.this.findViewById(R.id.btn_back);
        backBtn.setVisibility(View.VISIBLE);

        backBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 退出窗口
                finish();
            }
        });

        // 标题
        TextView titleTv = (TextView)this.findViewById(R.id.tv_title);
        titleTv.setText(getString(R.string.accept_room_submit));
    }

    /**
     * Captures the order entity shown in the form. Each tap rebuilds mSubmitEntity from the
     * current views, and the submission goes ahead only when updateSubmitEntity returns true.
     */
    private void initBottomBar(final PossessionOrderEntity possessionOrderEntity)
    {
        // 提交按钮
        View submitBtn = AcceptRoomActivity.this.findViewById(R.id.btn_submit);

        submitBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // 更新提交内容实体
                if(updateSubmitEntity(possessionOrderEntity))
                {
                    // 隐藏键盘
                    KeyboardUtil.hideSoftKeyboard(view);

                    // The tapped view is passed on as the button to disable while the save is in
                    // progress.
                    ProgressBar submitPb = (ProgressBar)AcceptRoomActivity.this.findViewById(R.id.pb_submit);
                    // 提交
                    acceptRoom(view, submitPb, mSubmitEntity, possessionOrderEntity);
                }
            }
        });
    }

    /**
     * Creates mSubmitEntity once and then overwrites its fields on every call. It returns false
     * only when the order has no roomID, and true otherwise.
     */
    private boolean updateSubmitEntity(PossessionOrderEntity possessionOrderEntity)
    {
        if(mSubmitEntity == null)
        {
            mSubmitEntity = new DealRoomSubmitEntity();
        }

        // 收楼单ID
        mSubmitEntity.id = possessionOrderEntity.id;

        // 这里的收楼提交记录ID采用新的
        mSubmitEntity.possessionOrderRecordId = UUID.randomUUID().toString().replaceAll("-", "");

        // 钥匙数量
        TextView keyNumberTv = (TextView)AcceptRoomActivity.this.findViewById(R.id.tv_key_number);
        // The key count is stored as the trimmed counter text, not as an int.
        mSubmitEntity.keyNumber = keyNumberTv.getText().toString().trim();

        // 验证房产ID
        if(TextUtil.isNull(possessionOrderEntity.roomID))
        {
            // The order id, the new record id and the key number were already written above, so a
            // false return still leaves them changed in mSubmitEntity.
            Toast.makeText(this, getString(R.string.check_possession_order_detail_error_hint), Toast.LENGTH_SHORT).show();

            return false;
        }

        // 批次ID
        mSubmitEntity.checkBatchID = possessionOrderEntity.checkBatchID;
        // 楼栋Id
        String checkBuildingId = getIntent().getStringExtra("checkBuildingId");
        // Building ids come from the intent, while batch, room and customer fields come from the
        // order entity.
        String buildingId = getIntent().getStringExtra("buildingId");
        mSubmitEntity.checkBuildingId = checkBuildingId;
        mSubmitEntity.buildingId = buildingId;

        // 房间Id
        mSubmitEntity.roomId = possessionOrderEntity.roomID;

        mSubmitEntity.customerID = possessionOrderEntity.customerID;
        mSubmitEntity.customerName = possessionOrderEntity.customerName;
        mSubmitEntity.customerPhone = possessionOrderEntity.customerPhone;

        // 备注
        EditText descriptionEt = (EditText)AcceptRoomActivity.this.findViewById(R.id.et_description);
        // The remark and all meter numbers and readings are copied as trimmed text. Nothing here
        // rejects empty or non-numeric input.
        mSubmitEntity.description = descriptionEt.getText().toString().trim();

        TextUtil.isNull(mSubmitEntity.description);

        {
            // 水表编号
            EditText waterNumberEt = (EditText)AcceptRoomActivity.this.findViewById(R.id.et_water_degree_number);
            mSubmitEntity.waterNumber = waterNumberEt.getText().toString().trim();
        }

        {
            // 水表读数
            EditText waterDegreeEt = (EditText) AcceptRoomActivity.this.findViewById(R.id.et_water_degree);
            mSubmitEntity.waterDegree = waterDegreeEt.getText().toString().trim();

            TextUtil.isNull(mSubmitEntity.waterDegree);
        }
        {
            // 电表编号
            EditText electricNumberEt = (EditText) AcceptRoomActivity.this.findViewById(R.id.et_electric_degree_number);
            mSubmitEntity.electricNumber = electricNumberEt.getText().toString().trim();
        }
        {
            // 电表读数
            EditText electricDegreeEt = (EditText) AcceptRoomActivity.this.findViewById(R.id.et_electric_degree);
            mSubmitEntity.electricDegree = electricDegreeEt.getText().toString().trim();

            TextUtil.isNull(mSubmitEntity.electricDegree);
        }
        {
            // 气表编号
            EditText gasNumberEt = (EditText) AcceptRoomActivity.this.findViewById(R.id.et_gas_degree_number);
            mSubmitEntity.gasNumber = gasNumberEt.getText().toString().trim();
        }
        {
            // 气表读数
            EditText gasDegreeEt = (EditText) AcceptRoomActivity.this.findViewById(R.id.et_gas_degree);
            mSubmitEntity.gasDegree = gasDegreeEt.getText().toString().trim();

            TextUtil.isNull(mSubmitEntity.gasDegree);
        }

        return true;
    }

    /**
     * Disables the tapped button and shows the spinner until the handler runs, so a second tap
     * cannot start another save in the meantime.
     */
    private void acceptRoom(final View submitBtn, final ProgressBar loadPb, final DealRoomSubmitEntity submitEntity, final PossessionOrderEntity possessionOrderEntity)
    {
        // 禁止客户端点击，避免重复提交
        submitBtn.setClickable(false);
        loadPb.setVisibility(View.VISIBLE);

        // Created on the main thread inside the click listener, so handleMessage runs there and
        // may touch views.
        final Handler handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // 启用客户端点击
                submitBtn.setClickable(true);
                loadPb.setVisibility(View.GONE);

                NetResult netResult = new NetResult();
                switch(msg.what)
                {
                    case 0:
                        // 保存到本地提交库
                        inserOrUpateToSubmitDbV2(possessionOrderEntity);
                        // 签名处理
                        startESActivity(true);
                        // 退出窗口
                        finish();
                        break;

                    case 2:
                        netResult = (NetResult)msg.obj;

                        BaseEntity.ResultEntity resultEntity = (BaseEntity.ResultEntity)netResult.data;

                        if(resultEntity.success.equals("true") == true)
                        {
                            // 删除本地提交记录
                            DealRoomSubmitDao dealRoomSubmitDao = new DealRoomSubmitDao();
                            dealRoomSubmitDao.delete(submitEntity);

                            // 显示提交成功信息
                            Toast.makeText(AcceptRoomActivity.this, getString(R.string.submit_success_hint), Toast.LENGTH_SHORT).show();

                            // 返回成功结果
                            setResult(RESULT_OK);

                            // 签名处理
                            startESActivity(false);
                        }
                        else
                        {
                            // 提交失败，保存到本地提交库
                            inserOrUpateToSubmitDbV2(possessionOrderEntity);
                            // 签名处理
                            startESActivity(true);
                        }

                        // 退出窗口
                        finish();

                        break;
                    default:
                }
            }

            // Sends the new record id so the signature can be tied to this submission, along with
            // batch, room, the order entity and the type from this activity's intent. justLocal is
            // true on the paths that saved to the local submit store.
            private void startESActivity(boolean justLocal)
            {
                Intent i = new Intent();
                i.setClass(AcceptRoomActivity.this, ElectronicSignatureActivity.class);

                // 收楼记录ID，用于插入签名时候，绑定到提交记录ID
                i.putExtra("possessionOrderRecordId", submitEntity.possessionOrderRecordId);
                i.putExtra("checkBatchId", submitEntity.checkBatchID);
                i.putExtra("roomId", submitEntity.roomId);
                i.putExtra("roomName", submitEntity.roomName);

                i.putExtra("just_local", justLocal);
                i.putExtra("PossessionOrderEntity", possessionOrderEntity);
                // 收楼类型
                i.putExtra("type", getIntent().getStringExtra("type"));

                startActivity(i);
            }
        };

        new Thread(){
            public void run(){
                Message msg = new Message();

                try{
                    // Always 0, so the handler takes the local-save branch.
                    msg.what = 0;
                }catch(Exception e1){
                    e1.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Sets isPos to 2 on local model and room rows for this room, saves the submission and then
     * updates each matching possession order. No batch id is passed to these lookups, so the
     * changes apply to whatever rows the DAOs return for this room, login identity and type.
     */
    private void inserOrUpateToSubmitDbV2(PossessionOrderEntity possessionOrderEntity)
    {
        // 先设置基本属性
        mSubmitEntity.roomName = this.getIntent().getStringExtra("roomName");

        // 先反馈给界面，并插入本地数据库
        String checkBatchId = getIntent().getStringExtra("checkBatchId");
        String roomId = getIntent().getStringExtra("roomId");
        String type = getIntent().getStringExtra("type");

        CheckRoomModelDao checkRoomModelDao = new CheckRoomModelDao();

        for(CheckRoomModelEntity checkRoomModelEntity : checkRoomModelDao.findByRoomIdNotCheckBatchID(roomId,
                LoginStoreUtil.getEcId(this), LoginStoreUtil.getCustomerId(this),
                "userName", LoginStoreUtil.getProjectId(this), type))
        {
            // 修改房间查询库的房间验收状态为"已收楼"
            checkRoomModelEntity.isPos = "2";

            // 重新插入数据库
            checkRoomModelDao.insertOrUpdate(checkRoomModelEntity);
        }

        CheckRoomDao checkRoomDao = new CheckRoomDao();

        for(CheckRoomEntity checkRoomEntity : checkRoomDao.findByRoomIdNotCheckBatchID(roomId,
                LoginStoreUtil.getEcId(this), LoginStoreUtil.getCustomerId(this),
                "userName", LoginStoreUtil.getProjectId(this), type))
        {
            // Rows with no id are skipped. For each row that has one, the matching floor and unit
            // records are updated as well through CheckFloorAndUnitUtil.
            if(TextUtil.isNull(checkRoomEntity.id) == false)
            {
                // 修改房间库的房间验收状态为"已收楼"
                checkRoomEntity.isPos = "2";

                // 重新插入数据库
                checkRoomDao.insertOrUpdate(checkRoomEntity);

                CheckFloorAndUnitUtil checkFloorAndUnitUtil = new CheckFloorAndUnitUtil();
                // 楼栋处理
                checkFloorAndUnitUtil.addFloorEntityForIsPos2(checkRoomEntity);
                // 单元处理
                checkFloorAndUnitUtil.addUnitEntityForIsPos2(checkRoomEntity);
            }
        }

        DealRoomSubmitDao dealRoomSubmitDao = new DealRoomSubmitDao();
        // 设置额外的参数属性
        mSubmitEntity.ecId = LoginStoreUtil.getEcId(this);
        mSubmitEntity.userId = LoginStoreUtil.getCustomerId(this);
        mSubmitEntity.projectId = LoginStoreUtil.getProjectId(this);
        // submitType tags the row as this kind of submission. The key below appends the current
        // milliseconds, so two submits for room R1 at different moments get different keys and
        // both rows are kept.
        mSubmitEntity.submitType = "AcceptRoomSubmitEntity";
        // 加入当前时间，使每次提交的记录主键不同
        mSubmitEntity.idAddSubmitType = mSubmitEntity.roomId + mSubmitEntity.submitType + System.currentTimeMillis();
        // 插入提交时间
        mSubmitEntity.submitTime = CalendarTools.getCurrentHmsDate();

        // 插入/更新记录
        dealRoomSubmitDao.insertOrUpdate(mSubmitEntity);

        // Each possession order found for the room is updated from the saved submission, using
        // that order's own batch and building ids.
        PossessionOrderDao possessionOrderDao = new PossessionOrderDao();
        for(PossessionOrderEntity possessionOrder : possessionOrderDao.findByRoomIdNotCheckBatchID(roomId,
                LoginStoreUtil.getEcId(this), LoginStoreUtil.getCustomerId(this),
                "userName", LoginStoreUtil.getProjectId(this), type))
        {
            // 更新收楼单状态
            PossessionOrderUtil.updatePossessionOrderEntity(this, possessionOrder, mSubmitEntity,
                    possessionOrder.checkBatchID, possessionOrder.buildingId);
        }

        // RESULT_OK is set after the local save, so the caller receives it on this path too.
        setResult(RESULT_OK);

        Toast.makeText(this, getString(R.string.db_save_success_hint), Toast.LENGTH_SHORT).show();
    }
}
