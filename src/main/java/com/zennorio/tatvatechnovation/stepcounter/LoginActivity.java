/*
 * Makes sure a user is signed in, then starts stepservices and closes. The listener is added
 * before any sign-in, so its callback sees the user whether one already existed or the anonymous
 * sign-in creates one. It removes itself on the first call that has a user, so this activity
 * starts the service once.
 */
package com.zennorio.tatvatechnovation.stepcounter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.auth.FirebaseAuth;

/** The launcher: signs in anonymously unless somebody is, then starts stepservices. */
public class LoginActivity extends Activity implements FirebaseAuth.AuthStateListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.addAuthStateListener(this);
        if (auth.getCurrentUser() == null) {
            auth.signInAnonymously();
        }
    }

    @Override
    public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
        if (firebaseAuth.getCurrentUser() != null) {
            firebaseAuth.removeAuthStateListener(this);
            startService(new Intent(this, stepservices.class));
            finish();
        }
    }
}
