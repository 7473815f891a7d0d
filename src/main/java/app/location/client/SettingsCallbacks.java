package app.location.client;

import android.os.IInterface;
import android.os.RemoteException;

import locationapi.LocationSettingsResult;

public interface SettingsCallbacks extends IInterface {
	void onSettingsResult(LocationSettingsResult result) throws RemoteException;
}
