/*
 * Shows up to four live camera streams in one screen, with a searchable project list for picking
 * which camera plays in the selected slot. Four player views share one selected-slot index,
 * `selectorPosition`, and two slot-keyed maps that hold each slot's camera code and definition
 * type. Picking a list item, retrying a slot or changing definition each asks the server for a
 * stream URL and then starts playback in the selected slot. The last layout, slot and camera codes
 * are loaded from the server at start and saved back when the screen is destroyed. A call dialog
 * lists staff, checks that the chosen person is online and then opens a call screen.
 */
package com.obdafen.estate.mvp.ui.activity.hikvision;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseMultipleActivity;
import com.obdafen.commonlib.bean.vo.RoleModulePermissionVo;
import com.obdafen.commonlib.customview.BaseDialog;
import com.obdafen.commonlib.customview.ClearEditText;
import com.obdafen.commonlib.customview.DivideItemDecoration;
import com.obdafen.commonlib.dao.base.DaoManager;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.ClickUtil;
import com.obdafen.commonlib.utils.FileUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.estate.R;
import com.obdafen.estate.module_ezsdk.adapter.IscProjectListAdapter;
import com.obdafen.estate.module_ezsdk.bean.IscGetUrlBean;
import com.obdafen.estate.module_ezsdk.bean.IscListBean;
import com.obdafen.estate.module_ezsdk.bean.IscPlayerBean;
import com.obdafen.estate.module_ezsdk.net.IscNetWorkWrapper;
import com.obdafen.estate.module_ezsdk.view.DefinitionDialog;
import com.obdafen.estate.module_ezsdk.view.HkPlayerView2;
import com.obdafen.estate.module_ezsdk.view.PlayerStatus;
import com.obdafen.estate.module_ezsdk.view.VideoViewGroup;
import com.obdafen.estate.mvp.ui.adapter.ISCListAdapter;
import com.obdafen.estate.net.bean.vo.contact.CheckOnlineListVo;
import com.obdafen.estate.net.network.request.NetWorkWrapper;
import com.obdafen.estate.utils.PinYin;
import com.obdafen.estate.utils.QCloudUtils;
import com.obdafen.qcloudsdk.CloudTalkUserId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Listens to player clicks, long clicks and add/retry/full callbacks, radio-group layout changes,
 * page swipes, list item clicks from two adapters, and definition picks. Each of these either
 * changes `selectorPosition` or acts on the slot it names.
 */
public class NewIscLiveActivity extends BaseMultipleActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, BaseQuickAdapter.OnItemClickListener, VideoViewGroup.OnPageScrollListener,
        View.OnLongClickListener, HkPlayerView2.HkVideoViewAddListener, DefinitionDialog.setOnTypeClickListener {
    private RadioGroup mIscLiveRadioGroup;
    /**
     * Fixed order of the four players: list index 0..3 is the slot number used by
     * `selectorPosition`, the two maps and the habit data from the server.
     */
    private List<HkPlayerView2> mHkVideoViewList = new ArrayList<>();
    private HkPlayerView2 mPlayerView1, mPlayerView2, mPlayerView3, mPlayerView4;
    private AppCompatTextView mTopText;
    private ConstraintLayout bottomVideoLayout, bottomProListLayout;
    private AppCompatImageView mRightImg;
    private View mTopView, mDotView;

    private RecyclerView mIscLiveSearchRecycleView;

    private LinearLayout mBottomPointLayout;
    private AppCompatRadioButton mIscLiveRadioButtonOne, mIscLiveRadioButtonFour;

    //视频布局
    private VideoViewGroup mViewGroup;

    private AppCompatButton mIscLiveControlPhone, mIscLiveControlCamera, mIscLiveControlDefinition, mIscLiveControlVolume;

    private LinearLayout mIscLiveLinearBottomLayout;
    private LinearLayout.LayoutParams params;

    private boolean isFull;

    /**
     * Set once in `initPlayView` from the display width, then used as the view-group height in
     * full screen.
     */
    private int mFullHigh;
    /**
     * Height restored to the view group when leaving full screen.
     */
    private int mVideoHight = UIUtils.dp2px(350.0F);
    /**
     * Either 1 or 4, following the radio buttons; sent with the saved habit.
     */
    private int mPlayerNumber = 4;
    private FrameLayout mBottomFmLayout;
    //上次进来时的选中下标
    private int selectorPosition;

    private ClearEditText mIscLiveSearchEt;
    /**
     * Full project list from the server; search results are taken from it and it is shown again
     * when the search text is cleared.
     */
    private List<IscListBean.ListBean> mProList;

    private IscProjectListAdapter mIscProjectListAdapter;
    private ISCListAdapter mISCListAdapter;

    private boolean isEmpty = false;
    /**
     * Parallel to `mProList`: entry i holds the first letters of item i's name, so both lists must
     * be rebuilt together.
     */
    private List<String> pinyinList;
    private List<IscListBean.ListBean> searchList = new ArrayList<>();
    /**
     * Reused for each save; `savePlayList` empties it first.
     */
    StringBuilder mIndexCodeBuilder = new StringBuilder();

    private BaseDialog mDeleteDialog;



    private DefinitionDialog mDefinitionDialog;


    /**
     * Pixel step of the page indicator dot per page, matching the 20 px dot plus the 10 px gap
     * built in `initCirclePoint`.
     */
    private int dotDistance = 30;


    private String mCaptureImagePath;

    /**
     * Slot to camera code; an empty string marks an empty slot. Keys 0..3 are seeded in
     * `initPlayView`, so lookups for a valid slot never return null.
     */
    private HashMap<Integer, String> mSelectorVideoIndexCodeMap;
    /**
     * Slot to definition type, stored as a string and read back with `Integer.parseInt`; each slot
     * starts at "0".
     */
    private HashMap<Integer, String> mSelectorVideoTypeMap;
    private List<Integer> mData = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.isc_activity_live_3;
    }

    @Override
    protected void initTitle() {
        setTitle(getString(R.string.common_ytjk));
    }

    @Override
    public void initView() {
        mViewGroup = findViewById(R.id.view_group);
        mPlayerView1 = findViewById(R.id.isc_video_play_view_1);
        mPlayerView2 = findViewById(R.id.isc_video_play_view_2);
        mPlayerView3 = findViewById(R.id.isc_video_play_view_3);
        mPlayerView4 = findViewById(R.id.isc_video_play_view_4);

        mBottomFmLayout = findViewById(R.id.isc_live_point_fm);
        mTopView = findViewById(R.id.isc_live_selector_view);
        mDotView = findViewById(R.id.isc_view_dot);
        //下面点的布局
        mBottomPointLayout = findViewById(R.id.isc_point_ll);

        mRightImg = findViewById(R.id.isc_live_selector_dian_right);
        mTopText = findViewById(R.id.isc_live_selector_dian);

        //радио кнопка
        mIscLiveRadioButtonOne = findViewById(R.id.isc_live_radio_button_one);
        mIscLiveRadioButtonFour = findViewById(R.id.isc_live_radio_button_four);
        mIscLiveRadioGroup = findViewById(R.id.isc_live_radio_group);

        //摄像头控制的四个按钮
        mIscLiveControlPhone = findViewById(R.id.isc_live_control_phone);
        mIscLiveControlCamera = findViewById(R.id.isc_live_control_camera);
        mIscLiveControlDefinition = findViewById(R.id.isc_live_control_definition);
        mIscLiveControlVolume = findViewById(R.id.isc_live_control_volume);

        mIscLiveLinearBottomLayout = findViewById(R.id.isc_live_linear_bottom_layout);

        //项目列表布局
        mIscLiveSearchEt = findViewById(R.id.isc_live_search_et);
        mIscLiveSearchRecycleView = findViewById(R.id.isc_live_search_recycle_view);
        bottomVideoLayout = findViewById(R.id.isc_live_bottom_layout_1);
        bottomProListLayout = findViewById(R.id.isc_live_bottom_layout_2);

        mIscLiveSearchRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mIscProjectListAdapter = new IscProjectListAdapter();
        mIscLiveSearchRecycleView.setAdapter(mIscProjectListAdapter);
        mIscLiveSearchRecycleView.addItemDecoration(new DivideItemDecoration());
        mIscProjectListAdapter.bindToRecyclerView(mIscLiveSearchRecycleView);
        mIscProjectListAdapter.setEmptyView(R.layout.isc_layout_empty_search, mIscLiveSearchRecycleView);
        // `skipInitialValue` drops the value sent on subscribe, so only real edits filter the
        // list.
        addDisposable(RxTextView.textChanges(mIscLiveSearchEt).skipInitialValue().map(CharSequence::toString).subscribe(s -> {
            getSearchList(s);
            Log.d("print", "accept: " + s);
        }));
        // Pressing the keyboard action runs the same search on the current text.
        addDisposable(RxTextView.editorActionEvents(mIscLiveSearchEt).subscribe(textViewEditorActionEvent -> {
            getSearchList(Objects.requireNonNull(mIscLiveSearchEt.getText()).toString());
        }));

        initPlayView();
        initCirclePoint();
        initButtonConfig();

        // Passing `this` as the confirm listener routes the confirm button into `onClick` under
        // the `dialog_confirm_btn` case.
        mDeleteDialog = new BaseDialog(NewIscLiveActivity.this).setTitleText("删除视频").setTipText("是否确定删除该点位视频").setOnConfirmListener(this);
        mDefinitionDialog = new DefinitionDialog(this);
        mDefinitionDialog.setSetOnTypeClickListener(this);
        // The adapter must exist before the call dialog's `onCreate` binds it, which happens on
        // the dialog's first show.
        hkRoleAdapter = new HKRoleAdapter();
        mSimpleDialog = new SimpleDialog(this);
    }


    private void initPlayView() {

        mSelectorVideoIndexCodeMap = new HashMap<>();
        mSelectorVideoTypeMap = new HashMap<>();
        // Insertion order defines the slot numbers; slot 0 is `mPlayerView1`.
        mHkVideoViewList.add(mPlayerView1);
        mHkVideoViewList.add(mPlayerView2);
        mHkVideoViewList.add(mPlayerView3);
        mHkVideoViewList.add(mPlayerView4);

        mPlayerView1.setOnLongClickListener(this);
        mPlayerView2.setOnLongClickListener(this);
        mPlayerView3.setOnLongClickListener(this);
        mPlayerView4.setOnLongClickListener(this);

        mPlayerView1.setOnClickListener(this);
        mPlayerView2.setOnClickListener(this);
        mPlayerView3.setOnClickListener(this);
        mPlayerView4.setOnClickListener(this);

        mPlayerView1.setHkVideoViewAddListener(this);
        mPlayerView2.setHkVideoViewAddListener(this);
        mPlayerView3.setHkVideoViewAddListener(this);
        mPlayerView4.setHkVideoViewAddListener(this);

        // Seeding all four keys lets `savePlayList` loop over `size()` as 0..3 and lets
        // `containsValue` checks treat "" as empty.
        mSelectorVideoIndexCodeMap.put(0, "");
        mSelectorVideoIndexCodeMap.put(1, "");
        mSelectorVideoIndexCodeMap.put(2, "");
        mSelectorVideoIndexCodeMap.put(3, "");

        mSelectorVideoTypeMap.put(0, "0");
        mSelectorVideoTypeMap.put(1, "0");
        mSelectorVideoTypeMap.put(2, "0");
        mSelectorVideoTypeMap.put(3, "0");

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Read once here; `setFullChange` uses this value as the view-group height after switching
        // to landscape.
        mFullHigh = dm.widthPixels;
    }


    /**
     * Finds the first permission module whose class name is "VideoMonitor" and reads its child
     * permissions. This method only ever makes buttons visible: "vm_capture" shows capture,
     * "vm_callScheduling" shows the call button, and "vm_captureLog" and "vm_show" change nothing.
     */
    private void initButtonConfig() {
        roleModulePermissionVo = DaoManager.queryData(RoleModulePermissionVo.class);
        if (roleModulePermissionVo != null) {
            for (RoleModulePermissionVo.Item item : roleModulePermissionVo.getList()) {
                if ("VideoMonitor".equals(item.getClassName())) {
                    childs = item.getChilds();
                    break;
                }
            }
        }
        if (childs != null) {
            for (RoleModulePermissionVo.Item item : childs) {
                switch (item.getClassName()) {
                    case "vm_capture":
                        mIscLiveControlCamera.setVisibility(View.VISIBLE);
                        break;
                    case "vm_captureLog":
                        break;
                    case "vm_callScheduling":
                        mIscLiveControlPhone.setVisibility(View.VISIBLE);
                        break;
                    case "vm_show":
                    default:
                        break;
                }
            }
        }

    }

    @Override
    protected void onResume() {
        Log.e("print", "onResume: onResumeonResumeonResume");
        // Forwards the lifecycle to every player before the base class resumes.
        for (int i = 0; i < mHkVideoViewList.size(); i++) {
            mHkVideoViewList.get(i).onResume();
        }
        super.onResume();
    }

    @Override
    protected void initData() {
        // The progress dialog is closed by the success or failure callback of the habit request
        // inside `getPlayList`.
        showProgressDialog("");
        getPlayList();
    }

    @Override
    protected void setListener() {
        mIscLiveRadioGroup.setOnCheckedChangeListener(this);
        mTopText.setOnClickListener(this);
        mIscProjectListAdapter.setOnItemClickListener(this);
        //设置视频滑动监听
        mViewGroup.setOnPageScrollListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles between the control panel and the project list.
            case R.id.isc_live_selector_dian:
                initBottomLayoutState();
                break;
            case R.id.isc_live_control_phone:
                // The dialog is shown right away and its list is filled when `getRoleList`
                // returns.
                if (mSimpleDialog != null) {
                    mSimpleDialog.show();
                }
                getRoleList(MainApplication.get().getType());

                break;
            case R.id.isc_live_control_camera:
                // A new file path is made for each capture. The image is added to the gallery only
                // when the selected player reports a successful capture. Any decode or insert
                // error is logged and otherwise ignored.
                mCaptureImagePath = FileUtils.getCaptureImagePath(this);
                if (mHkVideoViewList.get(selectorPosition).executeCaptureEvent(mCaptureImagePath)) {
                    try {
                        //通知系统图库更新
                        Bitmap bitmap = BitmapFactory.decodeFile(mCaptureImagePath);
                        String url = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, FileUtils.getFileName("cut"), null);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + url)));
                    } catch (Exception e) {
                        Log.d("print", "onClick: ---e.getMessage()---" + e.getMessage());
                    }
                }
                break;
            case R.id.isc_live_control_definition:
                // An idle slot has no stream, so there is nothing to change the definition of.
                if (mHkVideoViewList.get(selectorPosition).getVideoStatus() == PlayerStatus.IDLE) {
                    ToastUtil.show(UIUtils.getString(R.string.isc_selector_jkd));
                    return;
                }
                //设置当前所对应的清晰度

                mDefinitionDialog.setTextState(Integer.parseInt(mSelectorVideoTypeMap.get(selectorPosition)));
                mDefinitionDialog.show();
                break;
            case R.id.isc_live_control_volume:
                // The player toggles its own sound and returns the new state: true shows the blue
                // icon, false the gray one.
                if (mHkVideoViewList.get(selectorPosition).executeSoundEvent()) {
                    mIscLiveControlVolume.setBackgroundResource(R.drawable.isc_blue_volume);
                } else {
                    mIscLiveControlVolume.setBackgroundResource(R.drawable.isc_gray_volume);
                }
                break;
            //点位删除的点击事件
            case R.id.dialog_confirm_btn:
                // Clears the slot, but unchecks its camera in the list only if no other slot still
                // shows that code. For example, if slots 0 and 2 both hold "A", deleting slot 0
                // keeps "A" checked.
                String oldIndexCode = mSelectorVideoIndexCodeMap.get(selectorPosition);
                mSelectorVideoIndexCodeMap.put(selectorPosition, "");
                if (!mSelectorVideoIndexCodeMap.containsValue(oldIndexCode)) {
                    mIscProjectListAdapter.setCheck("", oldIndexCode);
                }
                mHkVideoViewList.get(selectorPosition).restoresPlayVideoView();
                mDeleteDialog.dismiss();
                break;
            //滑动视频布局的点击事件
            default:
                // Remaining ids are the player views themselves.
                initPlayViewClick(v.getId());
                break;
        }
    }


    /**
     * Selects a slot from a player view id and highlights it. Any other id changes nothing,
     * leaving `selectorPosition` as it was.
     */
    private void initPlayViewClick(int viewId) {
        switch (viewId) {
            case R.id.isc_video_play_view_1:
                setVideoViewBackground(0);
                selectorPosition = 0;
                break;
            case R.id.isc_video_play_view_2:
                setVideoViewBackground(1);
                selectorPosition = 1;
                break;
            case R.id.isc_video_play_view_3:
                setVideoViewBackground(2);
                selectorPosition = 2;
                break;
            case R.id.isc_video_play_view_4:
                setVideoViewBackground(3);
                selectorPosition = 3;
                break;
        }
    }

    /**
     * 关闭全部音响
     */
    private void closeAllVolume() {
        mIscLiveControlVolume.setBackgroundResource(R.drawable.isc_gray_volume);
        for (int i = 0; i < mHkVideoViewList.size(); i++) {
            mHkVideoViewList.get(i).closeAllSound();
        }

    }


    /**
     * In full screen the list cannot be opened. Otherwise the list opens and the tapped slot
     * becomes the one the next list pick plays into.
     */
    @Override
    public void onAddClick(View v) {
        if (isFull) {
            ToastUtil.showSingleToast(getString(R.string.isc_please_chose));
        } else {
            initBottomLayoutState();
            initPlayViewClick(v.getId());
        }

    }

    @Override
    public void onRetryPlay(View v) {
        initPlayViewClick(v.getId());
        // The same code is passed as both new and old, so the list's check state is left
        // unchanged. The null name keeps the player's current title untouched only if
        // `setVideoName` ignores null.
        String indexCode = mSelectorVideoIndexCodeMap.get(selectorPosition);
        startPlayVideo(indexCode, indexCode, mSelectorVideoTypeMap.get(selectorPosition), null);
    }


    @Override
    public void onFullClick(View v) {
        setFullChange();
    }


    @Override
    public boolean onLongClick(View v) {
        // Selects the long-pressed slot first, so a confirmed delete clears that slot. Returning
        // false leaves the long click unconsumed.
        initPlayViewClick(v.getId());
        if (mDeleteDialog != null) {
            mDeleteDialog.show();
        }
        return false;
    }


    //切换视频控制布局和项目列表布局的显示
    private void initBottomLayoutState() {
        // Each layout is flipped on its own, so exactly one stays visible as long as exactly one
        // was visible to begin with.
        bottomVideoLayout.setVisibility(bottomVideoLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        bottomProListLayout.setVisibility(bottomProListLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back closes the project list first, then leaves full screen, and only then finishes the
        // activity.
        if (bottomProListLayout.getVisibility() == View.VISIBLE) {
            initBottomLayoutState();
        } else if (isFull) {
            setFullChange();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 改变当前视频控制台的背景
     *
     * @param postion
     */
    private void setVideoViewBackground(int postion) {
        // Selecting a slot always mutes every player and resets the volume icon to gray, so a
        // newly selected slot starts muted.
        mIscLiveControlVolume.setBackgroundResource(R.drawable.isc_gray_volume);
        for (int i1 = 0; i1 < mHkVideoViewList.size(); i1++) {
            mHkVideoViewList.get(i1).closeAllSound();
            if (i1 == postion) {
                mHkVideoViewList.get(i1).setBlueBackground();
            } else {
                mHkVideoViewList.get(i1).setDefaultBackground();
            }
        }
    }

    /**
     * Plays into whichever slot is selected at the moment this is called.
     */
    private void playVideo(String url, String videoName) {
        mHkVideoViewList.get(selectorPosition).startRealPlay(url);
        mHkVideoViewList.get(selectorPosition).setVideoName(videoName);
    }

    /**
     * Sends two independent requests: the project list and the saved viewing habit. Their
     * callbacks can arrive in either order.
     */
    private void getPlayList() {
        //项目列表的获取
        IscNetWorkWrapper.getCameraInfo(new HttpHandler<IscListBean>() {
            @Override
            public void onSuccess(ServerTip tip, IscListBean iscListBean) {
                mProList = iscListBean.getList();
                if (mProList != null && mProList.size() != 0) {

                    mIscProjectListAdapter.setNewData(mProList);

                    pinyinList = new ArrayList<>();
                    // Builds the first-letter list in the same order as `mProList` so search can
                    // match by index.
                    for (int i = 0; i < mProList.size(); i++) {
                        pinyinList.add(PinYin.getFirstLetter(mProList.get(i).getName()));
                    }
                }
            }

            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                // Only a failed project-list request shows the error state.
                mMultipleStateView.showError();
                ToastUtil.show(tip.message);
            }
        });

        //当前选择的几分频和播放视频的状态
        IscNetWorkWrapper.getWYVideoHabit(new HttpHandler<IscPlayerBean>() {
            @Override
            public void onSuccess(ServerTip tip, IscPlayerBean iscPlayerBean) {
                dismissDialog();
                // A response without data returns early, leaving the default layout and slot.
                if (iscPlayerBean == null || iscPlayerBean.getData() == null) {
                    return;
                }
                IscPlayerBean.VideoHabitBean videoHabit = iscPlayerBean.getVideoHabit();
                int playNumber = videoHabit.getPlayNumber();
                // The saved slot is used as given, with no range check against the four players.
                selectorPosition = videoHabit.getVideoIndexNumber();

                Log.d("print", "onSuccess: oneOrFourPlay---" + playNumber + "---selectorPosition---" + selectorPosition);

                setVideoViewBackground(selectorPosition);
                // Checking a radio button fires `onCheckedChanged`, which applies the layout. Any
                // count other than 1 or 4 falls back to four slots with slot 0 selected.
                switch (playNumber) {
                    case 1:
                        mIscLiveRadioButtonOne.setChecked(true);
                        break;
                    case 4:
                        mIscLiveRadioButtonFour.setChecked(true);
                        break;
                    default:
                        mIscLiveRadioButtonFour.setChecked(true);
                        selectorPosition = 0;
                        break;
                }
                List<IscPlayerBean.DataBean> data = iscPlayerBean.getData();
                // Entry i fills slot i; entries with an empty URL leave that slot empty. Each
                // played code is stored and marked checked in the list.
                for (int i = 0; i < data.size(); i++) {
                    if (!"".equals(data.get(i).getUrl())) {
                        mHkVideoViewList.get(i).startRealPlay(data.get(i).getUrl());
                        mHkVideoViewList.get(i).setVideoName(data.get(i).getName());
                        String indexCode = data.get(i).getIndex_code();
                        mSelectorVideoIndexCodeMap.put(i, indexCode);
                        mIscProjectListAdapter.setCheck(indexCode, indexCode);
                    }
                }
            }

            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                // Without a saved habit the screen falls back to the four-slot layout with slot 0
                // selected.
                mMultipleStateView.showContent();
                mIscLiveRadioButtonFour.setChecked(true);
                setVideoViewBackground(0);
                selectorPosition = 0;
                dismissDialog();
            }
        });
    }

    private void setPageSelector() {
        // Moves the dot and scrolls the pager to the selected slot; used when switching to the
        // one-slot layout.
        onPageMoveDotView(selectorPosition);
        mViewGroup.scrollToPosition(selectorPosition);
    }

    /**
     * 保存当前的播放项目集合
     */
    private void savePlayList() {
        // Joins the four slot codes with commas, using "/" for an empty slot, then drops the
        // trailing comma. For example, {"A","","C",""} becomes "A,/,C,/". The response is ignored.
        mIndexCodeBuilder.delete(0, mIndexCodeBuilder.length());

        for (int i = 0; i < mSelectorVideoIndexCodeMap.size(); i++) {
            String indexCode = mSelectorVideoIndexCodeMap.get(i);
            if (!"".equals(indexCode) && indexCode != null) {
                mIndexCodeBuilder.append(indexCode);
            } else {
                mIndexCodeBuilder.append("/");
            }
            mIndexCodeBuilder.append(",");
        }
        mIndexCodeBuilder.delete(mIndexCodeBuilder.length() - 1, mIndexCodeBuilder.length());

        //将4个播放点位的编号作为一个字符串传给后端
        IscNetWorkWrapper.setWYVideoHabit(mIndexCodeBuilder.toString(), mPlayerNumber, selectorPosition, new HttpHandler<String>() {
            @Override
            public void onSuccess(ServerTip tip, String iscListBean) {
            }
        });
    }

    /**
     * An item matches if its name contains the raw text or its first-letter string contains the
     * lower-cased text. The `contains` check stops an item that matches both ways from being added
     * twice. Nothing is matched until both lists are loaded.
     */
    private synchronized void getSearchList(String searchValue) {
        searchList.clear();
        if (mProList != null && pinyinList != null) {
            for (int i = 0; i < mProList.size(); i++) {
                if (mProList.get(i).getName().contains(searchValue)) {
                    searchList.add(mProList.get(i));
                }
                if (pinyinList.get(i).contains(searchValue.toLowerCase()) && !searchList.contains(mProList.get(i))) {
                    searchList.add(mProList.get(i));
                }
            }
        }

        // Emptiness is judged from the edit text itself: with no text the full list comes back and
        // the keyword highlight is cleared.
        if (StringUtils.isEmpty(Objects.requireNonNull(mIscLiveSearchEt.getText()).toString())) {
            mIscProjectListAdapter.setKeyword("");
            mIscProjectListAdapter.setNewData(mProList);
        } else {
            mIscProjectListAdapter.setKeyword(searchValue);
            mIscProjectListAdapter.setNewData(searchList);
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // One-slot mode shows the page dots, scrolls to the selected slot and shows each player's
        // full-screen icon. Four-slot mode hides both the dots and the icons.
        if (checkedId == R.id.isc_live_radio_button_one) {

            mViewGroup.setType(1);
            mPlayerNumber = 1;
            mBottomFmLayout.setVisibility(View.VISIBLE);
            setPageSelector();
            visibilityBottomFullImageView();

        } else if (checkedId == R.id.isc_live_radio_button_four) {

            mViewGroup.setType(4);
            mPlayerNumber = 4;
            mBottomFmLayout.setVisibility(View.GONE);
            goneBottomFullImageView();
        }
    }

    private void visibilityBottomFullImageView() {
        for (HkPlayerView2 hkPlayerView2 : mHkVideoViewList) {
            hkPlayerView2.setFullImageViewVisibility();
        }
    }

    private void goneBottomFullImageView() {
        for (HkPlayerView2 hkPlayerView2 : mHkVideoViewList) {
            hkPlayerView2.setFullImageViewGone();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Both the call dialog's adapter and the project adapter send clicks here, so the adapter
        // type decides the action.
        if (adapter instanceof HKRoleAdapter) {
            // Clicks within 500 ms of the previous one are dropped.
            if (ClickUtil.isFastDoubleClick(500)) {
                return;
            }
            mSelectedUser = (HKRoleUsersVo.User) adapter.getData().get(position);
            if (checkUidEnable(mSelectedUser.uid)) {
                // Checks the web and phone ids of the chosen person in one request.
                checkUserOnline(checkUidOnlineStr(mSelectedUser.workCode, true));
            }
        }else if (adapter instanceof IscProjectListAdapter){
            initBottomLayoutState();
            IscListBean.ListBean item = (IscListBean.ListBean) adapter.getData().get(position);
            String indexCode = item.getIndex_code();
            String videoName = item.getName();
            // The selected slot's current code is passed as the old code so the list can uncheck
            // it once it is replaced.
            startPlayVideo(indexCode, mSelectorVideoIndexCodeMap.get(selectorPosition), mSelectorVideoTypeMap.get(selectorPosition), videoName);
        }
    }

    /**
     * Fetches a stream URL for a camera code and definition type, then plays it. The map write and
     * `playVideo` both use `selectorPosition` at the time the response arrives, not when the
     * request was sent. For the check marks, if slot 1 changes from "A" to "B" and no other slot
     * holds "A", the list checks "B" and unchecks "A"; if another slot still shows "A", only "B"
     * is checked.
     */
    private void startPlayVideo(String indexCode, String oldIndexCode, String videoType, String videoName) {
        //切换视频,把全部音响关闭掉
        closeAllVolume();
        showProgressDialog("加载中,请稍后");
        IscNetWorkWrapper.getCameraUrl(indexCode, videoType, new HttpHandler<IscGetUrlBean>() {
            @Override
            public void onSuccess(ServerTip tip, IscGetUrlBean iscGetUrlBean) {
                dismissDialog();

                //缓存对应的编号
                mSelectorVideoIndexCodeMap.put(selectorPosition, indexCode);

                if (!mSelectorVideoIndexCodeMap.containsValue(oldIndexCode)) {
                    mIscProjectListAdapter.setCheck(indexCode, oldIndexCode);
                } else {
                    mIscProjectListAdapter.setCheck(indexCode, "");
                }
                String url = iscGetUrlBean.getUrl();
                playVideo(url, videoName);

            }

            @Override
            public void onFailure(ServerTip tip) {
                dismissDialog();
                super.onFailure(tip);

            }
        });
    }


    /**
     * Builds four 20×20 px indicator dots with a 10 px left margin on all but the first, so the
     * pitch between dots is 30 px, matching `dotDistance`.
     */
    private void initCirclePoint() {
        for (int i = 0; i < 4; i++) {
            mData.add(i);
        }
        for (int i = 0; i < mData.size(); i++) {
            View view = new View(this);
            view.setBackgroundResource(R.drawable.isc_selector_point);
            params = new LinearLayout.LayoutParams(20, 20);
            if (i != 0) {
                params.leftMargin = 10;
            }
            view.setEnabled(false);
            view.setLayoutParams(params);
            mBottomPointLayout.addView(view);
        }
    }

    @Override
    public void onPageScrolled(float positionOffset, int position) {

    }


    /**
     * A swipe both moves the indicator and makes the new page the selected, highlighted slot.
     */
    @Override
    public void onPageSelected(int position) {
        onPageMoveDotView(position);
        setVideoViewBackground(position);
        selectorPosition = position;
    }

    private void onPageMoveDotView(int position) {
        Log.d("print", "onPageSelected: ---已经确认过的下标---position---" + position);
        // For example, page 2 gives a left margin of 2 × 30 = 60 px.
        float offset = position * dotDistance;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDotView.getLayoutParams();
        params.leftMargin = (int) offset;
        mDotView.setLayoutParams(params);
    }

    /**
     * 图像清晰度选择了那个的回调式
     */
    @Override
    public void onTypeClick(int type) {
        Log.d("print", "onTypeClick: 我选择了清晰度---" + type);
        // The new type is stored for the slot before replaying the same camera at that type.
        mSelectorVideoTypeMap.put(selectorPosition, String.valueOf(type));
        String indexCode = mSelectorVideoIndexCodeMap.get(selectorPosition);
        startPlayVideo(indexCode, indexCode, mSelectorVideoTypeMap.get(selectorPosition), null);
    }

    /**
     * Toggles full screen. Entering hides the title and controls, requests landscape, sets the
     * window's full-screen flag and switches the group to type 5. Leaving restores portrait, the
     * stored height and the flag, and always sets type 1, whatever layout was showing before. Both
     * branches scroll to the selected slot after a 100 ms delay so the scroll runs after the new
     * layout is applied.
     */
    public void setFullChange() {
        if (!isFull) {
            isFull = true;
            mIscLiveRadioGroup.setVisibility(View.GONE);
            mIscLiveLinearBottomLayout.setVisibility(View.GONE);
            mTitleLay.setVisibility(View.GONE);
            mRightImg.setVisibility(View.GONE);
            mTopText.setVisibility(View.GONE);
            mTopView.setVisibility(View.GONE);
            try {
                //横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                ViewGroup.LayoutParams layoutParams = mViewGroup.getLayoutParams();
                // Uses the width read at setup as the landscape height.
                layoutParams.height = mFullHigh - 0;
                mViewGroup.setLayoutParams(layoutParams);
                WindowManager.LayoutParams attr = getWindow().getAttributes();
                attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(attr);
                mViewGroup.setType(5);
                mViewGroup.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mViewGroup.scrollToPosition(selectorPosition);
                    }
                }, 100);

            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        } else {
            isFull = false;
            mIscLiveRadioGroup.setVisibility(View.VISIBLE);
            mIscLiveLinearBottomLayout.setVisibility(View.VISIBLE);
            mTitleLay.setVisibility(View.VISIBLE);
            mRightImg.setVisibility(View.VISIBLE);
            mTopText.setVisibility(View.VISIBLE);
            mTopView.setVisibility(View.VISIBLE);
            //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ViewGroup.LayoutParams layoutParams = mViewGroup.getLayoutParams();
            layoutParams.height = mVideoHight;
            mViewGroup.setLayoutParams(layoutParams);

            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            mViewGroup.setType(1);
            mViewGroup.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mViewGroup.scrollToPosition(selectorPosition);
                }
            }, 100);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the habit, then releases every player.
        savePlayList();
        for (HkPlayerView2 hkPlayerView2 : mHkVideoViewList) {
            hkPlayerView2.onDestroy();
        }
    }

    /**
     * 拼接出用户登录时所使用的uid
     *
     * @param workCode       用户的workCode
     * @param supportTencent 是否同时拼接web端和手机端的uid
     * @return uid 多个uid使用逗号分隔
     */
    private String checkUidOnlineStr(String workCode, boolean supportTencent) {
        // With `supportTencent` the two ids, one tagged "-staffweb-" and one tagged
        // "-staffphone-", are joined with a comma for one online check; otherwise a single id is
        // built.
        if (supportTencent) {
            return CloudTalkUserId.getLoginQCloudId(workCode, "-staffweb-") + "," + CloudTalkUserId.getLoginQCloudId(workCode, "-staffphone-");
        }
        return CloudTalkUserId.getLoginQCloudId(workCode);
    }

    /**
     * 判断用户端上拨打电话是否可拨打
     *
     * @param uid 拼接出的用户的uid
     * @return 不可拨打，返回false，否则 返回true
     */
    private boolean checkUidEnable(String uid) {
        // Rejects an empty id, the current user's own phone id, "-door-" ids and "-user-" ids,
        // showing a toast for each of the last three.
        if (StringUtils.isEmpty(uid)) {
            return false;
        } else if (uid.contains(MainApplication.get().getWorkCode()) && uid.contains("-staffphone-")) {
            ToastUtil.showSingleToast(getString(R.string.common_qcloud_call_me));
            return false;
        } else if (uid.contains("-door-")) {
            ToastUtil.showSingleToast(getString(R.string.common_not_support_callback));
            return false;
        } else if (uid.contains("-user-")) {
            ToastUtil.showSingleToast(getString(R.string.common_call_no_yz));
            return false;
        }
        return true;
    }


    public void checkUserOnline(String uid) {
        NetWorkWrapper.getUserOnlineList(uid, new HttpHandler<CheckOnlineListVo>() {
            @Override
            public void onSuccess(ServerTip tip, CheckOnlineListVo checkOnlineListVo) {
                // A false result from `setParamsAndCall` is reported as the person being offline.
                if (!setParamsAndCall(checkOnlineListVo, mSelectedUser, NewIscLiveActivity.this, 2)) {
                    ToastUtil.showSingleToast(getResources().getString(R.string.user_offline));
                }
            }

            @Override
            public void onFailure(ServerTip tip) {
                ToastUtil.show(tip.message);
            }
        });
    }

    public boolean setParamsAndCall(CheckOnlineListVo data, HKRoleUsersVo.User user, Context context, int callType) {
        // A repeat within 1000 ms returns true, so the caller shows no offline toast and no second
        // call starts.
        if (ClickUtil.isFastDoubleClick(1000, "startCallVideo")) {
            return true;
        }

        return QCloudUtils.startQCloudActivity(context, callType, data.getUid(), user.name, user.workCode, true);
    }

    private void getRoleList(int type) {
        NetWorkWrapper.getHKCallList(type, new HttpHandler<HKRoleUsersVo>() {
            @Override
            public void onSuccess(ServerTip tip, HKRoleUsersVo roleUsersVo) {
                // An empty staff list leaves the dialog's earlier rows in place and only shows a
                // toast.
                if (roleUsersVo.wyUsers.size() != 0) {
                    hkRoleAdapter.setNewData(roleUsersVo.wyUsers);
                } else {
                    ToastUtil.showSingleToast(getString(R.string.common_no_personnel_moment));
                }
            }

            @Override
            public void onFailure(ServerTip tip) {
                ToastUtil.show(tip.message);
            }
        });
    }


    @Override
    protected void onPause() {
        Log.e("print", "onPause: onPauseonPauseonPause");
        // Forwards the pause to every player before the base class pauses.
        for (int i = 0; i < mHkVideoViewList.size(); i++) {
            mHkVideoViewList.get(i).onPause();
        }
        super.onPause();

    }


    private HKRoleAdapter hkRoleAdapter;//拨打电话弹出得布局adapter
    private SimpleDialog mSimpleDialog;//拨打电话弹出得布局
    /**
     * Set in the dialog's `onCreate`, so it is null until the call dialog has been shown once.
     */
    public RecyclerView callRoleRv;
    private HKRoleUsersVo.User mSelectedUser;
    /**
     * Children of the "VideoMonitor" permission module, read by `initButtonConfig`; null when that
     * module is not found.
     */
    private List<RoleModulePermissionVo.Item> childs;
    private RoleModulePermissionVo roleModulePermissionVo;


    /**
     * Bottom-anchored staff list for placing a call. Its item clicks go to the activity's
     * `onItemClick`.
     */
    private class SimpleDialog extends Dialog {
        Context mContext;

        SimpleDialog(Context context) {
            super(context, R.style.bottom_dialog);
            mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_monitor_calllist);
            // Runs on the first show, which binds the shared adapter and its click listener to the
            // list.
            callRoleRv = findViewById(R.id.live_call_rv);
            callRoleRv.setLayoutManager(new LinearLayoutManager(NewIscLiveActivity.this));
            callRoleRv.setAdapter(hkRoleAdapter);
            hkRoleAdapter.setOnItemClickListener(NewIscLiveActivity.this);
        }

        @Override
        public void show() {
            super.show();
            // Window attributes are set after `super.show()`, once the window exists, to dock the
            // dialog full-width at the bottom with no padding or background.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setAttributes(params);
            getWindow().getDecorView().setBackground(null);
        }
    }
}
