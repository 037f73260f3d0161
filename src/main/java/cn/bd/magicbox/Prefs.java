package cn.bd.magicbox;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 默认 SharedPreferences 的读写，按默认值/值的类型存取
 */
public final class Prefs {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
    }

    public static Object get(String key, Object def) {
        SharedPreferences sp = prefs();
        if (def instanceof Integer)
            return Integer.valueOf(sp.getInt(key, ((Integer) def).intValue()));
        if (def instanceof Long)
            return Long.valueOf(sp.getLong(key, ((Long) def).longValue()));
        if (def instanceof Boolean)
            return Boolean.valueOf(sp.getBoolean(key, ((Boolean) def).booleanValue()));
        if (def instanceof Float)
            return Float.valueOf(sp.getFloat(key, ((Float) def).floatValue()));
        return sp.getString(key, (String) def);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Integer)
            editor.putInt(key, ((Integer) value).intValue());
        else if (value instanceof Long)
            editor.putLong(key, ((Long) value).longValue());
        else if (value instanceof Boolean)
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        else if (value instanceof Float)
            editor.putFloat(key, ((Float) value).floatValue());
        else
            editor.putString(key, value == null ? null : value.toString());
        editor.commit();
    }
}
