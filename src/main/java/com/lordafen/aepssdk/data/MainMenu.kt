/*
 * Pairs a menu entry's name with a drawable value, both kept as non-null strings.
 */
package com.lordafen.aepssdk.data

data class MainMenu(
    val name: String,
    val drawable: String
)
