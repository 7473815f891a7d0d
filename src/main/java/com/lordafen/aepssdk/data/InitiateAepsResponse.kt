/*
 * Holds a reply with nullable status and code fields, a required message text, and a list of
 * AgentId entries.
 */
package com.lordafen.aepssdk.data

data class InitiateAepsResponse(
    val statuscode: String?,
    val status: String?,
    val response_code: String?,
    val response_msg: String,
    val transactions: List<AgentId>
)
