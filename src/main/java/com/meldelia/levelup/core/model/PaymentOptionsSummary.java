package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Value;

/**
 * The payment preferences the user's payment method offers ({@code {"payment_options_summary":
 * {"options", "preload_value_amount", "monthly_billing_day"}}}), in the order they are shown.
 */
@Value
@AllArgsConstructor
public class PaymentOptionsSummary implements Parcelable {
    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<PaymentOptionsSummary> CREATOR =
            new Parcelable.Creator<PaymentOptionsSummary>() {
                @Override
                public PaymentOptionsSummary createFromParcel(final Parcel in) {
                    return new PaymentOptionsSummary(in);
                }

                @Override
                public PaymentOptionsSummary[] newArray(final int size) {
                    return new PaymentOptionsSummary[size];
                }
            };

    /**
     * The preferences offered.
     */
    @NonNull
    private final List<PaymentPreferenceType> options;

    /**
     * The value a preload adds, or null.
     */
    @Nullable
    private final MonetaryValue preloadValueAmount;

    /**
     * The day of the month a monthly bill is made, or null.
     */
    @Nullable
    private final Integer monthlyBillingDay;

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes them.
     *
     * @param in the parcel to read.
     */
    /* package */ PaymentOptionsSummary(final Parcel in) {
        // Options travel as enum names, not ordinals, so reordering PaymentPreferenceType keeps
        // parcels readable, but renaming a constant breaks them.
        final List<String> names = new ArrayList<>();
        in.readStringList(names);
        options = new ArrayList<>(names.size());
        for (final String name : names) {
            // A name missing from PaymentPreferenceType makes valueOf throw
            // IllegalArgumentException; options keep the written order.
            options.add(PaymentPreferenceType.valueOf(name));
        }
        // writeParcelable records the class name first, so a null preload amount reads back as
        // null; the class loader lets MonetaryValue be found.
        preloadValueAmount = in.readParcelable(MonetaryValue.class.getClassLoader());
        // writeValue tags the type, so a null billing day survives the round trip, which readInt
        // could not carry.
        monthlyBillingDay = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        final List<String> names = new ArrayList<>(options.size());
        for (final PaymentPreferenceType option : options) {
            names.add(option.name());
        }
        dest.writeStringList(names);
        dest.writeParcelable(preloadValueAmount, flags);
        dest.writeValue(monthlyBillingDay);
    }
}
