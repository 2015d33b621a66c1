package com.obdafen.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.obdafen.commonlib.application.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Set;

/**
 * The app's settings in one SharedPreferences file. put/get keep the value's own type (String,
 * Integer, Boolean, Float, Long, Set of String); get returns the stored value as the type of the
 * default. putObject/getObject store a Serializable object as Base64 text.
 */
public class SPUtils {

    public static final String FILE_NAME = "estate_share_data";

    private SPUtils() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Set) {
            editor.putStringSet(key, (Set<String>) object);
        } else {
            editor.putString(key, object.toString());
        }
        editor.apply();
    }

    /**
     * Returns the stored value for key, or defaultObject when there is none. A null default reads
     * the value as a String.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defaultObject) {
        SharedPreferences sp = sp(context);
        if (!sp.contains(key)) {
            return defaultObject;
        }
        Object value;
        if (defaultObject == null || defaultObject instanceof String) {
            value = sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            value = sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            value = sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Set) {
            value = sp.getStringSet(key, (Set<String>) defaultObject);
        } else {
            value = sp.getString(key, null);
        }
        return (T) value;
    }

    /**
     * Stores a value given as text in a link (see HttpUtils.parseUrl) in the application's
     * settings.
     */
    public static void putForAgr(String key, String value) {
        put(BaseApplication.getApplication(), key, value);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    public static boolean contains(Context context, String key) {
        return sp(context).contains(key);
    }

    /**
     * Stores a Serializable object; null removes the key.
     */
    public static void putObject(Context context, String key, Object object) {
        if (object == null) {
            remove(context, key);
            return;
        }
        if (!(object instanceof Serializable)) {
            throw new IllegalArgumentException(object.getClass().getName() + " is not Serializable");
        }
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
             ObjectOutputStream oos = new ObjectOutputStream(bos)) {
            oos.writeObject(object);
            oos.flush();
            put(context, key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
        } catch (IOException e) {
            LogUtils.e("SPUtils", "putObject " + key + " failed: " + e);
        }
    }

    /**
     * The object stored under key, or null when there is none or it can no longer be read (for
     * example after its class changed).
     */
    public static Object getObject(Context context, String key) {
        String text = get(context, key, "");
        if (text == null || text.isEmpty()) {
            return null;
        }
        try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return ois.readObject();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            LogUtils.e("SPUtils", "getObject " + key + " failed: " + e);
            return null;
        }
    }
}
