package com.example.levelup.whitelabel.app.ui;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.meldelia.levelup.ui.application.LevelUpApplication;

/**
 * The application object; also sets up the Facebook library on start.
 */
public class ArgoTeaApplication extends LevelUpApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // Initializes the Facebook library before the call on the next line uses it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
    }
}
