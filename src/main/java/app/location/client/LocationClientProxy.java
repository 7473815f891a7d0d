package app.location.client;

import locationapi.DeviceOrientationListenerStub;

public final class LocationClientProxy extends DeviceOrientationListenerStub {
}
