/*
 * Holds a request whose apiToken and InRequest may be null and can be reassigned, while user_agent
 * must never be null.
 */
package com.lordafen.aepssdk.data

data class ProcessAepsRequest(
    var apiToken: String?,
    var request: InRequest?,
    var user_agent: String
)
