/*
 * Shows the home page through MainLstAdapterV5, bound to the pull-to-refresh list. onCreate starts
 * the adapter with an empty HomePageDataEntity and loads at once. initWindow fetches the data on a
 * background thread, then posts the result to the main thread, where the adapter gets the new data
 * or a network-error toast appears.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.model.HomePageDataEntity;
import com.dornemex.re.housekeeper.ui.adapter.MainLstAdapterV5;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

/**
 * The classic home page: the pending counts and the service groups with their menus, as the
 * server lists them for the user. Pulling the list down loads it again.
 */
public class MainActivityV7 extends Activity {
    private MainLstAdapterV5 mAdapter;
    /**
     * Bound to the main looper, so that adapter and toast work posted from the loading thread runs
     * on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_main_v7);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.home_page_title);
        // The adapter starts with an empty entity, so the list has something to draw before the
        // first load returns.
        mAdapter = new MainLstAdapterV5((PullToRefreshListView) findViewById(R.id.lst_default_list), this,
                new HomePageDataEntity());
        initWindow(false);
    }

    /**
     * Loads the home page; fromRefresh closes the list's pull-to-refresh header afterwards.
     */
    public void initWindow(final boolean fromRefresh) {
        // getHomePageData blocks, so it runs on its own thread. Each call starts a new thread, and
        // nothing stops two loads from overlapping.
        new Thread(() -> {
            final NetResult<HomePageDataEntity> result = new NetController(this).getHomePageData();
            mHandler.post(() -> {
                // Both a success status and non-null data are required. Otherwise the previous
                // data stays and only the toast appears.
                if (result.status == ConstantUtil.STATUS_SUCCESS && result.data != null) {
                    mAdapter.setmDataEntity(result.data);
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(this, R.string.net_error_hint, Toast.LENGTH_SHORT).show();
                }
                // The header is closed after either outcome, so a failed refresh does not leave it
                // spinning.
                if (fromRefresh) {
                    ((PullToRefreshListView) findViewById(R.id.lst_default_list)).onRefreshComplete();
                }
            });
        }, "home-page").start();
    }
}
