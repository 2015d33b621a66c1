/*
 * Shows one patrol user's progress for a date. It reads the node and date from its intent, asks
 * the presenter for progress info, and on success fills the header views and a collapsible list.
 * The list is flat, with each time-slot header followed by its check items. mCount records how
 * many items follow each header, and tempMap holds the items of collapsed headers so they can be
 * restored. A skeleton placeholder covers the list until a callback hides it, and the presenter is
 * released in onDestroy.
 */
package com.obdafen.patrol_module;

import android.animation.ObjectAnimator;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.helper.SkeletonHelper;
import com.obdafen.patrol_module.bean.PatrolDetailItemVo;
import com.obdafen.patrol_module.bean.ProgressInfoVo;
import com.obdafen.patrol_module.bean.SecurityPointVo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PatrolDetailActivity extends BaseActivity implements IPatrolLocationView.IPatrolDetailView, BaseQuickAdapter.OnItemClickListener {

    @BindView(R2.id.tours_title_tv)
    TextView titleNameTv;

    @BindView(R2.id.person)
    TextView person;
    @BindView(R2.id.lineName)
    TextView lineName;
    @BindView(R2.id.pro_bar)
    ProgressBar mProgressBar;
    @BindView(R2.id.progressTv)
    TextView progressTv;
    @BindView(R2.id.progressCenterTv)
    TextView progressCenterTv;
    @BindView(R2.id.patrolDate)
    TextView patrolDate;
    @BindView(R2.id.patrolWeek)
    TextView patrolWeek;
    @BindView(R2.id.patrolWorkTime)
    TextView patrolWorkTime;

    @BindView(R2.id.recycler_view)
    RecyclerView recyclerView;
    private PatrolDetailMultAdapter mAdapter;

    private List<PatrolDetailItemVo> mChecksList;

    private ISecurityPointPresenter mPresenter;

    /**
     * Patrol node passed in the intent; its id is the user id for the request and its nickname
     * fills the person label.
     */
    private SecurityPointVo.CollectNodes mNodes;
    private RecyclerViewSkeletonScreen mSkeletonScreen;

    /**
     * Rows removed by collapsing a header, keyed by that header's group position; expanding
     * reinserts them from here.
     */
    private ArrayMap<Integer, List<PatrolDetailItemVo>> tempMap;

    /**
     * Number of check items under each time slot, indexed by group position and sized in
     * addMultData.
     */
    private int[] mCount;

    /**
     * Character offsets, in start/end pairs, of overdue entries in the work-time text, used to
     * colour them red.
     */
    private List<Integer> workTimeStrPos;

    private SimpleDateFormat mDateFormat;

    /**
     * Date string from the intent, sent with the request and prefixed to each slot time when
     * parsing.
     */
    private String mDate;

    /**
     * Item layout codes shared with PatrolDetailMultAdapter, which registers one layout per code
     * and switches on these same numbers.
     */
    public enum ViewItemType {
        DETAIL(0), TIME(1);

        private final int type;

        ViewItemType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    @Override
    protected int getLayoutId(){
        return R.layout.patrol_activity_patrol_detail;
    }

    @Override
    protected void getKeyData() {
        // initData dereferences mNodes for the request, so the node extra must be present.
        mNodes = (SecurityPointVo.CollectNodes) getIntent().getSerializableExtra("send_intent_key01");
        mDate = getIntent().getStringExtra("send_intent_key02");
    }

    @Override
    protected void initView() {
        titleNameTv.setText(getString(R.string.common_tour_more_details));

        workTimeStrPos = new ArrayList<>();

        mChecksList = new ArrayList<>();
        tempMap = new ArrayMap<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built on mChecksList, and later edits to that list are each followed by a
        // matching notify call.
        mAdapter = new PatrolDetailMultAdapter(mChecksList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        // The skeleton stays over the list until the success or failure callback hides it.
        mSkeletonScreen = SkeletonHelper.setDefaultRvSkeleton(recyclerView, mAdapter);
    }

    @Override
    protected void initData(){
        // The pattern parses the request date joined directly to an HH:mm slot time, so mDate must
        // be in yyyy-MM-dd form with no trailing separator.
        mDateFormat = new SimpleDateFormat("yyyy-MM-ddHH:mm", Locale.CHINA);

        mPresenter = new SecurityPointPresenterImpl(this);
        mPresenter.getProgressInfo(mNodes.getId(), mDate);

    }


    @Override
    public void getPatrolDetailSuccess(ProgressInfoVo vo) {
        mSkeletonScreen.hide();
        // Only the first line in the list is shown; a null result or an empty line list leaves the
        // views as laid out.
        if(vo != null) {
            List<ProgressInfoVo.UserProgressBean.LineListBean> lineList = vo.getUserProgress().getLineList();
            if(lineList.size()>0) {
                ProgressInfoVo.UserProgressBean.LineListBean bean = lineList.get(0);

                person.setText("人员：" + mNodes.getNickname());
                lineName.setText(getString(R.string.common_patrol_name) + bean.getLineName());

                String progress = bean.getProgress();
                progressTv.setText(progress);
                if(!StringUtils.isEmpty(progress)) {
                    String[] split = progress.split("/");
                    if (split.length == 2) {
                        try {
                            // Progress text has the form done/total; 3/4 gives 3 * 100 / 4 = 75,
                            // shown as 75% and set on the bar. A zero total or a non-numeric part
                            // is caught, leaving the percentage unset.
                            int pro = (Integer.valueOf(split[0])) * 100 / Integer.valueOf(split[1]);
                            progressCenterTv.setText(pro + "%");
                            mProgressBar.setProgress(pro);
                        } catch (NumberFormatException | ArithmeticException e) {
                            e.printStackTrace();
                        }
                    }
                }

                patrolDate.setText(getString(R.string.common_patrol_date) + bean.getStartDate() + " ~ " + bean.getEndDate());
                patrolWeek.setText(showWeekLabel(bean));

                List<ProgressInfoVo.UserProgressBean.LineListBean.PlanTimeBean> timeBeans = bean.getPlanTime();
                // A parse failure stops the work-time text but still lets the list below be
                // filled.
                try {
                    showWorkTime(timeBeans);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                addMultData(timeBeans);
            }
        }
    }

    @Override
    public void getPatrolDetailFailed(String msg) {
        mSkeletonScreen.hide();
        ToastUtil.showSingleToast(msg);
    }

    @OnClick(R2.id.cancel_save_btn)
    public void onViewClicked() {
        finish();
    }

    /**
     * Builds the cycle label by appending each scheduled weekday followed by the 、 separator. With
     * Monday and Wednesday set, it yields the prefix then Mon、Wed once the trailing separator is
     * dropped. appendCount marks the prefix length, so nothing is removed when no day is set.
     */
    private String showWeekLabel(ProgressInfoVo.UserProgressBean.LineListBean bean) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getString(R.string.common_patrol_cycle));
        int appendCount = stringBuilder.length();
        if(bean.isMon()){
            stringBuilder.append(getString(R.string.common_mon)).append("、");
        }
        if (bean.isTue()) {
            stringBuilder.append(getString(R.string.common_tues)).append("、");
        }
        if (bean.isWed()) {
            stringBuilder.append(getString(R.string.common_wed)).append("、");
        }
        if (bean.isThu()) {
            stringBuilder.append(getString(R.string.common_thur)).append("、");
        }
        if (bean.isFri()) {
            stringBuilder.append(getString(R.string.common_fri)).append("、");
        }
        if (bean.isSat()) {
            stringBuilder.append(getString(R.string.common_sat)).append("、");
        }
        if (bean.isSun()) {
            stringBuilder.append(getString(R.string.common_sun)).append("、");
        }
        // drop the trailing separator
        if (stringBuilder.length() > appendCount) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }


    /**
     * Builds one line per slot with its time range and a status, chosen in this order: not started
     * when now is at or before the start, complete when no checks remain, overdue with the
     * unchecked count when now is at or past the end, otherwise in progress. Overdue text is
     * bracketed in workTimeStrPos and coloured red afterwards.
     */
    private void showWorkTime(List<ProgressInfoVo.UserProgressBean.LineListBean.PlanTimeBean> timeBeans) throws ParseException {
        StringBuilder stringBuilder = new StringBuilder();
        long current = System.currentTimeMillis();
        for(int i=0; i<timeBeans.size(); i++) {
            ProgressInfoVo.UserProgressBean.LineListBean.PlanTimeBean bean = timeBeans.get(i);
            String startTime = bean.getStartTime();
            // Slot times are joined to mDate to get absolute timestamps that can be compared with
            // the current time.
            long start = mDateFormat.parse(mDate + startTime).getTime();
            String endTime = bean.getEndTime();
            long end = mDateFormat.parse(mDate + endTime).getTime();
            stringBuilder.append(startTime).append("-").append(endTime).append(" \t \t ");
            int uncheckTotal = bean.getUncheckTotal();
            if(current <= start){
                stringBuilder.append(getString(R.string.common_no_patroling) + "\n");
            } else if(uncheckTotal == 0){
                stringBuilder.append(getString(R.string.common_complete) + "\n");
            } else if(current >= end){  //巡更未完成
                // The offset pair spans the count, the not-shown text and the newline; for 2
                // unchecked checks, the red span runs from the 2 to the line end.
                workTimeStrPos.add(stringBuilder.length());
                stringBuilder.append(uncheckTotal);
                stringBuilder.append(getString(R.string.common_not_show));
                stringBuilder.append("\n");
                workTimeStrPos.add(stringBuilder.length());
            } else {
                stringBuilder.append(getString(R.string.common_in_the_inspection)).append("\n");
            }
        }

        // positions come in start/end pairs marking the unfinished entries
        SpannableStringBuilder spanStr = new SpannableStringBuilder(stringBuilder.toString());
        // Reads offsets two at a time, and each pair becomes one red span.
        for(int i=0; i< workTimeStrPos.size(); i+=2) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red_d30a19));
            spanStr.setSpan(colorSpan, workTimeStrPos.get(i), workTimeStrPos.get(i+1),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        patrolWorkTime.setText(spanStr);
    }

    /**
     * Flattens the slots into mChecksList. Each slot adds a TIME header with its group position,
     * marked checked to mean expanded, then its check items. For slots with 2 and 3 items, the
     * list becomes header0, a, b, header1, c, d, e and mCount becomes {2, 3}.
     */
    private void addMultData(List<ProgressInfoVo.UserProgressBean.LineListBean.PlanTimeBean> planTime) {
        mCount = new int[planTime.size()];
        for(int i=0; i<planTime.size(); i++) {
            PatrolDetailItemVo itemTime = new PatrolDetailItemVo();
            ProgressInfoVo.UserProgressBean.LineListBean.PlanTimeBean bean = planTime.get(i);
            itemTime.setLayoutType(ViewItemType.TIME.getType())
                    .setGroupPos(i)
                    .setChecked(true)
                    .setNodeName(bean.getStartTime() + " - " + bean.getEndTime());
            mChecksList.add(itemTime);
            List<PatrolDetailItemVo> currentTimePlanChecksList = bean.getCurrentTimePlanChecksList();
            mCount[i] = currentTimePlanChecksList.size();
            mChecksList.addAll(currentTimePlanChecksList);
        }
        // Reports the whole list as new from position 0, since the list starts empty when this
        // runs.
        mAdapter.notifyItemRangeInserted(0, mChecksList.size());
    }

    /**
     * Pivot of the first header icon clicked, cached and reused for every later rotation; 0 means
     * it has not been read yet.
     */
    private float mPivotX;
    private float mPivotY;

    /**
     * Only TIME headers react. Each click flips checked (meaning expanded), rotates the arrow, and
     * removes or restores the rows below the header.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        PatrolDetailItemVo detailItemVo = mChecksList.get(position);
        if(detailItemVo.getLayoutType() == ViewItemType.TIME.getType()) {
            detailItemVo.setChecked(!detailItemVo.isChecked());
            ImageButton arrowIcon = view.findViewById(R.id.icon);
            // Expanding rotates the arrow from 180 to 0 degrees and collapsing rotates it from 0
            // to 180, over 500 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(arrowIcon, "rotation", detailItemVo.isChecked() ? 180 : 0, detailItemVo.isChecked() ? 0 : 180);
            if(mPivotX == 0){
                mPivotX = arrowIcon.getPivotX();
                mPivotY = arrowIcon.getPivotY();
            }
            // The pivot is moved to the full cached x and half the cached y before the rotation
            // starts.
            arrowIcon.setPivotX(1.0f * mPivotX);
            arrowIcon.setPivotY(0.5f * mPivotY);
            animator.setDuration(500);
            animator.start();
            if(!detailItemVo.isChecked()){
                // Collapse takes the mCount[group] rows directly after the header, stores them in
                // tempMap and removes them; a header at position 3 with 2 rows hides positions 4
                // and 5.
                List<PatrolDetailItemVo> tempList = new ArrayList<>();
                for(int i=1; i<=mCount[detailItemVo.getGroupPos()]; i++) {
                    tempList.add(mChecksList.get(position + i));
                }
                tempMap.put(detailItemVo.getGroupPos(), tempList);
                mChecksList.removeAll(tempList);
                mAdapter.notifyItemRangeRemoved(position+1, tempList.size());
            } else {
                // Headers start checked, so an expand always follows a collapse and tempMap
                // already holds this group's rows. They go back right after the header, which is
                // then scrolled into view.
                List<PatrolDetailItemVo> tempList = tempMap.get(detailItemVo.getGroupPos());
                mChecksList.addAll(position+1, tempList);
                mAdapter.notifyItemRangeInserted(position+1, tempList.size());
                recyclerView.smoothScrollToPosition(position);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // mPresenter is only set in initData, so it may still be null here.
        if(mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
