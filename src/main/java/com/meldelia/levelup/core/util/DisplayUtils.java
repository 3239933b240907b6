package com.meldelia.levelup.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;

/**
 * Reads the screen's density, which image requests send so that the server scales images for
 * the screen.
 */
public final class DisplayUtils {

    /**
     * Density sent when the screen's can't be read, for images requested without one.
     */
    private static final float DEFAULT_DENSITY = 2.0F;

    /**
     * @param context a context.
     * @param fallback the density to use when the screen's can't be read.
     * @return the screen's logical density (1.0 at 160 dpi, 2.0 at 320 dpi, ...), or
     * {@code fallback}.
     */
    public static float getScreenDensity(@NonNull final Context context, final float fallback) {
        final Resources resources = context.getResources();
        // A context without resources gets the fallback instead of a NullPointerException.
        if (null == resources) {
            return fallback;
        }
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        // The negated test rejects NaN as well as zero and negative densities; a plain "density <=
        // 0" test would let NaN through.
        if (null == metrics || !(metrics.density > 0.0F)) {
            return fallback;
        }
        return metrics.density;
    }

    /**
     * @param context a context.
     * @param fallback the density to use when the screen's can't be read.
     * @return the screen's logical density, or {@code fallback}.
     * @see #getScreenDensity(Context, float)
     */
    public static float getDensity(@NonNull final Context context, final float fallback) {
        return getScreenDensity(context, fallback);
    }

    /**
     * @param context a context.
     * @return the screen's logical density as the text of a request parameter, e.g. "2.0".
     */
    @NonNull
    public static String getDensityName(@NonNull final Context context) {
        // String.valueOf of a float always has a decimal point, e.g. 2.0F gives "2.0" and 1.5F
        // gives "1.5".
        return String.valueOf(getScreenDensity(context, DEFAULT_DENSITY));
    }

    private DisplayUtils() {
        throw new UnsupportedOperationException();
    }
}
