/*
 * Models a settings reply that Gson fills by the JSON keys named in each SerializedName. These
 * keys match the property names one for one. Every property is a mutable var with a default, so
 * the object can be built empty and changed later.
 */
package com.lordafen.aepssdk.data

import com.google.gson.annotations.SerializedName

/**
 * Text fields stay null when their key is absent, each timeout falls back to 30, and the device
 * list falls back to an empty ArrayList. Because every parameter has a default, Kotlin also emits
 * a no-argument constructor that Gson can use.
 */
data class SettingResponse(
    @SerializedName("statuscode")
    var statuscode: String? = null,

    @SerializedName("status")
    var status: String? = null,

    @SerializedName("aepshomescreennotes")
    var aepshomescreennotes: String? = null,

    @SerializedName("ekycterms")
    var ekycterms: String? = null,

    @SerializedName("aepsefaterms")
    var aepsefaterms: String? = null,

    @SerializedName("aepsterms")
    var aepsterms: String? = null,

    @SerializedName("aepsscreennotes")
    var aepsscreennotes: String? = null,

    @SerializedName("ekycscreennotes")
    var ekycscreennotes: String? = null,

    @SerializedName("tfascreennotes")
    var tfascreennotes: String? = null,

    @SerializedName("ekycapitimeout")
    var ekycapitimeout: Int = 30,

    @SerializedName("aeps2faapitimeout")
    var aeps2faapitimeout: Int = 30,

    @SerializedName("aepsapitimeout")
    var aepsapitimeout: Int = 30,

    @SerializedName("aepsdevicelist")
    var aepsdevicelist: ArrayList<AepsDeviceList> = ArrayList()
)
