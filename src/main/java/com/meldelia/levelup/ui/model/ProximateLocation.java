package com.meldelia.levelup.ui.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.Location;

/**
 * A location as listed to the user: the location together with its distance from them.
 */
public final class ProximateLocation implements Parcelable {

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<ProximateLocation> CREATOR =
            new Parcelable.Creator<ProximateLocation>() {
                @Override
                public ProximateLocation createFromParcel(final Parcel in) {
                    return new ProximateLocation(in);
                }

                @Override
                public ProximateLocation[] newArray(final int size) {
                    return new ProximateLocation[size];
                }
            };

    /**
     * The distance from the user in meters, or a negative number if it is not known.
     */
    public final float distance;

    /**
     * The location.
     */
    @NonNull
    public final Location location;

    /**
     * The web service ID of {@link #location}.
     */
    public final long locationId;

    /**
     * @param location the location.
     * @param distance the distance from the user in meters, or a negative number if unknown.
     */
    public ProximateLocation(@NonNull final Location location, final float distance) {
        this.location = location;
        this.distance = distance;
        locationId = location.getId();
    }

    /**
     * Reads a proximate location written by {@link #writeToParcel(Parcel, int)}.
     *
     * @param in the parcel to read.
     */
    /* package */ ProximateLocation(@NonNull final Parcel in) {
        // The location is read before the distance, matching writeToParcel. locationId is not
        // parcelled; the constructor takes it from the location again.
        this(in.<Location>readParcelable(Location.class.getClassLoader()), in.readFloat());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(location, flags);
        dest.writeFloat(distance);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProximateLocation)) {
            return false;
        }
        final ProximateLocation other = (ProximateLocation) o;
        // Float.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, which agrees with
        // floatToIntBits in hashCode.
        return Float.compare(distance, other.distance) == 0 && location.equals(other.location);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals; locationId is left out because it follows from
        // location.
        return 31 * location.hashCode() + Float.floatToIntBits(distance);
    }

    @Override
    public String toString() {
        return "ProximateLocation(location=" + location + ", distance=" + distance + ")";
    }
}
