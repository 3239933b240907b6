package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.orderahead.OrderConveyance.FulfillmentType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

/**
 * The user's order-ahead settings, kept on the device while they build a cart: where the cart is
 * from, how the order gets to them, when it should be ready, the tip and special instructions.
 */
@Value
@AllArgsConstructor
public class OrderAheadConfiguration implements Parcelable {

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<OrderAheadConfiguration> CREATOR =
            new Parcelable.Creator<OrderAheadConfiguration>() {
                @Override
                public OrderAheadConfiguration createFromParcel(final Parcel in) {
                    return new OrderAheadConfiguration(in);
                }

                @Override
                public OrderAheadConfiguration[] newArray(final int size) {
                    return new OrderAheadConfiguration[size];
                }
            };

    /**
     * The format of {@link OrderConveyance#getDesiredReadyTime()}: ISO 8601 in UTC.
     */
    private static final String DESIRED_READY_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    /**
     * The web service ID of the location the cart is from, or null when the cart is empty.
     */
    @Nullable
    private final Long cartLocationId;

    /**
     * The web service ID of the address the order is delivered to, or null.
     */
    @Nullable
    private final Long deliveryAddressId;

    /**
     * Whether the order is picked up or delivered.
     */
    @NonNull
    private final FulfillmentType fulfillmentType;

    /**
     * When an item was last added to the cart, in milliseconds since the epoch, or null.
     */
    @Nullable
    private final Long lastCartAddAt;

    /**
     * The web service ID of the address last delivered to, or null.
     */
    @Nullable
    private final Long lastDeliveryAddressId;

    /**
     * The web service ID of the location last picked up from, or null.
     */
    @Nullable
    private final Long lastPickupLocationId;

    /**
     * The URL of the menu the cart is built from, or null.
     */
    @Nullable
    private final String menuUrl;

    /**
     * When the user wants the order ready, in milliseconds since the epoch, or null for as soon
     * as possible.
     */
    @Nullable
    private final Long selectedReadyTime;

    /**
     * Special instructions for the whole order, or null.
     */
    @Nullable
    private final String specialInstructions;

    /**
     * The tip, in percent of the cart total.
     */
    private final int tipPercent;

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes them.
     *
     * @param in the parcel to read.
     */
    /* package */ OrderAheadConfiguration(final Parcel in) {
        // The nullable Longs go through writeValue and readValue, which keep null; readLong could
        // not. The read order must match writeToParcel field for field.
        cartLocationId = (Long) in.readValue(Long.class.getClassLoader());
        deliveryAddressId = (Long) in.readValue(Long.class.getClassLoader());
        // The type is written with name(), so renaming a constant makes valueOf throw on a parcel
        // written before the rename.
        fulfillmentType = FulfillmentType.valueOf(in.readString());
        lastCartAddAt = (Long) in.readValue(Long.class.getClassLoader());
        lastDeliveryAddressId = (Long) in.readValue(Long.class.getClassLoader());
        lastPickupLocationId = (Long) in.readValue(Long.class.getClassLoader());
        menuUrl = in.readString();
        selectedReadyTime = (Long) in.readValue(Long.class.getClassLoader());
        specialInstructions = in.readString();
        tipPercent = in.readInt();
    }

    /**
     * @return true if the order is delivered.
     */
    public boolean isDeliveryOrder() {
        return FulfillmentType.DELIVERY == fulfillmentType;
    }

    /**
     * @return true if the order is picked up.
     */
    public boolean isPickupOrder() {
        return FulfillmentType.PICKUP == fulfillmentType;
    }

    /**
     * @return the selected ready time as a {@link Date}, or null for as soon as possible.
     */
    @Nullable
    public Date getSelectedReadyDate() {
        return null == selectedReadyTime ? null : new Date(selectedReadyTime);
    }

    /**
     * @param date the time to compare with.
     * @return true if a ready time is selected and it is earlier than {@code date}; false when
     *         none is selected.
     */
    public boolean isReadyTimeBefore(@NonNull final Date date) {
        return null != selectedReadyTime && selectedReadyTime < date.getTime();
    }

    /**
     * Builds the order to send to the server from this configuration and the cart. The tip is
     * {@link #tipPercent} of the cart total, rounded to the nearest cent.
     *
     * @param cartItems the items in the cart.
     * @return the order, or null if there is nothing to order yet: the cart is empty, it has no
     *         location, or it is for delivery and no address is chosen.
     */
    @Nullable
    public Order getOrder(@NonNull final List<OrderAheadCartItem> cartItems) {
        // Nothing is built until the cart has items and a location. A delivery order also needs an
        // address; a pickup order does not.
        if (cartItems.isEmpty() || null == cartLocationId
                || (isDeliveryOrder() && null == deliveryAddressId)) {
            return null;
        }

        final List<OrderItem> items = new ArrayList<>(cartItems.size());
        long cartTotal = 0;
        String currencyCode = MonetaryValue.DEFAULT_CURRENCY_CODE;
        for (final OrderAheadCartItem cartItem : cartItems) {
            items.add(cartItem.getOrderItem());
            cartTotal += cartItem.getAmount().getAmount();
            // The tip takes the currency of the last item. The default currency would only stand
            // if the loop never ran, and the check above rules that out.
            currencyCode = cartItem.getAmount().getCurrencyCode();
        }
        // cartTotal is a long, so the product is taken in long before the division in double.
        // Halves round up: a total of 1230 at 15 percent is 18450 / 100.0 = 184.5, giving 185.
        final long tip = Math.round(cartTotal * tipPercent / 100.0);

        final String desiredReadyTime;
        if (null == selectedReadyTime) {
            desiredReadyTime = null;
        } else {
            // A new format is made on each call because SimpleDateFormat is not thread-safe.
            // Locale.US keeps the digits ASCII whatever the device locale.
            final SimpleDateFormat format =
                    new SimpleDateFormat(DESIRED_READY_TIME_FORMAT, Locale.US);
            // The pattern writes a literal Z, so the zone must be UTC to match it: 0 ms becomes
            // "1970-01-01T00:00:00Z".
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            desiredReadyTime = format.format(new Date(selectedReadyTime));
        }

        final OrderConveyance conveyance = new OrderConveyance(
                isDeliveryOrder() ? deliveryAddressId : null, desiredReadyTime, fulfillmentType);
        return new Order(conveyance, items, cartLocationId, specialInstructions,
                new MonetaryValue(tip, currencyCode));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Keep this order in step with the parcel constructor.
        dest.writeValue(cartLocationId);
        dest.writeValue(deliveryAddressId);
        dest.writeString(fulfillmentType.name());
        dest.writeValue(lastCartAddAt);
        dest.writeValue(lastDeliveryAddressId);
        dest.writeValue(lastPickupLocationId);
        dest.writeString(menuUrl);
        dest.writeValue(selectedReadyTime);
        dest.writeString(specialInstructions);
        dest.writeInt(tipPercent);
    }
}
