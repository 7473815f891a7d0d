/*
 * Status callback that ignores its result. LocationClientImpl.disconnect passes one when it turns
 * mock mode off.
 */
package app.location.client;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.internal.IStatusCallback;

public final class NoOpStatusCallback extends IStatusCallback.Stub {
    @Override
    public final void onResult(Status status) {
    }

    public NoOpStatusCallback(LocationClientImpl client) {
    }
}
