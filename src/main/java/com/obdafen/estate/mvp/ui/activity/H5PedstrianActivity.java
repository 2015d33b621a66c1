package com.obdafen.estate.mvp.ui.activity;

/**
 * The H5 pages of the pedestrian routes (visitor registration, visitor records, remote door
 * opening): key01 carries the page's path under the H5 host, key02 its title, key03 1 for the
 * visitor registration.
 */
public class H5PedstrianActivity extends H5EquipmentActivity {

    /** Where the app's H5 pages are served, beside the API (commonlib BuildConfig.BASEURL). */
    public static final String H5_BASE_URL = "https://app.example:8443/h5/";

    @Override
    protected void getKeyData() {
        String path = getIntent().getStringExtra("send_intent_key01");
        if (path != null && !path.startsWith("http")) {
            getIntent().putExtra("send_intent_key01", H5_BASE_URL + path);
        }
        super.getKeyData();
    }
}
