/*
 * Holds the reply to an eKYC OTP verification, with every field nullable.
 */
package com.lordafen.aepssdk.data

import com.google.gson.annotations.SerializedName

/**
 * SerializedName ties each property to its JSON key, so a property can be renamed without breaking
 * parsing.
 */
data class EkycVerifyOtpResponse(
    @SerializedName("hash")
    var hash:String? = null,
    @SerializedName("data")
    var data:String? = null,
    @SerializedName("statuscode")
    var statuscode:String? = null,
    @SerializedName("status")
    var status:String? = null,
    @SerializedName("agentd")
    var agentd:String? = null

)
