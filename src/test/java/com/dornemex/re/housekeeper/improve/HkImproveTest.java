package com.dornemex.re.housekeeper.improve;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.common.KingdeeManager;
import com.dornemex.re.housekeeper.improve.common.manager.UserManager;
import com.dornemex.re.housekeeper.improve.common.retrofit.HttpResponse;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.login.presenter.LoginUtils;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.lang.reflect.Field;

import testsupport.AppTest;

/**
 * Base of the housekeeper (improve) tests: the housekeeper is set up on this test's application
 * as its host sets it up (KingdeeApp), against the stand-in backend's test environment.
 */
@Config(application = Application.class)
public abstract class HkImproveTest extends AppTest {

    @Before
    public void setUpHousekeeper() throws Exception {
        // KingdeeApp keeps the first context it gets; each test has an application of its own
        Field context = KingdeeApp.class.getDeclaredField("sContext");
        context.setAccessible(true);
        context.set(null, null);
        KingdeeApp.getInstance().init(app);
        KingdeeManager.prepare(app, ConstantUtil.PACKAGE_ENV_TEST, "");
    }

    @After
    public void tearDownHousekeeper() {
        // what the test left due may still use the database: it runs first
        idle();
        DatabaseHelper.release();
    }

    /**
     * Signs in as the housekeeper app does: the token is kept and the user is loaded and stored.
     */
    protected String signIn(String phone, String password) {
        HttpResponse<String> response = LoginUtils.encryptByPublicKey(password)
                .flatMap(pwd -> RetrofitManager.getService().login(phone, pwd, "1", "android"))
                .blockingFirst();
        KingdeeManager.prepare(app, ConstantUtil.PACKAGE_ENV_TEST, response.getResult());
        UserManager.getUserInfo(entity -> {
        });
        waitFor("user", () -> !LoginStoreUtil.getCustomerId(app).isEmpty());
        return response.getResult();
    }

    /**
     * Asks for a verify code by the screen's "get code" (R.id.tv_get_verify_code), as a user taps
     * it, and returns the code that the stand-in backend keeps instead of sending it by SMS.
     */
    protected static String requestCode(Activity screen) throws IOException {
        TextView label = screen.findViewById(R.id.tv_get_verify_code);
        label.performClick();
        waitFor("code sent", () -> label.getText().toString().endsWith("S"));
        JsonArray sms = backendData("hkSms").getAsJsonArray();
        return sms.get(sms.size() - 1).getAsJsonObject().get("code").getAsString();
    }

    /**
     * Makes a bindService of the screen reach this service (Robolectric binds nothing by itself).
     */
    protected <S extends Service> S bindable(Class<S> serviceClass) {
        ServiceController<S> controller = Robolectric.buildService(serviceClass).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, serviceClass),
                controller.get().onBind(new Intent(app, serviceClass)));
        return controller.get();
    }
}
