/*
 * Binder interface that receives a status together with a Location. LocationClientImpl uses it to
 * answer status requests.
 */
package app.location.client;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public interface LocationStatusCallback extends IInterface {
	void onLocationStatus(Status status, Location location) throws RemoteException;
}
