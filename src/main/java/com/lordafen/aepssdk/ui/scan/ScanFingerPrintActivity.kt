/*
 * Runs one AEPS fingerprint transaction from the launching intent's extras and returns a result to
 * the caller. Control moves through chained activity results: an optional two-factor
 * authentication, a location permission and settings step, a device-info request to the RD
 * service, and then a capture request whose PID data is merged with the stored device info. The
 * capture is sent in two network calls through ScanFingerViewModel. The initiate call's LiveData
 * response supplies the agent id, and the process call's response is stored on AepsApplication
 * before the activity finishes with RESULT_OK. Fields such as selectedDevice, deviceInfo,
 * processAepsRequest and the coordinates carry state between these callbacks, so each step relies
 * on the earlier ones having run.
 */
package com.lordafen.aepssdk.ui.scan

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import app.aeps.AepsApplication

import com.quabevex.R
import com.lordafen.aepssdk.data.AepsDeviceList
import com.lordafen.aepssdk.data.Bank
import com.lordafen.aepssdk.data.CaptureResponse
import com.lordafen.aepssdk.data.DeviceInfo
import com.lordafen.aepssdk.data.InRequest
import com.lordafen.aepssdk.data.InitiateAepsResponse
import com.lordafen.aepssdk.data.ProcessAepsRequest
import com.lordafen.aepssdk.data.ProcessAepsResponse
import com.lordafen.aepssdk.ui.authenticate.AuthenticateActivity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import dialog.LoadingDialog

import pid.PidOptions
import pid.SplitXML

import app.prefs.ArgumentKeys
import util.LocationSettingsChecker
import util.StringChecks

import loading.LoadingState
import app.aeps.scan.ScanFingerViewModel

/**
 * Reads the selected bank and device from the intent, captures a fingerprint through the
 * RD service app and submits the AEPS transaction.
 */
class ScanFingerPrintActivity : AppCompatActivity() {

    /**
     * Created in onCreate before anything observes it. Its LiveData drives the two network steps
     * and the loading dialog.
     */
    private lateinit var scanFingerViewModel: ScanFingerViewModel
    private var loadingDialog: LoadingDialog? = null
    private var initialized: Boolean = false
    /**
     * Set by the location settings check or by a successful LOCATION_SETTINGS_REQUEST result.
     * While it is false, startLocationUpdates returns before asking the RD service for device
     * info.
     */
    private var locationEnabled: Boolean = false
    /**
     * Built in submitCapture and kept so that onInitiateAepsResponse can fill in the agent id and
     * send it. Reading it before a capture has been submitted throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var processAepsRequest: ProcessAepsRequest
    /**
     * Parsed from the RD service DEVICE_INFO extra. The capture step copies its non-empty fields
     * into the PID response and submits nothing when it is null.
     */
    private var deviceInfo: DeviceInfo? = null
    private lateinit var selectedDevice: AepsDeviceList
    private lateinit var selectedBank: Bank
    private var amount: String? = null
    private var transactionType: String? = null
    private var customerNumber: String? = null
    /**
     * These coordinates are sent with the request when no location update or last known GPS fix
     * has replaced them. They are stored as strings because InRequest takes strings.
     */
    private var latitude = "18.5204"
    private var longitude = "73.8567"
    private var spKey = "CASH_WITHDRAW"
    /**
     * Returned to the caller in every success and error result. It stays 1 until loadIntentExtras
     * reads the extra, whose default there is 5.
     */
    private var retryLimit = 1
    private lateinit var locationManager: LocationManager
    /**
     * Filled from the authentication result. When no two-factor step runs, it stays empty and is
     * sent as txnid2fa.
     */
    private var authToken = ""
    /**
     * These lazy lookups resolve on first access, which must come after setContentView in
     * onCreate. Before that, findViewById returns null and the !! throws.
     */
    private val close by lazy { findViewById<ImageView>(R.id.close)!! }
    private val deviceNameTextView by lazy { findViewById<TextView>(R.id.device_name)!! }
    private val deviceStatusTextView by lazy { findViewById<TextView>(R.id.device_status)!! }
    private val retryButton by lazy { findViewById<Button>(R.id.retry_button)!! }
    private val deviceLogo by lazy { findViewById<ImageView>(R.id.device_logo)!! }
    /**
     * Each GPS update overwrites the stored coordinates through updateLocation.
     */
    private val locationListener: LocationListener = LocationListener { updateLocation(it) }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // One callback handles every request this activity starts. The request code picks the
        // step, and only RESULT_OK results move the flow forward.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ArgumentKeys.LOCATION_SETTINGS_REQUEST) {
                locationEnabled = true
                // Location was off. Once the user turns it on, the chain restarts from the
                // permission step, which then reaches the device-info request.
                requestLocationPermission()
            }
            // This is the device-info result from the RD service app. The DNC and DNR extras are
            // checked first, so a reply carrying either one never reaches the parsing branch.
            if (requestCode == ArgumentKeys.deviceInfoRequestCode()) {
                retryButton.isEnabled = true
                val dncFirst = data?.getStringExtra("DNC")
                val dnrFirst = data?.getStringExtra("DNR")
                val deviceInfoStirngFirst = data?.getStringExtra("DEVICE_INFO")
                val rdServiceResponse = data?.getStringExtra("RD_SERVICE_INFO")
                when {
                    dncFirst != null -> {
                        deviceStatusTextView.text = getString(R.string.aeps_device_not_connected)
                    }
                    dnrFirst != null -> {
                        deviceStatusTextView.text = getString(R.string.aeps_device_not_ready)
                    }
                    // Only a non-empty RD_SERVICE_INFO string that SplitXML can parse, together
                    // with a non-empty DEVICE_INFO, leads on to capture.
                    rdServiceResponse != null && rdServiceResponse.isNotEmpty() -> {
                        val rdServiceParseResponse =
                            SplitXML().splitRdServiceInfo(rdServiceResponse)
                        if (rdServiceParseResponse != null) {
                            if (!StringChecks.isEmpty(deviceInfoStirngFirst)) {
                                deviceInfo = SplitXML().splitDeviceInfo(deviceInfoStirngFirst)
                                val pidOptions = PidOptions().also {
                                    it.fCount = "1"
                                    it.fType = "0"
                                    it.iCount = "0"
                                    it.pCount = "1"
                                    it.timeout = "15000"
                                    it.wadh = ""
                                    it.env = "P"
                                }
                                // The selected device's requestaeps value is passed as the
                                // PID_OPTIONS extra. If it converts to an empty string, no capture
                                // is started and the status text is left as it was.
                                val requestAepsPid = selectedDevice.requestaeps.toString()
                                if (requestAepsPid.isNotEmpty()) {
                                    val intent = Intent()
                                    intent.action = ArgumentKeys.captureAction()
                                    intent.putExtra("PID_OPTIONS", requestAepsPid)
                                    startActivityForResult(
                                        intent,
                                        ArgumentKeys.captureRequestCode()
                                    )
                                }
                            } else {
                                deviceStatusTextView.text = getString(R.string.aeps_device_info_invalid)
                            }
                        } else {
                            deviceStatusTextView.text = getString(R.string.aeps_rd_service_invalid)
                            Toast.makeText(applicationContext, getString(R.string.aeps_rd_service_error), Toast.LENGTH_LONG)
                                .show()
                        }
                    }
                    else -> {
                        deviceStatusTextView.text = getString(R.string.aeps_rd_service_missing)
                    }
                }
            }
            // This is the capture result. PID_DATA is parsed, and the transaction continues only
            // when sessionKey, hmac and piddata are all non-empty.
            if (requestCode == ArgumentKeys.captureRequestCode()) {
                val captureResponseString = data?.getStringExtra("PID_DATA")
                !StringChecks.isEmpty(captureResponseString)
                val captureResponse =
                    SplitXML().splitPidData(captureResponseString)
                if (captureResponse != null) {
                    if (!StringChecks.isEmpty(captureResponse.sessionKey) &&
                        !StringChecks.isEmpty(captureResponse.hmac) &&
                        !StringChecks.isEmpty(captureResponse.piddata)
                    ) {
                        // Device fields override the parsed capture values only where the stored
                        // device info has them. With no stored device info, the capture is dropped
                        // and nothing is submitted.
                        deviceInfo?.let {
                            if (!StringChecks.isEmpty(it.dpId)) {
                                captureResponse.dpID = deviceInfo?.dpId
                            }

                            if (!StringChecks.isEmpty(deviceInfo?.rdsId)) {
                                captureResponse.rdsID = deviceInfo?.rdsId
                            }

                            if (!StringChecks.isEmpty(deviceInfo?.rdsVer)) {
                                captureResponse.rdsVer = deviceInfo?.rdsVer
                            }

                            if (!StringChecks.isEmpty(deviceInfo?.dc)) {
                                captureResponse.dc = deviceInfo?.dc
                            }

                            if (!StringChecks.isEmpty(deviceInfo?.mi)) {
                                captureResponse.mi = deviceInfo?.mi
                            }

                            if (!StringChecks.isEmpty(deviceInfo?.mc)) {
                                captureResponse.mc = deviceInfo?.mc
                            }

                            if (!StringChecks.isEmpty(deviceInfo?.dpId)) {
                                captureResponse.dpID = deviceInfo?.dpId
                            }

                            if (!StringChecks.isEmpty(deviceInfo?.pidDatatype)) {
                                captureResponse.pidDatatype = deviceInfo?.pidDatatype
                            }
                            // The raw PID_DATA string travels in InRequest.raw, so it must be set
                            // before submitCapture builds the request.
                            captureResponse.raw = SplitXML.getRawData(captureResponseString)
                            submitCapture(captureResponse)
                        }
                    } else {
                        // Shows the RD service's own error text when the required PID fields are
                        // missing.
                        deviceStatusTextView.text = captureResponse.errInfo
                    }
                } else {
                    Toast.makeText(applicationContext, getString(R.string.aeps_capture_failed), Toast.LENGTH_LONG).show()
                }
            }
            // This is the authentication result started from handleIntent. Only the exact status
            // "SUCCESS" starts the screen; a null or any other status finishes with
            // RESULT_FIRST_USER. A missing token extra is stored as the string "null" because of
            // toString.
            if (requestCode == ArgumentKeys.authRequestCode()) {
                val authStatus = data?.getStringExtra(ArgumentKeys.ExtrasKeys.authStatusExtra())
                authToken =
                    data?.getStringExtra(ArgumentKeys.ExtrasKeys.authTokenExtra()).toString()
                if (authStatus.equals("SUCCESS")) {
                    initializeScreen()
                } else {
                    finishWithFailure()
                }
            }
        }

        // Any cancelled request (authentication, location settings, device info or capture) only
        // shows a toast and leaves the activity open. After a cancelled authentication, the screen
        // is never initialized.
        if (resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(this, "User cancelled", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Sets RESULT_CANCELED with the cancellation message before super finishes the activity, so
     * the caller gets an error result on back.
     */
    override fun onBackPressed() {
        finishWithError(getString(R.string.aeps_transaction_cancelled))
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Obtained before handleIntent because initializeScreen observes its LiveData.
        scanFingerViewModel = ViewModelProvider(this).get(ScanFingerViewModel::class.java)
        setContentView(R.layout.activity_scan_finger_print)
        handleIntent()
    }

    override fun onDestroy() {
        // locationManager is assigned only in startLocationUpdates, so the listener is removed
        // only if that step ran.
        if (::locationManager.isInitialized) {
            locationManager.removeUpdates(locationListener)
        }
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == ArgumentKeys.locationRequestCode()) {
            // Only the first result, for coarse location, is checked. On denial the activity
            // finishes without calling setResult, so the caller receives RESULT_CANCELED with no
            // data.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates()
            } else {
                Toast.makeText(this, "Location permission is required", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finishWithError(getString(R.string.aeps_transaction_cancelled))
        return true
    }

    /**
     * Retry runs the whole chain again from the permission check, which also disables the button
     * until a new device-info result arrives.
     */
    private fun onRetryClicked(view: View) {
        requestLocationPermission()
    }

    private fun onCancelClicked(view: View) {
        finishWithError(getString(R.string.aeps_transaction_cancelled))
    }

    private fun updateLocation(location: Location) {
        Log.d("Sample", "" + location)
        val latitude = location.latitude
        val longitude = location.longitude
        this.latitude = latitude.toString()
        this.longitude = longitude.toString()
    }

    private fun setListeners() {
        retryButton.setOnClickListener { onRetryClicked(it) }
        close.setOnClickListener { onCancelClicked(it) }
    }

    private fun observeViewModel() {
        scanFingerViewModel.processAepsResult.observe(this, FunctionObserver { onProcessAepsResponse(it) })
        scanFingerViewModel.initiateAepsResult.observe(this, FunctionObserver { onInitiateAepsResponse(it) })
        scanFingerViewModel.tranNetworkLoadingStateLiveData()
            .observe(this, FunctionObserver { onLoadingState(it) })
    }

    /**
     * Uses an implicit intent for the RD service action. When no app handles it,
     * ActivityNotFoundException is caught and the activity finishes with an error.
     */
    private fun launchDeviceInfoRequest() {
        try {
            val intent = Intent()
            intent.action = ArgumentKeys.deviceInfoAction()
            startActivityForResult(intent, ArgumentKeys.deviceInfoRequestCode())
        } catch (e: ActivityNotFoundException) {
            finishWithError(getString(R.string.aeps_app_not_installed))
        }
    }

    /**
     * The order matters here. The extras must be loaded before requestLocationPermission, because
     * that call can lead to the capture step that reads selectedDevice. The observers must also be
     * registered before any network call is made.
     */
    private fun initializeScreen() {
        checkLocationEnabled()
        loadIntentExtras()
        observeViewModel()
        setListeners()
        requestLocationPermission()
        initialized = true
    }

    /**
     * The bank is parsed here as well as in loadIntentExtras because the two-factor step needs its
     * bank_iin before the screen is initialized.
     */
    private fun handleIntent() {
        val intent = this.intent
        val twoFATransaction =
            intent.getBooleanExtra(ArgumentKeys.ExtrasKeys.txn2faExtra(), false)
        spKey = intent.getStringExtra(ArgumentKeys.ExtrasKeys.spKeyExtra()).toString()
        val bankClass = object : TypeToken<Bank>() {}.type
        selectedBank = Gson().fromJson(
            intent.getStringExtra(ArgumentKeys.ExtrasKeys.selectedBankExtra()),
            bankClass
        )

        val aepsConfiguration = AepsApplication.getInstance().aepsConfiguration
        // enableTxn2fa is compared with true so that a null setting counts as disabled. Both the
        // extra and the setting must be true for authentication to run first.
        val shouldDoAuth = twoFATransaction && true == aepsConfiguration.enableTxn2fa
        if (shouldDoAuth) {
            AuthenticateActivity.companion.startForResult(
                this,
                this.spKey,
                "TXN",
                false,
                selectedBank.bank_iin
            )
        } else {
            initializeScreen()
        }
    }

    private fun requestLocationPermission() {
        // Stays disabled until the next device-info result turns it back on, so retry is
        // unavailable while that request is pending.
        retryButton.isEnabled = false
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ), ArgumentKeys.locationRequestCode()
            )
        } else {
            startLocationUpdates()
        }
    }

    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The manager is assigned before this check, so onDestroy can remove the listener once
        // this method has run. With location off, no device request is made until the settings
        // result sets the flag.
        if (!locationEnabled) {
            return
        }
        launchDeviceInfoRequest()
        // Requests updates at most every 10 ms and every 10 m. They run alongside the device
        // request and keep refreshing the coordinates until onDestroy.
        locationManager.requestLocationUpdates(
            LocationManager.GPS_PROVIDER, 10, 10f,
            locationListener
        )
    }

    /**
     * The caller receives RESULT_CANCELED with the message and the current retryLimit.
     * finishWithSuccess uses the same retryLimit key with RESULT_OK.
     */
    private fun finishWithError(errorMessage: String) {
        val intent = Intent()
        intent.putExtra(ArgumentKeys.ExtrasKeys.errorMessageExtra(), errorMessage)
        intent.putExtra(ArgumentKeys.ExtrasKeys.resultCodeExtra(), retryLimit)
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    /**
     * Used only when two-factor authentication does not report success. No extras are attached.
     */
    private fun finishWithFailure() {
        val intent = Intent()
        setResult(Activity.RESULT_FIRST_USER, intent)
        finish()
    }

    private fun finishWithSuccess(successMessage: String) {
        val intent = Intent()
        intent.putExtra(ArgumentKeys.ExtrasKeys.successMessageExtra(), successMessage)
        intent.putExtra(ArgumentKeys.ExtrasKeys.resultCodeExtra(), retryLimit)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    @SuppressLint("SetTextI18n")
    private fun loadIntentExtras() {
        val bankClass = object : TypeToken<Bank>() {}.type
        val intent = this.intent
        selectedBank = Gson().fromJson(
            intent.getStringExtra(ArgumentKeys.ExtrasKeys.selectedBankExtra()),
            bankClass
        )

        selectedDevice = Gson().fromJson(
            intent.getStringExtra(ArgumentKeys.ExtrasKeys.deviceListExtra()),
            AepsDeviceList::class.java
        )
        transactionType =
            intent.getStringExtra(ArgumentKeys.ExtrasKeys.transactionTypeExtra())
        customerNumber =
            intent.getStringExtra(ArgumentKeys.ExtrasKeys.customerNumberExtra())
        amount = intent.getStringExtra(ArgumentKeys.ExtrasKeys.amountExtra())
        spKey = intent.getStringExtra(ArgumentKeys.ExtrasKeys.spKeyExtra()).toString()
        // Overrides the field default of 1; a missing extra gives 5.
        retryLimit =
            intent.getIntExtra(ArgumentKeys.ExtrasKeys.retryLimitExtra(), 5)
        deviceNameTextView.text = "Selected device - ${selectedDevice.name}"
    }

    /**
     * The callback writes locationEnabled, and startLocationUpdates only reads the flag. If the
     * callback has not run yet, the device request waits for the settings result.
     */
    private fun checkLocationEnabled() {
        val locationCheck = LocationSettingsChecker(this)
        locationCheck.check {
            locationEnabled = it
        }
    }

    @SuppressLint("MissingPermission")
    private fun submitCapture(captureResponse: CaptureResponse) {
        // The last known GPS fix, when present, replaces the coordinates from the listener or the
        // defaults. When there is none, those coordinates are sent unchanged.
        val location: Location? = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)

        location?.let {
            latitude = it.latitude.toString()
            longitude = it.longitude.toString()
        }

        val aepsApplication = AepsApplication.getInstance()
        val aepsConfiguration = aepsApplication.aepsConfiguration

        // The amount is parsed to a Double and back, so "100" is sent as "100.0", and a null or
        // non-numeric amount throws NumberFormatException. agent_id starts as the transaction type
        // and is replaced after the initiate call.
        val inRequestModel = InRequest(
            amount = amount.toString().toDouble().toString(),
            aadhaar_uid = customerNumber.toString(),
            bankiin = selectedBank.bank_iin,
            latitude = latitude,
            longitude = longitude,
            mobile = "",
            agent_id = transactionType.toString(),
            bankname = selectedBank.bank_name,
            raw = captureResponse.raw,
            txnid2fa = authToken
        )

        processAepsRequest = ProcessAepsRequest(
            apiToken = aepsConfiguration.retailerDetail?.apiToken,
            request = inRequestModel,
            user_agent = "Android Client"
        )

        // This initiate call must finish before processAeps can run, because its response supplies
        // the agent id. The cast throws if the retailer apiToken is null.
        scanFingerViewModel.initiateAepsTransaction(
            hashMapOf(
                "apiToken" to aepsConfiguration.retailerDetail?.apiToken as String,
                "format" to "json",
                "amt" to amount.toString().toDouble().toString(),
                "sp_key" to this.spKey
            )
        )
    }

    internal fun onInitiateAepsResponse(initiateAepsResponse: InitiateAepsResponse) {
        Log.d("onInitiateAepsResponse:", Gson().toJson(initiateAepsResponse))
        // The status codes "FAILED" and "RPI" end the activity with the status text. Any other
        // code continues, and the response must then contain at least one transaction.
        if (initiateAepsResponse.statuscode == "FAILED" || initiateAepsResponse.statuscode == "RPI") {
            finishWithError(initiateAepsResponse.status.toString())
        } else {
            processAepsRequest.request?.agent_id =
                initiateAepsResponse.transactions[0].agent_id
            scanFingerViewModel.processAeps(processAepsRequest)
        }
    }

    /**
     * The full response is handed over through AepsApplication, not the result intent, which
     * carries only the success message.
     */
    internal fun onProcessAepsResponse(processAepsResponse: ProcessAepsResponse) {
        val aepsApplication = AepsApplication.getInstance()
        aepsApplication.processAepsResponse = processAepsResponse
        Log.d(
            "onProcessAepsResponse: ",
            Gson().toJson(processAepsResponse)
        )
        finishWithSuccess("Successfully fetched")
    }

    /**
     * Each LOADING state creates and shows a new dialog and keeps only the latest reference, which
     * DISMISS closes. Other states are ignored.
     */
    internal fun onLoadingState(loadingState: LoadingState) {
        when (loadingState) {
            LoadingState.LOADING -> {
                loadingDialog = LoadingDialog.newInstance(getString(R.string.aeps_net_req_message))
                loadingDialog?.show(supportFragmentManager, "loadingDialog")
            }
            LoadingState.DISMISS -> {
                loadingDialog?.dismiss()
            }
            else -> {
                // Do nothing
            }
        }
    }
}
