package com.meldelia.levelup.ui.application;

import com.android.volley.RequestQueue;

/**
 * This interface sets up a contract for getting an instance of the volley request queue from the
 * application.
 */
public interface RequestQueueProvider {
    /**
     * @return the Volley request queue.
     */
    RequestQueue getRequestQueue();
}
