/*
 * Lists equipment types for inspection and manages offline download of their inspection data
 * through InspectDataDownloadService. The presenter fills the adapter through setTypeListData. The
 * month chosen in the header popup is stamped into each download request, and requests are sent to
 * the service as a list extra, for a single row or for every row. Progress comes back in two ways:
 * when the service binding connects, its waiting list is copied onto matching rows, and after that
 * each InspectDownloadEvent updates one row and redraws it if visible. The EventBus registration
 * and service binding made in initBundleData are undone in onDestroy.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.view.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.epu_inspect.bean.InspectDownloadBean;
import com.dornemex.re.housekeeper.improve.epu_inspect.constract.InspectTypeContract;
import com.dornemex.re.housekeeper.improve.epu_inspect.presenter.InspectTypePresenter;
import com.dornemex.re.housekeeper.improve.epu_inspect.service.InspectDataDownloadService;
import com.dornemex.re.housekeeper.improve.event.InspectDownloadEvent;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.InspectEquipmentTypeEntity;
import com.dornemex.re.housekeeper.permission.RxPermissions;
import com.dornemex.re.housekeeper.ui.InspectUploadActivity;
import com.dornemex.re.housekeeper.utils.BarcodeUtil;
import com.dornemex.re.housekeeper.widget.dialog.BatchPopup;
import com.dornemex.re.housekeeper.widget.dialog.MonthPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceInspectActivity extends BaseActivity<InspectTypePresenter>
        implements InspectTypeContract.View {
    @BindView(R.id.rv_inspect_type)
    RecyclerView mRvInspectType;
    /**
     * Month label in the list header; it is only assigned in initListener, so initData must run
     * after it.
     */
    private TextView mTvMonthCircle;

    private BaseQuickAdapter<InspectEquipmentTypeEntity, BaseViewHolder>
            mInspectTypeAdapter;
    private BatchPopup mBatchPopup;
    private MonthPopup mMonthPopup;
    private RxPermissions mRxPermissions;
    /**
     * On connect, each listed type takes progress from the first waiting entry with the same ID.
     * If the type list has not loaded yet, nothing matches and later download events supply the
     * state. Any exception, such as a failed binder cast, is printed and the list is still
     * redrawn.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (mInspectTypeAdapter != null) {
                try {
                    InspectDataDownloadService.DownloadBinder binder =
                            (InspectDataDownloadService.DownloadBinder) service;
                    InspectDataDownloadService inspectDataDownloadService =
                            binder.getService();
                    List<InspectDownloadBean> waitingList =
                            inspectDataDownloadService.waitingList;
                    for (InspectEquipmentTypeEntity entity : mInspectTypeAdapter.getData()) {
                        for (InspectDownloadBean downloadBean : waitingList) {
                            if (downloadBean.ID.equals(entity.equTypeID)) {
                                setProgressInfo(entity, downloadBean);
                                break;
                            }
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                mInspectTypeAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    /**
     * Month for new download requests; it starts at 1 to match the header text set in initData and
     * changes only through the month popup.
     */
    private int mMonth = 1;

    /**
     * Only copies the fields; the caller must notify the adapter so the row is redrawn.
     */
    private void setProgressInfo(InspectEquipmentTypeEntity entity,
                                 InspectDownloadBean downloadBean) {
        entity.progress = downloadBean.progressCount;
        entity.status = downloadBean.status;
        entity.total = downloadBean.total;
    }

    public static void show(Context context) {
        Intent intent = new Intent(context, DeviceInspectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected InspectTypePresenter getPresenter() {
        return new InspectTypePresenter(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_device_inspect;
    }

    @Override
    protected void initBundleData() {
        // Registering and binding this early lets progress reach the screen as soon as rows exist;
        // both are released in onDestroy.
        mRxPermissions = new RxPermissions(this);
        EventBus.getDefault().register(this);
        Intent intent = new Intent(this, InspectDataDownloadService.class);
        // BIND_AUTO_CREATE creates the service if needed, but downloads are only queued through
        // startService in startServiceByList.
        bindService(intent, conn, BIND_AUTO_CREATE);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
        setTitle("设备巡查");
    }

    @Override
    protected void initListener() {
        mRvInspectType.setLayoutManager(new LinearLayoutManager(this));
        mRvInspectType.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        mInspectTypeAdapter = new BaseQuickAdapter<InspectEquipmentTypeEntity, BaseViewHolder>
                (R.layout.item_devcie_inspect_type) {
            @Override
            protected void convert(BaseViewHolder helper, InspectEquipmentTypeEntity item) {
                helper.setText(R.id.tv_name, String.format("设备类型：%s", item.equTypeName));
                helper.setText(R.id.tv_count, mContext.getResources().getString(R.string.device_inspect_project_num, item.equNum));
                ProgressBar pbDownloading = helper.getView(R.id.pb_downloading);
                ImageView btnDownload = helper.getView(R.id.btn_download);

                ProgressBar progressBar = helper.getView(R.id.pb_download);
                TextView tvDownloadStatus = helper.getView(R.id.tv_download_status);
                TextView tvProgress = helper.getView(R.id.tv_progress_info);

                // The month is read when the button is tapped, not when the row is bound, so a
                // month chosen later still applies.
                btnDownload.setOnClickListener((v) -> {
                    ArrayList<InspectDownloadBean> inspectDownloadBeans = new ArrayList<>();
                    InspectDownloadBean bean = new InspectDownloadBean();
                    bean.month = mMonth;
                    bean.ID = item.equTypeID;
                    inspectDownloadBeans.add(bean);
                    startServiceByList(inspectDownloadBeans);
                });
                // Rows are recycled, so every download widget is hidden first and the switch shows
                // only those for the current status.
                btnDownload.setVisibility(View.GONE);
                tvDownloadStatus.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                tvProgress.setVisibility(View.GONE);
                pbDownloading.setVisibility(View.GONE);

                // Waiting and done show a status text, failed shows the text plus the retry
                // button, downloading shows the bar and percentage, starting shows the spinner,
                // and any other value shows just the download button.
                switch (item.status) {
                    case InspectDownloadBean.STATUS_WAITING: {
                        tvDownloadStatus.setVisibility(View.VISIBLE);
                        tvDownloadStatus.setText("等待下载");
                        tvDownloadStatus.setTextColor(mContext.getResources().getColor(R.color.k_color_item_title_6));
                    }
                    break;
                    case InspectDownloadBean.STATUS_FAILED: {
                        btnDownload.setVisibility(View.VISIBLE);
                        tvDownloadStatus.setVisibility(View.VISIBLE);
                        tvDownloadStatus.setTextColor(mContext.getResources().getColor(R.color.light_red_v2));
                        tvDownloadStatus.setText("下载失败");
                    }
                    break;
                    case InspectDownloadBean.STATUS_DOWNLOADING: {
                        progressBar.setVisibility(View.VISIBLE);
                        tvProgress.setVisibility(View.VISIBLE);
                        progressBar.setMax(item.total);
                        progressBar.setProgress(item.progress);
                        // Float maths avoids integer truncation, for example progress 3 of total 8
                        // gives 37.5, which "%.0f" prints as 38, and "%%" adds a literal percent
                        // sign.
                        tvProgress.setText(String.format(Locale.getDefault(),
                                "已下载%.0f%%", item.progress * 100f / item.total));
                    }
                    break;
                    case InspectDownloadBean.STATUS_DONE: {
                        //下载完成
                        tvDownloadStatus.setVisibility(View.VISIBLE);
                        tvDownloadStatus.setTextColor(mContext.getResources().getColor(R.color.k_color_item_title_6));
                        tvDownloadStatus.setText("已下载");
                    }
                    break;
                    case InspectDownloadBean.STATUS_STARTING: {
                        pbDownloading.setVisibility(View.VISIBLE);
                    }
                    break;
                    default: {
                        btnDownload.setVisibility(View.VISIBLE);
                    }
                }

            }
        };
        // Added as the adapter's header, so it holds adapter position 0 and every data row sits
        // one position later.
        View headerLayout = View.inflate(this, R.layout.item_inspect_month_circle, null);
        mTvMonthCircle = headerLayout.findViewById(R.id.tv_month_section);
        View monthCircle = headerLayout.findViewById(R.id.ll_month_circle);
        monthCircle.setOnClickListener((v) -> {
            // The popup is built once on first tap; its callback updates both mMonth and the
            // label.
            if (mMonthPopup == null) {
                mMonthPopup = new MonthPopup(this);
                mMonthPopup.setOnOnMonthSelected((month -> {
                    mMonth = month;
                    mTvMonthCircle.setText(getString(R.string.inspection_with_maintenace_record_month_section_hint, "" + mMonth));
                }));
            }
            mMonthPopup.showPopupWindow(v);
        });
        mInspectTypeAdapter.addHeaderView(headerLayout);

        mInspectTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            InspectEquipmentTypeEntity entity = mInspectTypeAdapter.getData().get(position);
            DeviceListActivity.show(this, entity.equTypeID, entity.equTypeName);
        });
        mInspectTypeAdapter.bindToRecyclerView(mRvInspectType);
    }

    @Override
    protected void initData() {
        mTvMonthCircle.setText(getString(R.string.inspection_with_maintenace_record_month_section_hint, "1"));
        // The result arrives asynchronously in setTypeListData.
        mPresenter.getInspectTypeList();
    }

    @OnClick({R.id.tv_batch_operation, R.id.btn_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_batch_operation:
                // The popup is built once; download queues every listed type for the current
                // month, and upload opens the upload screen.
                if (null == mBatchPopup) {
                    mBatchPopup = new BatchPopup(this);
                    mBatchPopup.setOnDownloadListener(() -> {
                        startDownLoadService();
                    });
                    mBatchPopup.setOnUploadListener(() -> {
                        Intent intent = new Intent();
                        intent.setClass(this, InspectUploadActivity.class);
                        startActivity(intent);
                    });
                }
                mBatchPopup.showPopupWindow(view);
                break;
            case R.id.btn_scan:
                // The scan result comes back through onActivityResult with REQUEST_SCAN.
                BarcodeUtil.startBarcodeScanner(mRxPermissions, this, false);
                break;
            default:
        }
    }

    private void startDownLoadService() {
        ArrayList<InspectDownloadBean> inspectDownloadBeans = new ArrayList<>();
        // With no rows loaded, an empty list is still sent to the service.
        if (mInspectTypeAdapter != null && !ListUtils.isEmpty(mInspectTypeAdapter.getData())) {
            for (InspectEquipmentTypeEntity entity : mInspectTypeAdapter.getData()) {
                InspectDownloadBean bean = new InspectDownloadBean();
                bean.month = mMonth;
                bean.ID = entity.equTypeID;
                inspectDownloadBeans.add(bean);
            }
        }
        startServiceByList(inspectDownloadBeans);
    }

    private void startServiceByList(ArrayList<InspectDownloadBean> inspectDownloadBeans) {
        Intent intent = new Intent(this, InspectDataDownloadService.class);
        // The list travels to the service under the "DownloadBeans" key.
        intent.putExtra("DownloadBeans", inspectDownloadBeans);
        startService(intent);
    }

    @Override
    public void setTypeListData(List<InspectEquipmentTypeEntity> entityList) {
        // A null or empty result leaves the current rows in place rather than clearing them.
        if (!ListUtils.isEmpty(entityList)) {
            mInspectTypeAdapter.setNewData(entityList);
        }
    }

    /**
     * Runs on the main thread, so it may change adapter data and views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InspectDownloadEvent event) {
        if (mInspectTypeAdapter != null) {
            for (int i = 0; i < mInspectTypeAdapter.getData().size(); i++) {
                InspectEquipmentTypeEntity entity = mInspectTypeAdapter.getData().get(i);
                if (entity.equTypeID.equals(event.mDownloadBean.ID)) {
                    setProgressInfo(entity, event.mDownloadBean);
                    int firstPosition =
                            ((LinearLayoutManager) mRvInspectType.getLayoutManager()).findFirstVisibleItemPosition();
                    int lastPosition =
                            ((LinearLayoutManager) mRvInspectType.getLayoutManager()).findLastVisibleItemPosition();

                    // For example, data index 2 is adapter position 3 and is redrawn only if it
                    // lies between the first and last visible positions. Off-screen rows are not
                    // notified, but they show the new values when next bound because the entity is
                    // already updated.
                    if ((i + 1 - firstPosition) >= 0 && i + 1 <= lastPosition) {
                        // the header view takes adapter position 0
                        mInspectTypeAdapter.notifyItemChanged(i + 1);
                    }
                    // Only the first row with the matching ID is updated.
                    break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan that returns data opens the detail screen, with the "code" extra,
        // which may be null.
        if (requestCode == BarcodeUtil.REQUEST_SCAN) {
            if (resultCode == RESULT_OK && null != data) {
                String code = data.getStringExtra("code");
                InspectDetailActivity.show(this, code);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration and binding in initBundleData; without it, events and the
        // connection would keep referring to the destroyed activity.
        EventBus.getDefault().unregister(this);
        if (conn != null) {
            unbindService(conn);
        }
    }
}
