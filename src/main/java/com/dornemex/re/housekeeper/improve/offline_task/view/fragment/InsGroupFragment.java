/*
 * Shows the due inspection tasks for the equipment found by a scanned code, lets the user narrow
 * them by keyword and inspection cycle, and batch-marks checked tasks as normal or abnormal into
 * local submit storage. initData loads the tasks off the main thread and keeps the full list in
 * mInspectionTasks. searchTaskByName builds the displayed list from that full list, applying both
 * the cycle chosen in the popup and the keyword held in mContent. The select-all box and the batch
 * buttons work on the adapter's currently displayed data only, so an active filter limits what
 * gets checked and saved. Search terms are stored as a JSON string list in a private
 * SharedPreferences file and reloaded when the listeners are set up.
 */
package com.dornemex.re.housekeeper.improve.offline_task.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dornemex.lib.gui.BaseFragment;
import com.dornemex.lib.listener.EmptyCallback;
import com.dornemex.lib.listener.ErrorCallback;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.InspectionProjectDao;
import com.dornemex.re.housekeeper.db.InspectionProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.common.bean.InspectionCycle;
import com.dornemex.re.housekeeper.improve.common.retrofit.JsonUtils;
import com.dornemex.re.housekeeper.improve.common.retrofit.SimpleObserver;
import com.dornemex.re.housekeeper.improve.offline_task.listener.BatchListener;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.improve.utils.SpUtils;
import com.dornemex.re.housekeeper.model.InspectionEquipmentListEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.model.TodayEquipmentEntity;
import com.dornemex.re.housekeeper.ui.InspectionProjectTabActivity;
import com.dornemex.re.housekeeper.utils.AssistUtil;
import com.dornemex.re.housekeeper.utils.BarcodeUtil;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.dialog.InsCyclePopup;
import com.dornemex.re.housekeeper.widget.quickactionbar.utils.PinyinUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class InsGroupFragment extends BaseFragment implements BatchListener {

    RecyclerView mRvInsGroup;
    View mContainer;
    View mLLBatchContainer;
    CheckBox mCbInsAll;
    TextView mTvInsNormal;
    TextView mTvInsAbnormal;
    TextView mTvPeriod;
    TextView mEtSearch;
    TextView mTvSearch;
    ImageView mIvSearchDelete;
    RecyclerView mRvSearchHistory;

    /**
     * Read by the task adapter's convert on each bind, so changing it only takes effect after a
     * full rebind (see showCheckBox).
     */
    private boolean mIsShowCheckBox;

    private BaseQuickAdapter<InspectionProjectEntity, BaseViewHolder> mInsAdapter;

    /**
     * Full, unfiltered task list from the last successful load; it stays null until initData
     * delivers a non-empty result, and every search re-filters from it.
     */
    private ArrayList<InspectionProjectEntity> mInspectionTasks;

    private String mImgPath;
    private String mCode;
    private String mAddress;


    private InsCyclePopup mInsCyclePopup;
    /**
     * Stays null until a cycle is picked in the popup; null or ALL means no cycle filter.
     */
    private InspectionCycle mInspectionCycle;

    /**
     * Current search keyword; null means no keyword, so re-filtering by cycle keeps every task
     * name.
     */
    private String mContent;
    private BaseQuickAdapter<String, BaseViewHolder> mSearchAdapter;

    /**
     * The bundle keys here must match those read back in initBundleData.
     */
    public static InsGroupFragment newInstance(String code, String imgPath, String address) {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("imgPath", imgPath);
        bundle.putString("address", address);
        InsGroupFragment fragment = new InsGroupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View getContainerView() {
        return mRvInsGroup;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_ins_group, container, false);
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    protected void initBundleData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mCode = arguments.getString("code");
            mImgPath = arguments.getString("imgPath");
            mAddress = arguments.getString("address");
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        mLoadService.setCallBack(EmptyCallback.class, (context, view1) -> {
            TextView tvEmpty = view1.findViewById(R.id.tv_empty);
            if (tvEmpty != null) {
                tvEmpty.setText(R.string.devices_no_data_ins);
            }
        });

        mRvInsGroup.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvInsGroup.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mInsAdapter = new BaseQuickAdapter<InspectionProjectEntity, BaseViewHolder>(R.layout.item_devices_group_inspection) {
            @Override
            protected void convert(BaseViewHolder helper, InspectionProjectEntity item) {

                //状态
                TextView statusView = helper.getView(R.id.tv_level);
                // Status "0" gets the abnormal label on a red background and "1" the normal label
                // on green; any other value, including null, hides the label.
                if ("0".equals(item.status)) {
                    statusView.setText(InsGroupFragment.this.getContext().getString(R.string.devices_ins_abnormal));
                    statusView.setBackgroundResource(R.drawable.rect_red_bg);
                    statusView.setVisibility(View.VISIBLE);
                } else if ("1".equals(item.status)) {
                    statusView.setText(InsGroupFragment.this.getContext().getString(R.string.devices_ins_normal));
                    statusView.setBackgroundResource(R.drawable.rect_green_bg);
                    statusView.setVisibility(View.VISIBLE);
                } else {
                    statusView.setVisibility(View.GONE);
                }

                //名称
                helper.setText(R.id.tv_machine_name, item.equName);
                //位置
                helper.setText(R.id.tv_machine_address, item.installAddress);
                //设备编号
                helper.setText(R.id.tv_machine_code, item.devicesCode);

                //选中状态
                CheckBox cbStatus = helper.getView(R.id.cb_inspection_status);
                LogUtils.d(item.isCheck);
                // The old listener is cleared before setChecked because a recycled view still
                // holds the listener of the item it showed before, and setting the state would
                // otherwise write into that item's isCheck.
                cbStatus.setOnCheckedChangeListener(null);
                cbStatus.setChecked(item.isCheck);
                if (mIsShowCheckBox) {
                    cbStatus.setVisibility(View.VISIBLE);
                } else {
                    cbStatus.setVisibility(View.GONE);
                }
                cbStatus.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    item.isCheck = isChecked;
                });

                //巡检时间
                TextView timeView = helper.getView(R.id.tv_plan_ins_time);
                timeView.setText(item.planDateTime);
                // The delay hint appears only when delayDate is non-empty and not "0", e.g. "2"
                // fills the delay_date_hint format while "0" hides the view.
                if (!TextUtil.isNull(item.delayDate) && !item.delayDate.equals("0")) {
                    helper.setVisible(R.id.tv_delay_date, true);
                    helper.setText(R.id.tv_delay_date, String.format(InsGroupFragment.this.getContext().getString(R.string.delay_date_hint), item.delayDate));
                } else {
                    helper.setVisible(R.id.tv_delay_date, false);
                }
                helper.setVisible(R.id.iv_arrow, false);
            }
        };
        mInsAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent1 = new Intent(getContext(), InspectionProjectTabActivity.class);
            // Position indexes the displayed (possibly filtered) data, not mInspectionTasks.
            InspectionProjectEntity item = mInsAdapter.getData().get(position);
            intent1.putExtra("InspectionEquipmentEntity", item.equipmentEnity);
            intent1.putExtra("imgPath", mImgPath);
            intent1.putExtra("address", mAddress);
            intent1.putExtra("currentID", item.id);
            startActivityForResult(intent1, 24);
        });
        mInsAdapter.bindToRecyclerView(mRvInsGroup);

        //全选
        mCbInsAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only the tasks currently shown are toggled; tasks hidden by a search keep their
            // previous isCheck value.
            List<InspectionProjectEntity> data = mInsAdapter.getData();
            if (!ListUtils.isEmpty(data)) {
                for (InspectionProjectEntity projectEntity : data) {
                    projectEntity.isCheck = isChecked;
                }
            }
            // A full rebind is needed so every visible checkbox picks up the new isCheck values
            // through convert.
            mInsAdapter.notifyDataSetChanged();
        });

        //批量正常Or异常
        mTvInsNormal.setOnClickListener(v -> {
            // Status "1" saves as normal and "0" as abnormal. Batch mode is then closed whether or
            // not anything was saved.
            saveInsProject("1");
            showCheckBox(false);
            mLLBatchContainer.setVisibility(View.GONE);
        });
        mTvInsAbnormal.setOnClickListener(v -> {
            saveInsProject("0");
            showCheckBox(false);
            mLLBatchContainer.setVisibility(View.GONE);
        });

        mIvSearchDelete.setOnClickListener(v -> {
            mEtSearch.setText("");
            mContent = null;
            // Passing null keeps only the cycle filter, so the full list comes back unless a cycle
            // is selected.
            searchTaskByName(null);
        });
        mTvSearch.setOnClickListener(v -> {
            String keyword = mEtSearch.getText().toString().trim();
            // With an empty keyword, a selected cycle re-filters by cycle alone; otherwise the
            // full loaded list is restored directly.
            if (TextUtils.isEmpty(keyword)) {
                if (mInspectionCycle != null) {
                    searchTaskByName(null);
                } else {
                    if (mInspectionTasks != null) {
                        mInsAdapter.setNewData(mInspectionTasks);
                    }
                }
                mContent = null;
                return;
            }
            // mContent must be set before saveSearchHistory, which reads the keyword from this
            // field rather than from a parameter.
            mContent = keyword;
            searchTaskByName(keyword);
            saveSearchHistory();
        });

        // The search history is laid out as a three-column staggered grid.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mRvSearchHistory.setLayoutManager(staggeredGridLayoutManager);
        mSearchAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.k_item_search_history) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_search_content, item);

                ImageView ivDelete = helper.getView(R.id.iv_delete);
                ivDelete.setOnClickListener(v -> {
                    // The adapter position is shifted by the header count to get an index into the
                    // data list; a negative result (e.g. the row is already gone) skips the
                    // removal, but the list is still persisted.
                    int deletePos = helper.getAdapterPosition() - getHeaderLayoutCount();
                    if (deletePos >= 0) {
                        remove(deletePos);
                    }
                    // The remaining history is rewritten as a JSON array under the key "list", the
                    // same key the loader below reads.
                    SpUtils.putString(getSearchSp(), "list", JsonUtils.mGson.toJson(getData()));
                });
            }
        };
        mSearchAdapter.bindToRecyclerView(mRvSearchHistory);
        mSearchAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The bounds check protects against a click arriving for a row that has just been
            // removed.
            if (position < 0 || position >= adapter.getData().size()) {
                return;
            }
            String item = (String) adapter.getData().get(position);
            mEtSearch.setText(item);
            mContent = item;
            // Choosing a history entry searches with it but does not call saveSearchHistory, so it
            // is not moved to the front.
            searchTaskByName(item);
        });

        //读取搜索历史
        String content = SpUtils.getString(getSearchSp(), "list", "");
        if (!TextUtils.isEmpty(content)) {
            try {
                ArrayList<String> jsonList = JsonUtils.mGson.fromJson(content, new TypeToken<ArrayList<String>>() {
                }.getType());
                mSearchAdapter.setNewData(jsonList);
            } catch (JsonSyntaxException e) {
                LogUtils.e("搜索历史解析错误", e);
                SpUtils.putString(getSearchSp(), "list", "");
            }
        }
    }

    private void saveSearchHistory() {
        if (mSearchAdapter == null) {
            return;
        }
        // getData returns the adapter's backing list, so the removal and the addData below both
        // change this same list before it is persisted.
        List<String> data = mSearchAdapter.getData();
        if (data.contains(mContent)) {
            // A repeated keyword is moved rather than duplicated, e.g. history [a, b, c] searched
            // with b becomes [b, a, c].
            data.remove(mContent);
        }
        //保存数据
        mSearchAdapter.addData(0, mContent);

        //如果大于10,则剔除多余的
        if (data.size() > 10) {
            for (int i = 0; i < data.size(); i++) {
                if (i > 9) {
                    data.remove(i);
                }
            }
        }
        mSearchAdapter.notifyDataSetChanged();
        SpUtils.putString(getSearchSp(), "list", JsonUtils.mGson.toJson(data));
    }

    private void searchTaskByName(String taskName) {
        // With nothing loaded, the call returns and the adapter's current data is left as it is.
        if (ListUtils.isEmpty(mInspectionTasks)) {
            return;
        }
        ArrayList<InspectionProjectEntity> result = new ArrayList<>();
        for (InspectionProjectEntity inspectionTask : mInspectionTasks) {
            // A specific cycle keeps only tasks whose cycle string equals the cycle's mCycle; the
            // name test is then applied to the tasks that remain.
            if (mInspectionCycle != null && mInspectionCycle != InspectionCycle.ALL) {
                if (!mInspectionCycle.mCycle.equals(inspectionTask.cycle)) {
                    continue;
                }
            }
            // A null keyword keeps every task that passed the cycle test; otherwise a task matches
            // on its equipment name, its install address, or the pinyin of its name compared with
            // the upper-cased keyword, e.g. "ab" is compared as "AB".
            if (taskName == null) {
                result.add(inspectionTask);
            } else if (inspectionTask.equName.contains(taskName)
                    || containsLocation(inspectionTask, taskName)
                    || PinyinUtils.getPinYin(inspectionTask.equName).contains(taskName.toUpperCase())) {
                result.add(inspectionTask);
            }
        }
        mInsAdapter.setNewData(result);
    }

    private boolean containsLocation(InspectionProjectEntity inspectionTask, String taskName) {
        // An empty or null address never matches; otherwise the raw address or its pinyin is
        // checked, the same way as the equipment name.
        return !TextUtils.isEmpty(inspectionTask.installAddress) && (inspectionTask.installAddress.contains(taskName) || PinyinUtils.getPinYin(inspectionTask.installAddress).contains(taskName.toUpperCase()));
    }

    @Override
    protected void initData() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // Without a code no lookup is possible, so the error state is shown straight away.
        if (TextUtils.isEmpty(mCode)) {
            mLoadService.showCallback(ErrorCallback.class);
            return;
        }

        // Customer, project and date are read here, before the chain starts, and are captured by
        // the lambdas that run on the IO thread.
        String customerId = LoginStoreUtil.getCustomerId(context);

        String projectId = LoginStoreUtil.getProjectId(context);

        String currentDate = CalendarTools.getCurrentDate();

        final BarcodeUtil mBarcodeUtil = new BarcodeUtil();

        // The chain is tied to the fragment's destroy event. The loading view is shown on
        // subscribe, and the three map steps run on the IO scheduler before the result is handed
        // back to the main thread.
        Observable.just(mCode)
                .compose(RxUtils.bindUntilDestroy(this))
                .doOnSubscribe(disposable -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(s -> {
                    TodayEquipmentEntity todayEquipmentEntity = new TodayEquipmentEntity();
                    ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> todayInspectionEquipment = mBarcodeUtil.getTodayInspectionEquipmentListEntity(getActivity(), s);
                    todayEquipmentEntity.inspectionEquipmentEntities = todayInspectionEquipment;
                    return todayEquipmentEntity;
                })
                .map(todayEquipmentEntity -> {
                    //列表为空时，再按编码单独查找设备
                    if (todayEquipmentEntity.inspectionEquipmentEntities.size() == 0) {
                        InspectionEquipmentListEntity.InspectionEquipmentEntity inspectionEquipment = mBarcodeUtil.getTodayInspectionEquipmentEntity(getActivity(), mCode);
                        if (inspectionEquipment != null && !TextUtils.isEmpty(inspectionEquipment.id)) {
                            todayEquipmentEntity.inspectionEquipmentEntities.add(inspectionEquipment);
                        }
                    }
                    return todayEquipmentEntity;
                })
                .map(todayEquipmentEntity -> {
                    ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> inspectionEquipment = todayEquipmentEntity.inspectionEquipmentEntities;
                    ArrayList<InspectionProjectEntity> data = new ArrayList<>();
                    for (InspectionEquipmentListEntity.InspectionEquipmentEntity equipmentEntity : inspectionEquipment) {
                        InspectionProjectDao inspectionProjectDao = new InspectionProjectDao();
                        // A fresh DAO is queried per equipment, using that equipment's id with the
                        // current customer, project and date; equipment with no tasks is skipped.
                        ArrayList<InspectionProjectEntity> inspectionTaskEntities = inspectionProjectDao.findAll(equipmentEntity.id, customerId, projectId, currentDate, false);
                        if (ListUtils.isEmpty(inspectionTaskEntities)) {
                            continue;
                        }
                        // Every task is compared against the same "now", taken once per equipment.
                        Date currentDateDate = new Date();
                        Iterator<InspectionProjectEntity> iterator = inspectionTaskEntities.iterator();
                        while (iterator.hasNext()) {
                            InspectionProjectEntity inspectionProjectEntity = iterator.next();
                            Date planDate = AssistUtil.toChangeStringToDate(inspectionProjectEntity.planDateTime, "yyyy-MM-dd HH:mm:ss");
                            //过滤掉计划时间晚于当前时间的任务和已提交成功的任务
                            if (AssistUtil.compareDate(planDate, currentDateDate) == 1) {
                                iterator.remove();
                            } else if ("1".equals(inspectionProjectEntity.isSubmitSuc)) {
                                iterator.remove();
                            }
                        }

                        // The equipment's name, address and number are copied onto each surviving
                        // task because the adapter, search and item click read them from the task.
                        for (InspectionProjectEntity inspectionTaskEntity : inspectionTaskEntities) {
                            inspectionTaskEntity.equName = equipmentEntity.name;
                            inspectionTaskEntity.installAddress = equipmentEntity.installAddress;
                            inspectionTaskEntity.devicesCode = equipmentEntity.number;
                            inspectionTaskEntity.equipmentEnity = equipmentEntity;
                        }
                        data.addAll(inspectionTaskEntities);
                    }
                    todayEquipmentEntity.inspectionTasks = data;
                    return todayEquipmentEntity;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<TodayEquipmentEntity>() {
                    @Override
                    public void onNext(TodayEquipmentEntity todayEquipmentEntity) {
                        // An empty result shows the empty callback and leaves mInspectionTasks
                        // unchanged.
                        if (!ListUtils.isEmpty(todayEquipmentEntity.inspectionTasks)) {
                            mInspectionTasks = todayEquipmentEntity.inspectionTasks;
                            mInsAdapter.setNewData(mInspectionTasks);
                            mLoadService.showSuccess();
                        } else {
                            mLoadService.showCallback(EmptyCallback.class);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure in the lookups or DAO calls ends here and shows the error
                        // state.
                        LogUtils.e("巡检数据加载异常");
                        mLoadService.showCallback(ErrorCallback.class);
                    }
                });
    }

    /**
     * 保存巡检结果
     *
     * @param status 1正常 0 异常
     */
    private void saveInsProject(String status) {
        // Saving works on the displayed data, so checked tasks hidden by the current filter are
        // not saved.
        List<InspectionProjectEntity> entities = mInsAdapter.getData();
        if (entities.isEmpty()) {
            showMessage("没有任务!!");
            return;
        }
        Date chooseDate = new Date();
        boolean saved = false;
        for (InspectionProjectEntity projectEntity : entities) {
            if (!projectEntity.isCheck) {
                continue;
            }

            // Tasks past their end date are skipped, and each one shows its own end-time message.
            if (checkEndDateStatus(projectEntity, chooseDate)) {
                continue;
            }
            // The description is set to the fixed abnormal or normal hint text chosen by status;
            // any status other than "0" counts as normal.
            if (status.equals("0")) {
                projectEntity.description = getContext().getString(R.string.inspection_description_abnormal_hint);
            } else {
                projectEntity.description = getContext().getString(R.string.inspection_description_normal_hint);
            }
            projectEntity.status = status;
            setDefParams(projectEntity);
            InspectionProjectSubmitDao inspectionProjectSubmitDao = new InspectionProjectSubmitDao();
            // Each checked task is converted to a submit entity and written with insert-or-update,
            // so saving the same task again overwrites its earlier record.
            inspectionProjectSubmitDao.insertOrUpdate(inspectionProjectSubmitDao.toSubmitEntity(projectEntity));
            saved = true;

        }
        // The success message appears only if at least one task was written; if every checked task
        // was skipped, or none was checked, nothing is shown.
        if (saved) {
            showMessage(R.string.db_save_success_hint);
        }
    }

    /**
     * 比较计划结束时间和选中时间，任务已结束时提示并返回true
     */
    private boolean checkEndDateStatus(InspectionProjectEntity inspectionTaskEntity, Date chooseDate) {
        // A null or empty endDate means no end limit, so the task is never treated as ended; a
        // compareDate result of -1 against the chosen time marks it ended.
        if (!TextUtil.isNull(inspectionTaskEntity.endDate)) {
            Date planEndDate = AssistUtil.toChangeStringToDate(inspectionTaskEntity.endDate, "yyyy-MM-dd HH:mm:ss");
            if (AssistUtil.compareDate(planEndDate, chooseDate) == -1) {
                showMessage(R.string.end_time_1_hint);
                //任务结束
                return true;
            }
        }
        return false;
    }

    /**
     * 批量设置一下参数
     */
    private void setDefParams(InspectionProjectEntity entity) {
        // isMai is forced to "1", the level and fault-type fields are cleared, the perform time
        // becomes the current time, and the scan image passed into the fragment is attached.
        entity.isMai = "1";
        entity.level = "";
        entity.equipHitchTypeID = "";
        entity.equipHitchTypeName = "";
        entity.performDate = CalendarTools.getCurrentHmsDate();
        entity.scanSucImgPath = mImgPath;
    }

    @Override
    public void switchBatchStatus() {
        // Batch mode is toggled by the container's visibility: showing it also shows the
        // checkboxes, and hiding it hides them.
        if (mLLBatchContainer.getVisibility() == View.VISIBLE) {
            mLLBatchContainer.setVisibility(View.GONE);
            showCheckBox(false);
        } else {
            showCheckBox(true);
            mLLBatchContainer.setVisibility(View.VISIBLE);
        }
    }

    public void showCheckBox(boolean isShow) {
        mIsShowCheckBox = isShow;
        // A full rebind is needed because each row's checkbox visibility is set only in convert.
        mInsAdapter.notifyDataSetChanged();
    }

    public void onViewClicked() {
        // The popup is created once and reused. Its selection listener stores the cycle, shows its
        // name, and re-filters with the current keyword.
        if (mInsCyclePopup == null) {
            mInsCyclePopup = new InsCyclePopup(getContext());
            mInsCyclePopup.setOnFaultTypeSelectedListener(item -> {
                this.mInspectionCycle = item;
                mTvPeriod.setText(mInspectionCycle.mName);
                searchTaskByName(mContent);
            });
        }
        mInsCyclePopup.showPopupWindow(mTvPeriod);
    }

    private SharedPreferences getSearchSp() {
        // getActivity is called each time, so this needs the fragment to be attached.
        return getActivity().getSharedPreferences("ins_group_search_history", Context.MODE_PRIVATE);
    }
}
