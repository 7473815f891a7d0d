/*
 * Builds a cold flow that adds the configured provider type to the request map, calls the settings
 * API, and emits the response only on success, otherwise null.
 */
package com.lordafen.aepssdk.ui.splash

import app.aeps.AepsApplication
import api.AepsApiService
import com.lordafen.aepssdk.data.SettingResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SplashRepository(private val aepsApiService: AepsApiService) {

    /* flow method for get setting */
    suspend fun getSetting(data: HashMap<String, String>): Flow<SettingResponse?> {
        return flow {
            /* add provider type */
            val aepsConfiguration = AepsApplication.instance.aepsConfiguration
            // Writes into the caller's map itself, replacing any existing "type" entry, and only
            // when the flow is collected.
            data["type"] = "${aepsConfiguration.provider}"
            /* call get setting api */
            val settingResponse = aepsApiService.getSetting(data)
            // Any other status code gives a single null emission rather than an exception.
            if (settingResponse.statuscode == "SUCCESS") {
                emit(settingResponse)
            } else {
                emit(null)
            }
        }
    }
}
