/*
 * Follows the device location with the fused location provider and writes each fix into the
 * session. A bound screen must call requestLocationUpdates itself, because binding alone starts
 * nothing. That call checks the permission, sends the last known fix to onNewLocation once, and
 * then subscribes locationCallback on the main looper. Every later fix takes the same path into
 * the session. requestingUpdates records whether a subscription is active, so onUnbind, onDestroy
 * and removeLocationUpdates all stop it at most once.
 */
package location;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

import logging.ErrorLogger;
import session.SessionStore;

/**
 * Bound service that follows the device location with the fused location provider while a screen
 * that needs it (KYC, settlement) is bound to it. Each fix is stored in the session as
 * "latitude,longitude" (getDeviceLocation) and as separate latitude / longitude values.
 */
public class BackgroundService extends Service {
    public static final String TAG = "BackgroundService";
    public static final long UPDATE_INTERVAL_MS = 10000L;
    /**
     * Half the regular interval, so the provider may deliver fixes as often as every 5000 ms when
     * another app's requests produce them faster than the 10000 ms asked for.
     */
    public static final long FASTEST_UPDATE_INTERVAL_MS = UPDATE_INTERVAL_MS / 2;

    public final IBinder binder = new LocationBinder();
    public FusedLocationProviderClient locationClient;
    public LocationCallback locationCallback;
    public SessionStore session;
    public Location lastLocation;
    /**
     * Set only after requestLocationUpdates succeeds and cleared on removal or on a
     * SecurityException, so removeLocationUpdates never removes a callback that was never
     * registered.
     */
    public boolean requestingUpdates = false;

    /** Handed to the bound screens so they can reach the service. */
    public class LocationBinder extends Binder {
        public BackgroundService getService() {
            return BackgroundService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The session must exist before any callback fires, because onNewLocation writes into it
        // without a null check.
        session = new SessionStore(getApplicationContext());
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(@NonNull LocationResult locationResult) {
                super.onLocationResult(locationResult);
                Location location = locationResult.getLastLocation();
                // A LocationResult can carry no usable fix, and onNewLocation would throw on a
                // null location.
                if (location != null) {
                    onNewLocation(location);
                }
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Stops updates once every client has unbound, so the provider is not left running for a
        // screen that is gone; calling it again from onDestroy does nothing because the flag is
        // already false.
        removeLocationUpdates();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        removeLocationUpdates();
        super.onDestroy();
    }

    /** Starts following the location; the caller has checked the permission and location settings. */
    public void requestLocationUpdates() {
        // Returns only when both permissions are missing, so a coarse-only grant still proceeds
        // with a high-accuracy request.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.w(TAG, "Location permission not granted");
            return;
        }
        try {
            LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, UPDATE_INTERVAL_MS)
                    .setMinUpdateIntervalMillis(FASTEST_UPDATE_INTERVAL_MS)
                    .build();
            // Seeds the session with the cached fix so a value exists before the first periodic
            // update; the listener is asynchronous and may run after the subscription below has
            // started.
            locationClient.getLastLocation().addOnSuccessListener(location -> {
                if (location != null) {
                    onNewLocation(location);
                }
            });
            // The main looper makes onLocationResult, and therefore the session writes, run on the
            // main thread.
            locationClient.requestLocationUpdates(request, locationCallback, Looper.getMainLooper());
            requestingUpdates = true;
        } catch (SecurityException e) {
            // The permission can be revoked between the check and the call; the flag stays false
            // so a later remove call does nothing.
            requestingUpdates = false;
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    public void removeLocationUpdates() {
        if (requestingUpdates && locationClient != null) {
            locationClient.removeLocationUpdates(locationCallback);
            requestingUpdates = false;
        }
    }

    /**
     * Latitude 12.5 and longitude 77.25 become the separate values "12.5" and "77.25" and the
     * combined string "12.5,77.25"; lastLocation keeps the newest fix for the bound screen.
     */
    public final void onNewLocation(Location location) {
        lastLocation = location;
        String latitude = String.valueOf(location.getLatitude());
        String longitude = String.valueOf(location.getLongitude());
        session.saveLatLong(latitude, longitude);
        session.saveDeviceLocation(latitude + "," + longitude);
    }
}
