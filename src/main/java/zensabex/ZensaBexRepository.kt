/*
 * Exposes the service's eKYC send-OTP and verify-OTP calls as cold flows that each emit one
 * response.
 */
package zensabex

import com.lordafen.aepssdk.data.EkycSendOtpResponse
import com.lordafen.aepssdk.data.EkycVerifyOtpResponse
import api.AepsApiService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ZensaBexRepository(private val apiService: AepsApiService) {

    suspend fun sendOtp(map: HashMap<String, String>): Flow<EkycSendOtpResponse> {
        // Nothing is sent until collection; each collect repeats the call and errors reach the
        // collector.
        return flow {
            emit(apiService.sendOtp(map))
        }
    }

    suspend fun verifyOtp(map: HashMap<String, String>): Flow<EkycVerifyOtpResponse> {
        return flow {
            emit(apiService.verifyOtp(map))
        }
    }
}
