package com.dornemex.re.housekeeper.improve.main.view.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.common.listener.SimpleVPPageChangeListener;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.event.TodoCountEvent;
import com.dornemex.re.housekeeper.improve.event.WorkOrderCountEvent;
import com.dornemex.re.housekeeper.improve.mine.view.fragment.MineFragment;
import com.dornemex.re.housekeeper.improve.todo.bean.TodoTaskBean;
import com.dornemex.re.housekeeper.improve.todo.view.TodoActivity;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.improve.work.bean.WorkMenuBean;
import com.dornemex.re.housekeeper.improve.work.view.fragment.WorkFragment;
import com.dornemex.re.housekeeper.service.OfflineTaskService;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.TargetDetailUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The housekeeper's main screen: the work and profile pages, the todo entry with its count, work
 * orders to take, and the offline task service the pages report upload states from.
 */
public class MainActivity extends BaseActivity {
    /**
     * Intent extra holding the serializable WorkMenuBean the work page is built from.
     */
    public static final String KEY_WORK_MENU = "workMenu";

    ViewPager mVpMain;
    RadioGroup mRgMain;
    RadioButton mRbTodo;
    RadioButton mRbWork;
    RadioButton mRbMine;
    TextView mTvTodoCount;
    View mToolbarDivider;
    TextView mTvTakeOrder;
    TextView mTvOrderCount;
    ImageView mIvCircle;
    ImageView mIvCircleNewMsg;

    /** null until the service is bound */
    public OfflineTaskService mTaskService;

    /**
     * Index 0 is the work page and 1 the profile page; the pager adapter, the page-change listener
     * and the setCurrentItem calls in onCheckChanged all rely on this order.
     */
    private final List<Fragment> mFragments = new ArrayList<>();
    private final ServiceConnection mTaskConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast works only with the TaskBinder that OfflineTaskService returns.
            mTaskService = ((OfflineTaskService.TaskBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared on disconnect, so users of mTaskService must check for null each time.
            mTaskService = null;
        }
    };

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.k_activity_main;
    }

    @Override
    protected void initBundleData() {
        // Needed for onEvent to receive WorkOrderCountEvent; it pairs with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        // getSerializableExtra returns null when the caller set no menu, and that null is passed
        // on to WorkFragment as is.
        WorkMenuBean workMenu = (WorkMenuBean) getIntent().getSerializableExtra(KEY_WORK_MENU);
        mFragments.add(WorkFragment.newInstance(workMenu));
        mFragments.add(MineFragment.newInstance());
        // BIND_AUTO_CREATE starts the service if it is not running; mTaskService is filled later,
        // in onServiceConnected, not by this call.
        bindService(new Intent(this, OfflineTaskService.class), mTaskConn, BIND_AUTO_CREATE);
    }

    @Override
    protected void initView() {
        // The static flag is read only here, so it picks up changes made elsewhere whenever the
        // view is built.
        mIvCircleNewMsg.setVisibility(ConstantUtil.hasNewCircle ? View.VISIBLE : View.GONE);
        mVpMain.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
    }

    @Override
    protected void initListener() {
        // Swiping keeps the radio buttons in step with the pager: position 0 checks work, any
        // other position checks the profile button.
        mVpMain.addOnPageChangeListener(new SimpleVPPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                (position == 0 ? mRbWork : mRbMine).setChecked(true);
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        fetchTodoCount();
    }

    /**
     * The count of open todo items shows on the todo tab and goes to the work page.
     */
    private void fetchTodoCount() {
        RetrofitManager.getService().getTodoList(CalendarTools.getCurrentDate(), "4")
                .compose(RxUtils.bindUntilDestroy(this))
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<TodoTaskBean>() {
                    @Override
                    protected void onSuccess(TodoTaskBean bean) {
                        // A null body counts as 0, which hides the badge.
                        int count = bean == null ? 0 : bean.todoCount;
                        mTvTodoCount.setText(String.valueOf(count));
                        mTvTodoCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                        // Posted on every fetch, zero included, so listeners can clear a stale
                        // count.
                        EventBus.getDefault().post(new TodoCountEvent(count));
                    }
                });
    }

    /**
     * The todo list is a screen of its own; the tab that was checked stays checked.
     */
    public void showTodoPage() {
        TodoActivity.show(this);
    }

    /**
     * Unchecks are ignored, so only the newly checked button acts; work and profile clear the
     * other buttons themselves and move the pager to their index.
     */
    public void onCheckChanged(CompoundButton button, boolean isChecked) {
        if (!isChecked) {
            return;
        }
        int id = button.getId();
        if (id == R.id.rb_work) {
            mRbMine.setChecked(false);
            mRbTodo.setChecked(false);
            mVpMain.setCurrentItem(0);
        } else if (id == R.id.rb_mine) {
            mRbWork.setChecked(false);
            mRbTodo.setChecked(false);
            mVpMain.setCurrentItem(1);
        } else if (id == R.id.rb_todo) {
            // Any nested callback this uncheck triggers returns at the isChecked guard above.
            mRbTodo.setChecked(false);
            showTodoPage();
        }
    }

    /**
     * Routes taps by view id; the work and profile tab areas check their radio buttons rather than
     * moving the pager directly.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tab_work) {
            mRbWork.setChecked(true);
        } else if (id == R.id.tab_todo) {
            showTodoPage();
        } else if (id == R.id.tab_mine) {
            mRbMine.setChecked(true);
        } else if (id == R.id.tv_take_order || id == R.id.tv_order_count) {
            TargetDetailUtil.startInterval(this, ConstantUtil.getH5_MAIN_GRAB_TOTAL());
        } else if (id == R.id.ivCircle) {
            // Clearing the static flag keeps the new-message dot hidden when initView runs again.
            ConstantUtil.hasNewCircle = false;
            mIvCircleNewMsg.setVisibility(View.GONE);
            TargetDetailUtil.startInterval(this, "#/circle");
        } else if (id == R.id.iv_btn_back) {
            finish();
        }
    }

    /**
     * MAIN thread mode is needed because the badge is a view; a count of 0 or less hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WorkOrderCountEvent event) {
        mTvOrderCount.setText(String.valueOf(event.count));
        mTvOrderCount.setVisibility(event.count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The pages start screens through this activity (the project switch, the order receiving page)
     * and take their results in their own onActivityResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both pages whatever its request code, so each page must ignore
        // codes it did not send.
        for (Fragment fragment : mFragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pairs with bindService in initBundleData.
        unbindService(mTaskConn);
    }
}
