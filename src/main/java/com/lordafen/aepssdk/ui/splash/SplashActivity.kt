/*
 * Launches the AEPS flow and routes the user once remote settings arrive. The companion `start`
 * stores the configuration in memory and as JSON in preferences, then opens either the e-KYC OTP
 * screen or this splash screen. On creation the splash checks SSL pinning and then asks
 * `SplashViewModel` for settings. The observer reacts to the result: a null result shows an error
 * dialog. A non-null result is saved, then leads to the daily authentication screen or to
 * `MainActivity`.
 */
package com.lordafen.aepssdk.ui.splash

import app.aeps.AepsApplication
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.quabevex.R
import com.lordafen.aepssdk.data.Provider
import com.lordafen.aepssdk.ui.action.MessageDialogFragment
import com.lordafen.aepssdk.ui.authenticate.AuthenticateActivity
import com.lordafen.aepssdk.ui.zensabex.ZensaBexActivity
import com.lordafen.aepssdk.ui.main.MainActivity
import com.lordafen.aepssdk.util.config.AepsConfiguration
import com.lordafen.aepssdk.util.config.SslPinningConfiguration
import java.text.SimpleDateFormat
import java.util.Date
import app.prefs.SharedPref
import app.provider.SslPinningProvider
import com.google.gson.Gson

class SplashActivity : AppCompatActivity() {

    /*view model*/
    private lateinit var splashViewModel: SplashViewModel

    /**
     * Start Activity
     * @param context
     * @param aepsConfiguration
     * */
    companion object {
        /**
         * The configuration is set on `AepsApplication` before anything else, because `onCreate`
         * and `checkDaily2fa` later read it from there rather than from an intent extra.
         */
        fun start(context: Context, aepsConfiguration: AepsConfiguration) {
            AepsApplication.instance.aepsConfiguration = aepsConfiguration
            SslPinningProvider.init(context)
            SharedPref.reset(context)
            SharedPref.requireInstance()
                .putValue(SharedPref.Key.AEPS_CONFIG, Gson().toJson(aepsConfiguration))
            // A null result counts as not required, so only an explicit true opens
            // `ZensaBexActivity`. For example, PAYSPRINT with `enablepaysprintaepsekycotp` true
            // goes there, while a missing `appFlow` goes to `SplashActivity`.
            if (isKycOtpRequired(aepsConfiguration) == true) {
                ZensaBexActivity.Companion().start(context)
            } else {
                context.startActivity(Intent(context, SplashActivity::class.java))
            }
        }

        /**
         * Each provider maps to its own e-KYC OTP flag in `appFlow`, and providers not listed give
         * false. The result is null when `appFlow` is null.
         */
        private fun isKycOtpRequired(aepsConfiguration: AepsConfiguration): Boolean? {
            return when (aepsConfiguration.provider) {
                Provider.EKO, Provider.PAYTM -> aepsConfiguration.appFlow?.enableekoaepsekycotp
                Provider.LORDAFEN -> aepsConfiguration.appFlow?.enableclareinfotechaepsekycotp
                Provider.YESBANK -> aepsConfiguration.appFlow?.enableyesbankaepsekycotp
                Provider.INSTANTPAY -> aepsConfiguration.appFlow?.enableipayaepsekycotp
                Provider.PAYSPRINT -> aepsConfiguration.appFlow?.enablepaysprintaepsekycotp
                Provider.FINGPAY -> aepsConfiguration.appFlow?.enablefingpayaepsekycotp
                else -> false
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model must exist before `setupListeners` attaches its observer.
        splashViewModel = ViewModelProvider(this).get(SplashViewModel::class.java)
        setContentView(R.layout.activity_splash)
        findViewById<TextView>(R.id.tvVersion)?.text = "v2.3"
        // The observer is registered before `getSetting` runs, so the settings result is handled
        // when it is delivered.
        setupListeners()
        // When the pinning check fails, no settings request is made, and the screen only offers an
        // OK that closes it.
        if (SslPinningProvider.instance.checkPinning(AepsApplication.instance.aepsConfiguration.sslPinningConfiguration as SslPinningConfiguration)) {
            splashViewModel.getSetting()
        } else {
            MessageDialogFragment.Companion.newInstance(getString(R.string.aeps_something_went_wrong), false, "", "", "OK").apply {
                setOnDialogOkButtonListener(object :
                    MessageDialogFragment.OnDialogOkButtonListener {
                    override fun onOkButtonClicked() {
                        finish()
                    }
                })
            }.show(supportFragmentManager, "sslPinningDialog")
        }
    }

    /**
     * Setup Live Data Observe
     * */
    private fun setupListeners() {

        /*observe setting response*/
        splashViewModel.settingLiveData().observe(this@SplashActivity) {
            /*no setting: say so, and leave on OK*/
            if (it == null) {
                MessageDialogFragment.Companion.newInstance(getString(R.string.aeps_something_went_wrong), false, "", "", "OK").apply {
                    setOnDialogOkButtonListener(object :
                        MessageDialogFragment.OnDialogOkButtonListener {
                        override fun onOkButtonClicked() {
                            finish()
                        }
                    })
                }.show(supportFragmentManager, "settingDialog")
            }
            // Settings are kept both in preferences under SETTING_RESPONSE and on the application
            // instance, so later screens can read either.
            it?.apply {
                /*save setting response*/
                SharedPref.requireInstance()
                    .putValue(SharedPref.Key.SETTING_RESPONSE, Gson().toJson(it))
                AepsApplication.instance.settingResponse = it
                /*check if 2 fa enable or not*/
                if (AepsApplication.instance.aepsConfiguration.enableDaily2fa == true) {
                    // Authentication is forced only when daily 2FA is enabled and today's date
                    // does not match the date stored for this provider and Aadhaar number.
                    if (!checkDaily2fa()) {
                        /*start authenticate screen for daily new day */
                        AuthenticateActivity.companion.startForResult(
                            this@SplashActivity,
                            "",
                            "DAILY",
                            false,
                            ""
                        )
                        // The splash closes right after launching authentication, and
                        // `return@observe` keeps `MainActivity` from also being started.
                        finish()
                        return@observe
                    }
                }
                // This is reached when daily 2FA is off or was already done today.
                startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                finish()
            }
        }
    }

    /**
     * Check First 2 Fa at the start of new day
     * */
    @SuppressLint("SimpleDateFormat")
    private fun checkDaily2fa(): Boolean {
        // Dates are compared as day/month/year strings, so any earlier stored day fails the match
        // and a new day needs authentication again.
        val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy")
        val date = simpleDateFormat.format(Date())
        val aepsConfiguration = AepsApplication.instance.aepsConfiguration
        // The key joins "LAST_2FA_AT", the provider and the Aadhaar number, so each provider and
        // retailer pair has its own last-authentication date.
        return date == SharedPref.requireInstance()
            .getString("LAST_2FA_AT${aepsConfiguration.provider}${aepsConfiguration.retailerDetail?.aadharNumber}")
    }
}
