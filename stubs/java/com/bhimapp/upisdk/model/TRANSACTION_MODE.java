// Stand-in for the BHIM UPI SDK (com.bhimapp.upisdk, not served on Maven Central): how the UPI
// payment is launched.
package com.bhimapp.upisdk.model;

public enum TRANSACTION_MODE {
    DEFAULT
}
