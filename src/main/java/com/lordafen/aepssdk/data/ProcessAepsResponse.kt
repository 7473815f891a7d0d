/*
 * Immutable response holder: four strings plus a nested ResponseData, none nullable.
 */
package com.lordafen.aepssdk.data

data class ProcessAepsResponse(
    val statuscode: String,
    val status: String,
    val printurl: String,
    val pdfurl: String,
    val data: ResponseData
)
