package app.location.client;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

import gmsapi.StatusCallback;
import locationapi.LocationSettingsRequest;
import locationapi.LocationStatusRequest;

public interface ILocationService extends IInterface {
    @Deprecated
    Location getLastLocation() throws RemoteException;

    @Deprecated
    void setMockModeNoCallback(boolean mockMode) throws RemoteException;

    void checkLocationSettings(LocationSettingsRequest request, SettingsCallbacks listener, String tag) throws RemoteException;

    void requestDeviceOrientation(LocationStatusRequest request, LocationStatusCallback listener) throws RemoteException;

    void sendRequest(UpdateRequestData request) throws RemoteException;

    void sendRequestUpdate(LocationRequestUpdate request) throws RemoteException;

    void setMockModeWithCallback(boolean isMockMode, StatusCallback status) throws RemoteException;
}
