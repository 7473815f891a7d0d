/*
 * Sends an HTTPS POST whose server may be checked against pinned public-key hashes before any body
 * is written. Each attempt connects first, then checks the pin if any hashes are set, then writes
 * the encoded payload and reads the response. A failed pin check throws an SSLException. The retry
 * loop catches it like any other exception, so a pin failure is retried. Cancellation works as in
 * the other APIs, through a shared flag and disconnecting the live connection.
 */
package app.network;

import android.net.http.X509TrustManagerExtensions;
import android.util.Base64;

import app.events.Exportable;
import logging.Logger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class PinnedPostApi extends BaseApi {
    /**
     * Set on each attempt; getVerifiedChain and verifyPin read it, so they only work after
     * connect() on the current connection.
     */
    public HttpsURLConnection connection = null;

    @Override
    public void cancel()
    {
        if (connection != null) {
            logCancel(connection.getURL().toString(), HttpMethod.POST);
            connection.disconnect();
        }

        cancelled = true;
    }

    @Override
    public String getName()
    {
        return "POSTApiSSLPin";
    }

    @Override
    public void execute(String urlString, ContentType contentType, Map<String, String> headers, Exportable outputData, NetworkChecks networkCheck, ResponseListener responseListener)
    {
        cancelled = false;

        responseListener.onStart();

        if (isOffline(networkCheck, responseListener)) {
            return;
        }

        RetryCounter retryCounter = new RetryCounter();

        while (retryCounter.canRetry()) {
            if (cancelled) {
                responseListener.onRequestCancelled();
                responseListener.onFinish();

                return;
            }

            try {
                URL url = new URL(urlString);

                connection = (HttpsURLConnection) url.openConnection();
                connection.setRequestMethod(HttpMethod.POST.name());
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setConnectTimeout(CONNECT_TIMEOUT);
                connection.setReadTimeout(READ_TIMEOUT);

                Map<String, String> encoderHeaders = contentType.getEncoder().getHeaders();
                for (String key : encoderHeaders.keySet()) {
                    connection.setRequestProperty(key, encoderHeaders.get(key));
                }

                for (String key : headers.keySet()) {
                    connection.setRequestProperty(key, headers.get(key));
                }

                logRequest(urlString, contentType, outputData, connection, HttpMethod.POST);

                // An explicit connect makes the server certificates available to verifyPin before
                // anything is sent.
                connection.connect();

                if (!pinnedHashes.isEmpty()) {
                    // The pin is checked before the body is written, so the payload never reaches
                    // a server that fails the check.
                    verifyPin();
                }

                try (OutputStream outputStream = connection.getOutputStream()) {
                    // The body is encoded again on every attempt, because each retry opens a new
                    // connection.
                    byte[] payload = contentType.getEncoder().encodeBody(outputData);
                    outputStream.write(payload, 0, payload.length);
                }

                int responseCode = connection.getResponseCode();

                // Codes 200 through 206 go to onResponse; other codes are read from the error
                // stream and go to onError. Either way the loop ends.
                if ((responseCode >= HttpURLConnection.HTTP_OK) && (responseCode <= HttpURLConnection.HTTP_PARTIAL)) {
                    byte[] response = readBytes(connection.getInputStream());

                    logResponse(urlString, response, responseCode, connection, HttpMethod.POST);

                    responseListener.onResponse(response);
                } else {
                    byte[] response = readBytes(connection.getErrorStream());

                    logResponse(urlString, response, responseCode, connection, HttpMethod.POST);

                    responseListener.onError(response);
                }

                break;
            } catch(Exception ex) {
                try {
                    Logger.getInstance().error(getName(), ex.getMessage());
                    // A pinning failure reaches this point as well and is retried until retry()
                    // throws.
                    retryCounter.retry();
                } catch (Exception retryEx) {
                    Logger.getInstance().error(getName(), retryEx.getMessage());

                    responseListener.onErrorAfterRetry();
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        responseListener.onFinish();
    }

    public final X509TrustManagerExtensions getTrustExtensions() throws NoSuchAlgorithmException, KeyStoreException, SSLException
    {
        // A null KeyStore makes the factory use the platform's default trust store.
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        X509TrustManager x509TrustManager = null;

        // The first X509TrustManager found is used; if there is none, null is passed to the
        // extensions wrapper.
        for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                x509TrustManager = (X509TrustManager) trustManager;
                break;
            }
        }

        return new X509TrustManagerExtensions(x509TrustManager);
    }

    public final List<X509Certificate> getVerifiedChain(X509TrustManagerExtensions trustManagerExtensions) throws SSLException
    {
        Certificate[] serverCertificates  = connection.getServerCertificates();

        // The certificates are copied into an X509Certificate array, as checkServerTrusted
        // requires. The copy throws if any entry is not an X509 certificate.
        X509Certificate[] x509ServerCertificates = Arrays.copyOf(
                serverCertificates,
                serverCertificates.length,
                X509Certificate[].class
        );

        String host = connection.getURL().getHost();

        try {
            // Validates the chain against the system trust store for this host with the "RSA" auth
            // type. It returns the chain as verified, which is then used for the pin check.
            return trustManagerExtensions.checkServerTrusted(
                    x509ServerCertificates,
                    "RSA",
                    host
            );
        } catch (Exception ex) {
            // Any validation failure is rethrown as an SSLException, so the caller and the retry
            // loop handle it as a TLS error.
            throw new SSLException(ex);
        }
    }

    public final void verifyPin() throws SSLException, NoSuchAlgorithmException, KeyStoreException
    {
        final X509TrustManagerExtensions trustManagerExtensions = getTrustExtensions();

        String trustChainString = "";

        try {
            // The pin is the Base64 SHA-256 of the leaf certificate's encoded public key. The set
            // is checked for the bare hash, without a "sha256/" prefix.
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");

            final List<X509Certificate> verifiedChain = getVerifiedChain(trustManagerExtensions);

            if (verifiedChain != null && !verifiedChain.isEmpty()) {
                // Only element 0 of the verified chain, the server's own certificate, is compared;
                // intermediates and the root are never checked.
                final X509Certificate certificate = verifiedChain.get(0);
                final byte[] publicKey = certificate.getPublicKey().getEncoded();
                digest.update(publicKey, 0, publicKey.length);
                final String hash = Base64.encodeToString(digest.digest(), Base64.NO_WRAP);

                final String msg = "sha256/" + hash + " : " + certificate.getSubjectDN().toString() + "\n";
                trustChainString += msg;

                if (pinnedHashes.contains(hash)) {
                    // the first certificate of the verified chain has a pinned public key hash
                    return;
                }
            }
        } catch (Exception ex) {
            // Errors from digesting or chain validation are wrapped as SSLException. An empty or
            // null chain falls through to the pinning failure below.
            throw new SSLException(ex);
        }

        throw new SSLPeerUnverifiedException("Certificate pinning failure\n  Peer certificate chain:\n" + trustChainString);
    }
}
