// Stand-in for osmdroid's SensorEventListenerProxy: registers one listener with the SensorManager.
package org.osmdroid;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorEventListenerProxy {

    private final SensorManager sensorManager;
    private SensorEventListener listener;

    public SensorEventListenerProxy(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
    }

    public boolean startListening(SensorEventListener listener, int sensorType, int sensorDelay) {
        Sensor sensor = sensorManager.getDefaultSensor(sensorType);
        if (sensor == null) {
            return false;
        }
        this.listener = listener;
        // The caller's listener is registered directly, whereas osmdroid's proxy registers itself
        // and passes the events on.
        return sensorManager.registerListener(listener, sensor, sensorDelay);
    }

    public void stopListening() {
        if (listener != null) {
            sensorManager.unregisterListener(listener);
            listener = null;
        }
    }
}
