package com.welvirex.administrator.zdesapp.utils.SharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The stored values of the older version's SettingUtils, written from its callers: each value is
 * kept as a String, a Boolean or a number, as it was given.
 */
public class SharedPreferencesUtils {
    private SharedPreferences shared;

    public SharedPreferencesUtils(Context context) {
        this(context, "setting");
    }

    protected SharedPreferencesUtils(Context context, String name) {
        shared = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean isExist(String key) {
        return shared.contains(key);
    }

    public void remove(String key) {
        shared.edit().remove(key).commit();
    }

    public void clearAll() {
        shared.edit().clear().commit();
    }

    /** Stores value under key, in place of what was there. */
    public void setSPvalue_remove(String key, Object value) {
        SharedPreferences.Editor editor = shared.edit().remove(key);
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value != null) {
            editor.putString(key, value.toString());
        }
        editor.commit();
    }

    public void setSPvalue(String key, Object value) {
        setSPvalue_remove(key, value);
    }

    /** The value stored under key, or defaultValue when there is none. */
    public Object getSPvalue(String key, Object defaultValue) {
        Object value = shared.getAll().get(key);
        return value != null ? value : defaultValue;
    }

    public Map<String, ?> getAll() {
        return shared.getAll();
    }
}
