/*
 * Wraps a status, status code, message and list of BankAeps entries.
 */
package com.lordafen.aepssdk.data

data class BankAepsResponse(
    val status: String,
    val statuscode: String,
    val message: String,
    val data: List<BankAeps>
)
