package com.meldelia.levelup.core.model.qr;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.tip.PercentageTip;
import com.meldelia.levelup.core.model.tip.Tip;
import com.meldelia.levelup.core.model.tip.USCentTip;

import java.util.Locale;

/**
 * The data of the payment code the user shows to pay: the payment token data followed by a
 * suffix that carries the tip and the color the code is shown with, so the point of sale applies
 * the tip.
 *
 * <p>The suffix is {@code "LU"}, the kind of tip ({@code "P"} for a percentage, {@code "C"} for
 * US cents), the tip value as five digits, and the color as six hexadecimal digits (red, green,
 * blue). For example a 15% tip on a blue code gives {@code "<data>LUP000150000FF"}.</p>
 */
public final class LevelUpCode {

    /**
     * The marker that starts the suffix.
     */
    private static final String SUFFIX_MARKER = "LU";

    /**
     * The largest tip value that fits in the suffix.
     */
    private static final int MAX_TIP_VALUE = 99999;

    /**
     * No instances.
     */
    private LevelUpCode() {
        throw new UnsupportedOperationException("No instances");
    }

    /**
     * Encodes the data of a payment code.
     *
     * @param paymentTokenData the data of the user's payment token.
     * @param color the color the code is shown with, as an ARGB int; the alpha is ignored.
     * @param tip the tip to apply.
     * @return the data to encode in the QR code.
     * @throws IllegalArgumentException if the tip is of an unknown kind or too large to encode.
     */
    @NonNull
    public static String encodeLevelUpCode(@NonNull final String paymentTokenData, final int color,
            @NonNull final Tip<?> tip) {
        final String tipKind;
        if (tip instanceof PercentageTip) {
            tipKind = "P";
        } else if (tip instanceof USCentTip) {
            tipKind = "C";
        } else {
            throw new IllegalArgumentException("Unknown kind of tip: " + tip);
        }
        // Masking drops the alpha byte, so 0xFF0000FF gives "0000FF". Locale.US keeps the digits
        // ASCII whatever the device locale. A $1.50 tip encodes as "C00150".
        if (tip.getValue() > MAX_TIP_VALUE) {
            throw new IllegalArgumentException("Tip too large to encode: " + tip);
        }
        // Five digits hold at most 99999; a larger value would widen the field and shift the color
        // digits. Negative values never get here, as Tip rejects them.
        return String.format(Locale.US, "%s%s%s%05d%06X", paymentTokenData, SUFFIX_MARKER,
                tipKind, tip.getValue(), color & 0xFFFFFF);
    }
}
