// Stand-in for Firebase core (FirebaseApp), which no registry serves in the version whose API
// the app calls; it only keeps the application context.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static Context applicationContext;
    private static final FirebaseApp INSTANCE = new FirebaseApp();

    private FirebaseApp() {
    }

    public static FirebaseApp initializeApp(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return INSTANCE;
    }
}
