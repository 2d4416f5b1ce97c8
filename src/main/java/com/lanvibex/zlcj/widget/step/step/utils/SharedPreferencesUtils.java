/*
 * Opens the private "step" preferences file once per instance and reads single values from it.
 */
package com.lanvibex.zlcj.widget.step.step.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The step counter's settings. */
public class SharedPreferencesUtils {
    private final SharedPreferences sp;

    public SharedPreferencesUtils(Context context) {
        sp = context.getSharedPreferences("step", Context.MODE_PRIVATE);
    }

    /** The stored value, in the type of the default that is given for a missing one. */
    public Object getParam(String key, Object defaultObject) {
        // The default's runtime type picks the getter, so getParam("k", 0) returns an Integer and
        // getParam("k", 0L) a Long; a key stored under another type throws ClassCastException.
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Any other default falls through to getString: a String or null works, while another
        // type, e.g. a Double, throws ClassCastException at the cast.
        return sp.getString(key, (String) defaultObject);
    }
}
