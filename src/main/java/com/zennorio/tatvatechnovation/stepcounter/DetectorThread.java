/*
 * Detects steps from accelerometer readings on its own handler thread: start() launches the thread
 * before registering, since getLooper has no looper until then, so onSensorChanged runs on this
 * thread. A step is reported when the magnitude goes from at or below THRESHOLD to above it and
 * MIN_STEP_NANOS have passed since the last reported step. The callback is called without a null
 * check, so set it before start().
 */
package com.zennorio.tatvatechnovation.stepcounter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;

/** Reports a step each time the acceleration rises above THRESHOLD, at most one a quarter second. */
public class DetectorThread extends HandlerThread implements SensorEventListener {
    private static final float THRESHOLD = 11.5f;
    private static final long MIN_STEP_NANOS = 250_000_000L;
    private final SensorManager sensorManager;
    private OnStepDetected onStepDetected;
    private boolean above;
    /**
     * Starts one gap back so that a first crossing at timestamp 0 passes the check, because 0 -
     * (-250000000) equals MIN_STEP_NANOS.
     */
    private long lastStep = -MIN_STEP_NANOS;

    public DetectorThread(Context context) {
        super("DetectorThread");
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnStepDetected(OnStepDetected onStepDetected) {
        this.onStepDetected = onStepDetected;
    }

    @Override
    public void start() {
        super.start();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME, new Handler(getLooper()));
    }

    public void stopDetection() {
        sensorManager.unregisterListener(this);
        quit();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // above is updated on every reading, so a crossing rejected for coming too soon is not
        // counted later while the peak holds.
        boolean rising = !above;
        above = Math.sqrt(x * x + y * y + z * z) > THRESHOLD;
        if (above && rising && event.timestamp - lastStep >= MIN_STEP_NANOS) {
            lastStep = event.timestamp;
            onStepDetected.onSteps();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
