package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

/**
 * A completed order (a transaction) in the user's history.
 */
@Value
@AllArgsConstructor
public class Order implements Parcelable {
    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<Order> CREATOR =
            new Parcelable.Creator<Order>() {
                @Override
                public Order createFromParcel(final Parcel in) {
                    // Builds the order through the parcel constructor, which reads the fields in
                    // writeToParcel's order.
                    return new Order(in);
                }

                @Override
                public Order[] newArray(final int size) {
                    return new Order[size];
                }
            };

    /**
     * The amount still owed on the order, or null.
     */
    @Nullable
    private final MonetaryValue balanceAmount;

    /**
     * When the order's charge bundle closed, or null.
     */
    @Nullable
    private final String bundleClosedAt;

    /**
     * The descriptor of the charge on the statement, or null.
     */
    @Nullable
    private final String bundleDescriptor;

    /**
     * The amount given to a cause, or null.
     */
    @Nullable
    private final MonetaryValue contributionAmount;

    /**
     * The name of the cause given to, or null.
     */
    @Nullable
    private final String contributionTargetName;

    /**
     * When the order was created.
     */
    @NonNull
    private final String createdAt;

    /**
     * The credit applied to the order, or null.
     */
    @Nullable
    private final MonetaryValue creditAppliedAmount;

    /**
     * The credit the order earned, or null.
     */
    @Nullable
    private final MonetaryValue creditEarnedAmount;

    /**
     * The balance to display, or null.
     */
    @Nullable
    private final MonetaryValue displayBalanceAmount;

    /**
     * The extended address of the location, or null.
     */
    @Nullable
    private final String locationExtendedAddress;

    /**
     * The city of the location, or null.
     */
    @Nullable
    private final String locationLocality;

    /**
     * The name of the location, or null.
     */
    @Nullable
    private final String locationName;

    /**
     * The postal code of the location, or null.
     */
    @Nullable
    private final String locationPostalCode;

    /**
     * The region (state) of the location, or null.
     */
    @Nullable
    private final String locationRegion;

    /**
     * The street address of the location, or null.
     */
    @Nullable
    private final String locationStreetAddress;

    /**
     * The web service ID of the location, or null.
     */
    @Nullable
    private final Long locationWebServiceId;

    /**
     * The name of the merchant, or null.
     */
    @Nullable
    private final String merchantName;

    /**
     * The web service ID of the merchant, or null.
     */
    @Nullable
    private final Long merchantWebServiceId;

    /**
     * When the order was refunded, or null if it was not.
     */
    @Nullable
    private final String refundedAt;

    /**
     * The spend amount requested, or null.
     */
    @Nullable
    private final MonetaryValue requestedSpendAmount;

    /**
     * The total amount requested, or null.
     */
    @Nullable
    private final MonetaryValue requestedTotalAmount;

    /**
     * The amount spent, or null.
     */
    @Nullable
    private final MonetaryValue spendAmount;

    /**
     * The tip, or null.
     */
    @Nullable
    private final MonetaryValue tipAmount;

    /**
     * The total charged, or null.
     */
    @Nullable
    private final MonetaryValue totalAmount;

    /**
     * When the order was paid, or null.
     */
    @Nullable
    private final String transactedAt;

    /**
     * The order's UUID.
     */
    @NonNull
    private final String uuid;

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
     * them.
     *
     * @param in the parcel to read.
     */
    /* package */ Order(final Parcel in) {
        // Reads all 26 fields in the order writeToParcel writes them. The parcel holds no names,
        // so a shift on one side misreads every later field.
        balanceAmount = in.readParcelable(MonetaryValue.class.getClassLoader());
        // Timestamps travel as plain strings, and no parsing happens during parceling.
        bundleClosedAt = in.readString();
        bundleDescriptor = in.readString();
        contributionAmount = in.readParcelable(MonetaryValue.class.getClassLoader());
        contributionTargetName = in.readString();
        // Lombok's @NonNull check runs only in the generated constructor, not here, so createdAt
        // is taken exactly as parceled.
        createdAt = in.readString();
        creditAppliedAmount = in.readParcelable(MonetaryValue.class.getClassLoader());
        creditEarnedAmount = in.readParcelable(MonetaryValue.class.getClassLoader());
        displayBalanceAmount = in.readParcelable(MonetaryValue.class.getClassLoader());
        locationExtendedAddress = in.readString();
        locationLocality = in.readString();
        locationName = in.readString();
        locationPostalCode = in.readString();
        locationRegion = in.readString();
        locationStreetAddress = in.readString();
        // readValue restores the boxed Long from its type tag, so a missing location ID stays null
        // rather than becoming 0.
        locationWebServiceId = (Long) in.readValue(Long.class.getClassLoader());
        merchantName = in.readString();
        merchantWebServiceId = (Long) in.readValue(Long.class.getClassLoader());
        refundedAt = in.readString();
        requestedSpendAmount = in.readParcelable(MonetaryValue.class.getClassLoader());
        requestedTotalAmount = in.readParcelable(MonetaryValue.class.getClassLoader());
        spendAmount = in.readParcelable(MonetaryValue.class.getClassLoader());
        tipAmount = in.readParcelable(MonetaryValue.class.getClassLoader());
        totalAmount = in.readParcelable(MonetaryValue.class.getClassLoader());
        transactedAt = in.readString();
        // As with createdAt, no null check runs on this path.
        uuid = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags to report.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // A null MonetaryValue is written as a null marker and read back as null, and a non-null
        // one is preceded by its class name.
        dest.writeParcelable(balanceAmount, flags);
        dest.writeString(bundleClosedAt);
        dest.writeString(bundleDescriptor);
        dest.writeParcelable(contributionAmount, flags);
        dest.writeString(contributionTargetName);
        dest.writeString(createdAt);
        dest.writeParcelable(creditAppliedAmount, flags);
        dest.writeParcelable(creditEarnedAmount, flags);
        dest.writeParcelable(displayBalanceAmount, flags);
        dest.writeString(locationExtendedAddress);
        dest.writeString(locationLocality);
        dest.writeString(locationName);
        dest.writeString(locationPostalCode);
        dest.writeString(locationRegion);
        dest.writeString(locationStreetAddress);
        // Uses writeValue rather than writeLong because the ID may be null.
        dest.writeValue(locationWebServiceId);
        dest.writeString(merchantName);
        dest.writeValue(merchantWebServiceId);
        dest.writeString(refundedAt);
        dest.writeParcelable(requestedSpendAmount, flags);
        dest.writeParcelable(requestedTotalAmount, flags);
        dest.writeParcelable(spendAmount, flags);
        dest.writeParcelable(tipAmount, flags);
        dest.writeParcelable(totalAmount, flags);
        dest.writeString(transactedAt);
        // uuid is the last field read, so it must stay last here too unless both sides change
        // together.
        dest.writeString(uuid);
    }
}
