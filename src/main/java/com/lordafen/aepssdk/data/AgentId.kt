/*
 * Holds one agent identifier string, with value-based equality and copying from the data class.
 */
package com.lordafen.aepssdk.data

data class AgentId(
    val agent_id: String
)
