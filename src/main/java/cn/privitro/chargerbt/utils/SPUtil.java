/*
 * Stores single values in one private preferences file, ChargerBT, choosing the typed
 * SharedPreferences call from the value's runtime type on put and from the default's runtime type
 * on get. A key must be read with a default of the type it was stored with.
 */
package cn.privitro.chargerbt.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences: values are stored and read back by the type of the value or of
 * the default.
 */
public class SPUtil {
    private static final String FILE_NAME = "ChargerBT";
    private static final SPUtil INSTANCE = new SPUtil();

    private SPUtil() {
    }

    public static SPUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Integer, Long, Float and Boolean keep their type; anything else, a Double or null included,
     * is stored as String.valueOf text, so null becomes the text null and a Double comes back only
     * as a String.
     */
    public void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory copy at once and writes to disk in the background, so a get
        // right after sees the value.
        editor.apply();
    }

    public Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        // A null default stays null here rather than becoming the text null, so a missing key
        // reads as null.
        return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }
}
