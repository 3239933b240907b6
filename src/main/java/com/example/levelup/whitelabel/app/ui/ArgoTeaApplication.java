package com.example.levelup.whitelabel.app.ui;

import com.facebook.a.o;
import com.facebook.r;
import com.meldelia.levelup.ui.application.b;

/**
 * The application object; also sets up the Facebook library on start.
 */
public class ArgoTeaApplication extends b {
    @Override
    public void onCreate() {
        super.onCreate();
        // Initializes the Facebook library before the call on the next line uses it.
        r.a(getApplicationContext());
        o.a(this);
    }
}
