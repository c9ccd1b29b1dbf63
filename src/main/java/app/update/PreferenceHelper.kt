/*
 * Gives typed access to the default SharedPreferences file. getInstance builds a new wrapper on
 * every call, but all wrappers read the same file through the application context, so written
 * values and registered listeners are shared. Writes use apply, which updates memory at once and
 * writes to disk in the background.
 */
package app.update

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * The app's settings, kept in its default SharedPreferences, which the keyboard service also reads.
 * Absent values read as false and 0.
 */
class PreferenceHelper private constructor(private val preferences: SharedPreferences) {

    fun getBoolean(key: String): Boolean = preferences.getBoolean(key, false)

    fun getInt(key: String): Int = preferences.getInt(key, 0)

    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    /**
     * A null value removes the key.
     */
    fun putString(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    fun contains(key: String): Boolean = preferences.contains(key)

    fun registerListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) =
        preferences.registerOnSharedPreferenceChangeListener(listener)

    companion object {
        @JvmStatic
        fun getInstance(context: Context) =
            PreferenceHelper(PreferenceManager.getDefaultSharedPreferences(context.applicationContext))
    }
}
