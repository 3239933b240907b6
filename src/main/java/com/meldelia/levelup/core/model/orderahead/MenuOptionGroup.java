/*
 * Holds one group of menu options and its selection limits, and can be passed between Android
 * components as a Parcelable. A group's options may carry further groups, which
 * getNestedOptionGroups flattens depth-first. isSelectOne and validateSelectedOptionIds read
 * minimumChoices and maximumChoices, and a null maximum means no upper limit. writeToParcel and
 * the Parcel constructor must handle the fields in the same order, and CREATOR rebuilds instances
 * from a Parcel.
 */
package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.annotation.model.RequiredField;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;
import lombok.experimental.Accessors;

@Value
@AllArgsConstructor
@Accessors(prefix = "")
public class MenuOptionGroup implements Parcelable {

    @NonNull @RequiredField
    private final List<Long> defaultOptionIds;
    /**
     * When a cart item is priced, this many of the group's selected options are not charged.
     */
    private final long freeChoices;
    private final long id;
    /**
     * Nullable; null leaves the selection count unbounded in validateSelectedOptionIds.
     */
    private final Long maximumChoices;
    private final long minimumChoices;
    @NonNull @RequiredField
    private final String name;
    @NonNull @RequiredField
    private final List<MenuOption> options;


    /**
     * @return all option groups nested beneath this option group's options, including sub-options at
     * any depth
     */
    public List<MenuOptionGroup> getNestedOptionGroups() {
        final List<MenuOptionGroup> result = new ArrayList<>();

        // Pre-order walk: each nested group is added before its own descendants, and options with
        // no groups contribute nothing.
        for (final MenuOption groupOption : options) {
            final List<MenuOptionGroup> optionGroups = groupOption.getOptionGroups();
            if (optionGroups == null) {
                continue;
            }
            for (final MenuOptionGroup nestedGroup : optionGroups) {
                result.add(nestedGroup);
                result.addAll(nestedGroup.getNestedOptionGroups());
            }
        }

        return result;
    }

    /**
     * @return {@code true} if this option group requires that the user selects exactly one of the options
     */
    public boolean isSelectOne() {
        // The null check comes first so an absent maximum is never unboxed.
        return minimumChoices == 1 && maximumChoices != null && maximumChoices == 1;
    }

    public boolean validateSelectedOptionIds(final List<Long> selectedOptionIds) {
        int selectedCount = 0;
        // Only this group's own options are counted, so IDs from other groups are ignored and a
        // repeated ID counts its option once. For example, a minimum of 1 and a maximum of 2 with
        // three of this group's options selected gives false.
        for (final MenuOption option : options) {
            if (selectedOptionIds.contains(option.getId())) {
                selectedCount++;
            }
        }

        final boolean minimumMet = selectedCount >= minimumChoices;
        final boolean maximumMet = (maximumChoices == null || selectedCount <= maximumChoices);

        return (minimumMet && maximumMet);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Fields are written in the order the Parcel constructor reads them, and writeValue lets a
        // null maximumChoices read back as null.
        dest.writeList(defaultOptionIds);
        dest.writeLong(freeChoices);
        dest.writeLong(id);
        dest.writeValue(maximumChoices);
        dest.writeLong(minimumChoices);
        dest.writeString(name);
        dest.writeTypedList(options);
    }

    MenuOptionGroup(Parcel in) {
        defaultOptionIds = in.readArrayList(Long.class.getClassLoader());
        freeChoices = in.readLong();
        id = in.readLong();
        maximumChoices = (Long) in.readValue(Long.class.getClassLoader());
        minimumChoices = in.readLong();
        name = in.readString();
        options = in.createTypedArrayList(MenuOption.CREATOR);
    }

    public static final Parcelable.Creator<MenuOptionGroup> CREATOR =
            new Parcelable.Creator<MenuOptionGroup>() {
                @Override
                public MenuOptionGroup createFromParcel(final Parcel source) {
                    return new MenuOptionGroup(source);
                }

                @Override
                public MenuOptionGroup[] newArray(final int size) {
                    return new MenuOptionGroup[size];
                }
            };
}
