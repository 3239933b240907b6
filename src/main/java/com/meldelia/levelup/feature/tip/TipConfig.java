package com.meldelia.levelup.feature.tip;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.tip.PercentageTip;
import com.meldelia.levelup.core.model.tip.Tip;
import com.meldelia.levelup.core.model.tip.USCentTip;
import com.meldelia.levelup.ui.R;

/**
 * The tips a user can choose on the code screen, and the tip last chosen.
 */
public final class TipConfig {

    /**
     * Name of the preferences file the chosen tip is saved in.
     */
    /* package */static final String PREFERENCES_NAME = "com.meldelia.levelup.feature.tip";

    /**
     * Preference key for the kind of the saved tip ("percentage" or "us_cents").
     */
    /* package */static final String KEY_KIND = "tip_kind";

    /**
     * Preference key for the value of the saved tip.
     */
    /* package */static final String KEY_VALUE = "tip_value";

    /**
     * No instances.
     */
    private TipConfig() {
        throw new UnsupportedOperationException("No instances");
    }

    /**
     * @param context a context to read resources with.
     * @return the percentage tips offered, in percent, from the {@code levelup_tip_percentages}
     *         array, e.g. {@code {0, 10, 15, 20}}.
     */
    @NonNull
    public static int[] getTipPresets(@NonNull final Context context) {
        // The values come from resources, so they can differ between device configurations.
        return context.getResources().getIntArray(R.array.levelup_tip_percentages);
    }

    /**
     * Save the tip the user chose, so it can be offered again.
     *
     * @param context a context to write preferences with; nothing is saved when null.
     * @param tip the tip chosen.
     */
    public static void saveTip(@Nullable final Context context, @NonNull final Tip<?> tip) {
        // A null context saves nothing and doesn't throw.
        if (null == context) {
            return;
        }
        final String kind;
        // Whatever reads the saved tip must use these same kind strings.
        if (tip instanceof PercentageTip) {
            kind = "percentage";
        } else if (tip instanceof USCentTip) {
            kind = "us_cents";
        } else {
            // Any other kind of tip throws before anything is written, so no half-saved tip is
            // left.
            throw new IllegalArgumentException("Unknown kind of tip: " + tip);
        }
        final SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Both keys go in one edit, so they are committed together; apply writes to disk in the
        // background.
        preferences.edit().putString(KEY_KIND, kind).putInt(KEY_VALUE, tip.getValue()).apply();
    }
}
