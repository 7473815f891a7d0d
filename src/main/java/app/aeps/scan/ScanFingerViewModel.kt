/*
 * Runs two AEPS repository calls on the view-model scope and publishes their results, plus one
 * shared loading state, through LiveData. Each call sets LOADING, collects what the repository
 * returns, and sets DISMISS on each emitted result or on any non-cancellation exception. On
 * failure the result LiveData keeps its previous value.
 */
package app.aeps.scan

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lordafen.aepssdk.data.InitiateAepsResponse
import com.lordafen.aepssdk.data.ProcessAepsRequest
import com.lordafen.aepssdk.data.ProcessAepsResponse
import service.AepsServiceLocator
import network.BankRepository
import loading.LoadingState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScanFingerViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = BankRepository(AepsServiceLocator.getApiService())

    val processAepsResult = MutableLiveData<ProcessAepsResponse>()
    val initiateAepsResult = MutableLiveData<InitiateAepsResponse>()
    private val loadingState = MutableLiveData<LoadingState>()


    fun initiateAepsTransaction(
        initiateAepsRequestMap: HashMap<String, String>
    ) {

        loadingState.value = LoadingState.LOADING
        viewModelScope.launch {
            try {
            // withContext with the coroutine's own context adds no dispatcher switch, so the call
            // and its collection run on viewModelScope's main dispatcher, where setting LiveData
            // values is allowed.
            withContext(coroutineContext) {
                repository.GetInitiateAeps(initiateAepsRequestMap)
            }.collect {
                loadingState.value = LoadingState.DISMISS

                initiateAepsResult.value = it
            }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                loadingState.value = LoadingState.DISMISS
            }
        }

    }


    fun processAeps(
        processAepsRequest: ProcessAepsRequest
    ) {

        loadingState.value = LoadingState.LOADING
        viewModelScope.launch {
            try {
            withContext(coroutineContext) { repository.processAeps(processAepsRequest) }.collect {

                loadingState.value = LoadingState.DISMISS


                processAepsResult.value = it
            }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                loadingState.value = LoadingState.DISMISS
            }
        }

    }

    /**
     * Both methods write to this single LiveData, so observers see every call's states
     * interleaved.
     */
    fun tranNetworkLoadingStateLiveData(): MutableLiveData<LoadingState> {
        return loadingState
    }

}
