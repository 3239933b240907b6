/*
 * Stand-in for the Crashlytics kit (not served here): built around the core kit the app gives;
 * sends no reports.
 */
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private final CrashlyticsCore core;

    Crashlytics(final CrashlyticsCore core) {
        this.core = core;
    }

    public CrashlyticsCore getCore() {
        return core;
    }

    public static class Builder {

        private CrashlyticsCore core;

        public Builder core(final CrashlyticsCore crashlyticsCore) {
            if (core != null) {
                throw new IllegalStateException("CrashlyticsCore Kit already set.");
            }
            core = crashlyticsCore;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core != null ? core : new CrashlyticsCore.Builder().build());
        }
    }
}
