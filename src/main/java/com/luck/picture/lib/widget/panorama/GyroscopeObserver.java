/*
 * Listens to the gyroscope between register and unregister, and on each reading adds the rotation
 * since the previous reading to the progress of every attached PanoramaImageView. Views attach and
 * detach through PanoramaImageView.setGyroscopeObserver. The list keeps them newest first and
 * holds no duplicates.
 */
package com.luck.picture.lib.widget.panorama;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.LinkedList;

/**
 * Turns the gyroscope's rotation about the vertical axis into panorama progress for the image views that
 * are attached to it, while registered.
 */
public class GyroscopeObserver implements SensorEventListener {

    /**
     * Converts sensor timestamps from nanoseconds to seconds.
     */
    private static final float NS2S = 1.0f / 1000000000.0f;
    /** Rotation (radians) that moves a panorama from its centre to one edge. */
    private static final double MAX_ROTATE_RADIAN = Math.PI / 9;

    private final LinkedList<PanoramaImageView> views = new LinkedList<>();
    private SensorManager sensorManager;
    private long lastTimestamp;

    public void register(Context context) {
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
        }
        // Resetting the timestamp makes the first reading after registering only a baseline, so
        // time spent unregistered is not counted as rotation.
        lastTimestamp = 0;
    }

    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            // Cleared so that the next register fetches the sensor service again.
            sensorManager = null;
        }
    }

    void addPanoramaImageView(PanoramaImageView view) {
        if (view != null && !views.contains(view)) {
            views.addFirst(view);
        }
    }

    void removePanoramaImageView(PanoramaImageView view) {
        views.remove(view);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (lastTimestamp == 0) {
            lastTimestamp = event.timestamp;
            return;
        }
        // values[1] is the angular speed in rad/s about the device's y axis, so multiplying it by
        // the elapsed seconds gives the radians turned. Example: 1 rad/s for 0.02 s is 0.02 rad,
        // which adds 0.02 / (PI / 9) ≈ 0.057 to each view's progress, and setProgress clamps the
        // result to -1..1.
        float delta = (event.timestamp - lastTimestamp) * NS2S * event.values[1];
        lastTimestamp = event.timestamp;
        for (PanoramaImageView view : views) {
            view.setProgress((float) (view.getProgress() + delta / MAX_ROTATE_RADIAN));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
