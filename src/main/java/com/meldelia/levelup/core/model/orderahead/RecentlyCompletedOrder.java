package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.util.Clock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * A recently completed order.
 */
public final class RecentlyCompletedOrder implements Parcelable {

    /**
     * The number of minutes after the order's ready time to show the cached order.
     */
    private static final int CACHED_MINUTES_AFTER_READY_TIME = 30;

    /**
     * Value for no ready time.
     */
    public static final int NO_READY_TIME = -1;

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<RecentlyCompletedOrder> CREATOR =
            new RecentlyCompletedOrderCreator();

    /**
     * The order number.
     */
    private final String orderNumber;

    /**
     * The order URL.
     */
    private final String orderUrl;

    /**
     * The ready at time.
     */
    private final long readyTime;

    /**
     * @param orderNumber The order number
     * @param orderUrl    The order URL
     * @param readyTime   The timestamp for the order's ready time
     */
    public RecentlyCompletedOrder(final String orderNumber,
                                  final String orderUrl,
                                  final long readyTime) {
        // Order number and URL must be non-null; readyTime is unchecked and may be NO_READY_TIME.
        if (orderNumber == null) {
            throw new NullPointerException("orderNumber");
        }
        if (orderUrl == null) {
            throw new NullPointerException("orderUrl");
        }
        this.orderNumber = orderNumber;
        this.orderUrl = orderUrl;
        this.readyTime = readyTime;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public long getReadyTime() {
        return readyTime;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof RecentlyCompletedOrder)) {
            return false;
        }

        RecentlyCompletedOrder other = (RecentlyCompletedOrder) o;

        // The null branches here cannot trigger for objects built by the public constructor, but
        // they can for instances read from a parcel holding null strings.
        if (this.getOrderNumber() == null ? other.getOrderNumber() != null : !this.getOrderNumber().equals(other.getOrderNumber())) {
            return false;
        }
        if (this.getOrderUrl() == null ? other.getOrderUrl() != null : !this.getOrderUrl().equals(other.getOrderUrl())) {
            return false;
        }
        if (this.getReadyTime() != other.getReadyTime()) {
            return false;
        }
        return true;
    }

    /**
     * Must stay consistent with equals: every field compared there is mixed in here, with 43
     * standing in for a null reference.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.getOrderNumber() == null ? 43 : this.getOrderNumber().hashCode());
        result = result * PRIME + (this.getOrderUrl() == null ? 43 : this.getOrderUrl().hashCode());
        final long $readyTime = this.getReadyTime();
        // Folds the long into an int by XOR of its high and low halves, the same as Long.hashCode;
        // for example 0x1_00000002 gives 3.
        result = result * PRIME + (int) ($readyTime >>> 32 ^ $readyTime);
        return result;
    }

    public String toString() {
        return "RecentlyCompletedOrder(orderNumber=" + this.getOrderNumber() + ", orderUrl=" + this.getOrderUrl() + ", readyTime=" + this.getReadyTime() + ")";
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side corrupts
     * every field after the change.
     */
    RecentlyCompletedOrder(Parcel in) {
        this.orderNumber = in.readString();
        this.orderUrl = in.readString();
        this.readyTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderNumber);
        dest.writeString(this.orderUrl);
        dest.writeLong(this.readyTime);
    }

    /**
     * @param defaultValue The value to show if the ready time is not set
     * @return A date time string formatted according to the system's settings.
     */
    public String getReadyAtForDisplay(final String defaultValue) {
        // Compares against the literal -1, which is NO_READY_TIME; both must change together.
        if (this.getReadyTime() == -1) {
            return defaultValue;
        }

        final Date date = new Date(this.getReadyTime());
        // Formats only the time of day in the default locale and time zone, so the date part of
        // readyTime is dropped.
        return SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT)
                .format(date);
    }

    /**
     * @return true if more than {@link #CACHED_MINUTES_AFTER_READY_TIME} minutes have passed since the ready time
     */
    public boolean isExpired() {
        // Expiry is readyTime plus 30 minutes (1,800,000 ms); for readyTime 0 the order expires
        // once the clock passes 1,800,000. With NO_READY_TIME the sum is 1,799,999, so such orders
        // count as expired almost always. The Date round trip leaves the value unchanged.
        long cacheExpiryTime = new Date(readyTime).getTime() + TimeUnit.MINUTES.toMillis(CACHED_MINUTES_AFTER_READY_TIME);
        // Strictly greater: exactly at the expiry instant the order is still not expired.
        return Clock.now().getTime() > cacheExpiryTime;
    }
}
