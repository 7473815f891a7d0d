package network

import api.AepsApiService
import com.lordafen.aepssdk.data.Bank
import com.lordafen.aepssdk.data.BankKt
import com.lordafen.aepssdk.data.InitiateAepsResponse
import com.lordafen.aepssdk.data.ProcessAepsRequest
import com.lordafen.aepssdk.data.ProcessAepsResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The AEPS banks and transactions, as flows over the AEPS server's answers. */
class BankRepository(private val apiService: AepsApiService) {

    /** The banks that take AEPS (entries without an IIN are left out, see BankKt.toBankList). */
    suspend fun fetchBanks(params: HashMap<String, String>): Flow<List<Bank>> {
        return flow {
            emit(BankKt.toBankList(apiService.fetchBanks(params)))
        }
    }

    suspend fun GetInitiateAeps(params: HashMap<String, String>): Flow<InitiateAepsResponse> {
        return flow {
            emit(apiService.GetInitiateAeps(params))
        }
    }

    suspend fun processAeps(processAepsRequest: ProcessAepsRequest): Flow<ProcessAepsResponse> {
        return flow {
            emit(apiService.processAeps(processAepsRequest))
        }
    }
}
