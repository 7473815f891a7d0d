/*
 * Groups the result fields of one response, every one of them kept as a String, together with a
 * list of MiniStatement entries.
 */
package com.lordafen.aepssdk.data

/**
 * No field has a default or is nullable, so every value must be given when it is built; as a data
 * class it gets value-based equals, hashCode, copy and toString.
 */
data class ResponseData(
    val bankName: String,
    val accountNumber: String,
    val ipayId: String,
    val transactionMode: String,
    val payableValue: String,
    val transactionValue: String,
    val openingBalance: String,
    val closingBalance: String,
    val operatorId: String,
    val walletIpayId: String,
    val bankAccountBalance: String,
    val miniStatement: List<MiniStatement>
)
