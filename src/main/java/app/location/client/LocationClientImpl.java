/*
 * GmsClient connection to the location manager service that records listener registrations so they
 * can be cancelled on the service side. Fused callbacks are kept in a map keyed by the
 * ListenerHolder key. requestLocationUpdates reuses or creates the callback for a key and sends a
 * registration. removeLocationUpdates removes it, releases it and sends it back. disconnect sends
 * a request for every registration still recorded before closing. Calls gated on a feature check
 * the service's feature list with hasFeature and fall back to deprecated service methods when the
 * feature is absent.
 */
package app.location.client;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.api.Status;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LastLocationRequest;

public final class LocationClientImpl extends GmsClient {
	
    /**
     * Sent to the service in the get-service extras under "client_name".
     */
    public final String clientName;
	
    /**
     * Location-listener adapters by key. disconnect sends a request for each one and then clears
     * the map.
     */
    public final Map pendingLocationCallbacks = new HashMap();
	
    /**
     * Fused callbacks by listener key, holding one callback per key. Filled by
     * requestLocationUpdates and drained by removeLocationUpdates and disconnect.
     */
    public final Map locationCallbacks = new HashMap();
	
    /**
     * Proxies that disconnect sends to the service in type-2 LocationRequestUpdates before
     * clearing the map.
     */
    public final Map pendingListeners = new HashMap();

    /**
     * Last value set through setMockMode. When it is true, disconnect turns mock mode off before
     * closing.
     */
    public boolean mockMode;

    public LocationClientImpl(Context context, Looper looper, ClientSettings settings, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener failedListener, String clientName) {
        super(context, looper, 23, settings, connectionCallbacks, failedListener);
        this.clientName = clientName;
    }
	
	@Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.location.internal.IGoogleLocationManagerService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.location.internal.GoogleLocationManagerService.START";
    }
	
	@Override
    public final Bundle getGetServiceRequestExtraArgs() {
        Bundle bundle = new Bundle();
        bundle.putString("client_name", this.clientName);
        return bundle;
    }
	
	@Override
    public final boolean usesClientTelemetry() {
        return true;
    }
	
    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        ILocationService service;
        if (iBinder == null) {
            service = null;
        } else {
            // Same descriptor as getServiceDescriptor. An in-process service is used directly, and
            // a remote binder is wrapped in LocationServiceProxy.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
            if (queryLocalInterface instanceof ILocationService) {
                service = (ILocationService) queryLocalInterface;
            } else {
                service = new LocationServiceProxy(iBinder);
            }
        }
        return service;
    }
	
	@Override
    public final Feature[] getApiFeatures() {
        return LocationFeatures.ALL_FEATURES;
    }
	
	@Override
    public final int getMinApkVersion() {
        return 11717000;
    }
	
	@Override
    public final void disconnect() {
        // The whole cleanup runs under the client lock, and each map under its own lock, so
        // registrations cannot change while requests are sent. Cleanup is tried only while
        // connected because it needs the service, but super.disconnect runs either way.
        synchronized (this) {
            if (isConnected()) {
                // Any failure here, such as the service going away partway through, is logged. The
                // remaining steps are skipped, which leaves the maps not yet visited as they are,
                // and the client still disconnects.
                try {
                    synchronized (this.pendingLocationCallbacks) {
                        Collection<LocationCallbackAdapter> values = this.pendingLocationCallbacks.values();

                        for (LocationCallbackAdapter locationCallbackAdapter : values) {
                            ((ILocationService) getService()).sendRequest(UpdateRequestData.forLocationListener(locationCallbackAdapter, null));
                        }

                        this.pendingLocationCallbacks.clear();
                    }
                    synchronized (this.locationCallbacks) {
                        Collection<FusedLocationCallback> values = this.locationCallbacks.values();

                        for (FusedLocationCallback fusedLocationCallback : values) {
                            ((ILocationService) getService()).sendRequest(UpdateRequestData.forLocationCallback(fusedLocationCallback, null));
                        }

                        this.locationCallbacks.clear();
                    }
                    synchronized (this.pendingListeners) {
                        Collection<LocationClientProxy> values = this.pendingListeners.values();

                        // Each proxy is sent with type 2, with no DeviceOrientationRequest and no
                        // fused callback.
                        for (LocationClientProxy locationClientProxy : values) {
                            ((ILocationService) getService()).sendRequestUpdate(new LocationRequestUpdate(2, null, locationClientProxy, null));
                        }

                        this.pendingListeners.clear();
                    }
                    // Nothing waits on this result during disconnect, so a callback that ignores
                    // it is passed.
                    if (this.mockMode) {
                        setMockMode(false, new NoOpStatusCallback(this));
                    }
                } catch (Exception e) {
                    Log.e("LocationClientImpl", "Client disconnected before listeners could be cleaned up", e);
                }
            }
            super.disconnect();
        }
    }
	
    public final void requestLocationUpdates(InternalLocationRequest request, ListenerHolder holder, FusedLocationProviderCallback callback) throws RemoteException {
        // A null key means the holder's listener is gone. The request is logged with a stack trace
        // and dropped instead of being registered.
        ListenerHolder.ListenerKey key = holder.getListenerKey();
        if (key == null) {
            Log.e("LocationClientImpl", "requested location updates on dead listener", new RuntimeException());
            return;
        }
        // Runs after the key test, so a dead listener is dropped without any check of the
        // connection.
        checkConnected();
        // Holding the client lock across the lookup and the send stops disconnect from clearing
        // the map between them. The request carries type 1, the callback, the caller's binder and
        // the key's id string.
        synchronized (this) {
            FusedLocationCallback fusedLocationCallback;
            // Lookup and insert happen under the map lock, so two requests with the same key share
            // one FusedLocationCallback, and the holder passed with the second request is not
            // stored.
            synchronized (this.locationCallbacks) {
                fusedLocationCallback = (FusedLocationCallback) this.locationCallbacks.get(key);
                if (fusedLocationCallback == null) {
                    fusedLocationCallback = new FusedLocationCallback(holder);
                    this.locationCallbacks.put(key, fusedLocationCallback);
                }
            }
            ((ILocationService) getService()).sendRequest(new UpdateRequestData(1, request, null, fusedLocationCallback, null, (IBinder) callback, key.toIdString()));
        }
    }

    public final void setMockMode(boolean mockMode, IStatusCallback callback) throws RemoteException {
        // Services with the feature take the status callback. Older services get the deprecated
        // call, and the callback is completed here with success once that call returns.
        if (hasFeature(LocationFeatures.MOCK_MODE_CALLBACK)) {
            ((ILocationService) getService()).setMockModeWithCallback(mockMode, callback);
        } else {
            ((ILocationService) getService()).setMockModeNoCallback(mockMode);
            callback.onResult(Status.RESULT_SUCCESS);
        }
        // Recorded only after the service call returns, so a RemoteException leaves the flag
        // unchanged.
        this.mockMode = mockMode;
    }
	
    // True when the connected service offers the feature at the same or a newer version.
    public final boolean hasFeature(Feature feature) {
        boolean found;
        // A null feature list counts as no match. The first feature with the same name is the
        // candidate, and its version must then be at least the requested one, so a service at
        // version 1 fails a request for version 2.
        Feature[] available = getAvailableFeatures();
        Feature match = null;
        if (available == null) {
            found = false;
        } else {
            int length = available.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                Feature candidate = available[i];
                if (feature.getName().equals(candidate.getName())) {
                    match = candidate;
                    break;
                }
                i++;
            }
            found = match != null;
        }
        if (!found) {
            return false;
        }
        return match.getVersion() >= feature.getVersion();
    }
	
	public final void checkLocationSettings(LocationSettingsRequest request, BaseImplementation.ResultHolder listener, String tag) throws RemoteException {
        // The service reports through a SettingsResultListener wrapper, which sets the result on
        // the given ResultHolder.
        Preconditions.checkArgument(request != null, "locationSettingsRequest can't be null nor empty.");
        Preconditions.checkArgument(listener != null, "listener can't be null.");
        ((ILocationService) getService()).checkLocationSettings(request, new SettingsResultListener(listener), (String) null);
    }
	
	public final void requestDeviceOrientationUpdates(LastLocationRequest request, LocationStatusCallback locationStatusCallback) throws RemoteException {
        // Without the status feature, the deprecated getLastLocation result goes to the callback
        // at once with a success status.
        if (hasFeature(LocationFeatures.STATUS_REQUEST)) {
            ((ILocationService) getService()).requestDeviceOrientation(request, locationStatusCallback);
        } else {
            locationStatusCallback.onLocationStatus(Status.RESULT_SUCCESS, ((ILocationService) getService()).getLastLocation());
        }
    }
	
	public final void removeLocationUpdates(ListenerHolder.ListenerKey key, FusedLocationProviderCallback callback) throws RemoteException {
        // Throws for a null key. A key that is not recorded does nothing, so a repeated removal
        // sends nothing.
        Preconditions.checkNotNull(key, "Invalid null listener key");
        synchronized (this.locationCallbacks) {
            FusedLocationCallback fusedLocationCallback = (FusedLocationCallback) this.locationCallbacks.remove(key);
            if (fusedLocationCallback != null) {
                // Clearing the holder first means deliveries arriving after this point find an
                // empty holder.
                fusedLocationCallback.release();
                ((ILocationService) getService()).sendRequest(UpdateRequestData.forLocationCallback(fusedLocationCallback, callback));
            }
        }
    }
}
