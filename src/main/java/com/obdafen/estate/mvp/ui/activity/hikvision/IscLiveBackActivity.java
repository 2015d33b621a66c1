/*
 * Shows the list of cameras and plays back one chosen camera's recordings for a single day.
 * initData loads the camera list. Tapping a camera, or confirming a date in the picker, calls
 * getCameraUrl, which fetches the playback address and recorded segments and passes them to
 * HkBackPlayerView. beginTime, endTime and mIndexCode are shared by the list click and the picker,
 * so a new date replays the last chosen camera. The player view's full-screen button and the back
 * key both go through onPlayBackFull to switch between portrait and landscape full screen.
 */
package com.obdafen.estate.mvp.ui.activity.hikvision;

import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdafen.commonlib.base.BaseMultipleActivity;
import com.obdafen.commonlib.customview.pickerview.TimePickerView;
import com.obdafen.commonlib.customview.pickerview.listener.CustomListener;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.ClickUtil;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.estate.R;
import com.obdafen.estate.module_ezsdk.utils.CalendarUtil;
import com.obdafen.estate.module_ezsdk.utils.RecordSegment;
import com.obdafen.estate.module_ezsdk.view.HkBackPlayerView;
import com.obdafen.estate.mvp.ui.adapter.ISCListAdapter;
import com.obdafen.estate.net.bean.vo.IscBackBean;
import com.obdafen.estate.net.bean.vo.IscBean;
import com.obdafen.estate.net.network.request.NetWorkWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class IscLiveBackActivity extends BaseMultipleActivity {

    private RecyclerView mPlayListRecycleView;
    private HkBackPlayerView mHkBackPlayerView;
    // 下面的列表
    private ISCListAdapter mIscListAdapter;
    // 保存多段录像回放的起止时间
    private ArrayList<RecordSegment> segmentArrayList;

    /**
     * Begin of the first returned segment and end of the last one; together they give the whole
     * range handed to the player.
     */
    private String firstBeginTime;
    private String finalEndTime;
    /**
     * Time window used for the next request; it starts as the default window and is replaced
     * whenever a date is confirmed in the picker.
     */
    private String beginTime;
    private String endTime;
    private TimePickerView mPickerView;//选择时间Dialog
    /**
     * Portrait player height, 270dp converted to pixels, restored when leaving full screen.
     */
    private int mVideoHight;
    /**
     * Display width taken at setup, used as the player height after turning to landscape, where
     * the screen's short side becomes its height.
     */
    private int mFullHigh;
    /**
     * True while in landscape full screen; onBackPressed reads it to leave full screen instead of
     * closing.
     */
    private boolean isFull;

    private ConstraintLayout titleLayout;

    /**
     * Index code and name of the last tapped camera; the code stays null until a list item is
     * tapped, so the picker skips fetching until then.
     */
    private String mIndexCode;
    private String mtopTitleName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_isc_live_back_layout;
    }

    @Override
    protected void initTitle() {
        setTitle(getString(R.string.common_monitoring_replay));
    }

    @Override
    protected void initView() {
        mHkBackPlayerView = (HkBackPlayerView) findView(R.id.hk_back_play_view);
        mPlayListRecycleView = (RecyclerView) findView(R.id.hk_back_recycle);
        titleLayout = (ConstraintLayout) findView(R.id.title_bar);
        setRightImg(R.drawable.common_yuntong_time);
        mPlayListRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mIscListAdapter = new ISCListAdapter();
        mPlayListRecycleView.setAdapter(mIscListAdapter);

        segmentArrayList = new ArrayList<>();
        mVideoHight = UIUtils.dp2px(270f);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mFullHigh = metrics.widthPixels;
        initPickView();
    }

    @Override
    protected void initData() {
        // The default window is set before any camera is chosen, so the first tap has a time range
        // to send.
        beginTime = CalendarUtil.getDefaultStartTime();
        endTime = CalendarUtil.getDefaultNowTime();
        mMultipleStateView.showLoading();
        NetWorkWrapper.getCameraInfo(new HttpHandler<IscBean>() {
            @Override
            public void onSuccess(ServerTip tip, IscBean meta) {
                mIscListAdapter.setNewData(meta.getList());
                mMultipleStateView.showContent();
                // For a null or empty list, the adapter is bound to the RecyclerView first so the
                // empty layout has a list to show in.
                if (meta.getList() == null || meta.getList().size() <= 0) {
                    mIscListAdapter.bindToRecyclerView(mPlayListRecycleView);
                    mIscListAdapter.setEmptyView(R.layout.common_custom_empty_view);
                }
            }

            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                mMultipleStateView.showError();
                ToastUtil.show(tip.message);
            }
        });
    }

    private void getCameraUrl(String code, String start, String end, boolean isCarema) {
        mHkBackPlayerView.showProgress();
        mHkBackPlayerView.onPause();
        Log.d("print", "getCameraUrl: " + CalendarUtil.getDefaultStartTime());
        Log.d("print", "getCameraUrl: " + CalendarUtil.getDefaultNowTime());
        NetWorkWrapper.getCameraBackUrl(code, start, end, new HttpHandler<IscBackBean>() {

            @Override
            public void onSuccess(ServerTip tip, IscBackBean meta) {
                if (meta != null) {
                    List<IscBackBean.MapBean.DataListBean> dataList = meta.getMap().getDataList();
                    // Earlier segments are cleared so a new camera or date does not add onto the
                    // previous time bar.
                    if (segmentArrayList.size() > 0) {
                        segmentArrayList.clear();
                    }
                    String url = meta.getMap().getUrl();
                    // An empty segment list stops the player and shows a tip instead of starting
                    // playback.
                    if (dataList == null || dataList.size() == 0) {
                        Log.d("print", "onSuccess: 错误页面");
                        mHkBackPlayerView.onStop();
                        mHkBackPlayerView.showErrorTipText("请求的点位在该时间段数据为空");
                    } else {
                        // For example, segments 08:00–09:00 and 10:00–11:00 give playback from
                        // 08:00 to 11:00, and both segments go to the time bar; with one segment,
                        // index 0 is both first and last.
                        for (int i = 0; i < dataList.size(); i++) {
                            IscBackBean.MapBean.DataListBean dataListBean = dataList.get(i);
                            if (i == 0) {
                                firstBeginTime = dataListBean.getBeginTime();
                            }

                            if (i == dataList.size() - 1) {
                                finalEndTime = dataListBean.getEndTime();
                            }
                            RecordSegment mRecordSegment = new RecordSegment();
                            mRecordSegment.setBeginTime(dataListBean.getBeginTime());
                            mRecordSegment.setEndTime(dataListBean.getEndTime());
                            mRecordSegment.setSize(dataListBean.getSize());
                            segmentArrayList.add(mRecordSegment);
                        }
                        mHkBackPlayerView.startPlayback(url, firstBeginTime, finalEndTime);
                        mHkBackPlayerView.initTimeBarView(segmentArrayList);
                    }
                }
            }

            @Override
            public void onFailure(ServerTip tip) {
                // A failed request stops the player and shows the server message in the player
                // area.
                mHkBackPlayerView.showErrorTipText(tip.message);
                mHkBackPlayerView.onStop();
            }
        });
    }

    @Override
    protected void setListener() {
        mTopLeftReturn.setOnClickListener(v -> onBackPressed());
        mIscListAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A tap is handled only when ClickUtil does not report a repeat within 500 ms, so one
            // tap starts one request.
            if (!ClickUtil.isFastDoubleClick(500)) {
                IscBean.ListBean listBean = (IscBean.ListBean) adapter.getData().get(position);
                mIndexCode = listBean.getIndex_code();
                mtopTitleName = listBean.getName();
                // Uses the current window, which is the picked date if one was confirmed earlier.
                getCameraUrl(mIndexCode, beginTime, endTime, true);
                mIscListAdapter.setCheck(position);
            }
        });

        mHkBackPlayerView.setmFullPlayListener(() -> onPlayBackFull());
        mTopIvRight.setOnClickListener(v -> rightOnClick(v));
    }

    /**
     * Toggles full screen. Entering it hides the title bar, rotates to landscape, sets the player
     * height to mFullHigh and sets FLAG_FULLSCREEN; leaving it undoes each step with portrait
     * orientation and mVideoHight.
     */
    private void onPlayBackFull() {
        if (!isFull) {
            isFull = true;
            titleLayout.setVisibility(View.GONE);
            mHkBackPlayerView.setLayoutFull(isFull, mtopTitleName);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ViewGroup.LayoutParams layoutParams1 = mHkBackPlayerView.getLayoutParams();
            layoutParams1.height = mFullHigh;
            mHkBackPlayerView.setLayoutParams(layoutParams1);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
        } else {
            isFull = false;
            titleLayout.setVisibility(View.VISIBLE);
            // An empty title is passed on exit; the camera name is only passed when entering full
            // screen.
            mHkBackPlayerView.setLayoutFull(isFull, "");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ViewGroup.LayoutParams layoutParams2 = mHkBackPlayerView.getLayoutParams();
            layoutParams2.height = mVideoHight;
            mHkBackPlayerView.setLayoutParams(layoutParams2);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Clears only the full-screen bit and keeps the other window flags.
            lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(lp);
        }
    }

    private void rightOnClick(View view) {
        mPickerView.show();
    }

    private void initPickView() {
        // The selectable range runs from a fixed start day (Calendar month 0 is January) up to
        // today, and today is preselected.
        Calendar startDate = Calendar.getInstance();
        startDate.set(2015, 0, 1);
        Calendar endDate = Calendar.getInstance();
        // On confirm, the chosen day is turned into a new begin and end time; a request is made
        // only if a camera has already been picked.
        mPickerView = new TimePickerView.Builder(this, (selected, v, date) -> {
            beginTime = CalendarUtil.getDefaultStartTime(date);
            endTime = CalendarUtil.getDefaultNowTime(date);
            Log.d("print", "initPickView: beginTime---" + beginTime + "---endTime---" + endTime);
            if (!"".equals(mIndexCode) && mIndexCode != null) {
                getCameraUrl(mIndexCode, beginTime, endTime, true);
            }
            mPickerView.dismiss();
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .setRangDate(startDate, endDate)
                .setOutSideCancelable(false)
                .setDividerColor(UIUtils.getResources().getColor(R.color.text_light_color))
                .setTextColorCenter(UIUtils.getResources().getColor(R.color.common_black))
                .setTextColorOut(UIUtils.getResources().getColor(R.color.gray_3b3b3b))
                .setContentSize(21)
                .isCyclic(false)
                .setLineSpacingMultiplier(1f)
                .isDialog(false)
                .setDate(endDate)
                .gravity(Gravity.CENTER)
                .setLayoutRes(R.layout.dialog_custom_picker_date, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
                        tvTitle.setText("选取时间");
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_confirm);
                        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        // returnData hands the selected date to the callback above, which fetches
                        // and then dismisses.
                        tvSubmit.setOnClickListener(v1 -> mPickerView.returnData());
                        tvCancel.setOnClickListener((v12) -> mPickerView.dismiss());
                    }
                })
                .setDecorView(null)
                .build();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen and only closes the screen from portrait.
        if (isFull) {
            onPlayBackFull();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped when the screen is destroyed.
        mHkBackPlayerView.onStop();
    }
}
