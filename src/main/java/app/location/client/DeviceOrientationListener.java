package app.location.client;

import android.os.IInterface;

// com.google.android.gms.location.internal.IDeviceOrientationListener
public interface DeviceOrientationListener extends IInterface {
}
