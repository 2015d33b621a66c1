package com.dornemex.re.housekeeper.improve.common.manager;

import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.HttpResponse;
import com.dornemex.re.housekeeper.improve.common.retrofit.JsonUtils;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.model.LoginUserEntity;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import org.json.JSONObject;

/**
 * The signed-in user: fetches the user's information, which LoginUserEntity stores in
 * LoginStoreUtil, and holds the last known position.
 */
public class UserManager {
    public static double mLongitude;
    public static double mLatitude;

    public interface UserInfoCallback {
        /**
         * @param entity the user, or null when the request failed
         */
        void onUserInfo(LoginUserEntity entity);
    }

    /**
     * Fetches the user and stores every field the server sends; the request runs on the io pool and
     * the result arrives on the main thread.
     */
    public static Observable<HttpResponse<LoginUserEntity>> getUserInfoObservable() {
        return RetrofitManager.getService().getUserInfo()
                .map(body -> {
                    String json = body.string();
                    HttpResponse<LoginUserEntity> response = JsonUtils.mGson.fromJson(json,
                            new TypeToken<HttpResponse<LoginUserEntity>>() {
                            }.getType());
                    JSONObject result = new JSONObject(json).optJSONObject("result");
                    if (response.isSuccess() && result != null) {
                        // LoginUserEntity saves each field it reads from "data"
                        LoginUserEntity.parse(new JSONObject().put("data", result), KingdeeApp.getContext());
                    }
                    return response;
                })
                .compose(SwitchSchedulers.applySchedulers());
    }

    public static void getUserInfo(UserInfoCallback callback) {
        getUserInfoObservable().subscribe(new BaseObserver<LoginUserEntity>() {
            @Override
            protected void onSuccess(LoginUserEntity entity) {
                callback.onUserInfo(entity);
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                showMsg(msg);
                callback.onUserInfo(null);
            }
        });
    }
}
