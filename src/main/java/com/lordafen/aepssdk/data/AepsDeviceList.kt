/*
 * Holds one device entry that Gson fills from JSON; each field maps to the key named in its
 * SerializedName annotation.
 */
package com.lordafen.aepssdk.data

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a key missing from the JSON leaves that field null.
 */
data class AepsDeviceList(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("desc")
    var desc: String? = null,
    @SerializedName("requestaeps")
    var requestaeps: String? = null,
    @SerializedName("request2fa")
    var request2fa: String? = null,
    @SerializedName("requestekyc")
    var requestekyc: String? = null,
    @SerializedName("image")
    var image: String? = null,
    @SerializedName("rdservicepackage")
    var rdservicepackage: String? = null
)
