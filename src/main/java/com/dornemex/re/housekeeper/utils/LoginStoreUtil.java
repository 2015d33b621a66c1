/*
 * Keeps the signed-in user's values in SharedPreferences, one file per value, through three
 * private helpers. sp opens a private file, get reads a string with "" as the default, and put
 * writes a string with apply. The per-user getters and savers use the caller's context, while the
 * environment, batch and location methods use KingdeeApp.getContext(), so they need that to give a
 * usable context when called. clear is the sign-out path: it empties whole files, but only the
 * ones named in LOGIN_FILES.
 */
package com.dornemex.re.housekeeper.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornemex.re.housekeeper.improve.app.KingdeeApp;

/**
 * The signed-in user's data, each value in the preferences file and under the key that
 * ConstantUtil names for it. The values that are read without a context (environment, batch
 * switch, location) go through the context KingdeeApp was set up with.
 */
public class LoginStoreUtil {
    /**
     * The file and key of the server environment. clear works only through the names in
     * LOGIN_FILES, and none of these three local file names are among them, so the environment,
     * the batch switch and the location survive sign-out.
     */
    private static final String PACKAGE_ENV_STORE_FILE_NAME = "package.env.store.file.name";
    private static final String PACKAGE_ENV_STORE_KEY_VALUE = "package.env.store.key.value";
    private static final String ALLOW_INS_BATCH_STORE_FILE_NAME = "allow.ins.batch.store.file.name";
    private static final String ALLOW_INS_BATCH_STORE_KEY_VALUE = "allow.ins.batch.store.key.value";
    /**
     * One file holds two keys, the ConstantUtil latitude and longitude keys, and each is written
     * by its own save call.
     */
    private static final String LOCATION_STORE_FILE_NAME = "current.location.store.file.name";

    /**
     * The files that hold the signed-in user; clear empties them.
     */
    private static final String[] LOGIN_FILES = {
            ConstantUtil.ACCESS_TOKEN_STORE_FILE_NAME,
            ConstantUtil.LOGIN_CER_NUMBER_STORE_FILE_NAME,
            ConstantUtil.LOGIN_CER_TYPE_STORE_FILE_NAME,
            ConstantUtil.LOGIN_EC_ID_STORE_FILE_NAME,
            ConstantUtil.LOGIN_AUDIT_STATUS_STORE_FILE_NAME,
            ConstantUtil.LOGIN_CUSTOMER_ID_STORE_FILE_NAME,
            ConstantUtil.LOGIN_EMP_NAME_STORE_FILE_NAME,
            ConstantUtil.LOGIN_PHONE_STORE_FILE_NAME,
            ConstantUtil.LOGIN_PROJECT_ID_STORE_FILE_NAME,
            ConstantUtil.LOGIN_PROJECT_NAME_STORE_FILE_NAME,
            ConstantUtil.LOGIN_SEX_STORE_FILE_NAME,
            ConstantUtil.LOGIN_USER_ID_STORE_FILE_NAME,
            ConstantUtil.LOGIN_USER_IMG_URL_STORE_FILE_NAME,
            ConstantUtil.LOGIN_USER_NAME_STORE_FILE_NAME,
    };

    /**
     * MODE_PRIVATE limits the file to this app. Android keeps one instance per file name in the
     * process, so repeated calls here are cheap and see each other's writes at once.
     */
    private static SharedPreferences sp(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * A missing key gives "" rather than null, so after clear or before sign-in every string
     * getter returns "".
     */
    private static String get(Context context, String file, String key) {
        return sp(context, file).getString(key, "");
    }

    /**
     * apply updates memory at once and writes to disk in the background without reporting failure.
     * Passing null as the value removes the key, so the matching getter then gives "".
     */
    private static void put(Context context, String file, String key, String value) {
        sp(context, file).edit().putString(key, value).apply();
    }

    /**
     * Signs the user out of this store: the token and every login value are removed.
     */
    public static void clear(Context context) {
        // clear() drops every key of a file, not just the one key this class uses. Each file is
        // emptied by its own apply, so the files are emptied one after another, not all at once.
        for (String file : LOGIN_FILES) {
            sp(context, file).edit().clear().apply();
        }
    }

    /**
     * getH5_PARAMS puts this value straight into a page query, so with no token saved the page
     * gets "access_token=" with nothing after it.
     */
    public static String getAccessToken(Context context) {
        return get(context, ConstantUtil.ACCESS_TOKEN_STORE_FILE_NAME, ConstantUtil.ACCESS_TOKEN_STORE_KEY_VALUE);
    }

    public static void saveAccessToken(Context context, String value) {
        put(context, ConstantUtil.ACCESS_TOKEN_STORE_FILE_NAME, ConstantUtil.ACCESS_TOKEN_STORE_KEY_VALUE, value);
    }

    /**
     * This file name is not in LOGIN_FILES, so clear leaves the push token in place.
     */
    public static void saveXGToken(Context context, String value) {
        put(context, ConstantUtil.TENCENT_XG_ACCESS_TOKEN_STORE_FILE_NAME, ConstantUtil.TENCENT_XG_ACCESS_TOKEN_STORE_KEY_VALUE, value);
    }

    /**
     * Like the push token, the gesture password sits in a file that LOGIN_FILES does not list, so
     * clear does not remove it.
     */
    public static String getGesturePassword(Context context) {
        return get(context, ConstantUtil.GESTURE_PASSWORD_STORE_FILE_NAME, ConstantUtil.GESTURE_PASSWORD_STORE_KEY_VALUE);
    }

    public static void saveGesturePassword(Context context, String value) {
        put(context, ConstantUtil.GESTURE_PASSWORD_STORE_FILE_NAME, ConstantUtil.GESTURE_PASSWORD_STORE_KEY_VALUE, value);
    }

    /**
     * false until a value is saved. The boolean goes through sp directly because get and put
     * handle only strings.
     */
    public static boolean getPatrolAutoBluetooth(Context context) {
        return sp(context, ConstantUtil.PATROL_AUTO_BLUETOOTH_STORE_FILE_NAME)
                .getBoolean(ConstantUtil.PATROL_AUTO_BLUETOOTH_STORE_KEY_VALUE, false);
    }

    public static void savePatrolAutoBluetooth(Context context, boolean value) {
        sp(context, ConstantUtil.PATROL_AUTO_BLUETOOTH_STORE_FILE_NAME).edit()
                .putBoolean(ConstantUtil.PATROL_AUTO_BLUETOOTH_STORE_KEY_VALUE, value).apply();
    }

    public static String getCustomerId(Context context) {
        return get(context, ConstantUtil.LOGIN_CUSTOMER_ID_STORE_FILE_NAME, ConstantUtil.LOGIN_CUSTOMER_ID_STORE_KEY_VALUE);
    }

    public static void saveCustomerId(Context context, String value) {
        put(context, ConstantUtil.LOGIN_CUSTOMER_ID_STORE_FILE_NAME, ConstantUtil.LOGIN_CUSTOMER_ID_STORE_KEY_VALUE, value);
    }

    public static String getEcId(Context context) {
        return get(context, ConstantUtil.LOGIN_EC_ID_STORE_FILE_NAME, ConstantUtil.LOGIN_EC_ID_STORE_KEY_VALUE);
    }

    public static void saveEcId(Context context, String value) {
        put(context, ConstantUtil.LOGIN_EC_ID_STORE_FILE_NAME, ConstantUtil.LOGIN_EC_ID_STORE_KEY_VALUE, value);
    }

    public static String getProjectId(Context context) {
        return get(context, ConstantUtil.LOGIN_PROJECT_ID_STORE_FILE_NAME, ConstantUtil.LOGIN_PROJECT_ID_STORE_KEY_VALUE);
    }

    public static void saveProjectId(Context context, String value) {
        put(context, ConstantUtil.LOGIN_PROJECT_ID_STORE_FILE_NAME, ConstantUtil.LOGIN_PROJECT_ID_STORE_KEY_VALUE, value);
    }

    public static String getProjectName(Context context) {
        return get(context, ConstantUtil.LOGIN_PROJECT_NAME_STORE_FILE_NAME, ConstantUtil.LOGIN_PROJECT_NAME_STORE_KEY_VALUE);
    }

    public static void saveProjectName(Context context, String value) {
        put(context, ConstantUtil.LOGIN_PROJECT_NAME_STORE_FILE_NAME, ConstantUtil.LOGIN_PROJECT_NAME_STORE_KEY_VALUE, value);
    }

    public static String getUserName(Context context) {
        return get(context, ConstantUtil.LOGIN_USER_NAME_STORE_FILE_NAME, ConstantUtil.LOGIN_USER_NAME_STORE_KEY_VALUE);
    }

    public static void saveUserName(Context context, String value) {
        put(context, ConstantUtil.LOGIN_USER_NAME_STORE_FILE_NAME, ConstantUtil.LOGIN_USER_NAME_STORE_KEY_VALUE, value);
    }

    public static String getEmpName(Context context) {
        return get(context, ConstantUtil.LOGIN_EMP_NAME_STORE_FILE_NAME, ConstantUtil.LOGIN_EMP_NAME_STORE_KEY_VALUE);
    }

    public static void saveEmpName(Context context, String value) {
        put(context, ConstantUtil.LOGIN_EMP_NAME_STORE_FILE_NAME, ConstantUtil.LOGIN_EMP_NAME_STORE_KEY_VALUE, value);
    }

    public static String getPhone(Context context) {
        return get(context, ConstantUtil.LOGIN_PHONE_STORE_FILE_NAME, ConstantUtil.LOGIN_PHONE_STORE_KEY_VALUE);
    }

    public static void savePhone(Context context, String value) {
        put(context, ConstantUtil.LOGIN_PHONE_STORE_FILE_NAME, ConstantUtil.LOGIN_PHONE_STORE_KEY_VALUE, value);
    }

    public static String getUserImgUrl(Context context) {
        return get(context, ConstantUtil.LOGIN_USER_IMG_URL_STORE_FILE_NAME, ConstantUtil.LOGIN_USER_IMG_URL_STORE_KEY_VALUE);
    }

    public static void saveUserImgUrl(Context context, String value) {
        put(context, ConstantUtil.LOGIN_USER_IMG_URL_STORE_FILE_NAME, ConstantUtil.LOGIN_USER_IMG_URL_STORE_KEY_VALUE, value);
    }

    /**
     * This class reads none of these five values back. clear still empties them, because their
     * files are in LOGIN_FILES.
     */
    public static void saveUserId(Context context, String value) {
        put(context, ConstantUtil.LOGIN_USER_ID_STORE_FILE_NAME, ConstantUtil.LOGIN_USER_ID_STORE_KEY_VALUE, value);
    }

    public static void saveSex(Context context, String value) {
        put(context, ConstantUtil.LOGIN_SEX_STORE_FILE_NAME, ConstantUtil.LOGIN_SEX_STORE_KEY_VALUE, value);
    }

    public static void saveCertificateType(Context context, String value) {
        put(context, ConstantUtil.LOGIN_CER_TYPE_STORE_FILE_NAME, ConstantUtil.LOGIN_CER_TYPE_STORE_KEY_VALUE, value);
    }

    public static void saveCerNumber(Context context, String value) {
        put(context, ConstantUtil.LOGIN_CER_NUMBER_STORE_FILE_NAME, ConstantUtil.LOGIN_CER_NUMBER_STORE_KEY_VALUE, value);
    }

    public static void saveAuditStatus(Context context, String value) {
        put(context, ConstantUtil.LOGIN_AUDIT_STATUS_STORE_FILE_NAME, ConstantUtil.LOGIN_AUDIT_STATUS_STORE_KEY_VALUE, value);
    }

    /**
     * The server environment the housekeeper was entered with (ConstantUtil.PACKAGE_ENV_*); it
     * picks the hosts. Until one is saved it is the production one.
     */
    public static String getPackageEnv() {
        // This reads through sp instead of get because the default differs. A fresh install gives
        // PACKAGE_ENV_PROD, where get would give "".
        return sp(KingdeeApp.getContext(), PACKAGE_ENV_STORE_FILE_NAME)
                .getString(PACKAGE_ENV_STORE_KEY_VALUE, ConstantUtil.PACKAGE_ENV_PROD);
    }

    /**
     * Thanks to apply, getPackageEnv in the same process sees the new environment right after this
     * call returns.
     */
    public static void savePackageEnv(String env) {
        put(KingdeeApp.getContext(), PACKAGE_ENV_STORE_FILE_NAME, PACKAGE_ENV_STORE_KEY_VALUE, env);
    }

    /**
     * Whether the user may submit inspections in batches.
     */
    public static boolean getIsAllowBatch() {
        // false until saveIsAllowInsBatch stores a value.
        return sp(KingdeeApp.getContext(), ALLOW_INS_BATCH_STORE_FILE_NAME)
                .getBoolean(ALLOW_INS_BATCH_STORE_KEY_VALUE, false);
    }

    public static void saveIsAllowInsBatch(boolean allow) {
        sp(KingdeeApp.getContext(), ALLOW_INS_BATCH_STORE_FILE_NAME).edit()
                .putBoolean(ALLOW_INS_BATCH_STORE_KEY_VALUE, allow).apply();
    }

    /**
     * Latitude and longitude are saved by two separate calls. A reader between them can see the
     * new latitude with the old longitude.
     */
    public static void saveCurrentLatitude(String latitude) {
        put(KingdeeApp.getContext(), LOCATION_STORE_FILE_NAME, ConstantUtil.CURRENT_LATITUDE, latitude);
    }

    public static void saveCurrentLongitude(String longitude) {
        put(KingdeeApp.getContext(), LOCATION_STORE_FILE_NAME, ConstantUtil.CURRENT_LONGITUDE, longitude);
    }
}
