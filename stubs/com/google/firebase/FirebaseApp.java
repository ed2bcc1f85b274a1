// Stand-in for Firebase core (FirebaseApp), which no registry serves in the version whose API
// the app calls; initializing it does nothing.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static final FirebaseApp INSTANCE = new FirebaseApp();

    private FirebaseApp() {
    }

    public static FirebaseApp initializeApp(Context context) {
        return INSTANCE;
    }
}
