/*
 * Immutable request values; apiToken may be null, format and amt cannot.
 */
package com.lordafen.aepssdk.data

data class InitiateAepsRequest(
    val apiToken: String?,
    val format: String,
    val amt: String
)
