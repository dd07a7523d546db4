package com.torbelio.android.guide.launcher;

/**
 * Registers this device with the guide module at the host app's start: the download records that
 * the module sends to the guide service name the device (track_deviceid).
 */
public class DeviceRegisterService {

    private static String sDeviceId;

    public void registerDevice(String deviceId) {
        sDeviceId = deviceId;
    }

    public static String getDeviceId() {
        return sDeviceId;
    }
}
