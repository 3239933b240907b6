package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.util.ParcelableArrayList;

import java.util.Collection;

/**
 * A list of {@link Category} objects.
 */
public final class CategoriesList extends ParcelableArrayList<Category> {

    /**
     * Serialization version.
     */
    private static final long serialVersionUID = 4087390213371846981L;

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<CategoriesList> CREATOR =
            new Parcelable.Creator<CategoriesList>() {
                @Override
                public CategoriesList createFromParcel(final Parcel in) {
                    return new CategoriesList(in);
                }

                @Override
                public CategoriesList[] newArray(final int size) {
                    return new CategoriesList[size];
                }
            };

    /**
     * Creates an empty list.
     */
    public CategoriesList() {
        super();
    }

    /**
     * Creates a list holding the given elements, in their iteration order.
     *
     * @param elements the elements.
     */
    public CategoriesList(final Collection<? extends Category> elements) {
        super(elements);
    }

    /**
     * Reads a list written by {@link #writeToParcel(Parcel, int)}.
     *
     * @param in the parcel to read.
     */
    private CategoriesList(final Parcel in) {
        // This constructor is private, so a list is only rebuilt from a parcel through CREATOR.
        super(in);
    }

    /**
     * The base list is given this creator for its elements, so it must stay the creator of the
     * element type, Category. A list of another type needs its own subclass.
     */
    @Override
    protected Parcelable.Creator<Category> getCreator() {
        return Category.CREATOR;
    }
}
