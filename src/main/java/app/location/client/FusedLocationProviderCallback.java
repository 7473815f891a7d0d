package app.location.client;

import android.os.IInterface;

// com.google.android.gms.location.internal.IFusedLocationProviderCallback
public interface FusedLocationProviderCallback extends IInterface {
}
