/*
 * Immutable bank record with id, names, IIN, Int service flags for IMPS and AEPS, down status and
 * ftype.
 */
package com.lordafen.aepssdk.data

data class Bank(
    val id: String,
    val bank_name: String,
    val imps_enabled: Int,
    val aeps_enabled: Int,
    val bank_sort_name: String,
    val bank_iin: String,
    val is_down: Boolean,
    val ftype: Int
)
