/*
 * Stand-in for the Facebook SDK's FacebookSdk (not served by any registry here): only the member
 * that the app calls. It keeps the application context and talks to no server.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(final Context context) {
        // Reads no app ID, unlike the SDK.
        applicationContext = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }
}
