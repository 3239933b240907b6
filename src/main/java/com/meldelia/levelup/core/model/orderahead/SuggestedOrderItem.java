/*
 * Represents one item of a suggested order: its ID, name, chosen option IDs and options, price,
 * quantity and special instructions. It has value-based equality and Android Parcel support. The
 * public constructor rejects a null name, option-ID list, price or option list, and leaves special
 * instructions optional. Both lists are written with writeList and read back with readArrayList,
 * so each element is tagged in the parcel and the reader resolves it through a class loader.
 * SuggestedOrder reads whole lists of these through CREATOR.
 */
package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.annotation.json.Serialized;
import com.meldelia.levelup.core.model.MonetaryValue;

import java.util.List;

/**
 * An item in a suggested order.
 */
public final class SuggestedOrderItem implements Parcelable {

    /**
     * The item ID.
     */
    private final long id;

    /**
     * The item name.
     */
    @Serialized
    private final String name;

    /**
     * The selected option IDs.
     */
    @Serialized
    private final List<Long> optionIds;

    /**
     * The price amount.
     */
    @Serialized
    private final MonetaryValue priceAmount;

    /**
     * The quantity.
     */
    private final int quantity;

    /**
     * The selected options.
     */
    @Serialized
    private final List<SuggestedOrderOption> selectedOptions;

    /**
     * The special instructions.
     */
    private final String specialInstructions;

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<SuggestedOrderItem> CREATOR =
            new SuggestedOrderItemCreator();

    /**
     * Constructor for all fields.
     *
     * @param id           Item ID.
     * @param name         Item's name.
     * @param optionIds    IDs of options selected for the item.
     * @param priceAmount  Price amount of the item.
     * @param quantity     Quantity of the specific item being ordered.
     * @param selectedOptions Selected options for the item.
     * @param specialInstructions Special instructions on the item.
     */
    public SuggestedOrderItem(final long id,
                              final String name,
                              final List<Long> optionIds,
                              final MonetaryValue priceAmount,
                              final int quantity,
                              final List<SuggestedOrderOption> selectedOptions,
                              final String specialInstructions) {
        // Four arguments are required. id and quantity are primitives, so zero or negative values
        // pass unchecked.
        if (name == null) {
            throw new NullPointerException("name");
        }
        if (optionIds == null) {
            throw new NullPointerException("optionIds");
        }
        if (priceAmount == null) {
            throw new NullPointerException("priceAmount");
        }
        if (selectedOptions == null) {
            throw new NullPointerException("selectedOptions");
        }
        // Both lists are stored by reference, so later changes to the caller's lists show through
        // the getters.
        this.id = id;
        this.name = name;
        this.optionIds = optionIds;
        this.priceAmount = priceAmount;
        this.quantity = quantity;
        this.selectedOptions = selectedOptions;
        this.specialInstructions = specialInstructions;
    }

    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public List<Long> getOptionIds() {
        return this.optionIds;
    }

    public MonetaryValue getPriceAmount() {
        return this.priceAmount;
    }

    public int getQuantity() {
        return this.quantity;
    }

    public List<SuggestedOrderOption> getSelectedOptions() {
        return this.selectedOptions;
    }

    public String getSpecialInstructions() {
        return this.specialInstructions;
    }

    /**
     * Two items are equal only when all seven fields match. List fields compare element by element
     * in order, so option IDs [1, 2] and [2, 1] make different items.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SuggestedOrderItem)) {
            return false;
        }
        final SuggestedOrderItem other = (SuggestedOrderItem) o;
        if (this.getId() != other.getId()) {
            return false;
        }
        if (this.getName() == null ? other.getName() != null : !this.getName().equals(other.getName())) {
            return false;
        }
        if (this.getOptionIds() == null ? other.getOptionIds() != null : !this.getOptionIds().equals(other.getOptionIds())) {
            return false;
        }
        if (this.getPriceAmount() == null ? other.getPriceAmount() != null : !this.getPriceAmount().equals(other.getPriceAmount())) {
            return false;
        }
        if (this.getQuantity() != other.getQuantity()) {
            return false;
        }
        if (this.getSelectedOptions() == null ? other.getSelectedOptions() != null : !this.getSelectedOptions().equals(other.getSelectedOptions())) {
            return false;
        }
        if (this.getSpecialInstructions() == null ? other.getSpecialInstructions() != null : !this.getSpecialInstructions().equals(other.getSpecialInstructions())) {
            return false;
        }
        return true;
    }

    /**
     * Hashes the same seven fields that equals compares. The result starts at 1, is multiplied by
     * 59 at each step, and adds 43 for any null field, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $id = this.getId();
        // The long ID is folded by XOR-ing its high and low halves. For example, id 7 has zero
        // upper bits, so it contributes 7.
        result = result * PRIME + (int) ($id >>> 32 ^ $id);
        result = result * PRIME + (this.getName() == null ? 43 : this.getName().hashCode());
        result = result * PRIME + (this.getOptionIds() == null ? 43 : this.getOptionIds().hashCode());
        result = result * PRIME + (this.getPriceAmount() == null ? 43 : this.getPriceAmount().hashCode());
        // quantity is already an int and is added as it is.
        result = result * PRIME + this.getQuantity();
        result = result * PRIME + (this.getSelectedOptions() == null ? 43 : this.getSelectedOptions().hashCode());
        result = result * PRIME + (this.getSpecialInstructions() == null ? 43 : this.getSpecialInstructions().hashCode());
        return result;
    }

    public String toString() {
        return "SuggestedOrderItem(id=" + this.getId() + ", name=" + this.getName() + ", optionIds=" + this.getOptionIds() + ", priceAmount=" + this.getPriceAmount() + ", quantity=" + this.getQuantity() + ", selectedOptions=" + this.getSelectedOptions() + ", specialInstructions=" + this.getSpecialInstructions() + ")";
    }

    /**
     * Must read in the order writeToParcel writes: long, string, list, parcelable, int, list,
     * string. Any reordering on one side must be mirrored on the other.
     */
    SuggestedOrderItem(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        // Each element comes back from its type tag; Long values need no class lookup, so the
        // loader matters only for elements written as Parcelables.
        this.optionIds = in.readArrayList(Long.class.getClassLoader());
        this.priceAmount = in.readParcelable(MonetaryValue.class.getClassLoader());
        this.quantity = in.readInt();
        // Options were written as Parcelables together with their class name, so
        // SuggestedOrderOption's class loader is needed to find that class and its CREATOR.
        this.selectedOptions = in.readArrayList(SuggestedOrderOption.class.getClassLoader());
        this.specialInstructions = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        // writeList writes the list size and then each element through writeValue, which puts a
        // type tag before the value; a null list is written as a marker and read back as null.
        dest.writeList(this.optionIds);
        dest.writeParcelable(this.priceAmount, flags);
        dest.writeInt(this.quantity);
        // Each option is written as a Parcelable with its class name, which the matching
        // readArrayList call uses to rebuild it.
        dest.writeList(this.selectedOptions);
        dest.writeString(this.specialInstructions);
    }
}
