package service

import api.AepsApiService
import app.common.AppConfig
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Hands the AEPS view models their AepsApiService: a Retrofit service on the AEPS endpoints of the
 * app's server, AppConfig.baseUrl + "/ws/mobile/v5/" (the same path the AEPS 2FA call uses). The
 * service is built once and built again when the server setting (AppConfig.setBaseUrl) changes.
 */
object AepsServiceLocator {

    private const val AEPS_PATH = "/ws/mobile/v5/"

    private var service: AepsApiService? = null
    private var serviceBaseUrl: String? = null

    @JvmStatic
    @Synchronized
    fun getApiService(): AepsApiService {
        val baseUrl = AppConfig.baseUrl + AEPS_PATH
        var current = service
        if (current == null || baseUrl != serviceBaseUrl) {
            val client = OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build()
            current = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(AepsApiService::class.java)
            service = current
            serviceBaseUrl = baseUrl
        }
        return current!!
    }
}
