/*
 * Turns a bank entry read by Gson into the SDK's Bank model through toBank.
 */
package com.lordafen.aepssdk.data

import com.google.gson.annotations.SerializedName

/**
 * Every property except ftype is nullable. In toBank, a null iin or name becomes the string "null"
 * rather than an empty one.
 */
data class BankAeps(
    @SerializedName("name")
    var name:String? = null,
    @SerializedName("iin")
    var iin:String? = null,
    @SerializedName("aepsEnabled")
    var aepsEnabled:Boolean? = null,
    @SerializedName("aadhaarpayEnabled")
    var aadhaarpayEnabled:Boolean? = null,
    @SerializedName("aepsFailureRate")
    var aepsFailureRate:String? = null,
    @SerializedName("aadhaarpayFailureRate")
    var aadhaarpayFailureRate:String? = null,
    @SerializedName("ftype")
    var ftype: Int
){
    // The IIN doubles as the IFSC code; missing AePS availability counts as enabled.
    fun toBank() = Bank(
        iin.toString(),
        name.toString(),
        0,
        0,
        "",
        iin.toString(),
        aepsEnabled?:true,
        ftype
    )
}
