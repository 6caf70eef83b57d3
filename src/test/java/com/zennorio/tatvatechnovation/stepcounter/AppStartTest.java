/*
 * Follows the launch path from no signed-in user: a newly created stepservices stops itself and
 * opens LoginActivity, which signs in, starts the service and finishes. A second launch must find
 * that user and keep its uid. The assertion helper takes the next queued started service, so each
 * check sees only the start made by the activity just built.
 */
package com.zennorio.tatvatechnovation.stepcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts signed out: surefire gives this class a JVM of its own. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private void assertStartsTheServiceAndFinishes(LoginActivity activity) {
        assertEquals(stepservices.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signedOutServiceOpensLoginWhichSignsInOnceAndStartsIt() {
        stepservices service = Robolectric.buildService(stepservices.class).create().get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        Intent login = shadowOf(service).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // A service has no task of its own, so Android requires FLAG_ACTIVITY_NEW_TASK to start an
        // activity from it.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertStartsTheServiceAndFinishes(Robolectric.buildActivity(LoginActivity.class, login).setup().get());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertStartsTheServiceAndFinishes(Robolectric.setupActivity(LoginActivity.class));
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
    }
}
