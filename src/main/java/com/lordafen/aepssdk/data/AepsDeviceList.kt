package com.lordafen.aepssdk.data

import td.c_2

data class AepsDeviceList(
    @c_2("name")
    var name: String? = null,
    @c_2("desc")
    var desc: String? = null,
    @c_2("requestaeps")
    var requestaeps: String? = null,
    @c_2("request2fa")
    var request2fa: String? = null,
    @c_2("requestekyc")
    var requestekyc: String? = null,
    @c_2("image")
    var image: String? = null,
    @c_2("rdservicepackage")
    var rdservicepackage: String? = null
)
