/*
 * Static helpers that write or read one typed value in a named private SharedPreferences file,
 * picking the typed setter or getter from the runtime class of the value or the default.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.garsavo.libenvironment.MyApplication;

public class SharedPrefs {

    public static void putPreference(String fileName, String key, Object value) {
        // The type comes from the runtime class's simple name, so a null value throws here. A type
        // other than Integer, Boolean, String, Float or Long writes nothing, though commit still
        // runs.
        String dataType = value.getClass().getSimpleName();
        SharedPreferences preferences = MyApplication.getAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        if ("Integer".equals(dataType)) {
            editor.putInt(key, (Integer) value);
        } else if ("Boolean".equals(dataType)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ("String".equals(dataType)) {
            editor.putString(key, (String) value);
        } else if ("Float".equals(dataType)) {
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(dataType)) {
            editor.putLong(key, (Long) value);
        }
        // commit saves synchronously and blocks the calling thread until the file is written; its
        // boolean result is ignored.
        editor.commit();
    }

    public static Object getPreference(String fileName, String key, Object defValue) {
        // The default selects the getter: getPreference(f, k, 0) reads an int and returns an
        // Integer, and any other type returns null. A value of a different type stored under the
        // key makes the typed getter throw ClassCastException.
        String dataType = defValue.getClass().getSimpleName();
        SharedPreferences preferences = MyApplication.getAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if ("Integer".equals(dataType)) {
            return preferences.getInt(key, (Integer) defValue);
        } else if ("Boolean".equals(dataType)) {
            return preferences.getBoolean(key, (Boolean) defValue);
        } else if ("String".equals(dataType)) {
            return preferences.getString(key, (String) defValue);
        } else if ("Float".equals(dataType)) {
            return preferences.getFloat(key, (Float) defValue);
        } else if ("Long".equals(dataType)) {
            return preferences.getLong(key, (Long) defValue);
        } else
            return null;
    }
}
