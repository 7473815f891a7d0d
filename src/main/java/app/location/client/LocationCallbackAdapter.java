package app.location.client;

import android.location.Location;

import gmsapi.ListenerHolder;
import locationapi.LocationListenerBinder;

public final class LocationCallbackAdapter extends LocationListenerBinder {
    public ListenerHolder listener;
	
	@Override
    public final synchronized void deliverLocation(Location location) {
        this.listener.notifyListener(new LocationNotifier(this, location));
    }
}
