package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.annotation.model.RequiredField;

import java.util.List;

import lombok.Data;
import lombok.NonNull;

/**
 * Represents a menu for a merchant, with categories and items etc.
 */
@Data
public final class Menu implements Parcelable {
    @NonNull
    @RequiredField
    private final List<MenuCategory> categories;

    private final long id;

    /**
     * {@link Parcelable#describeContents()}
     * 
     * @return {@link Parcelable#describeContents()}
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * {@link Parcelable#writeToParcel(Parcel, int)}
     * 
     * @param dest {@link Parcelable#writeToParcel(Parcel, int)}
     * @param flags {@link Parcelable#writeToParcel(Parcel, int)}
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back in the same
        // order, so a field added or moved here must be moved there too, or every later value is
        // read wrongly.
        dest.writeTypedList(categories);
        dest.writeLong(id);
    }

    /**
     * Parcel-based constructor.
     * 
     * @param parcel Parcel
     */
    Menu(final Parcel parcel) {
        // Reads in exactly the order writeToParcel wrote: categories first, then id.
        categories = parcel.createTypedArrayList(MenuCategory.CREATOR);
        id = parcel.readLong();
    }

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<Menu> CREATOR = new Parcelable.Creator<Menu>() {

        /**
         * {@link Parcelable.Creator#createFromParcel(Parcel)}
         * 
         * @param parcel {@link Parcelable.Creator#createFromParcel(Parcel)}
         * @return {@link Parcelable.Creator#createFromParcel(Parcel)}
         */
        @NonNull @Override
        public Menu createFromParcel(final Parcel parcel) {
            return new Menu(parcel);
        }

        /**
         * {@link Parcelable.Creator#newArray(int)}
         * 
         * @param size {@link Parcelable.Creator#newArray(int)}
         * @return {@link Parcelable.Creator#newArray(int)}
         */
        @NonNull @Override
        public Menu[] newArray(final int size) {
            return new Menu[size];
        }
    };

    /**
     * The list is stored as given and not copied, so later changes by the caller show through this
     * menu.
     */
    public Menu(@NonNull final List<MenuCategory> categories, final long id) {
        this.categories = categories;
        this.id = id;
    }
}
