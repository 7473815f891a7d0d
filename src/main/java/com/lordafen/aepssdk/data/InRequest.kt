/*
 * Mutable data holder for request values; every field is a String.
 */
package com.lordafen.aepssdk.data

/**
 * Only agent_id accepts null; all other fields must be non-null.
 */
data class InRequest(
    var amount: String,
    var aadhaar_uid: String,
    var bankiin: String,
    var latitude: String,
    var longitude: String,
    var mobile: String,
    var agent_id: String?,
    var bankname: String,
    var raw: String,
    var txnid2fa: String
)
