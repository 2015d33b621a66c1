// Stand-in backend (for the app's servers): the login module's endpoints.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in backend, login module (com.obdafen.login_module.network.NetWorkWrapper): sign in with
 * work code and password, sign out, a verify code by SMS (kept in "sms" instead of sent), its
 * check, a forgotten password set after the check, the signed-in account's password reset.
 * Data: "accounts" [{workCode, password, cancelled, roles, profile: the User the app keeps}],
 * "sessions" {token: workCode}, "sms" [{workCode, phone, code, verified}], "passwordKey".
 */
public final class LoginEndpoints implements Endpoints {

    /** The code of a refused request: wrong password, code or work code. */
    static final int REFUSED = 500;
    /** The code the app shows "account cancelled" for. */
    static final int ACCOUNT_CANCELLED = 115;

    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(Routes routes) {
        routes.post("/ssh/v2/wyBase/login", this::login);
        routes.get("/ssh/v1/wyBase/logout/{token}", this::logout);
        routes.get("/ssh/v1/wyBase/getVerificatCode/{workCode}/{phone}", this::sendCode);
        routes.post("/ssh/v1/wyBase/testVerificatCode", this::checkCode);
        routes.post("/ssh/v2/wyBase/password/modify", this::setForgottenPassword);
        routes.post("/ssh/v2/wyBase/password/reset", this::resetPassword);
    }

    /** The account signed in with token, or null when the session ended or never was. */
    public static JsonObject account(Store store, String token) {
        JsonElement workCode = token == null ? null : store.map("sessions").get(token);
        return workCode == null ? null : store.find("accounts", "workCode", workCode.getAsString());
    }

    /** The account signed in with the request's "token"; else the handler answers sessionEnded. */
    public static JsonObject signedIn(Request request, Store store) {
        return signedIn(store, request.param("token"));
    }

    /** The account signed in with token; else the handler answers sessionEnded. */
    public static JsonObject signedIn(Store store, String token) {
        JsonObject account = account(store, token);
        if (account == null) {
            throw new Reply.Refusal(sessionEnded());
        }
        return account;
    }

    public static Reply sessionEnded() {
        return Reply.fail(401, "登录已失效，请重新登录");
    }

    /** A new session of the work code; its token. */
    public static String newSession(Store store, String workCode) {
        String token = Store.newId();
        store.map("sessions").addProperty(token, workCode);
        return token;
    }

    /** The User the app keeps for the account, with the session's token. */
    public static JsonObject profile(JsonObject account, String token) {
        JsonObject profile = account.getAsJsonObject("profile").deepCopy();
        profile.addProperty("token", token);
        return profile;
    }

    private Reply login(Request request, Store store) {
        JsonObject account = store.find("accounts", "workCode", request.param("workCode"));
        if (account == null || !password(store, request.param("password")).equals(Store.text(account, "password"))) {
            return Reply.fail(REFUSED, "工号或密码错误");
        }
        if (account.has("cancelled") && account.get("cancelled").getAsBoolean()) {
            return Reply.fail(ACCOUNT_CANCELLED, "帐号已注销");
        }
        return Reply.ok(profile(account, newSession(store, Store.text(account, "workCode"))));
    }

    private Reply logout(Request request, Store store) {
        store.map("sessions").remove(request.var("token"));
        return Reply.ok();
    }

    private Reply sendCode(Request request, Store store) {
        String phone = request.var("phone");
        JsonObject account = store.find("accounts", "workCode", request.var("workCode"));
        if (account == null || !phone.equals(Store.text(account, "profile.wyUser.telephone"))) {
            return Reply.fail(REFUSED, "工号与手机号不匹配");
        }
        JsonObject sms = new JsonObject();
        sms.addProperty("workCode", request.var("workCode"));
        sms.addProperty("phone", phone);
        sms.addProperty("code", String.format("%06d", random.nextInt(1_000_000)));
        sms.addProperty("verified", false);
        store.list("sms").add(sms);
        return Reply.ok();
    }

    private Reply checkCode(Request request, Store store) {
        JsonObject sent = null;
        for (JsonObject sms : store.filter("sms", "workCode", request.param("workCode"))) {
            if (sms.get("phone").getAsString().equals(request.param("telephone"))) {
                sent = sms;
            }
        }
        if (sent == null || !sent.get("code").getAsString().equals(request.param("verificatCode"))) {
            return Reply.fail(REFUSED, "验证码错误");
        }
        sent.addProperty("verified", true);
        return Reply.ok();
    }

    /**
     * Takes a code checked for the work code's phone, once; an account still at its first login
     * sets its password by its work code alone (the app checks no code on that path).
     */
    private Reply setForgottenPassword(Request request, Store store) {
        String workCode = request.param("workCode");
        JsonObject account = store.find("accounts", "workCode", workCode);
        List<JsonObject> checked = store.filter("sms", "verified", "true");
        checked.removeIf(sms -> !sms.get("workCode").getAsString().equals(workCode));
        boolean firstLogin = account != null && "y".equals(Store.text(account, "profile.wyUser.wyAccount.isFirstLogin"));
        if (account == null || checked.isEmpty() && !firstLogin) {
            return Reply.fail(REFUSED, "请先验证手机号");
        }
        checked.forEach(store.list("sms")::remove);
        setPassword(store, account, request.param("password"));
        return Reply.ok();
    }

    private Reply resetPassword(Request request, Store store) {
        JsonObject account = signedIn(request, store);
        setPassword(store, account, request.param("password"));
        return Reply.ok();
    }

    /** A new password also ends the first-login state that asks for one. */
    private static void setPassword(Store store, JsonObject account, String sent) {
        account.addProperty("password", password(store, sent));
        account.getAsJsonObject("profile").getAsJsonObject("wyUser").getAsJsonObject("wyAccount")
                .addProperty("isFirstLogin", "n");
    }

    /**
     * The password as typed: one screen sends it plain, the other AES/ECB-encrypted in Base64 with
     * the key that the app and server share ("passwordKey").
     */
    private static String password(Store store, String sent) {
        String key = Store.text(store.data(), "passwordKey");
        if (sent == null || key == null) {
            return String.valueOf(sent);
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(sent)), StandardCharsets.UTF_8);
        } catch (Exception notEncrypted) {
            return sent;
        }
    }
}
