package app.location.client;

import com.google.android.gms.common.api.Status;

import gmsapi.StatusCallback;

public final class NoOpStatusCallback extends StatusCallback.Stub {
    @Override
    public final void onResult(Status status) {
    }

    public NoOpStatusCallback(LocationClientImpl client) {
    }
}
