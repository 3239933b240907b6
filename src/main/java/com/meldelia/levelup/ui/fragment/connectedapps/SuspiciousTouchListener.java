package com.meldelia.levelup.ui.fragment.connectedapps;

import android.widget.Toast;

import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.view.OnSuspiciousTouchListener;

/**
 * Shows a warning toast naming the app when the secure accept button reports a suspicious touch.
 */
final class SuspiciousTouchListener implements OnSuspiciousTouchListener {

        /**
         * The fragment to delegate back to.
         */
        /* package */final PermissionsRequestFragment fragment;

        /**
         * Create a new instance.
         *
         * @param fragment The fragment to delegate back to.
         */
        /* package */SuspiciousTouchListener(final PermissionsRequestFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuspiciousTouch() {
            // The message format takes the app name as its only argument.
            Toast.makeText(fragment.getActivity(),
                    fragment.getString(LevelUpStringIds.levelup_connected_apps_permissions_request_suspicious_touch_toast_format,
                            fragment.getString(LevelUpStringIds.app_name)),
                    Toast.LENGTH_LONG).show();
        }
    }
