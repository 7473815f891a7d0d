package app.location.client;

import com.google.android.gms.common.Feature;

// Features the location service announces; the client checks them before newer calls.
public final class LocationFeatures {
    public static final Feature MOCK_MODE_CALLBACK = new Feature("set_mock_mode_with_callback", 1L);

    public static final Feature STATUS_REQUEST = new Feature("get_last_location_with_request", 1L);

    public static final Feature[] ALL_FEATURES = {MOCK_MODE_CALLBACK, STATUS_REQUEST};

    private LocationFeatures() {
    }
}
