/*
 * Stand-in for the Crashlytics kit (not served here): built around the core kit the app gives;
 * keeps the user's identifier and e-mail that the app sets in memory and sends no reports.
 */
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    /**
     * The identifier of the signed-in user, which reports would carry; null when none is set.
     */
    private static volatile String userIdentifier;

    /**
     * The e-mail address of the signed-in user, which reports would carry; null when none is set.
     */
    private static volatile String userEmail;

    private final CrashlyticsCore core;

    Crashlytics(final CrashlyticsCore core) {
        this.core = core;
    }

    public CrashlyticsCore getCore() {
        return core;
    }

    /**
     * Sets the identifier of the user that reports would carry.
     *
     * @param identifier the user's identifier, or null to clear it.
     */
    public static void setUserIdentifier(final String identifier) {
        // Only kept in memory here; the real kit passes it to CrashlyticsCore for its reports.
        userIdentifier = identifier;
    }

    /**
     * Sets the e-mail address of the user that reports would carry.
     *
     * @param email the user's e-mail address, or null to clear it.
     */
    public static void setUserEmail(final String email) {
        userEmail = email;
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
