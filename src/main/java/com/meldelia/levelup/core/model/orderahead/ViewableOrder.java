/*
 * Holds one order as shown to the user: location labels, money amounts, special-instruction
 * settings, a raw soonest-available time string, an optional service fee and an optional state.
 * The public constructor rejects null for the other references, while the Parcel constructor and
 * writeToParcel copy the fields in one fixed order so an instance can be rebuilt through CREATOR
 * in another component or process. equals, hashCode and toString all read fields through the
 * getters, so a null state behaves everywhere as State.UNKNOWN. getSoonestAvailableReadyTime turns
 * the stored time string into a Date each time it is called.
 */
package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.annotation.json.Serialized;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.util.DateFormatter;

import java.text.ParseException;
import java.util.Date;

/**
 * This is the base local order model representation.
 */
public final class ViewableOrder implements Parcelable {

    /**
     * Parcelable Creator instance for our data object.
     */
    public static final Parcelable.Creator<ViewableOrder> CREATOR = new Parcelable.Creator<ViewableOrder>() {

        /**
         * Turn a Parcel into a new ViewableOrder object.
         *
         * @param in the buffer.
         */
        @Override
        public final ViewableOrder createFromParcel(final Parcel in) {
            // Delegates to the package-private Parcel constructor, which must read fields in
            // exactly the order writeToParcel wrote them.
            return new ViewableOrder(in);
        }

        /**
         * Create a list of ViewableOrder objects.
         *
         * @param size the size of the list.
         */
        @Override
        public final ViewableOrder[] newArray(final int size) {
            // Returns an array of nulls of the requested length; Android fills it when unparceling
            // typed arrays.
            return new ViewableOrder[size];
        }
    };

    @Serialized
    private final boolean allowsSpecialInstructions;

    @Serialized
    private final MonetaryValue discountAmount;

    @Serialized
    private final String locationSubtitle;

    @Serialized
    private final String locationTitle;

    @Serialized
    private final String orderCompletionUrl;

    private final MonetaryValue serviceFeeAmount;

    /**
     * Kept as the raw string; it is parsed into a Date only on demand by
     * getSoonestAvailableReadyTime.
     */
    @Serialized
    private final String soonestAvailableAt;

    /**
     * Not range-checked anywhere in this class; the value is stored and returned as given,
     * including zero or negative numbers.
     */
    @Serialized
    private final int specialInstructionsCharacterLimit;

    @Serialized
    private final MonetaryValue spendAmount;

    /**
     * May be null; code outside the constructors should read it through getState, which
     * substitutes State.UNKNOWN.
     */
    private final State state;

    @Serialized
    private final MonetaryValue taxAmount;

    @Serialized
    private final MonetaryValue tipAmount;

    @Serialized
    private final MonetaryValue totalAmount;

    @Serialized
    private final String uuid;

    /**
     * Creates an order. Only {@code serviceFeeAmount} and {@code state} may be {@code null}.
     *
     * @throws NullPointerException if any other object argument is {@code null}.
     */
    public ViewableOrder(final boolean allowsSpecialInstructions, final MonetaryValue discountAmount,
            final String locationSubtitle, final String locationTitle, final String orderCompletionUrl,
            final MonetaryValue serviceFeeAmount, final String soonestAvailableAt,
            final int specialInstructionsCharacterLimit, final MonetaryValue spendAmount, final State state,
            final MonetaryValue taxAmount, final MonetaryValue tipAmount, final MonetaryValue totalAmount,
            final String uuid) {
        // Each check throws before any field is assigned, and the message is the parameter name,
        // so the first null in this listed order is the one reported.
        if (discountAmount == null) {
            throw new NullPointerException("discountAmount");
        }
        if (locationSubtitle == null) {
            throw new NullPointerException("locationSubtitle");
        }
        if (locationTitle == null) {
            throw new NullPointerException("locationTitle");
        }
        if (orderCompletionUrl == null) {
            throw new NullPointerException("orderCompletionUrl");
        }
        if (soonestAvailableAt == null) {
            throw new NullPointerException("soonestAvailableAt");
        }
        if (spendAmount == null) {
            throw new NullPointerException("spendAmount");
        }
        if (taxAmount == null) {
            throw new NullPointerException("taxAmount");
        }
        if (tipAmount == null) {
            throw new NullPointerException("tipAmount");
        }
        if (totalAmount == null) {
            throw new NullPointerException("totalAmount");
        }
        if (uuid == null) {
            throw new NullPointerException("uuid");
        }
        // Money values and strings are stored by reference as passed; no copies are made here.
        this.allowsSpecialInstructions = allowsSpecialInstructions;
        this.discountAmount = discountAmount;
        this.locationSubtitle = locationSubtitle;
        this.locationTitle = locationTitle;
        this.orderCompletionUrl = orderCompletionUrl;
        this.serviceFeeAmount = serviceFeeAmount;
        this.soonestAvailableAt = soonestAvailableAt;
        this.specialInstructionsCharacterLimit = specialInstructionsCharacterLimit;
        this.spendAmount = spendAmount;
        this.state = state;
        this.taxAmount = taxAmount;
        this.tipAmount = tipAmount;
        this.totalAmount = totalAmount;
        this.uuid = uuid;
    }

    @Override
    public final boolean equals(final Object o) {
        // The identity shortcut avoids comparing fourteen fields when an order is compared with
        // itself.
        if (o == this) {
            return true;
        }
        // instanceof also yields false for a null argument, and because the class is final no
        // subclass can break symmetry.
        if (!(o instanceof ViewableOrder)) {
            return false;
        }
        final ViewableOrder other = (ViewableOrder) o;
        // All comparisons go through the getters, so an order built with a null state equals one
        // built with State.UNKNOWN when every other field matches.
        if (allowsSpecialInstructions() != other.allowsSpecialInstructions()) {
            return false;
        }
        final MonetaryValue thisDiscountAmount = getDiscountAmount();
        final MonetaryValue otherDiscountAmount = other.getDiscountAmount();
        // Null-tolerant comparison: two nulls count as equal, a null and a non-null do not; the
        // same pattern repeats for every reference field below.
        if (thisDiscountAmount == null ? otherDiscountAmount != null
                : !thisDiscountAmount.equals(otherDiscountAmount)) {
            return false;
        }
        final String thisLocationSubtitle = getLocationSubtitle();
        final String otherLocationSubtitle = other.getLocationSubtitle();
        if (thisLocationSubtitle == null ? otherLocationSubtitle != null
                : !thisLocationSubtitle.equals(otherLocationSubtitle)) {
            return false;
        }
        final String thisLocationTitle = getLocationTitle();
        final String otherLocationTitle = other.getLocationTitle();
        if (thisLocationTitle == null ? otherLocationTitle != null
                : !thisLocationTitle.equals(otherLocationTitle)) {
            return false;
        }
        final String thisOrderCompletionUrl = getOrderCompletionUrl();
        final String otherOrderCompletionUrl = other.getOrderCompletionUrl();
        if (thisOrderCompletionUrl == null ? otherOrderCompletionUrl != null
                : !thisOrderCompletionUrl.equals(otherOrderCompletionUrl)) {
            return false;
        }
        final MonetaryValue thisServiceFeeAmount = getServiceFeeAmount();
        final MonetaryValue otherServiceFeeAmount = other.getServiceFeeAmount();
        // This is the one money field the public constructor lets through as null, so both sides
        // may be null here.
        if (thisServiceFeeAmount == null ? otherServiceFeeAmount != null
                : !thisServiceFeeAmount.equals(otherServiceFeeAmount)) {
            return false;
        }
        final String thisSoonestAvailableAt = getSoonestAvailableAt();
        final String otherSoonestAvailableAt = other.getSoonestAvailableAt();
        if (thisSoonestAvailableAt == null ? otherSoonestAvailableAt != null
                : !thisSoonestAvailableAt.equals(otherSoonestAvailableAt)) {
            return false;
        }
        // The primitive limit is compared directly with != rather than through equals.
        if (getSpecialInstructionsCharacterLimit() != other.getSpecialInstructionsCharacterLimit()) {
            return false;
        }
        final MonetaryValue thisSpendAmount = getSpendAmount();
        final MonetaryValue otherSpendAmount = other.getSpendAmount();
        if (thisSpendAmount == null ? otherSpendAmount != null : !thisSpendAmount.equals(otherSpendAmount)) {
            return false;
        }
        final State thisState = getState();
        final State otherState = other.getState();
        // State is an enum, so equals here is identity and getState has already replaced null with
        // State.UNKNOWN on both sides.
        if (thisState == null ? otherState != null : !thisState.equals(otherState)) {
            return false;
        }
        final MonetaryValue thisTaxAmount = getTaxAmount();
        final MonetaryValue otherTaxAmount = other.getTaxAmount();
        if (thisTaxAmount == null ? otherTaxAmount != null : !thisTaxAmount.equals(otherTaxAmount)) {
            return false;
        }
        final MonetaryValue thisTipAmount = getTipAmount();
        final MonetaryValue otherTipAmount = other.getTipAmount();
        if (thisTipAmount == null ? otherTipAmount != null : !thisTipAmount.equals(otherTipAmount)) {
            return false;
        }
        final MonetaryValue thisTotalAmount = getTotalAmount();
        final MonetaryValue otherTotalAmount = other.getTotalAmount();
        if (thisTotalAmount == null ? otherTotalAmount != null : !thisTotalAmount.equals(otherTotalAmount)) {
            return false;
        }
        final String thisUuid = getUuid();
        final String otherUuid = other.getUuid();
        // The last field's result is returned directly instead of through another if.
        return thisUuid == null ? otherUuid == null : thisUuid.equals(otherUuid);
    }

    @Override
    public final int hashCode() {
        // Mixes every field that equals compares, in the same order, so equal orders always hash
        // alike; int overflow simply wraps.
        final int prime = 59;
        int result = 1;
        // A true flag contributes 79 and false 97; for example with true the running value becomes
        // 1 * 59 + 79 = 138.
        result = result * prime + (allowsSpecialInstructions() ? 79 : 97);
        final MonetaryValue thisDiscountAmount = getDiscountAmount();
        // A null reference contributes the constant 43 instead of calling hashCode on it.
        result = result * prime + (thisDiscountAmount == null ? 43 : thisDiscountAmount.hashCode());
        final String thisLocationSubtitle = getLocationSubtitle();
        result = result * prime + (thisLocationSubtitle == null ? 43 : thisLocationSubtitle.hashCode());
        final String thisLocationTitle = getLocationTitle();
        result = result * prime + (thisLocationTitle == null ? 43 : thisLocationTitle.hashCode());
        final String thisOrderCompletionUrl = getOrderCompletionUrl();
        result = result * prime + (thisOrderCompletionUrl == null ? 43 : thisOrderCompletionUrl.hashCode());
        final MonetaryValue thisServiceFeeAmount = getServiceFeeAmount();
        result = result * prime + (thisServiceFeeAmount == null ? 43 : thisServiceFeeAmount.hashCode());
        final String thisSoonestAvailableAt = getSoonestAvailableAt();
        result = result * prime + (thisSoonestAvailableAt == null ? 43 : thisSoonestAvailableAt.hashCode());
        // The limit is added as its raw int value; a limit of 0 adds nothing at this step.
        result = result * prime + getSpecialInstructionsCharacterLimit();
        final MonetaryValue thisSpendAmount = getSpendAmount();
        result = result * prime + (thisSpendAmount == null ? 43 : thisSpendAmount.hashCode());
        final State thisState = getState();
        // Uses getState, so a null state hashes the same as State.UNKNOWN, matching equals.
        result = result * prime + (thisState == null ? 43 : thisState.hashCode());
        final MonetaryValue thisTaxAmount = getTaxAmount();
        result = result * prime + (thisTaxAmount == null ? 43 : thisTaxAmount.hashCode());
        final MonetaryValue thisTipAmount = getTipAmount();
        result = result * prime + (thisTipAmount == null ? 43 : thisTipAmount.hashCode());
        final MonetaryValue thisTotalAmount = getTotalAmount();
        result = result * prime + (thisTotalAmount == null ? 43 : thisTotalAmount.hashCode());
        final String thisUuid = getUuid();
        result = result * prime + (thisUuid == null ? 43 : thisUuid.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        // Lists every field through its getter, so a null state prints as UNKNOWN while a null
        // service fee prints as null.
        return "ViewableOrder(allowsSpecialInstructions=" + allowsSpecialInstructions() + ", discountAmount="
                + getDiscountAmount() + ", locationSubtitle=" + getLocationSubtitle() + ", locationTitle="
                + getLocationTitle() + ", orderCompletionUrl=" + getOrderCompletionUrl() + ", serviceFeeAmount="
                + getServiceFeeAmount() + ", soonestAvailableAt=" + getSoonestAvailableAt()
                + ", specialInstructionsCharacterLimit=" + getSpecialInstructionsCharacterLimit() + ", spendAmount="
                + getSpendAmount() + ", state=" + getState() + ", taxAmount=" + getTaxAmount() + ", tipAmount="
                + getTipAmount() + ", totalAmount=" + getTotalAmount() + ", uuid=" + getUuid() + ")";
    }

    /**
     * Whether or not special instructions are allowed for this order.
     *
     * @return {@code true} if special instructions can be added to the order.
     */
    public final boolean allowsSpecialInstructions() {
        return allowsSpecialInstructions;
    }

    /**
     * The discount amount.
     *
     * @return the discount amount.
     */
    public final MonetaryValue getDiscountAmount() {
        return discountAmount;
    }

    /**
     * The location's subtitle.
     *
     * @return the location subtitle.
     */
    public final String getLocationSubtitle() {
        return locationSubtitle;
    }

    /**
     * The location's title.
     *
     * @return the location title.
     */
    public final String getLocationTitle() {
        return locationTitle;
    }

    /**
     * The order completion URL.
     *
     * @return the order completion URL.
     */
    public final String getOrderCompletionUrl() {
        return orderCompletionUrl;
    }

    /**
     * The service fee amount.
     *
     * @return the service fee amount, or {@code null} if there is none.
     */
    public final MonetaryValue getServiceFeeAmount() {
        // Unlike the other money getters this one can return null, so callers must check before
        // using it.
        return serviceFeeAmount;
    }

    /**
     * The next time the requested order can be available.
     *
     * @return the next time the merchant can fulfill the requested order.
     */
    public final String getSoonestAvailableAt() {
        return soonestAvailableAt;
    }

    /**
     * The maximum number of allowable characters in special instructions.
     *
     * @return the maximum number of allowed characters in special instructions.
     */
    public final int getSpecialInstructionsCharacterLimit() {
        return specialInstructionsCharacterLimit;
    }

    /**
     * The subtotal amount for the order.
     *
     * @return the spend amount.
     */
    public final MonetaryValue getSpendAmount() {
        return spendAmount;
    }

    /**
     * The tax amount.
     *
     * @return the tax amount.
     */
    public final MonetaryValue getTaxAmount() {
        return taxAmount;
    }

    /**
     * The tip amount.
     *
     * @return the tip amount.
     */
    public final MonetaryValue getTipAmount() {
        return tipAmount;
    }

    /**
     * The total amount.
     *
     * @return the total amount.
     */
    public final MonetaryValue getTotalAmount() {
        return totalAmount;
    }

    /**
     * The order's UUID.
     *
     * @return the order UUID.
     */
    public final String getUuid() {
        return uuid;
    }

    /**
     * Turn a Parcel into a new instance of ViewableOrder.
     *
     * @param in the buffer to draw from.
     */
    ViewableOrder(final Parcel in) {
        // The flag was written as 1 or 0; any non-zero int reads back as true.
        this.allowsSpecialInstructions = (in.readInt() != 0);
        // Passing MonetaryValue's class loader lets the parcel resolve that class when reading the
        // nested value.
        this.discountAmount = in.readParcelable(MonetaryValue.class.getClassLoader());
        this.locationSubtitle = in.readString();
        this.locationTitle = in.readString();
        this.orderCompletionUrl = in.readString();
        // writeParcelable and readParcelable carry a null value through, so a missing service fee
        // comes back as null.
        this.serviceFeeAmount = in.readParcelable(MonetaryValue.class.getClassLoader());
        this.soonestAvailableAt = in.readString();
        this.specialInstructionsCharacterLimit = in.readInt();
        this.spendAmount = in.readParcelable(MonetaryValue.class.getClassLoader());
        // writeToParcel always writes a non-null enum name, so a null state in the source object
        // comes back as State.UNKNOWN; an unrecognised name would make valueOf throw
        // IllegalArgumentException.
        this.state = State.valueOf(in.readString());
        this.taxAmount = in.readParcelable(MonetaryValue.class.getClassLoader());
        this.tipAmount = in.readParcelable(MonetaryValue.class.getClassLoader());
        this.totalAmount = in.readParcelable(MonetaryValue.class.getClassLoader());
        this.uuid = in.readString();
    }

    /**
     * This object contains flattened objects that can be sent efficiently across processes.
     */
    @Override
    public final int describeContents() {
        // Zero means the flattened data contains no file descriptors.
        return 0;
    }

    /**
     * Write ViewableOrder to Parcel.
     *
     * @param out the parcel to serialize into.
     * @param flags flags to define options for serialization.
     */
    @Override
    public final void writeToParcel(final Parcel out, final int flags) {
        // The write order here is the contract with the Parcel constructor; adding, removing or
        // reordering a line on one side without the other corrupts every later field.
        out.writeInt(allowsSpecialInstructions() ? 1 : 0);
        out.writeParcelable(getDiscountAmount(), flags);
        out.writeString(getLocationSubtitle());
        out.writeString(getLocationTitle());
        out.writeString(getOrderCompletionUrl());
        out.writeParcelable(getServiceFeeAmount(), flags);
        out.writeString(getSoonestAvailableAt());
        out.writeInt(getSpecialInstructionsCharacterLimit());
        out.writeParcelable(getSpendAmount(), flags);
        // getState never returns null, so name() is always safe to call even when the stored state
        // is null.
        out.writeString(getState().name());
        out.writeParcelable(getTaxAmount(), flags);
        out.writeParcelable(getTipAmount(), flags);
        out.writeParcelable(getTotalAmount(), flags);
        out.writeString(getUuid());
    }

    /**
     * Gets the order's state.
     * @return the Order's (nullsafe) state.
     */
    public final State getState() {
        // Falls back to State.UNKNOWN so callers, equals, hashCode and parceling never see a null
        // state.
        if (this.state != null) {
            return this.state;
        }
        return State.UNKNOWN;
    }

    /**
     * The extracted Java object for the soonest available ready time.
     * NOTE: This calls {@link DateFormatter#parseDate} to parse.
     *
     * @return the time when the order is ready for pickup or customer.
     */
    public final Date getSoonestAvailableReadyTime() {
        try {
            // Parses the stored string with a fresh format from DateFormatter.createDateFormat on
            // each call; nothing is cached, so repeated calls parse again.
            return DateFormatter.parseDate(getSoonestAvailableAt(), DateFormatter.createDateFormat());
        } catch (final ParseException e) {
            // Wraps the checked ParseException in an unchecked exception that keeps the original
            // as its cause, so callers need no try/catch but a malformed time string fails at run
            // time.
            throw new IllegalStateException(
                    "Error parsing ready time from ViewableOrder.", e);
        }
    }
}
