/*
 * Fetches the settings for the splash screen through `SplashRepository`, sending the retailer's
 * API token with format "json". Each collected value is published to `settingLiveData`, and
 * loading state is published to `tranNetworkLoadingState`. LOADING is set before the request, and
 * DISMISS is set on every emission or on failure. Any non-cancellation error publishes null, which
 * the activity treats as a settings failure.
 */
package com.lordafen.aepssdk.ui.splash

import app.aeps.AepsApplication
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import service.AepsServiceLocator
import com.lordafen.aepssdk.data.SettingResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import loading.LoadingState

class SplashViewModel(application: Application) : AndroidViewModel(application) {

    /*repo*/
    private val splashRepository =
        SplashRepository(AepsServiceLocator.getApiService())

    /*get setting*/
    private val settingLiveData = MutableLiveData<SettingResponse>()

    /*tran loading state*/
    private val tranNetworkLoadingState = MutableLiveData<LoadingState>()

    /**
     * Get Setting
     * */
    fun getSetting() {
        // This is set synchronously on the calling thread, before the coroutine starts.
        tranNetworkLoadingState.value = LoadingState.LOADING
        viewModelScope.launch {
            try {
            /*call get setting*/
            withContext(this.coroutineContext) {
                splashRepository.getSetting(
                    hashMapOf(
                        "apiToken" to (AepsApplication.instance.aepsConfiguration.retailerDetail?.apiToken as String),
                        "format" to "json"
                    )
                )
            }.collect {
                // Every emission from the repository flow dismisses loading and replaces the
                // settings value.
                tranNetworkLoadingState.value = LoadingState.DISMISS
                settingLiveData.value = it
            }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that clearing the ViewModel stops the work without
                // publishing a null result.
                throw e
            } catch (e: Exception) {
                tranNetworkLoadingState.value = LoadingState.DISMISS
                // Null is the only failure signal the observer checks for.
                settingLiveData.value = null
            }
        }
    }

    fun settingLiveData(): MutableLiveData<SettingResponse> {
        return settingLiveData
    }

    fun tranNetworkLoadingStateLiveData(): MutableLiveData<LoadingState> {
        return tranNetworkLoadingState
    }
}
