package com.meldelia.levelup.core.model.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An {@link ArrayList} of {@link Parcelable} elements which is itself {@link Parcelable}, so that a
 * list of models can be put into a {@link android.os.Bundle} or returned from a loader as one
 * object. Subclasses name the element {@link Parcelable.Creator} and declare their own
 * {@code CREATOR} that calls {@link #ParcelableArrayList(Parcel)}.
 *
 * @param <T> the element type.
 */
public abstract class ParcelableArrayList<T extends Parcelable> extends ArrayList<T>
        implements Parcelable {

    /**
     * Serialization version.
     */
    private static final long serialVersionUID = -2473585542271497387L;

    /**
     * Creates an empty list.
     */
    protected ParcelableArrayList() {
        super();
    }

    /**
     * Creates a list holding the elements of {@code elements}, in their iteration order.
     *
     * @param elements the elements to copy.
     */
    protected ParcelableArrayList(final Collection<? extends T> elements) {
        super(elements);
    }

    /**
     * Creates a list from a parcel written by {@link #writeToParcel(Parcel, int)}. The elements
     * are read with the creator from {@link #getCreator()}.
     *
     * @param in the parcel to read.
     */
    protected ParcelableArrayList(final Parcel in) {
        super();
        // getCreator() runs during the superclass constructor, before subclass fields are set, so
        // it must not depend on instance fields.
        in.readTypedList(this, getCreator());
    }

    /**
     * @return the creator for the elements of this list.
     */
    protected abstract Parcelable.Creator<T> getCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Elements are written in list order and read back in that order with the creator from
        // getCreator(), which must match the element type.
        dest.writeTypedList(this);
    }
}
