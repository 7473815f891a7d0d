/*
 * Binder-side receiver for fused location results and availability changes. Each delivery is
 * wrapped in a notifier and posted through the ListenerHolder, and that notifier calls the app's
 * LocationCallback. LocationClientImpl calls release when it drops the registration, which clears
 * the holder so later deliveries reach no one.
 */
package app.location.client;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

import com.google.android.gms.common.api.internal.ListenerHolder;

public final class FusedLocationCallback extends LocationCallbackBinder {
	@Override
    public final void deliverLocationResult(LocationResult locationResult) {
        this.listener.notifyListener(new LocationResultNotifier(this, locationResult));
    }
	
	@Override
    public final void deliverLocationAvailability(LocationAvailability locationAvailability) {
        this.listener.notifyListener(new LocationAvailabilityNotifier(this, locationAvailability));
    }

    public final synchronized void release() {
        this.listener.clear();
    }
	
    public final ListenerHolder listener;

    public FusedLocationCallback(ListenerHolder listener) {
        this.listener = listener;
    }
}
