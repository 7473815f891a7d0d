/*
 * Immutable holder of three non-null Int fields, compared by value.
 */
package com.lordafen.aepssdk.data

data class ProviderFType(
    val instantPayFType: Int,
    val fingPayFType: Int,
    val ekoPayFType: Int
)
