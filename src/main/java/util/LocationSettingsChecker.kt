package util

import android.app.Activity
import android.content.IntentSender
import app.prefs.ArgumentKeys
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import logging.ErrorLogger

/**
 * Checks that the device's location settings allow a high accuracy fix. The callback gets true when
 * they do; when they don't, the system dialog that turns location on is shown (its answer comes back
 * to the activity's onActivityResult with ArgumentKeys.LOCATION_SETTINGS_REQUEST) and the callback
 * gets false.
 */
class LocationSettingsChecker(private val activity: Activity) {

    fun check(callback: (Boolean) -> Unit) {
        val locationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10000L).build()
        val settingsRequest = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
            .setAlwaysShow(true)
            .build()
        try {
            LocationServices.getSettingsClient(activity)
                .checkLocationSettings(settingsRequest)
                .addOnSuccessListener(activity) { callback(true) }
                .addOnFailureListener(activity) { e ->
                    if (e is ResolvableApiException) {
                        try {
                            e.startResolutionForResult(activity, ArgumentKeys.LOCATION_SETTINGS_REQUEST)
                        } catch (sendException: IntentSender.SendIntentException) {
                            ErrorLogger.getInstance().logException(sendException)
                        }
                    }
                    callback(false)
                }
        } catch (e: Exception) {
            ErrorLogger.getInstance().logException(e)
            callback(false)
        }
    }
}
