/*
 * Binder interface through which the service delivers a LocationSettingsResult.
 */
package app.location.client;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.location.LocationSettingsResult;

public interface SettingsCallbacks extends IInterface {
	void onSettingsResult(LocationSettingsResult result) throws RemoteException;
}
