/*
 * Carries the result of a settings check back to the caller. The service calls onSettingsResult on
 * this binder, and the result is set on the ResultHolder, which must be non-null at construction.
 */
package app.location.client;

import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.location.LocationSettingsResult;

public final class SettingsResultListener extends SettingsCallbacksStub {
    public final BaseImplementation.ResultHolder listener;

    public SettingsResultListener(BaseImplementation.ResultHolder listener) {
        Preconditions.checkArgument(listener != null, "listener can't be null.");
        this.listener = listener;
    }

    @Override
	public final void onSettingsResult(LocationSettingsResult result) {
        this.listener.setResult(result);
    }
}
