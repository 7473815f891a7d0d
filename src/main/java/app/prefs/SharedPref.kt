/*
 * Stores string values in one private SharedPreferences file, addressed either by raw string keys
 * or by the names of the Key constants. One process-wide instance is created from the application
 * context through initialize or reset and is then fetched with requireInstance. Each put opens an
 * editor with beginEdit, stores one value and writes it synchronously through commitEdits, so the
 * value is on disk before the put returns.
 */
package app.prefs

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

class SharedPref(context: Context) {
    private val prefsName = "aeps_shared"

    enum class Key {
        AEPS_CONFIG,
        LAST_2FA_AT,
        SETTING_RESPONSE,

        LAST_SELECTED_DEVICE
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: SharedPref? = null

        fun reset(context: Context) {
            initialize(context)
            instance = SharedPref(context.applicationContext)
        }

        fun initialize(context: Context): SharedPref {
            if (instance == null) {
                instance = SharedPref(context.applicationContext)
            }

            return instance!!
        }

        fun requireInstance(): SharedPref {
            // Throws IllegalArgumentException when neither initialize nor reset has run yet in
            // this process.
            require(instance != null) { "Should use getInstance(Context) at least once before using this method." }
            return instance!!
        }
    }

    private var prefs: SharedPreferences = with(context) {
        getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    }

    private var editor: SharedPreferences.Editor? = null
    private var batch = false

    @SuppressLint("CommitPrefEdits")
    fun beginEdit() {
        // An editor that is already open is reused, so repeated calls before commitEdits add to
        // one pending edit instead of starting another.
        if (!batch && editor == null) editor = prefs.edit()
    }

    fun commitEdits() {
        if (!batch) {
            // commit writes synchronously, and clearing the editor lets the next beginEdit open a
            // fresh one.
            editor?.commit()
            editor = null
        }
    }


    fun getString(key: String): String? {
        return prefs.getString(key, null)
    }

    fun getValue(key: Key): String? {
        return prefs.getString(key.name, null)
    }

    /**
     * The default is returned only while the key has no stored entry:
     * getValueOrDefault(Key.AEPS_CONFIG, "x") gives "x" until putValue stores a value for that
     * key.
     */
    fun getValueOrDefault(key: Key, default: String?): String? {
        return prefs.getString(key.name, default)
    }


    fun putString(key: String, value: String?) {
        beginEdit()
        editor!!.putString(key, value)
        commitEdits()
    }

    /**
     * Putting a null value removes the entry, so later reads of that key fall back to null or the
     * given default.
     */
    fun putValue(key: Key, value: String?) {
        beginEdit()
        editor!!.putString(key.name, value)
        commitEdits()
    }
}
