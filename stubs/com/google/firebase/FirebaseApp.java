// Stand-in for com.google.firebase.FirebaseApp (firebase-common): only initializeApp, which the
// app calls before asking for Remote Config. It connects to nothing.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
