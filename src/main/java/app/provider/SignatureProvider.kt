/*
 * Computes a Base64 SHA digest of the app's signing certificates once and keeps it, together with
 * the context, in companion-level state. init must be called before computeSignature or the lazy
 * instance is used, because both read the lateinit context. computeSignature picks the certificate
 * API by SDK level and returns the literal string "null" if any step throws. The lazy instance
 * captures the context and the signature when it is first accessed.
 */
package app.provider

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.util.Base64
import android.util.Log

import java.security.MessageDigest

class SignatureProvider(private var context: Context, private var signature : String) {

    companion object {
        lateinit var context : Context
        lateinit var signature : String

        fun init(context: Context) {
            this.context = context

            signature = computeSignature();
        }

        @SuppressLint("PackageManagerGetSignatures")
        fun computeSignature(): String {
            try {
                val info = context.packageManager.getPackageInfo(
                    context.packageName,
                    0
                )
                val packageName = info.packageName as String
                var signatures: Array<Signature>
                // From Android P onward, signingInfo.apkContentsSigners gives the signers of the
                // APK contents. Older releases use the deprecated signatures field instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val packageInfo: PackageInfo = context.packageManager
                        .getPackageInfo(
                            packageName,
                            PackageManager.GET_SIGNING_CERTIFICATES
                        )
                    signatures = packageInfo.signingInfo!!.apkContentsSigners
                } else {
                    val packageInfo: PackageInfo = context.packageManager
                        .getPackageInfo(
                            packageName,
                            PackageManager.GET_SIGNATURES
                        )
                    signatures = packageInfo.signatures!!
                }
                var s = "";
                val md: MessageDigest = MessageDigest.getInstance("SHA")
                // digest() resets md after each call, so every pass hashes one certificate on its
                // own, and s ends up holding the digest of the last signer in the array.
                for (sig in signatures) {
                    md.update(sig.toByteArray())
                    // Base64.DEFAULT appends a trailing newline, so the stored signature string
                    // ends with a line break.
                    s = Base64.encodeToString(md.digest(), Base64.DEFAULT)
                    Log.d("MyTag", "Signature = $s");
                }

                return s;
            } catch (e: Exception) {
            }
            // Any exception ends here, including a missing signingInfo or signatures value that
            // fails a !! check, and the result is the four-character string "null", not a Kotlin
            // null.
            return  "null"
        }

        val instance: SignatureProvider by lazy { SingletonHolder.INSTANCE }
    }


    private object SingletonHolder {
        val INSTANCE: SignatureProvider
            get() = try {
                SignatureProvider(context, signature)
            } catch (e : UninitializedPropertyAccessException) {
                throw IllegalStateException("SignatureProvider.init " + "must be called before referencing the singleton instance")
            }
    }
}
