/*
 * Holds one selected option of a suggested item, as a numeric ID and a required name, with
 * value-based equality and Android Parcel support. The public constructor rejects a null name. The
 * Parcel constructor reads back the ID and then the name, in the same order writeToParcel writes
 * them. SuggestedOrderOptionCreator calls that constructor when an item's option list is read from
 * a parcel.
 */
package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.annotation.json.Serialized;

/**
 * An option of a suggested order item.
 */
public final class SuggestedOrderOption implements Parcelable {

    /**
     * The option ID.
     */
    private final long id;

    /**
     * The option name.
     */
    @Serialized
    private final String name;

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<SuggestedOrderOption> CREATOR =
            new SuggestedOrderOptionCreator();

    /**
     * Constructor for all fields.
     *
     * @param id   Option ID.
     * @param name Name of the option.
     */
    public SuggestedOrderOption(final long id,
                                final String name) {
        // Only the name is checked; any long, including 0 or a negative number, is accepted as the
        // ID.
        if (name == null) {
            throw new NullPointerException("name");
        }
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SuggestedOrderOption)) {
            return false;
        }
        final SuggestedOrderOption other = (SuggestedOrderOption) o;
        if (this.getId() != other.getId()) {
            return false;
        }
        if (this.getName() == null ? other.getName() != null : !this.getName().equals(other.getName())) {
            return false;
        }
        return true;
    }

    /**
     * Starts at 1, multiplies by 59 per field, and folds the long ID by XOR of its halves. For
     * example, id 2 with a null name gives (59 + 2) * 59 + 43 = 3642.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $id = this.getId();
        result = result * PRIME + (int) ($id >>> 32 ^ $id);
        result = result * PRIME + (this.getName() == null ? 43 : this.getName().hashCode());
        return result;
    }

    public String toString() {
        return "SuggestedOrderOption(id=" + this.getId() + ", name=" + this.getName() + ")";
    }

    /**
     * The long must be read before the string, matching writeToParcel; swapping either side breaks
     * decoding.
     */
    SuggestedOrderOption(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
    }
}
