package app.location.client;

import gmsapi.ResultListener;
import gmsinternal.Checks;
import locationapi.LocationSettingsResult;

public final class SettingsResultListener extends SettingsCallbacksStub {
    public final ResultListener listener;

    public SettingsResultListener(ResultListener listener) {
        Checks.checkArgument(listener != null, "listener can't be null.");
        this.listener = listener;
    }

    @Override
	public final void onSettingsResult(LocationSettingsResult result) {
        this.listener.setResult(result);
    }
}
