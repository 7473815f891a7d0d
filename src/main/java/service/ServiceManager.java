package service;

/**
 * Holds, once per process, the device information the payment services are initialised with.
 */
public class ServiceManager {
    public static ServiceManager instance;

    public DeviceInfo2 deviceInfo;

    public static synchronized ServiceManager getInstance() {
        if (instance == null) {
            instance = new ServiceManager();
        }
        return instance;
    }

    public boolean isInitialized() {
        return deviceInfo != null;
    }

    public synchronized void init(DeviceInfo2 deviceInfo) {
        if (deviceInfo != null) {
            this.deviceInfo = deviceInfo;
        }
    }

    public DeviceInfo2 getDeviceInfo() {
        return deviceInfo;
    }
}
