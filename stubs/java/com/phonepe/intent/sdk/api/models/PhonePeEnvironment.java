// Stand-in for the PhonePe intent SDK (com.phonepe.intent.sdk, not served on Maven Central):
// the PhonePe environment the SDK talks to.
package com.phonepe.intent.sdk.api.models;

public enum PhonePeEnvironment {
    RELEASE,
    SANDBOX
}
