/*
 * Stand-in for Crashlytics' CrashlyticsCore (not served here): holds the "disabled" setting and
 * sends no reports.
 */
package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

public class CrashlyticsCore extends Kit {

    private final boolean disabled;

    CrashlyticsCore(final boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public static class Builder {

        private boolean disabled;

        public Builder disabled(final boolean isDisabled) {
            disabled = isDisabled;
            return this;
        }

        public CrashlyticsCore build() {
            // Either way, this stub never sends anything.
            return new CrashlyticsCore(disabled);
        }
    }
}
