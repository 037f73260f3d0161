/*
 * Reads and writes string values in the app's default shared preferences, reached through the
 * AppContext instance.
 */
package cn.bd.magicbox;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 默认 SharedPreferences 的读写
 */
public final class Prefs {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
    }

    public static Object get(String key, Object def) {
        // def must be a String or null, since any other type throws ClassCastException.
        return prefs().getString(key, (String) def);
    }

    public static void put(String key, Object value) {
        // Every value is stored as its String.valueOf form, so put(k, 5) saves "5"; commit writes
        // synchronously.
        prefs().edit().putString(key, String.valueOf(value)).commit();
    }
}
