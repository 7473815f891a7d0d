/*
 * Notifier that FusedLocationCallback posts to hand a LocationAvailability to the registered
 * listener. It casts the listener to LocationCallback and calls onLocationAvailability. A failed
 * notification does nothing.
 */
package app.location.client;

import com.google.android.gms.location.LocationAvailability;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationCallback;

public final class LocationAvailabilityNotifier implements ListenerHolder.Notifier {
    public final LocationAvailability availability;

    public LocationAvailabilityNotifier(FusedLocationCallback fusedCallback, LocationAvailability availability) {
        this.availability = availability;
    }

    @Override
    public final void notifyListener(Object obj) {
        ((LocationCallback) obj).onLocationAvailability(this.availability);
    }

    @Override
    public final void onNotifyListenerFailed() {
    }
}
