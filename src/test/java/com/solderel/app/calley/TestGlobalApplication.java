package com.solderel.app.calley;

import com.google.firebase.FirebaseApp;

/**
 * The host's part: Android's FirebaseInitProvider initialises the default FirebaseApp before the
 * Application's onCreate, and Robolectric starts no ContentProvider. FirebaseApp is static and
 * outlives a test, so only once.
 */
public class TestGlobalApplication extends GlobalApplication {
    @Override
    public void onCreate() {
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this);
        }
        super.onCreate();
    }
}
