package app.provider

import android.content.Context
import android.os.StrictMode
import android.util.Log

import com.lordafen.aepssdk.util.config.SslPinningConfiguration

import java.io.IOException
import java.security.cert.Certificate

import javax.net.ssl.SSLPeerUnverifiedException

import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Checks whether the server's certificate chain contains a key pin listed in the configuration;
 * the shared instance is reached through the companion object.
 */
internal class SslPinningProvider(private var context: Context) {
    companion object {
        lateinit var context : Context

        /**
         * Must run before instance is first read, because the holder builds the provider from this
         * stored context.
         */
        fun init(context: Context) {
            this.context = context
        }

        /**
         * Lazy, so the first read builds the provider once through SingletonHolder and later reads
         * return that same object.
         */
        val instance: SslPinningProvider by lazy { SingletonHolder.INSTANCE }
    }

    fun checkPinning(sslPinningConfiguration: SslPinningConfiguration): Boolean {
        // When the configuration turns pinning off, the check passes.
        if(!sslPinningConfiguration.checkSslPinning)
            return true
        // Permits network work on the calling thread, since execute below blocks that thread.
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BODY
        val client = OkHttpClient.Builder()
            .addInterceptor(logging)
            .build()

        val request = Request.Builder()
            .url("https://${sslPinningConfiguration.domain}/ws/mobile/v5/")
            .build()
        try {
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    throw IOException("Unexpected code $response")
                }
                // Tries every configured pin against every peer certificate and returns on the
                // first match; with pins [a, b] and chain [c1, c2] the order is c1/a, c1/b, c2/a,
                // c2/b.
                for (certificate in response.handshake?.peerCertificates as List<Certificate>) {
                    for (public_key in sslPinningConfiguration.publicKey) {
                        // The pin is "sha256/" plus the base64 hash of the certificate's public
                        // key, so configured entries must use that form.
                        var pin: String = CertificatePinner.pin(certificate)
                        Log.d("MyTag", "SSl = ${CertificatePinner.pin(certificate)}")
                        if (public_key == pin) {
                            return true
                        }
                    }
                }
            }
        } catch (e: SSLPeerUnverifiedException) {
            // A handshake verification failure and a non-success response (thrown as IOException
            // above) both report false.
            return false
        } catch (e: IOException) {
            return false
        }
        // Reached when no certificate matched any configured pin.
        return false
    }

    private object SingletonHolder {
        val INSTANCE: SslPinningProvider
            get() = try {
                SslPinningProvider(context)
            } catch (e : UninitializedPropertyAccessException) {
                throw IllegalStateException("SslPinningProvider.init " + "must be called before referencing the singleton instance")
            }
    }

}
