/*
 * Binder interface the client calls on the location service. It covers the last location and mock
 * mode, each in a deprecated form and a newer one, settings checks, status requests and two kinds
 * of update requests. LocationClientImpl obtains it in createServiceInterface, either as an
 * in-process object or through LocationServiceProxy.
 */
package app.location.client;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LastLocationRequest;

public interface ILocationService extends IInterface {
    @Deprecated
    Location getLastLocation() throws RemoteException;

    @Deprecated
    void setMockModeNoCallback(boolean mockMode) throws RemoteException;

    void checkLocationSettings(LocationSettingsRequest request, SettingsCallbacks listener, String tag) throws RemoteException;

    void requestDeviceOrientation(LastLocationRequest request, LocationStatusCallback listener) throws RemoteException;

    void sendRequest(UpdateRequestData request) throws RemoteException;

    void sendRequestUpdate(LocationRequestUpdate request) throws RemoteException;

    void setMockModeWithCallback(boolean isMockMode, IStatusCallback status) throws RemoteException;
}
