package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.util.BuildFlags;
import com.meldelia.levelup.core.util.ContextUtils;

/**
 * Base activity that starts another activity and finishes itself.
 */
public abstract class LaunchRedirectActivity extends FragmentActivity {

    /**
     * Every context this activity uses goes through ContextUtils.wrap.
     */
    @Override
    protected void attachBaseContext(final Context newBase) {
        super.attachBaseContext(ContextUtils.wrap(newBase));
    }

    /**
     * Finishes right after starting the next activity, so this one does not stay in the back
     * stack.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Start the next activity and close this one.
        if (BuildFlags.isAtLeastJellyBean()) {
            // The overload that takes an options Bundle is only used when BuildFlags reports Jelly
            // Bean or later.
            startActivity(getLaunchIntent(), null);
        } else {
            startActivity(getLaunchIntent());
        }
        finish();
    }

    /**
     * @return the next {@link Intent} to launch.
     */
    protected abstract Intent getLaunchIntent();
}
