package com.dornemex.re.housekeeper.improve.common;

import android.content.Context;

import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.common.manager.UserManager;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.todo.common.TodoManager;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

/**
 * How a host app enters the housekeeper: with its server environment (ConstantUtil.PACKAGE_ENV_*)
 * and the user's access token, straight into the screen of an action. A host that wants to know
 * when the housekeeper finds the token expired sets an OnInvalidateListener.
 */
public class KingdeeManager {

    public interface OnInvalidateListener {
        void onInvalidate();
    }

    private static OnInvalidateListener sOnInvalidateListener;

    public static void setOnInvalidateListener(OnInvalidateListener listener) {
        sOnInvalidateListener = listener;
    }

    /**
     * Tells the host's listener that the session has expired; false when the host set none, and
     * the housekeeper then asks the user to sign in again itself.
     */
    public static boolean notifyInvalidate() {
        OnInvalidateListener listener = sOnInvalidateListener;
        if (listener == null) {
            return false;
        }
        listener.onInvalidate();
        return true;
    }

    /**
     * Takes the host's environment and token as the housekeeper's; the next request is made with
     * them.
     */
    public static void prepare(Context context, String env, String token) {
        if (KingdeeApp.getContext() == null) {
            KingdeeApp.getInstance().init(context);
        }
        LoginStoreUtil.savePackageEnv(env);
        ConstantUtil.setCurrentNetType(env);
        LoginStoreUtil.saveAccessToken(KingdeeApp.getContext(), token);
        RetrofitManager.reInitRetrofit = true;
    }

    /**
     * Signs the user in with the host's token (the user's data is fetched and stored) and opens the
     * action's screen. When the user can't be fetched, a message says why and nothing opens.
     */
    public static void enterByActionType(Context context, String env, String token, TodoManager.ActionType actionType) {
        prepare(context, env, token);
        UserManager.getUserInfo(entity -> {
            if (entity != null) {
                TodoManager.invoke(context, actionType);
            }
        });
    }
}
