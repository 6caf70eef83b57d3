/*
 * Feeds fake accelerometer readings to stepservices through Robolectric's sensor manager and reads
 * the title of its last foreground notification. Before each test a new user is signed in and 48
 * is stored as today's count on that user's path, then the service is created, so the milestones
 * depend on that stored count.
 */
package com.zennorio.tatvatechnovation.stepcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class StepServiceTest {
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final ShadowSensorManager sensors = shadowOf(getApplication().getSystemService(SensorManager.class));
    private stepservices service;
    private long millis;

    @Before
    public void signInAnewStoreTodayAndStart() {
        sensors.addSensor(accelerometer);
        // Each sign-in here gives a new random uid, so tests sharing the JVM's one database never
        // read each other's counts.
        FirebaseAuth.getInstance().signInAnonymously();
        Utils.getDatabase().getReference("StepCounter/" + FirebaseAuth.getInstance().getCurrentUser().getUid() + "/Steps/"
                + LocalDate.now()).setValue(48);
        service = Robolectric.setupService(stepservices.class);
    }

    private void accelerate(float z, long at) {
        sensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, z}).setTimestamp(at * 1_000_000).build());
    }

    private void strides(int count) {
        // One step per stride: 13 rises above 11.5, 9.8 at 100 ms later falls back so that the
        // next 13 is a fresh crossing, and strides are 500 ms apart, which is over the 250 ms gap.
        for (int i = 0; i < count; i++, millis += 500) {
            accelerate(13, millis);
            accelerate(9.8f, millis + 100);
        }
    }

    private String title() {
        return shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void countsEachStrideOnFromTodaysStoredCountPostsMilestonesAndStops() {
        assertEquals("Step Counting Starts..", title());
        // A step, a second peak within a quarter second, that peak held, a movement below the threshold.
        for (float z : new float[] {13, 9.8f, 13, 13, 9.8f, 11}) {
            accelerate(z, millis += 100);
        }
        assertEquals("Step Counting Starts..", title());
        // Its 13 at 600 ms comes 500 ms after the last step, which brings the count to 50.
        strides(1);
        assertEquals("Hi,Your Step Count Exceed 50", title());
        assertTrue(shadowOf(service).getLastForegroundNotification().extras
                .getString(Notification.EXTRA_TEXT).contains("Well You Started walking"));
        service.onDestroy();
        assertTrue(sensors.getListeners().isEmpty());
        assertTrue(shadowOf(service).getNotificationShouldRemoved());
        service = Robolectric.setupService(stepservices.class);
        strides(50);
        assertEquals("Hi,Your Step Count Exceed 100", title());
    }
}
