/*
 * Shows the list of inspection equipment types, filling it first from the local database and then
 * refreshing it from the network. onCreate reads the stored types on a worker thread. The
 * main-thread handler renders them and then calls getInspectTypeList. That call uses a full-screen
 * loading panel when nothing was stored, and a small top banner when the stored list is already
 * showing. A successful download re-renders the list and, when it is non-empty, replaces the
 * stored equipment types and fault (hitch) types. A scan button opens the barcode scanner; its
 * result leads to an equipment page, and the return from that page triggers a fresh database read.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.db.EquHitchTypeDao;
import com.dornemex.re.housekeeper.db.InspectEquipmentTypeDao;
import com.dornemex.re.housekeeper.model.InspectEquipmentTypeEntity;
import com.dornemex.re.housekeeper.model.InspectEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.ui.adapter.InspectTypeLstAdapter;
import com.dornemex.re.housekeeper.utils.BarcodeUtil;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LoadingTipsFinishTimer;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;

public class InspectTypeActivity extends Activity {
    /**
     * Registered in onCreate and unregistered in onDestroy; it forwards download broadcasts to the
     * list adapter.
     */
    private DownloadUpdateReceiver mUpdateReceiver;

    /**
     * Stays null until the first renderWindow call, and DownloadUpdateReceiver ignores broadcasts
     * until then.
     */
    private InspectTypeLstAdapter adapter;

    /**
     * Minimum gap in milliseconds between two non-error download broadcasts that the receiver
     * passes on to the adapter.
     */
    private final long lDelayTime = 5000;
    /**
     * Time of the last broadcast passed on under the throttle. Starting at 0 lets the first one
     * through, because the current time is far more than 5000 ms past the epoch.
     */
    private long lLastUpdateTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_inspect_type);
        initTitleButtonBar();
        // Starts the database read. The network request is started from that read's handler, so
        // the stored list appears before any download.
        initWindowUseDb();

        initDownloadUpdateReceiver();
    }
    private void initDownloadUpdateReceiver(){
        mUpdateReceiver = new DownloadUpdateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this action reach the receiver.
        intentFilter.addAction("cn.dns.intent.action.bookshelf.download.update");
        registerReceiver(mUpdateReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; a receiver left registered would keep the
        // destroyed activity alive.
        unregisterReceiver(mUpdateReceiver);
    }
    /**
     * 初始化标题按钮栏
     */
    private void initTitleButtonBar() {
        View backBtn = this.findViewById(R.id.btn_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = (TextView) this.findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.inspection_type_title));

    }

    private void initWindowUseDb()
    {
        PullToRefreshListView equipLst = (PullToRefreshListView) this.findViewById(R.id.lst_default_list);
        // An empty error message means no toast is shown even when the stored list turns out to be
        // empty.
        renderWindowUseDbData(equipLst, "");
    }

    /**
     * Picks the loading style: false shows the full-screen loading panel, and true keeps the list
     * visible and shows a top banner instead.
     */
    private void initWindow(boolean bShowTopTips) {
        getInspectTypeList(bShowTopTips);
    }

    /**
     * 联网获取设备列表
     * @param bShowTopTips true:在界面顶部显示提示
     */
    public void getInspectTypeList(final boolean bShowTopTips) {
        final View loadAndReloadV = this.findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout loadLyt = (LinearLayout) this.findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLyt = (LinearLayout) this.findViewById(R.id.lyt_default_reload);
        final Button reloadBtn = (Button) this.findViewById(R.id.btn_default_reload);
        final PullToRefreshListView dataLv = (PullToRefreshListView) this.findViewById(R.id.lst_default_list);
        final View loadingTipsV = this.findViewById(R.id.lyt_loading_tips);
        final TextView loadingTipsTv = (TextView) this.findViewById(R.id.tv_loading_tips);
        final TextView loadingTipsSuccessTv = (TextView) this.findViewById(R.id.tv_loading_success);
        final TextView loadingTipsFailedTv = (TextView) this.findViewById(R.id.tv_loading_failed);
        final ProgressBar loadingTipsPb = (ProgressBar) this.findViewById(R.id.pb_loading_tips);

        // Created on the calling thread, which is the main thread here, so handleMessage can touch
        // the views when the worker thread posts its result.
        final Handler handler = new android.os.Handler() {
            @Override
            public void handleMessage(Message msg) {
                // In full-screen mode the loading panel is hidden and the list is shown for either
                // outcome. A failure then leaves the list as rendered from the database, which was
                // empty in this mode, with no message.
                if (!bShowTopTips) {
                    loadAndReloadV.setVisibility(View.GONE);
                    loadLyt.setVisibility(View.GONE);
                    reloadLyt.setVisibility(View.GONE);
                    dataLv.setVisibility(View.VISIBLE);
                }
                NetResult data = new NetResult();
                switch (msg.what) {
                    // ok
                    case 2 :
                        // head message
                        if (bShowTopTips) {
                            loadingTipsV.setVisibility(View.VISIBLE);
                            loadingTipsTv.setVisibility(View.GONE);
                            loadingTipsSuccessTv.setVisibility(View.VISIBLE);
                            loadingTipsFailedTv.setVisibility(View.GONE);
                            loadingTipsPb.setVisibility(View.GONE);
                            @SuppressWarnings({ "unused", "rawtypes" })
                            LoadingTipsFinishTimer finishTimer = new LoadingTipsFinishTimer(2000,1000,InspectTypeActivity.this);
                            finishTimer.start();
                        }
                        data = (NetResult) msg.obj;
                        InspectEquipmentTypeListEntity ets = ((InspectEquipmentTypeListEntity) data.data);
                        // 列表为空
                        if (ets.dataList.size() == 0) {
                            Toast.makeText(InspectTypeActivity.this, ets.resultEntity.msg, Toast.LENGTH_SHORT).show();
                            renderWindow(dataLv, ets.dataList);
                        } else {
                            renderWindow(dataLv, ets.dataList);
                            // Only a non-empty download replaces the stored data.
                            insertToDb(ets);
                        }
                        break;
                    // failed
                    case 0 :
                        if (bShowTopTips) {
                            loadingTipsV.setVisibility(View.VISIBLE);
                            loadingTipsTv.setVisibility(View.GONE);
                            loadingTipsSuccessTv.setVisibility(View.GONE);
                            loadingTipsFailedTv.setVisibility(View.VISIBLE);

                            loadingTipsPb.setVisibility(View.GONE);
                            /* 错误提示 */
                            String text = String.format(InspectTypeActivity.this.getResources()
                            			.getString(R.string.loading_equipment_failed_hint),
                            			InspectTypeActivity.this.getString(R.string.net_error_hint));
                            loadingTipsFailedTv.setText(text);
                            @SuppressWarnings({ "unused", "rawtypes" })
                            LoadingTipsFinishTimer finishTimer = new LoadingTipsFinishTimer(2000,1000,InspectTypeActivity.this);
                            finishTimer.start();
                        }
                        break;
                    default :
                        break;
                }
            }

            // Stamps every entity with the current login's ec id, customer id, user name and
            // project id. These are the same four values renderWindowUseDbData passes to findAll,
            // so the rows are found again for this login.
            private void insertToDb(final InspectEquipmentTypeListEntity ets) {
            	// 添加巡检项目到数据库
                ArrayList<InspectEquipmentTypeEntity> entities = new ArrayList<InspectEquipmentTypeEntity>();
                for (InspectEquipmentTypeEntity entity : ets.dataList) {
                    entity.ecId = LoginStoreUtil.getEcId(InspectTypeActivity.this);
                    entity.userId = LoginStoreUtil.getCustomerId(InspectTypeActivity.this);
                    entity.userName = LoginStoreUtil.getUserName(InspectTypeActivity.this);
                    entity.projectID = LoginStoreUtil.getProjectId(InspectTypeActivity.this);
                    entities.add(entity);
                }
                if (entities.size() > 0) {
                	InspectEquipmentTypeDao dao = new InspectEquipmentTypeDao();
                	// The table is cleared with deleteAll before the new list is written, so
                	// nothing from the previous download remains alongside it.
                	dao.deleteAll();
                	dao.insertOrUpdateList(entities);
                }

                // 添加设备故障类型到数据库
                ArrayList<InspectionEquipmentTypeListEntity.EquHitchTypeEntity> equtmentEntities 
                				= new ArrayList<InspectionEquipmentTypeListEntity.EquHitchTypeEntity>();
                for (InspectionEquipmentTypeListEntity.EquHitchTypeEntity entity : ets.equHitchTypeList) {
                    entity.ecId = LoginStoreUtil.getEcId(InspectTypeActivity.this);
                    entity.userId = LoginStoreUtil.getCustomerId(InspectTypeActivity.this);
                    entity.userName = LoginStoreUtil.getUserName(InspectTypeActivity.this);
                    entity.projectId = LoginStoreUtil.getProjectId(InspectTypeActivity.this);
                    equtmentEntities.add(entity);
                }
                // An empty fault-type list keeps the previously stored fault types.
                if (equtmentEntities.size() > 0) {
                	EquHitchTypeDao dao = new EquHitchTypeDao();
                	dao.deleteAll();
                	dao.insertOrUpdateList(equtmentEntities);
                }
            }
        };

        // Full-screen mode hides the list behind the loading panel; banner mode keeps the list and
        // shows the spinner and loading text at the top.
        if (!bShowTopTips) {
            loadAndReloadV.setVisibility(View.VISIBLE);
            loadLyt.setVisibility(View.VISIBLE);
            reloadLyt.setVisibility(View.GONE);
            dataLv.setVisibility(View.GONE);
        } else {
            loadAndReloadV.setVisibility(View.GONE);
            loadLyt.setVisibility(View.GONE);
            reloadLyt.setVisibility(View.GONE);
            dataLv.setVisibility(View.VISIBLE);
            loadingTipsV.setVisibility(View.VISIBLE);
            loadingTipsTv.setVisibility(View.VISIBLE);
            loadingTipsSuccessTv.setVisibility(View.GONE);
            loadingTipsFailedTv.setVisibility(View.GONE);

            loadingTipsPb.setVisibility(View.VISIBLE);
        }

        // 启动线程获取数据
        Thread thread = new Thread() {
            @Override
            public void run() {
                NetResult netResult;
                // A new Message has what equal to 0. If getInspectTypeList throws, the handler
                // still receives a message and takes the failure branch.
                Message msg = new Message();
                try {
                    netResult = new NetController(InspectTypeActivity.this).getInspectTypeList();
                    // status 2 carries the data, anything else is reported as failure (0)
                    if (netResult.status == ConstantUtil.STATUS_SUCCESS) {
                        msg.what = netResult.status;
                        msg.obj = netResult;
                    } else {
                        msg.what = 0;
                    }
                }  catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent on every path, so the loading panel or banner is always updated after the
                // request.
                handler.sendMessage(msg);
            }
        };
        thread.start();
    }

    /**
     * 渲染列表
     * @param equipList
     */
    private void renderWindow(PullToRefreshListView equipList, ArrayList<InspectEquipmentTypeEntity> entities) {
        // The adapter is built once with the list view; later calls only swap its entities and
        // notify, keeping the same adapter instance.
        if (adapter == null) {
            adapter = new InspectTypeLstAdapter(equipList, InspectTypeActivity.this, entities);
        } else {
            adapter.setmEntities(entities);
            adapter.notifyDataSetChanged();
        }
        // The scan button becomes visible only after the first render, and its listener is set
        // again on each render.
        findViewById(R.id.btn_scan).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BarcodeUtil().startBarcodeScanner(InspectTypeActivity.this);
            }
        });
    }

    /**
     *  从数据库读取数据
     */
    private void renderWindowUseDbData(final PullToRefreshListView equipList, final String errorMsg) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            	// The worker always puts an ArrayList here, never null, so the cast and the size
            	// check below hold.
            	ArrayList<InspectEquipmentTypeEntity> entities = (ArrayList<InspectEquipmentTypeEntity>) msg.obj;
                renderWindow(equipList, entities);
                // An empty stored list triggers a full-screen load; otherwise the stored rows stay
                // visible while a top banner tracks the refresh. For example, after returning from
                // the equipment page with nothing stored, the net error hint is toasted before the
                // full-screen load starts.
                if (entities.size()== 0){
                    if(!TextUtil.isNull(errorMsg))
                    {
                        Toast.makeText(InspectTypeActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                    initWindow(false);
                } else {
                	initWindow(true);
                }
            }
        };
        Thread thread = new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                	InspectEquipmentTypeDao inspectEquipmentTypeDao = new InspectEquipmentTypeDao();;
                	ArrayList<InspectEquipmentTypeEntity> entities = inspectEquipmentTypeDao
                    		.findAll(LoginStoreUtil.getEcId(InspectTypeActivity.this),
                    				 LoginStoreUtil.getCustomerId(InspectTypeActivity.this),
                    				 LoginStoreUtil.getUserName(InspectTypeActivity.this),
                    				 LoginStoreUtil.getProjectId(InspectTypeActivity.this));
                    // A null result and an exception both become an empty list, so the handler
                    // never sees null and goes on to a network load.
                    msg.obj = entities==null? new ArrayList<InspectEquipmentTypeEntity>(): entities;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.obj = new ArrayList<InspectEquipmentTypeEntity>();
                }
                handler.sendMessage(msg);
            }
        };
        thread.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, including a cancelled return from the equipment page, so
        // no reload happens then.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case BarcodeUtil.REQUEST_SCAN:
                    // The scanned text comes back under the "code" key and is passed on unchanged
                    // to the equipment page under the same key.
                    String content = data.getStringExtra("code");

                    data = new Intent();
                    data.setClass(InspectTypeActivity.this, InspectEquipmentInfoActivityV2.class);
                    data.putExtra("code", content);
                    // Request code 24 routes the page's result to the case below.
                    startActivityForResult(data, 24);
                    break;
                case 24:
                    PullToRefreshListView equipLst = (PullToRefreshListView) this.findViewById(R.id.lst_default_list);
                    // Re-reads from the database; if that list is empty, the net error hint is
                    // toasted and a full network load follows.
                    renderWindowUseDbData(equipLst, getString(R.string.net_error_hint));
                    break;

                default:
                    break;
            }
        }
    }

    //定义广播接收器
    public class DownloadUpdateReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Broadcasts that arrive before the first render are dropped, since there is no
            // adapter yet.
            if(adapter==null) return;
            String url = intent.getStringExtra("download_url");
            boolean isDownloadError = intent.getBooleanExtra("switch.download.state" , false);
            // Error broadcasts always reach the adapter; others pass only when more than
            // lDelayTime has gone by since the last one passed. With the last one passed at T, a
            // broadcast at T+3000 is dropped and one at T+6000 passes and moves the mark to
            // T+6000.
            if(isDownloadError){
                adapter.updateBooksLayout(url);
            }else if(!isDownloadError && System.currentTimeMillis() - lLastUpdateTime > lDelayTime){
                lLastUpdateTime = System.currentTimeMillis();
                adapter.updateBooksLayout(url);
            }
        }

    }
}
