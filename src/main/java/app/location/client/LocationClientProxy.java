/*
 * DeviceOrientationListenerStub with no members of its own. disconnect sends the instances
 * recorded in pendingListeners.
 */
package app.location.client;


public final class LocationClientProxy extends DeviceOrientationListenerStub {
}
