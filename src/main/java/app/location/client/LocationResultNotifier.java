/*
 * Notifier that FusedLocationCallback posts to pass a LocationResult to the registered listener.
 * It casts the listener to LocationCallback and calls onLocationResult. A failed notification does
 * nothing.
 */
package app.location.client;

import com.google.android.gms.location.LocationResult;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationCallback;

public final class LocationResultNotifier implements ListenerHolder.Notifier {
    public final LocationResult result;

    public LocationResultNotifier(FusedLocationCallback fusedCallback, LocationResult result) {
        this.result = result;
    }

    @Override
    public final void notifyListener(Object obj) {
        ((LocationCallback) obj).onLocationResult(this.result);
    }

    @Override
    public final void onNotifyListenerFailed() {
    }
}
