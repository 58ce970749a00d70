/*
 * Wraps one private SharedPreferences file by name; it reads values of any type but writes only
 * Long or String.
 */
package cn.net.eldatia.liantigou.futures.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {
    private final SharedPreferences sp;

    public SharedPreferencesHelper(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The stored value, or defaultObject when key is absent.
     */
    public Object getSharedPreference(String key, Object defaultObject) {
        // Reads through getAll, so a value comes back with the type it was stored as: a Long put
        // here returns a Long.
        Object value = sp.getAll().get(key);
        return value == null ? defaultObject : value;
    }

    /**
     * Stores a Long or a String.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any value that is not a Long is cast to String, so an Integer or a Boolean throws
            // ClassCastException.
            editor.putString(key, (String) value);
        }
        editor.apply();
    }
}
