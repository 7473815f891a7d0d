package com.lordafen.aepssdk.data;

/**
 * The AEPS provider a configuration is set up for.
 */
public enum Provider {
    EKO,
    PAYTM,
    LORDAFEN,
    YESBANK,
    INSTANTPAY,
    PAYSPRINT,
    FINGPAY
}
