/*
 * Loads the bank list when the view model is created and exposes it, with a loading state, as
 * LiveData. loadBanks sets LOADING, builds request parameters from the application's retailer
 * detail and collects the repository flow in viewModelScope. Each emitted list goes through
 * BanksCollector; any non-cancellation exception only sets DISMISS and leaves banks unchanged.
 */
package app.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lordafen.aepssdk.data.Bank
import com.lordafen.aepssdk.data.RetailerDetail
import service.AepsServiceLocator
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import app.aeps.AepsApplication
import network.BankRepository
import loading.LoadingState

class MainActivityViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: BankRepository = BankRepository(AepsServiceLocator.getApiService())
    var banks: MutableLiveData<List<Bank>> = MutableLiveData()
        private set
    private var loadingState: MutableLiveData<LoadingState> = MutableLiveData()

    init {
        // Starts loading at construction; LiveData keeps the last value, so observers attaching
        // later still see LOADING.
        loadBanks()
    }

    /**
     * Returns the mutable instance itself, so callers can also set its value.
     */
    fun tranNetworkLoadingStateLiveData(): MutableLiveData<LoadingState> {
        return loadingState
    }

    fun loadBanks() {
        loadingState.setValue(LoadingState.LOADING)
        viewModelScope.launch {
            val retailerDetail: RetailerDetail? = AepsApplication.Companion.getInstance().aepsConfiguration.retailerDetail
            val apiToken = retailerDetail?.apiToken as String
            val params = HashMap<String, String>().apply {
                this["apiToken"] = apiToken
                this["format"] = "json"
            }
            try {
            // Stays on viewModelScope's main dispatcher, which setValue requires.
            withContext(this.coroutineContext) {
                repository.fetchBanks(params)
            }.collect(BanksCollector(this@MainActivityViewModel))
            } catch (e: CancellationException) {
                // Rethrown so cancellation on clear is not treated as a failure.
                throw e
            } catch (e: Exception) {
                loadingState.setValue(LoadingState.DISMISS)
            }
        }
    }

    private class BanksCollector(private val viewModel: MainActivityViewModel) :
        FlowCollector<List<Bank>> {
        suspend override fun emit(value: List<Bank>) {
            // Runs for every emission, clearing the loading state before the list is published.
            viewModel.loadingState.setValue(LoadingState.DISMISS)
            viewModel.banks.setValue(value)
        }
    }
}
