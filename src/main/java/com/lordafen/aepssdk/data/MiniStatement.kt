/*
 * Holds one statement line's date, type, amount and narration, all stored as plain strings, so the
 * amount is text.
 */
package com.lordafen.aepssdk.data

data class MiniStatement(
    val date: String,
    val txnType: String,
    val amount: String,
    val narration: String
)
