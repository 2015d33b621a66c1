/*
 * Acts as a relay screen: it reads the routeFlag extra, opens H5PedstrianActivity with a relative
 * page path built from the project code plus either the project name or the account id, and a page
 * title. Whatever the flag, it finishes itself right away and never stays on screen; an unknown
 * flag just finishes.
 */
package com.obdafen.estate.mvp.ui.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseMultipleActivity;
import com.obdafen.estate.R;

@Route(path = "/app/PedstrianRouteActivity")
public class PedstrianRouteActivity
        extends BaseMultipleActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_pedstrian_route;
    }

    @Override
    protected void initTitle() {
    }

    @Override
    protected void initData() {
        // The back button is hidden because this screen closes by itself.
        mTopLeftReturn.setVisibility(View.GONE);
        String routeFlag = getIntent().getStringExtra("routeFlag");
        switch (routeFlag) {
            case "guestRegister":
                Intent guest = new Intent(PedstrianRouteActivity.this, H5PedstrianActivity.class);
                // With project code P1 and name N this gives
                // "fkdj/fkdj?projectId=P1&projectName=N"; both values are inserted as they are.
                String url = String.format("fkdj/fkdj?projectId=%s&projectName=%s",
                        MainApplication.get().getProjectCode(),
                        MainApplication.get().getCurrentProject());
                guest.putExtra("send_intent_key01", url);
                guest.putExtra("send_intent_key02", getString(R.string.visitor_register));
                // Only the register route passes 1 as the third extra.
                guest.putExtra("send_intent_key03", 1);
                startActivity(guest);
                break;
            case "guestHistory":
                Intent history = new Intent(this, H5PedstrianActivity.class);
                String url1 = String.format("fkdj/crjl?projectId=%s", MainApplication.get().getProjectCode());
                history.putExtra("send_intent_key01",
                        url1);
                history.putExtra("send_intent_key02", getString(R.string.visitor_record));
                startActivity(history);
                break;
            case "openDoor":
                Intent intent1 = new Intent(this, H5PedstrianActivity.class);
                // The literal parts are joined first, and the result is then used as the format
                // string.
                String url2 = String.format("yckm/yckm" + "?projectId=%s&personID=%s",
                        MainApplication.get().getProjectCode(),
                        MainApplication.get().getAccountId());
                intent1.putExtra("send_intent_key01",
                        url2);
                intent1.putExtra("send_intent_key02", getString(R.string.common_remote_open_door));
                startActivity(intent1);
                break;
            default:
                break;
        }
        // Runs after any branch, so this screen closes as soon as it has started its target.
        finish();
    }

}
