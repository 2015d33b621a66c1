package com.obdafen.estate.mvp.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdafen.estate.R;

/**
 * The H5 pages of statistics and agreements, chosen by the extra countFrom: 1 device statistics,
 * 2 alarm statistics, 3 security quality, 4 engineering quality, 5 privacy policy, 6 energy
 * statistics, 7 the page whose address the extra url holds (a scanned setting code), 8 the user
 * authorization agreement.
 */
@Route(path = "/app/CountWarningAndMachineActivity")
public class CountWarningAndMachineActivity extends H5EquipmentActivity {

    private static final String[] PAGES = {
            null, "count/device", "count/alarm", "count/security", "count/engineering",
            "agreement/privacy", "count/energy", null, "agreement/authorize"
    };

    @Override
    protected void getKeyData() {
        int countFrom = getIntent().getIntExtra("countFrom", 0);
        String url = getIntent().getStringExtra("url");
        if (countFrom != 7 || url == null) {
            String page = countFrom > 0 && countFrom < PAGES.length ? PAGES[countFrom] : null;
            url = page == null ? null : H5PedstrianActivity.H5_BASE_URL + page;
        } else if (!url.startsWith("http")) {
            url = "http://" + url;
        }
        String[] titles = getResources().getStringArray(R.array.app_count_pages);
        getIntent().putExtra("send_intent_key01", url == null ? "about:blank" : url);
        getIntent().putExtra("send_intent_key02", countFrom >= 0 && countFrom < titles.length ? titles[countFrom] : "");
        super.getKeyData();
    }
}
