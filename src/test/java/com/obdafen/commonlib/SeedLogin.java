package com.obdafen.commonlib;

import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.http.NetWorkWrapper;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.AppUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import testsupport.AppTest;

/**
 * The sign-in of the tests of the parts built on commonlib (here, as every such part's folder
 * comes with commonlib's): the seed's project manager A1001 of project SH0001 signs in with his
 * password, and the server's User is kept, as the login screen does.
 */
public final class SeedLogin {

    private SeedLogin() {
    }

    public static void signIn() {
        AtomicBoolean done = new AtomicBoolean();
        NetWorkWrapper.login("A1001", "Estate@2024", null, new HttpHandler<User>() {
            @Override
            public void onSuccess(ServerTip tip, User user) {
                AppUtils.saveLoginInfo(user);
                done.set(true);
            }
        });
        AppTest.waitFor("sign in", done::get);
    }
}
