/*
 * Pairs a MenuAction with a direct-launch flag, which is false by default.
 */
package com.lordafen.aepssdk.data

internal data class DirectLaunch(
    val isDirectLaunch: Boolean = false,
    val action: MenuAction
)
