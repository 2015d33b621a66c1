/*
 * Shows the maintenance items of one equipment entry as swipeable pages, with the items read from
 * the local database. onCreate reads the equipment and flags from the intent, and loadDataLst
 * posts a message whose handler calls renderWindowUseDbData. That step loads the items, swaps in
 * stored submit drafts, and builds one page per item in list order, so page index i matches list
 * index i. Page visits are recorded in mPageVisibleFlags, which both submitAll and finish use to
 * decide which pages to check. finish either asks the user to confirm discarding visited unsaved
 * pages, or rereads the database and, when no item has status "3" and at least one item remains,
 * marks the equipment status "5" and returns it as the result.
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

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.MaintenanceEquipmentDao;
import com.dornemex.re.housekeeper.db.MaintenanceProjectDao;
import com.dornemex.re.housekeeper.db.MaintenanceProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.offline_task.view.activity.HandlerActivity;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentListEntity;
import com.dornemex.re.housekeeper.model.MaintenanceProjectEntity;
import com.dornemex.re.housekeeper.ui.adapter.SwitchCategoryAdapter;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.MaintenanceProjectEntryTabViewV2;
import com.dornemex.re.housekeeper.widget.MaintenanceProjectShowTabViewV2;
import com.dornemex.re.housekeeper.widget.dialog.ConfirmDialog;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the pages and per-page state for one equipment entry; the intent must carry a
 * MaintenanceEquipmentEntity extra, since the title and every database query read mEntity without
 * a null check.
 */
public class MaintenanceProjectTabActivity extends AppCompatActivity {

    private ViewFlow mViewFlow;
    private String mPicturePath = "";
    private ConfirmDialog mConfirmDialog;
    /**
     * Filled by finish from a fresh database read: items with status "3" go to noList, and any
     * other non-empty status goes to alreadyList.
     */
    private ArrayList<MaintenanceProjectEntity> noList;
    private ArrayList<MaintenanceProjectEntity> alreadyList;
    private MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity mEntity;
    /**
     * One flag per page, set to true once the page has been shown; page 0 starts true and
     * onSwitched sets the rest. It is recreated whenever the pages are rebuilt.
     */
    private boolean[] mPageVisibleFlags;
    /**
     * Index of the page last reported by onSwitched; photo and handler results are delivered to
     * this page.
     */
    private int mCurrentIndex;
    public String getmPicturePath() {
        return mPicturePath;
    }

    public boolean ismIsAfterCamera() {
        return mIsAfterCamera;
    }

    public void setmIsAfterCamera(boolean mIsAfterCamera) {
        this.mIsAfterCamera = mIsAfterCamera;
    }

    /**
     * Public accessors let other classes read and set this flag and mPicturePath; nothing in this
     * class reads either value itself.
     */
    private boolean mIsAfterCamera = false;

    public void setmPicturePath(String mPicturePath) {
        this.mPicturePath = mPicturePath;
    }

    /**
     * Page that receives results with unrecognized request codes; it is taken from the result's
     * "position" extra (0 if the extra is absent), otherwise kept from setmPosition.
     */
    private int mPosition = 0;
    /**
     * Image path from the "imgPath" extra, handed to every entry page.
     */
    private String mSucImgPath;

    //只有待保养的和未保养记录，为了显示保养记录而进入此界面
    //不用重新更新本地保养设备的状态，以及不用重新刷新列表
    private boolean bJustShowAlreadyTab;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_project_tab);
        mEntity = (MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity) getIntent().getSerializableExtra("MaintenanceEquipmentEntity");
        // When this is false, finish may mark the equipment as status "5".
        bJustShowAlreadyTab = getIntent().getBooleanExtra("bJustShowAlreadyTab", false);
        if (getIntent() != null) {
            mSucImgPath = getIntent().getStringExtra("imgPath");
        }
        initTitleButtonBar();
        initWindow();
        String content = getString(R.string.devices_submit_discard_hint);

        // Confirming sets isDiscard before calling finish again, so the second call skips the
        // unsaved check and goes straight to the database refresh.
        mConfirmDialog = new ConfirmDialog.Builder()
                .setTitle("提示")
                .setContent(content)
                .setConfirmListener(() -> {
                    isDiscard = true;
                    finish();
                })
                .build(this);
    }


    /**
     * Both the title-bar button and the separate submit-all button run submitAll on the list the
     * pages were built from, so list positions line up with page positions.
     */
    private void initSubmitAllBtn(final ArrayList<MaintenanceProjectEntity> data) {
        Button btnRight = findViewById(R.id.btn_right);
        Button submitAllBtn = findViewById(R.id.btn_submit_all);

        btnRight.setBackgroundResource(R.drawable.corners_green_stroke_bg);
        btnRight.setText(R.string.submit_all_hint);
        btnRight.setTextColor(getResources().getColor(R.color.k_green));
        btnRight.setOnClickListener(v -> submitAll(v, data));
        btnRight.setVisibility(View.VISIBLE);
        submitAllBtn.setVisibility(View.VISIBLE);
        submitAllBtn.setOnClickListener(v -> submitAll(v, data));
    }

    /**
     * Only items with no maiNo are considered. needCheck is true for a shown page until the first
     * shown page whose updateSubmitEntity returns false; after that no later page is checked and
     * the summary toast is skipped. Example: three such items, pages 0 and 2 visited, page 0
     * fails; then pages 1 and 2 run with needCheck false and no toast appears.
     */
    private void submitAll(View v, ArrayList<MaintenanceProjectEntity> data) {
        // Clicks are blocked during the loop and re-enabled after it; the uploads started by
        // startUpload are not awaited.
        v.setClickable(false);
        KeyboardUtil.hideSoftKeyboard(v);
        boolean isUnVisible = false;
        int count = 0;
        for (int i = 0; i < data.size(); i++) {
            if (TextUtil.isNull(data.get(i).maiNo)) {
                // The cast holds because initUnitTab gives every item without a maiNo an entry
                // page at the same index.
                MaintenanceProjectEntryTabViewV2 submitView = (MaintenanceProjectEntryTabViewV2) mViewFlow.getAdapter().getItem(i);
                boolean needCheck = mPageVisibleFlags != null && mPageVisibleFlags[i] && !isUnVisible;
                if (submitView.updateSubmitEntity(needCheck)) {
                    submitView.startUpload(v, (ProgressBar) submitView.getmLayout().findViewById(R.id.pb_submit), submitView.getmProjectEntity(), false);
                    count++;
                } else if (needCheck) {
                    isUnVisible = true;
                }
            }
        }
        v.setClickable(true);
        if (isUnVisible) {
            return;
        }
        // Reports how many uploads were started out of the total item count, for example "2" and
        // "5" when five items exist and two uploads were started.
        Toast.makeText(this, String.format(getResources().getString(R.string.submit_all_tips), String.valueOf(count), String.valueOf(data.size())), Toast.LENGTH_SHORT).show();
    }

    /**
     * 初始化题目与按钮
     */
    private void initTitleButtonBar() {
        View btnBack = findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        // Calls the overridden finish, so the unsaved-page check and the status update also apply
        // to the back button.
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = findViewById(R.id.tv_title);
        title.setText(mEntity.equName);
    }

    private void initWindow() {
        loadDataLst();
    }

    //从网络加载完数据或者网络没请求到数据，然后根据数据库的情况对图层进行初始化
    private void renderWindowUseDbData(String reason) {
        ArrayList<MaintenanceProjectEntity> listData = getDbDatalist(reason);
        //查看有没有提交过的草稿，有的话重新赋值
        updateWithSubmitDbData(listData);
        // Page count recorded for getmSize.
        mSize = listData.size();
        //单位选择tab
        initUnitTab(listData);
        //初始化一键提交按钮
        initSubmitAllBtn(listData);
    }

    //读数据库
    private ArrayList<MaintenanceProjectEntity> getDbDatalist(String reason) {
        String userId = LoginStoreUtil.getCustomerId(this);
        String userName = LoginStoreUtil.getUserName(this);
        String projectId = LoginStoreUtil.getProjectId(this);

        //数据库获取所负责的保养列表
        MaintenanceProjectDao dao = new MaintenanceProjectDao();
        // Items are filtered by equipment, logged-in user, project and plan date.
        ArrayList<MaintenanceProjectEntity> listData = dao.findAll(mEntity.equId, userId, userName, projectId, mEntity.planDate);

        //如果没有获取到数据，直接返回一个空集
        if (listData == null) {
            listData = new ArrayList<>();
        }
        // An empty result is shown to the user with the caller's reason text but is still
        // returned, which gives zero pages.
        if (listData.size() == 0) {
            Toast.makeText(this, reason, Toast.LENGTH_SHORT).show();
        }

        return listData;
    }

    //更新在数据库里保存的提交数据（即点击提交后但是上传失败的数据）到listData里面
    private void updateWithSubmitDbData(ArrayList<MaintenanceProjectEntity> listData) {
        for (int i = 0; i < listData.size(); i++) {
            //从数据库读取的数据
            MaintenanceProjectEntity entity = listData.get(i);
            MaintenanceProjectSubmitDao submitDao = new MaintenanceProjectSubmitDao();
            MaintenanceProjectEntity submitEntity = submitDao.getSubmitEntityFromDb(entity, this);

            //上传失败后，保存在数据库里的数据同样采用MaintenanceProjectEntity形式，用这个去替换获取到的数据
            //底层替换的那些要在这里进行修改
            //主要是那些在item里面更改的项
            if (submitEntity.equPartIdAddPlanDate.equals(entity.equPartIdAddPlanDate) && !entity.equPartIdAddPlanDate.equals("")) {
                listData.remove(i);
                listData.add(i, submitEntity);
            }
        }
    }

    /**
     * Builds one page per item in list order: items with a maiNo get a
     * MaintenanceProjectShowTabViewV2, and the rest get a MaintenanceProjectEntryTabViewV2. The
     * flow opens on the item whose equPartIdAddPlanDate matches the "currentMainID" extra, if one
     * matches.
     */
    private void initUnitTab(ArrayList<MaintenanceProjectEntity> listData) {
        mViewFlow = findViewById(R.id.viewflow);
        List<View> views = new ArrayList<>();
        // Used when the extra is missing or empty; then only an item whose key equals this text
        // would match.
        String currentId = "null";
        if (getIntent() != null) {
            String currentMainId = getIntent().getStringExtra("currentMainID");
            if (!TextUtils.isEmpty(currentMainId)) {
                currentId = currentMainId;
            }
        }

        // Stays -1 when nothing matches, which leaves the flow on its default page; if several
        // items match, the last one wins.
        int tagPlan = -1;
        for (int i = 0; i < listData.size(); i++) {
            MaintenanceProjectEntity entity = listData.get(i);

            if (currentId.equals(entity.equPartIdAddPlanDate)) {
                tagPlan = i;
            }

            if (!TextUtil.isNull(entity.maiNo)) {
                MaintenanceProjectShowTabViewV2 show = new MaintenanceProjectShowTabViewV2(this, mViewFlow, entity, i);
                views.add(show);
                continue;
            }

            MaintenanceProjectEntryTabViewV2 tabView = new MaintenanceProjectEntryTabViewV2(this, mViewFlow, entity, i);
            tabView.setSucImagPath(mSucImgPath);
            views.add(tabView);

        }

        SwitchCategoryAdapter adapter = new SwitchCategoryAdapter(this, views);
        int pageCount = listData.size();
        mViewFlow.setmSideBuffer(pageCount);
        mViewFlow.setAdapter(adapter);
        // Created after the adapter is set and sized to the page count, so the indexes used by
        // onSwitched, submitAll and isHasNotSaved stay in range.
        mPageVisibleFlags = new boolean[pageCount];
        if (pageCount > 0) {
            //第一页默认可见
            mPageVisibleFlags[0] = true;
        }
        mViewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
            @Override
            public void onSwitched(View view, int position) {
                mCurrentIndex = position;
                // Marking the page as seen makes it subject to the unsaved check in finish and to
                // validation in submitAll.
                mPageVisibleFlags[position] = true;
                KeyboardUtil.hideSoftKeyboard(MaintenanceProjectTabActivity.this);
            }
        });

        if (tagPlan != -1) {
            mViewFlow.setSelection(tagPlan);
        }
    }


    /**
     * Null entries and items with an empty status go into neither list. Example: statuses "3", "1"
     * and "" put one item in noList, one in alreadyList, and drop one.
     */
    private void distinguishData(List<MaintenanceProjectEntity> dates, List<MaintenanceProjectEntity> noList, List<MaintenanceProjectEntity> alreadyList) {
        if (dates != null && dates.size() > 0) {
            for (int i = 0; i < dates.size(); i++) {
                MaintenanceProjectEntity obj = dates.get(i);
                if (obj != null) {
                    String status = obj.status;
                    if (!TextUtil.isNull(status)) {
                        if ("3".equals(status)) {
                            noList.add(obj);
                        } else {
                            alreadyList.add(obj);
                        }
                    }
                }
            }
        }
    }

    private boolean isDiscard;//判断是否是点击提示Dialog的“确认返回”按钮来的finish
    private boolean isShowDialog;
    @Override
    public void finish() {
        isShowDialog = false;
        if (!isDiscard && isHasNotSaved()) {
            isShowDialog = true;
            mConfirmDialog.show();
            return;
        }
        if (isDiscard || !isShowDialog) {
            ArrayList<MaintenanceProjectEntity> listData = getDbDatalist(getString(R.string.net_error_hint));
            //查看有没有提交过的草稿，有的话重新赋值
            updateWithSubmitDbData(listData);

            noList = new ArrayList<MaintenanceProjectEntity>();
            alreadyList = new ArrayList<MaintenanceProjectEntity>();
            distinguishData(listData, noList, alreadyList);

            //待保养的项目为空，已保养的不为空，修改
            //条件1）是保养完成点击back进来的）
            //条件2）是，已保养的项目数不为空
            //修改状态为：5（完成已保养）
            if (noList != null && noList.size() == 0 && alreadyList.size() > 0 && !bJustShowAlreadyTab) {
                updateMaintenanceEquipmentEntity();
            }
            super.finish();
        }
    }

    /**
     * @return 是否有已看过但未保存的页面
     * @notes 如果有改变未保存，显示提示框。
     */
    private boolean isHasNotSaved() {
        // Only entry pages count, and an unsaved page that was never shown does not trigger the
        // dialog.
        for (int i = 0; i < mViewFlow.getAdapter().getCount(); i++) {
            Object obj = mViewFlow.getAdapter().getItem(i);
            if (obj instanceof MaintenanceProjectEntryTabViewV2) {
                if (!((MaintenanceProjectEntryTabViewV2) obj).isSaved && mPageVisibleFlags != null && mPageVisibleFlags[i]) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 修改保养设备的状态，并存入数据库
     */
    private void updateMaintenanceEquipmentEntity() {
        // Changes the entity passed in the intent, then writes it through insertOrUpdateList as a
        // one-item list.
        mEntity.status = "5";
        ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> list = new ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity>();
        list.add(mEntity);
        MaintenanceEquipmentDao dao = new MaintenanceEquipmentDao();
        dao.insertOrUpdateList(list);
        Intent intent = new Intent();
        // The caller receives the network-error hint text and the plan date under these two keys.
        intent.putExtra("cn.dns.intent.action.equipment_maintenance.download.update.reload", getString(R.string.net_error_hint));
        intent.putExtra("cn.dns.intent.action.equipment_maintenance.download.update.date", mEntity.planDate);
        setResult(RESULT_OK, intent);
    }

    public void setmPosition(int position) {
        mPosition = position;
    }

    private int mSize = 0;

    public int getmSize() {
        return mSize;
    }

    public void setmSize(int mSize) {
        this.mSize = mSize;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case ConstantUtil.PHOTO_PICKED_WITH_DATA:
            case ConstantUtil.PHOTO_PICKED_WITH_CAMERA:
                if (mViewFlow != null) {
                    // Photo results go to the page currently shown; the cast assumes that page is
                    // an entry page.
                    MaintenanceProjectEntryTabViewV2 lstView = (MaintenanceProjectEntryTabViewV2) mViewFlow.getAdapter().getItem(mCurrentIndex);
                    lstView.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case HandlerActivity.REQ_HANDLER:
                if (mViewFlow != null) {
                    MaintenanceProjectEntryTabViewV2 lstView = (MaintenanceProjectEntryTabViewV2) mViewFlow.getAdapter().getItem(mCurrentIndex);
                    lstView.onActivityResult(requestCode, resultCode, data);
                }
                break;

            // Request code 24 rebuilds every page from the database, which also resets the visited
            // flags.
            case 24:
                renderWindowUseDbData(getString(R.string.net_error_hint));
                break;
            default:
                if (data != null) {
                    mPosition = data.getIntExtra("position", 0);
                }
                if (mViewFlow != null) {
                    MaintenanceProjectEntryTabViewV2 lstView = (MaintenanceProjectEntryTabViewV2) mViewFlow.getAdapter().getItem(mPosition);
                    lstView.onActivityResult(requestCode, resultCode, data);
                }
        }
    }

    /**
     * Shows the loading layout, then posts a message to a handler on the calling thread. When
     * called from onCreate, the handler runs only after onCreate returns; it then hides the
     * loading views and renders from the database. Only what == 0 is acted on.
     */
    public void loadDataLst() {
        final View lytDefaultLoadAndReload = findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout lytDefaultLoadLayout = findViewById(R.id.lyt_default_load);
        final LinearLayout lytDefaultReloadLayout = findViewById(R.id.lyt_default_reload);
        final Button btnDefaultReload = findViewById(R.id.btn_default_reload);

        final View lytData = findViewById(R.id.lyt_data);

        @SuppressLint("HandlerLeak")
        final Handler mListHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                lytDefaultLoadAndReload.setVisibility(View.GONE);
                lytDefaultLoadLayout.setVisibility(View.GONE);
                lytDefaultReloadLayout.setVisibility(View.GONE);

                lytData.setVisibility(View.VISIBLE);

                new NetResult();
                switch (msg.what) {
                    case 0://成功
                        renderWindowUseDbData(getString(R.string.net_error_hint));
                        break;
                }
            }
        };

        //初始化，默认界面
        lytDefaultLoadAndReload.setVisibility(View.VISIBLE);
        lytDefaultLoadLayout.setVisibility(View.VISIBLE);
        lytDefaultReloadLayout.setVisibility(View.GONE);
        lytData.setVisibility(View.GONE);

        //模拟发送成功
        final Message msg = new Message();
        msg.what = 0;
        mListHandler.sendMessage(msg);
    }
}
