package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.annotation.model.RequiredField;
import com.meldelia.levelup.core.model.MonetaryValue;

import java.util.List;

import lombok.Data;
import lombok.NonNull;

/**
 * An option to select, in response to a {@link MenuOptionGroup}.
 */
@Data
public final class MenuOption implements Parcelable {
    private final long id;
    
    @RequiredField
    @NonNull
    private final String name;

    @Nullable
    private final List<MenuOptionGroup> optionGroups;

    @RequiredField
    @NonNull
    private final MonetaryValue priceAmount;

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
        // Write order is id, name, option groups, price; the Parcel constructor reads in the same
        // order.
        dest.writeLong(id);
        dest.writeString(name);
        // optionGroups may be null. writeTypedList marks a null list, and createTypedArrayList
        // then returns null, so null comes back as null and is not turned into an empty list.
        // getNestedOptionGroups in MenuItem relies on that null check.
        dest.writeTypedList(optionGroups);
        dest.writeParcelable(priceAmount, flags);
    }

    /**
     * Parcel-based constructor.
     * 
     * @param parcel Parcel
     */
    MenuOption(final Parcel parcel) {
        id = parcel.readLong();
        name = parcel.readString();
        // Option groups nest through MenuOptionGroup.CREATOR, which in turn holds options, so the
        // parcel holds the whole tree of options and groups below this option.
        optionGroups = parcel.createTypedArrayList(MenuOptionGroup.CREATOR);
        priceAmount = parcel.readParcelable(MonetaryValue.class.getClassLoader());
    }

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<MenuOption> CREATOR = new Parcelable.Creator<MenuOption>() {

        /**
         * {@link Parcelable.Creator#createFromParcel(Parcel)}
         * 
         * @param parcel {@link Parcelable.Creator#createFromParcel(Parcel)}
         * @return {@link Parcelable.Creator#createFromParcel(Parcel)}
         */
        @NonNull @Override
        public MenuOption createFromParcel(final Parcel parcel) {
            return new MenuOption(parcel);
        }

        /**
         * {@link Parcelable.Creator#newArray(int)}
         * 
         * @param size {@link Parcelable.Creator#newArray(int)}
         * @return {@link Parcelable.Creator#newArray(int)}
         */
        @NonNull @Override
        public MenuOption[] newArray(final int size) {
            return new MenuOption[size];
        }
    };

    /**
     * optionGroups may be null, meaning this option has no nested groups; the list is stored
     * without copying.
     */
    public MenuOption(final long id, @NonNull final String name,
            @Nullable final List<MenuOptionGroup> optionGroups,
            @NonNull final MonetaryValue priceAmount) {
        this.id = id;
        this.name = name;
        this.optionGroups = optionGroups;
        this.priceAmount = priceAmount;
    }

}
