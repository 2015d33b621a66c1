/*
 * Keeps settings in one private preferences file. put chooses the typed editor call from the
 * value's runtime class and applies it, and get reads with the typed getter chosen by the
 * default's class. putObject turns an object into Java-serialised bytes, then Base64 text, then a
 * string entry through put; getObject reads that string through get and reverses the steps.
 */
package com.obdafen.qcloudsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The video-call SDK's settings, in a preferences file of its own. put/get keep the value's type
 * (String, Integer, Boolean, Float, Long); get returns the stored value as the type of the default.
 * putObject/getObject keep a Serializable object as Base64 text.
 */
public class SPUtils {

    /**
     * Renaming this file points every read at a fresh file, so stored settings would no longer be
     * found.
     */
    public static final String FILE_NAME = "qcloud_sdk_share_data";

    private SPUtils() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        // A null value deletes the key, so a later get returns its default.
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Strings and every other type, such as Double, are kept as toString text and read
            // back only as String.
            editor.putString(key, object.toString());
        }
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defaultObject) {
        SharedPreferences sp = sp(context);
        // A missing key returns the default unchanged, whatever its type.
        if (!sp.contains(key)) {
            return defaultObject;
        }
        Object value;
        // The getter follows the default's type, not the stored one: an Integer stored and then
        // read with a Long default throws ClassCastException.
        if (defaultObject instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            value = sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            value = sp.getLong(key, (Long) defaultObject);
        } else {
            value = sp.getString(key, (String) defaultObject);
        }
        return (T) value;
    }

    /** Stores a Serializable object; null removes the key. */
    public static void putObject(Context context, String key, Object object) {
        if (object == null) {
            put(context, key, null);
            return;
        }
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
             ObjectOutputStream oos = new ObjectOutputStream(bos)) {
            oos.writeObject((Serializable) object);
            oos.flush();
            // NO_WRAP keeps the text on one line; getObject decodes with the same flag.
            put(context, key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
        } catch (IOException e) {
            LogUtils.e("SPUtils", "putObject " + key + " failed: " + e);
        }
    }

    /** The object stored under key, or null when there is none or it can't be read back. */
    public static Object getObject(Context context, String key) {
        String text = get(context, key, "");
        if (text == null || text.isEmpty()) {
            return null;
        }
        // Malformed Base64 raises IllegalArgumentException, and a class that can't be loaded
        // raises ClassNotFoundException; both end in null below.
        try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return ois.readObject();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            LogUtils.e("SPUtils", "getObject " + key + " failed: " + e);
            return null;
        }
    }
}
