/*
 * Holds AEPS state shared across the app: configuration, settings, the latest processing response
 * and the bank list. The configuration and settings getters return the in-memory value when there
 * is one, and otherwise parse JSON kept in SharedPref. One instance is built lazily from the
 * context passed to init, so init must run before instance or getInstance is first read.
 */
package app.aeps

import android.annotation.SuppressLint
import android.content.Context

import app.prefs.SharedPref

import com.lordafen.aepssdk.data.Bank
import com.lordafen.aepssdk.data.ProcessAepsResponse
import com.lordafen.aepssdk.data.SettingResponse
import com.lordafen.aepssdk.util.config.AepsConfiguration

import com.google.gson.Gson

class AepsApplication(private val context: Context) {
    /**
     * Backing store for aepsConfiguration. It stays null until the setter runs, and while it is
     * null the getter reads from SharedPref.
     */
    private var storedAepsConfiguration: AepsConfiguration? = null

    // Falls back to the stored JSON when nothing has been set.
    var aepsConfiguration: AepsConfiguration
        get() {
            val field = storedAepsConfiguration
            // The parsed fallback is returned but not stored, so every read before a set parses
            // the saved JSON again.
            if (field == null) {
                return Gson().fromJson(
                    SharedPref.requireInstance()
                        .getValue(SharedPref.Key.AEPS_CONFIG), AepsConfiguration::class.java
                )
            }
            return field
        }
        set(value) {
            storedAepsConfiguration = value
        }

    // Falls back to the stored JSON when nothing has been set.
    var settingResponse: SettingResponse? = null
        get() {
            // As with the configuration, a fallback result is never written to the field; only an
            // explicit assignment is kept.
            if (field == null) {
                return Gson()
                    .fromJson(
                        SharedPref.requireInstance().getValue(SharedPref.Key.SETTING_RESPONSE),
                        SettingResponse::class.java
                    )
            }
            return field
        }


    var processAepsResponse: ProcessAepsResponse? = null

    var banks: List<Bank> = ArrayList<Bank>()

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var context: android.content.Context
        @get:JvmName("lazyInstance")
        val instance: AepsApplication by lazy {
            return@lazy SingletonHolder.create()
        }

        fun getInstance(): AepsApplication {
            return instance
        }

        fun init(context: android.content.Context) {
            this.context = context
        }

        object SingletonHolder {
            fun create(): AepsApplication {
                try {
                    // The instance keeps the context it was given at creation, so calling init
                    // again later does not change the singleton's context.
                    return AepsApplication(AepsApplication.context)
                } catch (e: UninitializedPropertyAccessException) {
                    throw IllegalStateException("AepsApplication.init must be called before referencing the singleton instance");
                }
            }


        }
    }
}
