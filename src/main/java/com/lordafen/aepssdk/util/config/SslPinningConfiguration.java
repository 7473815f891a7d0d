/*
 * Holds the settings for certificate pinning: an on/off flag, one domain and a list of public key
 * strings, all set once and read back through getters.
 */
package com.lordafen.aepssdk.util.config;

import com.google.android.gms.common.internal.Preconditions;

import java.util.List;

public final class SslPinningConfiguration {
    private final boolean checkSslPinning;
    private final String domain;
    private final List<String> publicKey;

    /**
     * Rejects a null domain or key list even when pinning is off. The list is stored by reference,
     * so later edits by the caller show through getPublicKey().
     */
    public SslPinningConfiguration(boolean checkSslPinning, String domain, List<String> publicKey) {
        Preconditions.checkNotNull(domain, "domain");
        Preconditions.checkNotNull(publicKey, "publicKey");
        this.checkSslPinning = checkSslPinning;
        this.domain = domain;
        this.publicKey = publicKey;
    }

    public final boolean getCheckSslPinning() {
        return this.checkSslPinning;
    }

    public final String getDomain() {
        return this.domain;
    }

    public final List<String> getPublicKey() {
        return this.publicKey;
    }
}
