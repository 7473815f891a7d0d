/*
 * Binder-side receiver for single Location updates. Under the object's lock, each update is
 * wrapped in a LocationNotifier and posted through the listener holder.
 */
package app.location.client;

import android.location.Location;

import com.google.android.gms.common.api.internal.ListenerHolder;

public final class LocationCallbackAdapter extends LocationListenerBinder {
    public ListenerHolder listener;
	
	@Override
    public final synchronized void deliverLocation(Location location) {
        this.listener.notifyListener(new LocationNotifier(this, location));
    }
}
