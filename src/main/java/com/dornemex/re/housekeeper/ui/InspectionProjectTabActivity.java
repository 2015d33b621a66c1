/*
 * Shows the pending inspection items of one piece of equipment as swipeable ViewFlow pages. Items
 * that have a maintenance number get read-only show tabs, and the rest get editable entry tabs.
 * The list is read from the database without submitted or not-yet-due items, and locally submitted
 * copies replace their matching rows. Each item then gets its own copy of the equipment's check
 * parameters, filled with stored values. mPageVisibleFlags marks the pages the user has reached,
 * so only those are validated by "submit all" and checked for unsaved input. finish() reloads the
 * list and, when every item with a status is entered, marks the equipment done and returns
 * RESULT_OK.
 */
package com.dornemex.re.housekeeper.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.InsCheckParamsDao;
import com.dornemex.re.housekeeper.db.InsCheckValuesDao;
import com.dornemex.re.housekeeper.db.InspectionEquipmentDao;
import com.dornemex.re.housekeeper.db.InspectionEquipmentTypeDao;
import com.dornemex.re.housekeeper.db.InspectionProjectDao;
import com.dornemex.re.housekeeper.db.InspectionProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.offline_task.view.activity.HandlerActivity;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.InsCheckParamsEntity;
import com.dornemex.re.housekeeper.model.InsCheckValuesEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentListEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.ui.adapter.SwitchCategoryAdapter;
import com.dornemex.re.housekeeper.utils.AssistUtil;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.InspectionProjectEntryTabView;
import com.dornemex.re.housekeeper.widget.InspectionProjectShowTabView;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class InspectionProjectTabActivity extends AppCompatActivity {

    private String mPicturePath = "";

    private InspectionEquipmentListEntity.InspectionEquipmentEntity mEquipmentEntity;

    private ViewFlow mViewFlow;

    /**
     * Filled by finish() through distinguishData with the items whose status is "2".
     */
    private ArrayList<InspectionProjectEntity> noList;

    /**
     * Filled by finish() with the items whose status is set and is not "2".
     * updateInspectionEquipmentEntity derives the equipment status from this list.
     */
    private ArrayList<InspectionProjectEntity> alreadyList;

    //是否直接显示已经录入的表单, 这个标识为true时，返回时不更新本地设备的状态
    private boolean bJustShowAlreadyTab;

    /**
     * A scanned image path from the intent, handed to every entry tab built in initUnitTab.
     */
    private String mImgPathScanSuc;

    /**
     * The page index used by the default branch of onActivityResult. It is set from the result's
     * "position" extra or through setmPosition.
     */
    private int mPosition = 0;

    //页面数
    private int mSize = 0;

    /**
     * One flag per page, set to true once the page has been switched to. Index 0 starts true
     * because the first page is shown at the start.
     */
    private boolean[] mPageVisibleFlags;

    /**
     * The last page index reported by the switch listener, starting at 0. Photo and handler
     * results are routed to this page.
     */
    private int mCurrentIndex;

    private boolean isShowDialog;

    public String getmPicturePath() {
        return mPicturePath;
    }

    public void setmPicturePath(String mPicturePath) {
        this.mPicturePath = mPicturePath;
    }

    private boolean isDiscard;

    /**是否安全性检查标识*/
    private boolean mIsSafeInspection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_project_tab);

        mEquipmentEntity = (InspectionEquipmentListEntity.InspectionEquipmentEntity) getIntent().getSerializableExtra("InspectionEquipmentEntity");
        bJustShowAlreadyTab = getIntent().getBooleanExtra("bJustShowAlreadyTab", false);

        mImgPathScanSuc = getIntent().getStringExtra("imgPath");
        // 是否安全性检查标识
        mIsSafeInspection = getIntent().getBooleanExtra("KEY_SAFE_INSPECTION", false);

        initTitleButtonBar();

        initWindow();
    }

    private void initTitleButtonBar() {
        View view = findViewById(R.id.btn_back);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textView = (TextView) findViewById(R.id.tv_title);
        // mEquipmentEntity comes from the intent in onCreate and must be non-null here.
        textView.setText(mEquipmentEntity.name);
    }

    private void initWindow() {
        loadDataLst();
    }

    /**
     * 使用数据库中的数据，重新获得一遍
     *
     * @param netErrorHint
     */
    private void renderWindowUseDbData(String netErrorHint) {
        // The pages and the "submit all" button are built from the same list object, so the button
        // always submits the items currently paged.
        ArrayList<InspectionProjectEntity> list = getDbDatalist(netErrorHint);

        initData(list);

        initSubmitAllBtn(list);
    }

    private void initSubmitAllBtn(final ArrayList<InspectionProjectEntity> list) {
        Button button = (Button) findViewById(R.id.btn_right);
        button.setBackgroundResource(R.drawable.corners_green_stroke_bg);
        button.setText(R.string.submit_all_hint);
        button.setTextColor(getResources().getColor(R.color.k_green));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAll(v, list);
            }
        });

        // The button is made visible only when the first equipment type for this customer and
        // project has isSubmitEquInsPlanEntryTogether set to "1". Otherwise it keeps the
        // visibility the layout gives it.
        InspectionEquipmentTypeDao equipmentTypeDao = new InspectionEquipmentTypeDao();
        InspectionEquipmentTypeListEntity.InspectionEquipmentTypeEntity typeEntity = equipmentTypeDao.queryFirst(LoginStoreUtil.getCustomerId(this), LoginStoreUtil.getProjectId(this));
        if (typeEntity != null && "1".equals(typeEntity.isSubmitEquInsPlanEntryTogether)) {
            button.setVisibility(View.VISIBLE);
        }
    }

    private void initData(ArrayList<InspectionProjectEntity> list) {

        // Submitted copies replace their rows first, so the parameters below are attached to the
        // entities that actually end up on the pages.
        updateWithSubmitDbData(list);

        List<InsCheckParamsEntity> localParams = queryCheckParams();
        InsCheckValuesDao valuesDao = new InsCheckValuesDao();
        for (int i = 0; i < list.size(); i++) {
            InspectionProjectEntity projectEntity = list.get(i);
            // Parameters are loaded once and deep-copied for each item, so each item's status and
            // score stay separate. Shared objects would let the last item's values overwrite every
            // other item's values.
            List<InsCheckParamsEntity> params = ListUtils.deepCopy(localParams);
            for (InsCheckParamsEntity entity : params) {
                List<InsCheckValuesEntity> values = valuesDao.queryByID(projectEntity.id, entity.paramsID);
                if (!ListUtils.isEmpty(values)) {
                    // When several stored values match one parameter, the last one in the list
                    // wins.
                    for (InsCheckValuesEntity valuesEntity : values) {
                        entity.status = valuesEntity.status;
                        entity.score = valuesEntity.score;
                    }
                }
            }
            projectEntity.checkParams = params;
        }
        // The page count, exposed through getmSize.
        mSize = list.size();

        initUnitTab(list);
    }

    @NonNull
    private ArrayList<InspectionProjectEntity> getDbDatalist(String netErrorHint) {
        final String customerID = LoginStoreUtil.getCustomerId(this);
        LoginStoreUtil.getUserName(this);
        final String projectID = LoginStoreUtil.getProjectId(this);
        InspectionProjectDao projectDao = new InspectionProjectDao();
        // Items are filtered by equipment, customer, project, today's date and the
        // safety-inspection flag.
        ArrayList<InspectionProjectEntity> list = projectDao.findAll(mEquipmentEntity.id, customerID, projectID, CalendarTools.getCurrentDate(), mIsSafeInspection);
        if (list == null) {
            list = new ArrayList<>();
        }

        boolean bHasPlanDateTimeNow = false; // 计划时间晚于当前时间
        boolean bHasBeenSubmit = false; // 已经提交
        Date currentDate = new Date();
        // Removing through the iterator avoids the ConcurrentModificationException that
        // list.remove would cause inside a for-each loop.
        for (Iterator<InspectionProjectEntity> iterator = list.iterator(); iterator.hasNext(); ) {
            InspectionProjectEntity projectEntity = iterator.next();
            if ("1".equals(projectEntity.isSubmitSuc)) {
                bHasBeenSubmit = true;
                iterator.remove();
                continue;
            }

            Date planDate = AssistUtil.toChangeStringToDate(projectEntity.planDateTime, "yyyy-MM-dd HH:mm:ss");
            // An item whose plan time compares as 1 against now is dropped, so only items that are
            // already due stay.
            if (AssistUtil.compareDate(planDate, currentDate) == 1) {
                iterator.remove();
                bHasPlanDateTimeNow = true;
            }
        }
        // With an empty list, a future plan time takes priority for the hint, then "all
        // submitted", and otherwise the caller's hint is used. For example, one submitted item
        // plus one future item empties the list and shows the plan-time hint. finish() also calls
        // this, so the toast can appear when leaving.
        if (list.size() == 0) {
            if (bHasPlanDateTimeNow) {
                netErrorHint = getString(R.string.plan_date_time1_hint);
            } else if (bHasBeenSubmit) {
                netErrorHint = getString(R.string.devices_ins_finished_all);
            }
            Toast.makeText(this, netErrorHint, Toast.LENGTH_SHORT).show();

            findViewById(R.id.lyt_default_load_and_reload).setVisibility(View.VISIBLE);
            findViewById(R.id.lyt_default_empty).setVisibility(View.VISIBLE);
            TextView tvDefaultEmpty = (TextView) findViewById(R.id.tv_default_empty);
            tvDefaultEmpty.setText(netErrorHint);
        }
        return list;
    }

    /**
     * 使用点击操作后，提交成功的，当时的数据 刷新数据库中数据的时候，已经不是最新的数据了 所以需要把提交过的数据读取出来，对比上面的数据，以提交数据为准
     *
     * @param list
     */
    private void updateWithSubmitDbData(ArrayList<InspectionProjectEntity> list) {
        for (int i = 0; i < list.size(); i++) {
            InspectionProjectEntity projectEntity = list.get(i);
            InspectionProjectSubmitDao projectSubmitDao = new InspectionProjectSubmitDao();
            InspectionProjectEntity submitEntity = projectSubmitDao.getSubmitEntityFromDb(projectEntity, this);
            // Items match on a non-empty idAddPlanDate. The submitted copy goes back at the same
            // index, so the page order does not change.
            if (submitEntity.idAddPlanDate.equals(projectEntity.idAddPlanDate) && !projectEntity.idAddPlanDate.equals(""))
            {
                list.remove(i);

                list.add(i, submitEntity);
            }
        }
    }

    private void initUnitTab(ArrayList<InspectionProjectEntity> list) {

        mViewFlow = (ViewFlow) findViewById(R.id.viewflow);
        List<View> mViews = new ArrayList<View>();
        // 默认显示第一条
        String currentID = "null";
        if (getIntent() != null) {
            currentID = getIntent().getStringExtra("currentID");
            if (TextUtils.isEmpty(currentID)) {
                currentID = "null";
            }
        }
        // currentIndex stays -1 when no item matches, and if an ID appears twice the last match
        // wins. iAdd grows together with i, so each tab gets its own list index.
        int currentIndex = -1;
        int iAdd = 0;
        for (int i = 0; i < list.size(); i++) {
            InspectionProjectEntity projectEntity = list.get(i);
            if (currentID.equals(projectEntity.id)) {
                currentIndex = i;
            }
            // A maintenance number makes the page read-only. Only entry tabs receive the scanned
            // image path.
            if (!TextUtil.isNull(projectEntity.maiNumber)) {
                InspectionProjectShowTabView tab = new InspectionProjectShowTabView(this, mViewFlow, projectEntity, iAdd++);
                mViews.add(tab);
            } else {
                InspectionProjectEntryTabView tab = new InspectionProjectEntryTabView(this, mViewFlow, projectEntity, iAdd++);
                tab.setImagePath(mImgPathScanSuc);
                mViews.add(tab);
            }
        }

        SwitchCategoryAdapter scAdapter = new SwitchCategoryAdapter(this, mViews);
        int pageCount = list.size();
        mViewFlow.setmSideBuffer(pageCount); // 实际页面数量
        mViewFlow.setAdapter(scAdapter);

        // The flag array is sized to the page count, and onSwitched indexes it by page position.
        mPageVisibleFlags = new boolean[pageCount];
        if (pageCount > 0) {
            mPageVisibleFlags[0] = true;
        }
        mViewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {

            @Override
            public void onSwitched(View view, int position) {
                mPageVisibleFlags[position] = true;
                mCurrentIndex = position;

                KeyboardUtil.hideSoftKeyboard(InspectionProjectTabActivity.this);
            }
        });

        // 设置跳转到某一项
        if (currentIndex != -1) {
            mViewFlow.setSelection(currentIndex);
        }
    }

    /**
     * 区分已录入和未录入的数据
     */
    private void distinguishData(List<InspectionProjectEntity> temp, List<InspectionProjectEntity> noList, List<InspectionProjectEntity> alreadyList) {
        // A null list, null items and items with an empty status go into neither list. For
        // example, statuses "2", "0" and "" give one not-entered item and one entered item.
        if (temp != null && temp.size() > 0) {
            for (int i = 0; i < temp.size(); i++) {
                InspectionProjectEntity projectEntity = temp.get(i);
                if (projectEntity != null) {
                    String status = projectEntity.status;
                    if (!TextUtil.isNull(status)) {
                        if ("2".equals(status)) {
                            noList.add(projectEntity);
                        } else {
                            alreadyList.add(projectEntity);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true if any entry tab the user has reached is still unsaved. Pages never switched to
     * are ignored.
     */
    private boolean isHasNotSaved() {
        for (int i = 0; i < mViewFlow.getAdapter().getCount(); i++) {
            Object item = mViewFlow.getAdapter().getItem(i);
            if (item instanceof InspectionProjectEntryTabView) {
                InspectionProjectEntryTabView tab = (InspectionProjectEntryTabView) item;

                if (!tab.isSaved && (mPageVisibleFlags != null && mPageVisibleFlags[i])) {
                    return true;
                }

            }
        }

        return false;
    }

    @Override
    public void finish() {
        // The decision is made on freshly reloaded database rows, not on the page views, and the
        // same submitted-copy replacement is applied first.
        ArrayList<InspectionProjectEntity> list = getDbDatalist(getString(R.string.net_error_hint));

        updateWithSubmitDbData(list);

        noList = new ArrayList<>();
        alreadyList = new ArrayList<>();
        distinguishData(list, noList, alreadyList);

        //全部录入完成才去更新状态
        if (noList.size() == 0 && (alreadyList.size() > 0) && !bJustShowAlreadyTab) {
            updateInspectionEquipmentEntity();
        }

        super.finish();
    }

    private void updateInspectionEquipmentEntity() {
        mEquipmentEntity.stu = "6";

        // 计算状态，里面有一个是“异常时”，即为异常，其他为正常
        String status = "1";
        for (Iterator<InspectionProjectEntity> iterator = alreadyList.iterator(); iterator.hasNext(); ) {
            InspectionProjectEntity projectEntity = iterator.next();
            if ("0".equals(projectEntity.status)) {
                status = "0";
            }
        }
        mEquipmentEntity.status = status;

        ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> equipmentEntities = new ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity>();
        equipmentEntities.add(mEquipmentEntity);
        InspectionEquipmentDao equipmentDao = new InspectionEquipmentDao();
        // The equipment is saved through the list API as a single-element list.
        equipmentDao.insertOrUpdateList(equipmentEntities);

        Intent intent = new Intent();

        intent.putExtra("cn.dns.intent.action.inspection_equipment.download.update.error_msg", getString(R.string.net_error_hint));

        // The result is set before super.finish() in finish(), so the caller receives it.
        setResult(RESULT_OK, intent);
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public int getmSize() {
        return mSize;
    }

    public void setmSize(int mSize) {
        this.mSize = mSize;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode, returnIntent);
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case ConstantUtil.PHOTO_PICKED_WITH_DATA:
            case ConstantUtil.PHOTO_PICKED_WITH_CAMERA:
            // The item at mCurrentIndex is cast to an entry tab, so these requests must come from
            // an entry page.
            case HandlerActivity.REQ_HANDLER:
                // 交给当前显示的页面处理
                if (mViewFlow != null && mViewFlow.getAdapter() != null) {
                    InspectionProjectEntryTabView trabView = (InspectionProjectEntryTabView) mViewFlow.getAdapter().getItem(mCurrentIndex);
                    trabView.onActivityResult(requestCode, resultCode, returnIntent);
                }
                break;
            // Reloads from the database and rebuilds every page.
            case 24:
                renderWindowUseDbData(getString(R.string.net_error_hint));
                break;
            default:
                // The page index comes from the result's "position" extra, defaulting to 0.
                // Without an intent, the last mPosition is kept.
                if (returnIntent != null) {
                    mPosition = returnIntent.getIntExtra("position", 0);
                }

                if (mViewFlow != null && mViewFlow.getAdapter() != null) {
                    InspectionProjectEntryTabView trabView = (InspectionProjectEntryTabView) mViewFlow.getAdapter().getItem(mPosition);
                    trabView.onActivityResult(requestCode, resultCode, returnIntent);
                }
                break;
        }
    }

    public void loadDataLst() {
        final View loadAndReloadView = findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout loadLyt = (LinearLayout) findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLyt = (LinearLayout) findViewById(R.id.lyt_default_reload);
        Button reloadBtn = (Button) findViewById(R.id.btn_default_reload);
        final View dataView = findViewById(R.id.lyt_data);
        // Handler() with no looper binds to the calling thread's looper, which is the main thread
        // here. Rendering therefore runs on a later loop pass, after the loading views are shown.
        @SuppressLint("HandlerLeak") final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                loadAndReloadView.setVisibility(View.GONE);
                loadLyt.setVisibility(View.GONE);
                reloadLyt.setVisibility(View.GONE);
                dataView.setVisibility(View.VISIBLE);

                new NetResult();
                if (msg.what == 0) {
                    renderWindowUseDbData(getString(R.string.net_error_hint));
                }
            }
        };
        // The loading state is shown first, and the handler then swaps it for the data view before
        // rendering.
        loadAndReloadView.setVisibility(View.VISIBLE);
        loadLyt.setVisibility(View.VISIBLE);
        reloadLyt.setVisibility(View.GONE);
        dataView.setVisibility(View.GONE);
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    /**
     * These are the check parameters shared by every item of this equipment. initData deep-copies
     * them for each item.
     */
    public List<InsCheckParamsEntity> queryCheckParams() {
        InsCheckParamsDao tableDao = new InsCheckParamsDao();
        return tableDao.query(mEquipmentEntity.id);
    }

    /**
     * 提交所有项
     *
     * @param submitAllBTN
     */
    private void submitAll(View submitAllBTN, List<InspectionProjectEntity> list) {
        // The button is disabled only while the loop runs. Uploads started in the loop go on after
        // it is re-enabled.
        submitAllBTN.setClickable(false);
        KeyboardUtil.hideSoftKeyboard(submitAllBTN);

        int failCount = 0;
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            // This guard skips indexes beyond the number of pages the adapter holds, and read-only show tabs.
            if (mViewFlow.getAdapter().getCount() > i && mViewFlow.getAdapter().getItem(i) instanceof InspectionProjectEntryTabView) {
                InspectionProjectEntryTabView trabView = (InspectionProjectEntryTabView) mViewFlow.getAdapter().getItem(i);
                // Only reached pages are checked strictly, and only until the first failure. After
                // that, every later page is called with false.
                boolean flag = mPageVisibleFlags != null && mPageVisibleFlags[i] && failCount == 0;
                boolean retVal = trabView.updateSubmitEntity(flag);
                if (retVal) {
                    ProgressBar progressBar = (ProgressBar) trabView.getLayout().findViewById(R.id.pb_submit);
                    trabView.startUpload(submitAllBTN, progressBar, trabView.getProjectEntity());
                    ++count;
                } else if (flag) {
                    failCount++;
                }
            }
        }
        submitAllBTN.setClickable(true);
        //有已显示页面的数据未填写完毕，不提示
        if (failCount > 0) {
            return;
        }
        // Shows the number of uploads started against the total item count, for example "3" of
        // "4".
        Toast.makeText(this,
                String.format(getResources().getString(R.string.submit_all_tips),
                        String.valueOf(count),
                        String.valueOf(list.size())),
                Toast.LENGTH_SHORT).show();
    }
}
