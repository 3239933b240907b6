/*
 * Stand-in for the Facebook SDK's AppEventsLogger (not served here): the app reports that it was
 * activated; the stand-in requires an initialized SDK, as the real one does, and sends nothing.
 */
package com.facebook.appevents;

import android.app.Application;

import com.facebook.FacebookSdk;

public final class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(final Application application) {
        // Logs no activation event, unlike the SDK.
        if (!FacebookSdk.isInitialized()) {
            throw new IllegalStateException("The SDK has not been initialized");
        }
    }
}
