/*
 * Runs an eKYC OTP exchange. sendOtp and verifyOtp each build a request map from the application's
 * AEPS configuration, call the repository inside viewModelScope, and publish what comes back
 * through LiveData. Both set loadingState to LOADING before the call, and to DISMISS when a
 * response arrives or a non-cancellation exception is caught.
 */
package zensabex

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lordafen.aepssdk.data.EkycSendOtpResponse
import com.lordafen.aepssdk.data.EkycVerifyOtpResponse
import com.lordafen.aepssdk.data.Provider
import com.lordafen.aepssdk.util.config.AepsConfiguration
import app.aeps.AepsApplication
import service.AepsServiceLocator
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import loading.LoadingState

class ZensaBexViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: ZensaBexRepository = ZensaBexRepository(AepsServiceLocator.getApiService())
    private var sendOtpResult = MutableLiveData<EkycSendOtpResponse>()
    private var verifyOtpResult = MutableLiveData<EkycVerifyOtpResponse>()

    private var loadingState = MutableLiveData<LoadingState>()
    private var message: String = ""

    /**
     * Gives the lowercase string sent as the "type" parameter. Any provider not listed here falls
     * back to "instantpay".
     */
    private fun providerName(configuration: AepsConfiguration): String {
        return when (configuration.provider) {
            Provider.PAYSPRINT -> "paysprint"
            Provider.YESBANK -> "yesbank"
            Provider.PAYTM -> "paytm"
            Provider.EKO -> "eko"
            Provider.LORDAFEN -> "lordafen"
            Provider.INSTANTPAY -> "instantpay"
            Provider.FINGPAY -> "fingpay"
            else -> "instantpay"
        }
    }

    fun sendOtp() {
        message = "Please wait! Sending OTP"
        // Uses setValue directly, so callers must invoke sendOtp on the main thread.
        loadingState.value = LoadingState.LOADING

        val configuration = AepsApplication.instance.aepsConfiguration

        val map = HashMap<String, String>()
        // If retailerDetail or its apiToken is null, this cast throws on the caller's thread,
        // before the coroutine is launched and outside its try.
        map["apiToken"] = configuration.retailerDetail?.apiToken as String
        map["format"] = "json"
        map["type"] = providerName(configuration)
        map["latitude"] = configuration.lat.toString()
        map["longitude"] = configuration.lng.toString()

        viewModelScope.launch {
            try {
            // withContext with the launch's own context keeps the same dispatcher. The returned
            // flow is then collected, and each emission dismisses loading and updates
            // sendOtpResult.
            val response = withContext(this.coroutineContext) {
                repository.sendOtp(map)
            }
            response.collect {
                loadingState.value = LoadingState.DISMISS
                sendOtpResult.value = it
            }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                loadingState.value = LoadingState.DISMISS
            }
        }
    }

    /**
     * Hands out the mutable instance itself, so observers can also write to it.
     */
    fun getSendOtpLiveData(): MutableLiveData<EkycSendOtpResponse> {
        return sendOtpResult
    }

    /**
     * Builds the same map as sendOtp, adds otp and hash, and reports its result through
     * verifyOtpResult.
     */
    fun verifyOtp(otp: String, hash: String) {
        message = "Please wait! Verifying OTP"
        loadingState.value = LoadingState.LOADING

        val configuration = AepsApplication.instance.aepsConfiguration

        val map = HashMap<String, String>()
        map["apiToken"] = configuration.retailerDetail?.apiToken as String
        map["format"] = "json"
        map["type"] = providerName(configuration)
        map["latitude"] = configuration.lat.toString()
        map["longitude"] = configuration.lng.toString()
        map["otp"] = otp
        map["hash"] = hash

        viewModelScope.launch {
            try {
            val response = withContext(this.coroutineContext) {
                repository.verifyOtp(map)
            }
            response.collect {
                loadingState.value = LoadingState.DISMISS
                verifyOtpResult.value = it
            }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                loadingState.value = LoadingState.DISMISS
            }
        }
    }

    fun getVerifyOtpLiveData(): MutableLiveData<EkycVerifyOtpResponse> {
        return verifyOtpResult
    }

    /**
     * One loading state is shared by both calls, so with overlapping calls the first one to finish
     * dismisses it.
     */
    fun tranNetworkLoadingStateLiveData(): MutableLiveData<LoadingState>{
        return loadingState
    }

}
