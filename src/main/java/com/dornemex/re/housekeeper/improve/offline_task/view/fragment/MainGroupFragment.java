/*
 * Loads the maintenance tasks for one scanned code on a background thread and shows them in a list
 * that the user can filter, search and batch-mark. initData turns the code into today's equipment
 * through BarcodeUtil and reads each equipment's tasks from the local database. It drops tasks
 * whose planned time has not come yet and tasks already submitted, then keeps the rest in
 * mMainTasks. Every search and cycle filter rebuilds the shown list from mMainTasks, not from what
 * the adapter is showing. Batch mode shows per-row check boxes whose state lives in each task's
 * isCheck, and search history is kept as a JSON string list in SharedPreferences.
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
import android.widget.LinearLayout;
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
import com.dornemex.re.housekeeper.db.MaintenanceProjectDao;
import com.dornemex.re.housekeeper.db.MaintenanceProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.common.bean.MaintenanceCycle;
import com.dornemex.re.housekeeper.improve.common.retrofit.JsonUtils;
import com.dornemex.re.housekeeper.improve.common.retrofit.SimpleObserver;
import com.dornemex.re.housekeeper.improve.offline_task.listener.BatchListener;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.improve.utils.SpUtils;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentListEntity;
import com.dornemex.re.housekeeper.model.MaintenanceProjectEntity;
import com.dornemex.re.housekeeper.model.TodayEquipmentEntity;
import com.dornemex.re.housekeeper.ui.MaintenanceProjectTabActivity;
import com.dornemex.re.housekeeper.utils.AssistUtil;
import com.dornemex.re.housekeeper.utils.BarcodeUtil;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.widget.dialog.MainCyclePopup;
import com.dornemex.re.housekeeper.widget.quickactionbar.utils.PinyinUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Implements BatchListener so a host can switch batch selection on and off through
 * switchBatchStatus. The view fields below have no modifier so MainGroupFragment_ViewBinding can
 * assign them.
 */
public class MainGroupFragment extends BaseFragment implements BatchListener {

    /**
     * These are set by the binding and set back to null on unbind, so they are usable only between
     * those two points.
     */
    View mContainer;
    RecyclerView mRvGroupMain;
    CheckBox mCbMainAll;
    TextView mTvMainNormalAll;
    LinearLayout mLlBatchContainer;
    TextView mTvPeriod;
    TextView mEtSearch;
    TextView mTvSearch;
    ImageView mIvSearchDelete;
    RecyclerView mRvSearchHistory;

    /**
     * Shows either the full mMainTasks or a filtered list built by searchTaskByName. Both lists
     * hold the same task objects.
     */
    private BaseQuickAdapter<MaintenanceProjectEntity, BaseViewHolder> mMainAdapter;
    /**
     * Read from the arguments in initBundleData. An empty code makes initData show the error page
     * and load nothing.
     */
    private String mCode;
    /**
     * Passed to the detail screen and written into each batch-saved task as scanSucImgPath.
     */
    private String mImgPath;
    private String mAddress;
    /**
     * Read on every row bind. Change it through showCheckBox so that the rows rebind.
     */
    private boolean mIsShowCheckBox;
    /**
     * The unfiltered result of the last load that returned tasks. It stays null until then, and
     * searchTaskByName does nothing while it is null or empty.
     */
    private ArrayList<MaintenanceProjectEntity> mMainTasks;
    /**
     * Null until a cycle is picked in the popup. Null and MaintenanceCycle.ALL both mean no cycle
     * filter.
     */
    private MaintenanceCycle mMainCycle;
    /**
     * Created on the first tap of the period label and reused after that.
     */
    private MainCyclePopup mMainCyclePopup;
    /**
     * The last search text that was committed, reapplied when the cycle changes. Null means no
     * text filter.
     */
    private String mContent;
    private BaseQuickAdapter<String, BaseViewHolder> mSearchAdapter;

    /**
     * The three values are stored under the keys that initBundleData reads back. Any of them may
     * be null.
     */
    public static MainGroupFragment newInstance(String code, String imgPath, String address) {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("imgPath", imgPath);
        bundle.putString("address", address);
        MainGroupFragment fragment = new MainGroupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View getContainerView() {
        return mRvGroupMain;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.k_fragment_main_group, container, false);
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {

    }

    /**
     * When there are no arguments the fields stay null, and initData then treats the missing code
     * as an error.
     */
    @Override
    protected void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCode = bundle.getString("code");
            mImgPath = bundle.getString("imgPath");
            mAddress = bundle.getString("address");
        }
    }

    @Override
    protected void initListener() {
        // Each time the empty page is shown, its text is replaced with a message specific to
        // maintenance.
        mLoadService.setCallBack(EmptyCallback.class, (context, view) -> {
            TextView textView = view.findViewById(R.id.tv_empty);
            if (textView != null) {
                textView.setText(R.string.device_no_data_main);
            }
        });

        mRvGroupMain.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvGroupMain.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mMainAdapter = new BaseQuickAdapter<MaintenanceProjectEntity, BaseViewHolder>(R.layout.item_devices_group_main) {
            @Override
            protected void convert(BaseViewHolder helper, MaintenanceProjectEntity item) {
                TextView tvLevel = helper.getView(R.id.tv_level);
                // The badge appears only for status "5": green "normal" when isMai is "0", red
                // "abnormal" for any other isMai.
                if ("5".equals(item.status)) {
                    if ("0".equals(item.isMai)) {
                        tvLevel.setText(getContext().getString(R.string.devices_ins_normal));
                        tvLevel.setBackgroundResource(R.drawable.rect_green_bg);
                        tvLevel.setVisibility(View.VISIBLE);
                    } else {
                        tvLevel.setText(getContext().getString(R.string.devices_ins_abnormal));
                        tvLevel.setBackgroundResource(R.drawable.rect_red_bg);
                        tvLevel.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvLevel.setVisibility(View.GONE);
                }
                // equipmentEnity is attached to every task in initData's third map step, so each
                // loaded task has one.
                helper.setText(R.id.tv_device_name, "设备名称：" + item.equipmentEnity.equName);
                helper.setText(R.id.tv_component_name, "部件名称：" + item.equPartName);
                helper.setText(R.id.tv_main_requirement, item.partParam);
                CheckBox checkBox = helper.getView(R.id.cb_inspection_status);
                // The old listener is removed before setChecked. Otherwise a recycled holder's
                // listener would write this row's value into the task it showed before.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(item.isCheck);
                // isCheck is the selection that saveMainProject reads.
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> item.isCheck = isChecked);
                if (mIsShowCheckBox) {
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    checkBox.setVisibility(View.GONE);
                }
            }
        };

        // The position indexes the adapter's current data, which may be a filtered list, so the
        // task always matches the tapped row.
        mMainAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getContext(), MaintenanceProjectTabActivity.class);
            MaintenanceProjectEntity item = mMainAdapter.getData().get(position);
            intent.putExtra("MaintenanceEquipmentEntity", item.equipmentEnity);
            intent.putExtra("imgPath", mImgPath);
            intent.putExtra("address", mAddress);
            intent.putExtra("currentMainID", item.equPartIdAddPlanDate);
            startActivityForResult(intent, 0x18);
        });

        mMainAdapter.bindToRecyclerView(mRvGroupMain);
        // Sets isCheck on every row currently shown, then rebinds. Tasks hidden by a filter keep
        // their own value.
        mCbMainAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            List<MaintenanceProjectEntity> data = mMainAdapter.getData();
            if (!ListUtils.isEmpty(data)) {
                for (MaintenanceProjectEntity datum : data) {
                    datum.isCheck = isChecked;
                }
            }
            mMainAdapter.notifyDataSetChanged();
        });

        // Marks every checked row that is shown as normal. showCheckBox(false) then rebinds the
        // list so the new badges appear. isCheck flags are not cleared here.
        mTvMainNormalAll.setOnClickListener(v -> {
            saveMainProject("5");
            showCheckBox(false);
            mLlBatchContainer.setVisibility(View.GONE);
        });

        // Clears only the text filter. A chosen cycle still filters the list.
        mIvSearchDelete.setOnClickListener(v -> {
            mEtSearch.setText("");
            mContent = null;
            searchTaskByName(null);
        });

        mTvSearch.setOnClickListener(v -> {
            String search = mEtSearch.getText().toString().trim();
            // With empty input and a cycle chosen, the list is filtered by cycle alone. With no
            // cycle, the full loaded list is restored.
            if (TextUtils.isEmpty(search)) {
                if (mMainCycle != null) {
                    searchTaskByName(null);
                } else if (mMainTasks != null) {
                    mMainAdapter.setNewData(mMainTasks);
                }
                mContent = null;
            } else {
                // mContent must be set before saveSearchHistory, which reads it.
                mContent = search;
                searchTaskByName(search);
                saveSearchHistory();
            }
        });

        // History entries are laid out in three vertical staggered columns.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mRvSearchHistory.setLayoutManager(staggeredGridLayoutManager);
        mSearchAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.k_item_search_history) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_search_content, item);
                ImageView ivDelete = helper.getView(R.id.iv_delete);
                ivDelete.setOnClickListener(v -> {
                    // getAdapterPosition is -1 for a holder that is no longer bound, so the
                    // position goes negative and nothing is removed. The list is stored again in
                    // either case.
                    int position = helper.getAdapterPosition() - getHeaderLayoutCount();
                    if (position >= 0) {
                        remove(position);
                    }
                    // 搜索记录保存到SharedPreferences中
                    SpUtils.putString(getSearchSp(), "list", JsonUtils.mGson.toJson(getData()));
                });
            }
        };

        mSearchAdapter.bindToRecyclerView(mRvSearchHistory);
        // Tapping an entry fills the box and filters the list without moving the entry within the
        // history.
        mSearchAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position >= 0 && position < adapter.getData().size()) {
                String search = (String) adapter.getData().get(position);
                mEtSearch.setText(search);
                mContent = search;
                searchTaskByName(search);
            }
        });

        // 搜索记录保存到SharedPreferences中
        String json = SpUtils.getString(getSearchSp(), "list", "");
        // If the stored JSON does not parse, the stored value is reset to empty so the next start
        // skips parsing.
        if (!TextUtils.isEmpty(json)) {
            try {
                ArrayList<String> list = JsonUtils.mGson.fromJson(json, new TypeToken<ArrayList<String>>() {
                }.getType());
                mSearchAdapter.setNewData(list);
            } catch (JsonSyntaxException e) {
                LogUtils.e("搜索历史解析错误", e);
                SpUtils.putString(getSearchSp(), "list", "");
            }
        }
    }

    /**
     * notifyDataSetChanged rebinds every row so each check box picks up the new visibility.
     */
    public void showCheckBox(boolean isShowCheckBox) {
        mIsShowCheckBox = isShowCheckBox;
        mMainAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        // A fragment with no context is not attached, so loading is skipped.
        if (getContext() == null) {
            return;
        }
        if (TextUtils.isEmpty(mCode)) {
            mLoadService.showCallback(ErrorCallback.class);
            return;
        }

        String customerId = LoginStoreUtil.getCustomerId(getContext());
        String userName = LoginStoreUtil.getUserName(getContext());
        String companyId = LoginStoreUtil.getProjectId(getContext());
        BarcodeUtil barcodeUtil = new BarcodeUtil();
        // subscribeOn(mainThread) makes the doOnSubscribe call to showLoading run on the main
        // thread. The three map steps run on the io thread, and the result is handled back on the
        // main thread.
        Observable.just(mCode)
                .compose(RxUtils.bindUntilDestroy(this))
                .doOnSubscribe(disposable -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(code -> {
                    TodayEquipmentEntity todayEquipmentEntity = new TodayEquipmentEntity();
                    // Step one: all of today's maintenance equipment for the scanned code.
                    ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> maintenanceEquipmentEntities = barcodeUtil.getTodayMaintenanceEquipmentListEntity(getActivity(), code);
                    todayEquipmentEntity.maintenanceEquipmentEntities = maintenanceEquipmentEntities;
                    return todayEquipmentEntity;
                })
                .map(todayEquipmentEntity -> {
                    // Step two, a fallback: when the list is empty, the single equipment for the
                    // code is added, but only if it has a non-empty equIdAddPlanDate.
                    if (todayEquipmentEntity.maintenanceEquipmentEntities.size() == 0) {
                        MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity entity = barcodeUtil.getTodayMaintenanceEquipmentEntity(getActivity(), mCode);
                        if (entity != null && !TextUtils.isEmpty(entity.equIdAddPlanDate)) {
                            todayEquipmentEntity.maintenanceEquipmentEntities.add(entity);
                        }
                    }
                    return todayEquipmentEntity;
                })
                .map(todayEquipmentEntity -> {
                    ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> entities = todayEquipmentEntity.maintenanceEquipmentEntities;
                    ArrayList<MaintenanceProjectEntity> allMainTasks = new ArrayList<>();

                    for (MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity entity : entities) {
                        MaintenanceProjectDao maintenanceProjectDao = new MaintenanceProjectDao();
                        // Tasks are queried per equipment by its equId and planDate, together with
                        // the logged-in customer, user and project.
                        ArrayList<MaintenanceProjectEntity> tasks = maintenanceProjectDao.findAll(entity.equId, customerId, userName, companyId, entity.planDate);
                        if (ListUtils.isEmpty(tasks)) {
                            continue;
                        }
                        // 过滤计划时间未到及已提交成功的任务
                        Date currentDate = new Date();
                        // Removing through the iterator lets tasks be dropped while looping
                        // without a ConcurrentModificationException. For example, a task planned
                        // an hour ahead of currentDate is removed, and one planned an hour ago
                        // stays unless isSubmitSuc is "1".
                        for (Iterator<MaintenanceProjectEntity> iterator = tasks.iterator(); iterator.hasNext(); ) {
                            MaintenanceProjectEntity next = iterator.next();
                            Date date = AssistUtil.toChangeStringToDate(next.planDateTime, "yyyy-MM-dd HH:mm:ss");
                            if (AssistUtil.compareDate(date, currentDate) == 1) {
                                iterator.remove();
                                continue;
                            }

                            if ("1".equals(next.isSubmitSuc)) {
                                iterator.remove();
                            }
                        }

                        // Each remaining task is linked to its equipment, which the row binding
                        // and the search read.
                        for (MaintenanceProjectEntity mainTask : tasks) {
                            mainTask.equipmentEnity = entity;
                        }
                        allMainTasks.addAll(tasks);
                    }

                    todayEquipmentEntity.mainTasks = allMainTasks;
                    return todayEquipmentEntity;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<TodayEquipmentEntity>() {

                    @Override
                    public void onNext(TodayEquipmentEntity todayEquipmentEntity) {
                        // On an empty result the empty page is shown and mMainTasks keeps its
                        // earlier value.
                        if (!ListUtils.isEmpty(todayEquipmentEntity.mainTasks)) {
                            mLoadService.showSuccess();
                            mMainTasks = todayEquipmentEntity.mainTasks;
                            mMainAdapter.setNewData(mMainTasks);
                        } else {
                            mLoadService.showCallback(EmptyCallback.class);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure in the map steps, such as a database or parsing exception,
                        // ends here and shows the error page.
                        LogUtils.e("巡检数据加载异常");
                        mLoadService.showCallback(ErrorCallback.class);
                    }
                });
    }

    /**
     * Only checked tasks are written. Status "5" gets the normal description and any other status
     * the abnormal one. The success message appears only when a task was written.
     */
    private void saveMainProject(String status) {
        List<MaintenanceProjectEntity> tasks = mMainAdapter.getData();
        // The check is on the rows shown, which may be a filtered subset of mMainTasks.
        if (tasks.isEmpty()) {
            showMessage("没有任务!!");
            return;
        }
        boolean saved = false;
        for (MaintenanceProjectEntity task : tasks) {
            if (!task.isCheck) {
                continue;
            }
            if (status.equals("5")) {
                task.description = getContext().getString(R.string.maintence_description_normal_hint);
            } else {
                task.description = getContext().getString(R.string.maintence_description_abnormal_hint);
            }
            task.status = status;
            // setDefParams always sets isMai to "0", so with status "5" the row shows the green
            // normal badge on its next bind.
            setDefParams(task);
            MaintenanceProjectSubmitDao maintenanceProjectSubmitDao = new MaintenanceProjectSubmitDao();
            // Each checked task is converted to a submit entity and written with insertOrUpdate.
            maintenanceProjectSubmitDao.insertOrUpdate(maintenanceProjectSubmitDao.toSubmitEntity(task));
            saved = true;
        }
        if (saved) {
            showMessage(R.string.db_save_success_hint);
        }
    }

    /**
     * Fills the batch-save defaults: zero hours, money and classes, no fault type, the current
     * time as perform date, and this screen's scan image path.
     */
    private void setDefParams(MaintenanceProjectEntity entity) {
        entity.manHaur = "0";
        entity.money = "0";
        entity.isMai = "0";
        entity.equipHitchTypeID = "";
        entity.equipHitchTypeName = "";
        entity.maiClass = "0";
        entity.maiType = "0";
        entity.performDate = CalendarTools.getCurrentHmsDate();
        entity.scanSucImgPath = mImgPath;
    }

    /**
     * The batch container's visibility is the batch-mode flag, so the check boxes and the
     * container always toggle together.
     */
    @Override
    public void switchBatchStatus() {
        if (mLlBatchContainer.getVisibility() == View.VISIBLE) {
            mLlBatchContainer.setVisibility(View.GONE);
            showCheckBox(false);
        } else {
            showCheckBox(true);
            mLlBatchContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves mContent to the front of the history, dropping an earlier copy, and then stores the
     * list. For example, [a, b, c] with a search for b becomes [b, a, c]. It edits the adapter's
     * own data list, which is what gets written as JSON.
     */
    private void saveSearchHistory() {
        if (mSearchAdapter != null) {
            List<String> data = mSearchAdapter.getData();
            if (data.contains(mContent)) {
                data.remove(mContent);
            }
            mSearchAdapter.addData(0, mContent);
            if (data.size() > 10) {
                for (int i = 0; i < data.size(); i++) {
                    if (i > 9) {
                        data.remove(i);
                    }
                }
            }
            mSearchAdapter.notifyDataSetChanged();

            // 搜索记录保存到SharedPreferences中
            SpUtils.putString(getSearchSp(), "list", JsonUtils.mGson.toJson(data));
        }
    }

    /**
     * The cycle filter is applied first, then the text. A task matches when the name contains the
     * text, when containsLocation matches, or when PinyinUtils.getPinYin of the name contains the
     * upper-cased text, so lower-case input matches too.
     */
    private void searchTaskByName(String content) {
        if (!ListUtils.isEmpty(mMainTasks)) {
            ArrayList<MaintenanceProjectEntity> result = new ArrayList<>();
            for (MaintenanceProjectEntity task : mMainTasks) {
                if (mMainCycle == null || mMainCycle == MaintenanceCycle.ALL || mMainCycle.mCycle.equals(task.cycle)) {
                    if (content == null) {
                        result.add(task);
                        continue;
                    }

                    if (task.equipmentEnity.equName.contains(content) ||
                            containsLocation(task.equipmentEnity, content) ||
                            PinyinUtils.getPinYin(task.equipmentEnity.equName).contains(content.toUpperCase())) {
                        result.add(task);
                    }
                }
            }
            mMainAdapter.setNewData(result);
        }
    }

    /**
     * An empty install address never matches. Otherwise the address is checked the same way as the
     * name, directly and through pinyin.
     */
    private boolean containsLocation(MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity equipment, String content) {
        if (TextUtils.isEmpty(equipment.installAddress)) {
            return false;
        }
        return equipment.installAddress.contains(content) ||
                PinyinUtils.getPinYin(equipment.installAddress).contains(content.toUpperCase());
    }

    /**
     * The binding calls this when tv_period is clicked. Picking a cycle updates the label and
     * filters again with the current text.
     */
    public void onViewClicked() {
        if (mMainCyclePopup == null) {
            mMainCyclePopup = new MainCyclePopup(getContext());
            mMainCyclePopup.setOnCycleSelectedListener(cycle -> {
                mMainCycle = cycle;
                mTvPeriod.setText(cycle.mName);
                searchTaskByName(mContent);
            });
        }
        mMainCyclePopup.showPopupWindow(mTvPeriod);
    }

    /**
     * Calls getActivity, so the fragment must be attached. The history uses its own private
     * preferences file under the key "list".
     */
    private SharedPreferences getSearchSp() {
        return getActivity().getSharedPreferences("main_group_search_history", Context.MODE_PRIVATE);
    }
}
