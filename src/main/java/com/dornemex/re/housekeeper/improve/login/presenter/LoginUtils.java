package com.dornemex.re.housekeeper.improve.login.presenter;

import android.text.TextUtils;
import android.util.Base64;

import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.improve.common.exception.CustomMsgException;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.login.contract.VerifyCodeContract;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Passwords and codes leave the device only encrypted with the server's RSA public key, which is
 * fetched once and kept until fetched again.
 */
public class LoginUtils {
    private static volatile String sPublicKey;

    /**
     * Fetches the server's public key (Base64 X.509) and keeps it.
     */
    public static Observable<String> fetchPublicKey() {
        return RetrofitManager.getService().getPublicKey()
                .subscribeOn(Schedulers.io())
                .map(response -> {
                    if (response == null || !response.isSuccess() || TextUtils.isEmpty(response.getResult())) {
                        throw new CustomMsgException(response == null ? "获取公钥失败" : response.getMsg());
                    }
                    sPublicKey = response.getResult();
                    return sPublicKey;
                });
    }

    /**
     * The text RSA-encrypted with the server's key and Base64-encoded; the key is fetched first when
     * none is kept.
     */
    public static Observable<String> encryptByPublicKey(String text) {
        Observable<String> key = TextUtils.isEmpty(sPublicKey) ? fetchPublicKey() : Observable.just(sPublicKey);
        return key.map(publicKey -> encrypt(publicKey, text));
    }

    static String encrypt(String publicKey, String text) throws Exception {
        byte[] keyBytes = Base64.decode(publicKey, Base64.NO_WRAP);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Sends a verification code of the kind to the phone; the view hears that it was sent, or the
     * server's reason why not.
     */
    public static void sendVerifyCode(VerifyCodeContract.View view, String countryCode, String phone, String type) {
        RetrofitManager.getService().sendVerifyCode(formatCountryCode(countryCode) + phone, type)
                .compose(RxUtils.bindUntilDestroy(view))
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    protected void onSuccess(Object data) {
                        view.sendSuccess();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        super.onFailure(errorCode, errorMsg);
                        view.showMessage(errorMsg);
                    }
                });
    }

    /**
     * The prefix a phone number gets for its country: none for China (86, or no code chosen),
     * "+code" otherwise, e.g. "852" gives "+852".
     */
    public static String formatCountryCode(String countryCode) {
        if (TextUtils.isEmpty(countryCode) || "86".equals(countryCode)) {
            return "";
        }
        return "+" + countryCode;
    }
}
