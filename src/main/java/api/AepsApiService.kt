package api

import com.lordafen.aepssdk.data.BankAepsResponse
import com.lordafen.aepssdk.data.EkycSendOtpResponse
import com.lordafen.aepssdk.data.EkycVerifyOtpResponse
import com.lordafen.aepssdk.data.InitiateAepsResponse
import com.lordafen.aepssdk.data.ProcessAepsRequest
import com.lordafen.aepssdk.data.ProcessAepsResponse
import com.lordafen.aepssdk.data.SettingResponse
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The AEPS server's endpoints (under <server>/ws/mobile/v5/, see AepsServiceLocator), called by the
 * AEPS repositories. The map calls post their parameters as a form (apiToken, format=json, ...);
 * processAeps posts the request as JSON. Every answer is JSON read by Gson into the data classes.
 */
interface AepsApiService {

    /** The AEPS settings of the provider: notes, terms, API timeouts and the RD device list. */
    @FormUrlEncoded
    @POST("aepssetting")
    suspend fun getSetting(@FieldMap params: Map<String, String>): SettingResponse

    /** The banks that take AEPS transactions. */
    @FormUrlEncoded
    @POST("aepsbanks")
    suspend fun fetchBanks(@FieldMap params: Map<String, String>): BankAepsResponse

    /** Opens a transaction (apiToken, format, amt, sp_key); answers the agent id to process it with. */
    @FormUrlEncoded
    @POST("aepsinitiate")
    suspend fun GetInitiateAeps(@FieldMap params: Map<String, String>): InitiateAepsResponse

    /** Processes the transaction with the customer's fingerprint capture (PID XML in request.raw). */
    @POST("aepsprocess")
    suspend fun processAeps(@Body request: ProcessAepsRequest): ProcessAepsResponse

    /** Sends the agent's e-KYC OTP; answers the hash to verify it with. */
    @FormUrlEncoded
    @POST("aepsekycsendotp")
    suspend fun sendOtp(@FieldMap params: Map<String, String>): EkycSendOtpResponse

    /** Verifies the agent's e-KYC OTP (otp, hash). */
    @FormUrlEncoded
    @POST("aepsekycverifyotp")
    suspend fun verifyOtp(@FieldMap params: Map<String, String>): EkycVerifyOtpResponse
}
