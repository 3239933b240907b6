/*
 * Holds one suggested order, with its banner type, merchant, location, items and total, in final
 * fields that can be compared, hashed, printed and sent through an Android Parcel. The public
 * constructor rejects null for the banner, description, merchant name, items and total, while
 * createdAt, conveyance, specialInstructions and uuid may be null. The Parcel constructor makes no
 * such checks and reads back whatever writeToParcel wrote. Items are nested SuggestedOrderItem
 * values written as a typed list, and getItems turns them into OrderItem objects.
 */
package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meldelia.levelup.core.annotation.json.Serialized;
import com.meldelia.levelup.core.model.MonetaryValue;

import java.util.ArrayList;
import java.util.List;

/**
 * A suggested order.
 */
public final class SuggestedOrder implements Parcelable {

    /**
     * Suggested types for orders.
     */
    public enum Type {
        /**
         * A past order based.
         */
        PAST,

        /**
         * A popular ordered based.
         */
        POPULAR,

        /**
         * Unknown type.
         */
        UNKNOWN
    }

    /**
     * The banner type.
     */
    @Serialized
    private final Type banner;

    /**
     * When the order was created.
     */
    private final String createdAt;

    /**
     * The order conveyance.
     */
    private final OrderConveyance conveyance;

    /**
     * The description.
     */
    @Serialized
    private final String description;

    /**
     * The location ID.
     */
    private final long locationId;

    /**
     * The merchant name.
     */
    @Serialized
    private final String merchantName;

    /**
     * The special instructions.
     */
    private final String specialInstructions;

    /**
     * The items, serialized as "items".
     */
    @SerializedName("items")
    @Serialized
    private final List<SuggestedOrderItem> suggestedOrderItems;

    /**
     * The total amount.
     */
    @Serialized
    private final MonetaryValue totalAmount;

    /**
     * The UUID.
     */
    private final String uuid;

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<SuggestedOrder> CREATOR = new SuggestedOrderCreator();

    /**
     * Constructor for all fields.
     *
     * @param banner             Banner type.
     * @param createdAt          When the order was created.
     * @param conveyance         Order conveyance.
     * @param description        Description of the suggested order.
     * @param locationId         Location ID.
     * @param merchantName       Name of merchant.
     * @param specialInstructions Special instructions on the order.
     * @param suggestedOrderItems Items in the order.
     * @param totalAmount        Total amount of the order.
     * @param uuid               UUID of the order.
     */
    public SuggestedOrder(final Type banner,
                          final String createdAt,
                          final OrderConveyance conveyance,
                          final String description,
                          final long locationId,
                          final String merchantName,
                          final String specialInstructions,
                          final List<SuggestedOrderItem> suggestedOrderItems,
                          final MonetaryValue totalAmount,
                          final String uuid) {
        // Only these five arguments are checked, and a null one fails at once with the field name
        // as the message. For instances built here, this means getItems can loop over the item
        // list without a null test.
        if (banner == null) {
            throw new NullPointerException("banner");
        }
        if (description == null) {
            throw new NullPointerException("description");
        }
        if (merchantName == null) {
            throw new NullPointerException("merchantName");
        }
        if (suggestedOrderItems == null) {
            throw new NullPointerException("suggestedOrderItems");
        }
        if (totalAmount == null) {
            throw new NullPointerException("totalAmount");
        }
        // Each argument is assigned as given, so the item list held here is the same list object
        // the caller passed in.
        this.banner = banner;
        this.createdAt = createdAt;
        this.conveyance = conveyance;
        this.description = description;
        this.locationId = locationId;
        this.merchantName = merchantName;
        this.specialInstructions = specialInstructions;
        this.suggestedOrderItems = suggestedOrderItems;
        this.totalAmount = totalAmount;
        this.uuid = uuid;
    }

    /**
     * @return banner type.
     */
    public Type getBanner() {
        return this.banner;
    }

    public String getCreatedAt() {
        return this.createdAt;
    }

    public OrderConveyance getConveyance() {
        return this.conveyance;
    }

    public String getDescription() {
        return this.description;
    }

    public long getLocationId() {
        return this.locationId;
    }

    public String getMerchantName() {
        return this.merchantName;
    }

    public String getSpecialInstructions() {
        return this.specialInstructions;
    }

    /**
     * Returns the stored list itself: the one passed to the constructor, or the one created when
     * reading from a parcel.
     */
    public List<SuggestedOrderItem> getSuggestedOrderItems() {
        return this.suggestedOrderItems;
    }

    public MonetaryValue getTotalAmount() {
        return this.totalAmount;
    }

    public String getUuid() {
        return this.uuid;
    }

    /**
     * Compares all ten fields and counts two nulls as equal, so the fields the constructor lets be
     * null compare without error. The item lists are compared with List.equals, which matches
     * elements in order using SuggestedOrderItem.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SuggestedOrder)) {
            return false;
        }
        final SuggestedOrder other = (SuggestedOrder) o;
        if (this.getBanner() == null ? other.getBanner() != null : !this.getBanner().equals(other.getBanner())) {
            return false;
        }
        if (this.getCreatedAt() == null ? other.getCreatedAt() != null : !this.getCreatedAt().equals(other.getCreatedAt())) {
            return false;
        }
        if (this.getConveyance() == null ? other.getConveyance() != null : !this.getConveyance().equals(other.getConveyance())) {
            return false;
        }
        if (this.getDescription() == null ? other.getDescription() != null : !this.getDescription().equals(other.getDescription())) {
            return false;
        }
        // locationId is a primitive long and is compared by value, with no null case.
        if (this.getLocationId() != other.getLocationId()) {
            return false;
        }
        if (this.getMerchantName() == null ? other.getMerchantName() != null : !this.getMerchantName().equals(other.getMerchantName())) {
            return false;
        }
        if (this.getSpecialInstructions() == null ? other.getSpecialInstructions() != null : !this.getSpecialInstructions().equals(other.getSpecialInstructions())) {
            return false;
        }
        if (this.getSuggestedOrderItems() == null ? other.getSuggestedOrderItems() != null : !this.getSuggestedOrderItems().equals(other.getSuggestedOrderItems())) {
            return false;
        }
        if (this.getTotalAmount() == null ? other.getTotalAmount() != null : !this.getTotalAmount().equals(other.getTotalAmount())) {
            return false;
        }
        if (this.getUuid() == null ? other.getUuid() != null : !this.getUuid().equals(other.getUuid())) {
            return false;
        }
        return true;
    }

    /**
     * Combines the same ten fields that equals uses, so equal orders get equal hashes. Each step
     * multiplies the running result by 59 and adds the field's hash, or 43 if the field is null.
     * Int overflow simply wraps around, as Java int arithmetic does.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.getBanner() == null ? 43 : this.getBanner().hashCode());
        result = result * PRIME + (this.getCreatedAt() == null ? 43 : this.getCreatedAt().hashCode());
        result = result * PRIME + (this.getConveyance() == null ? 43 : this.getConveyance().hashCode());
        result = result * PRIME + (this.getDescription() == null ? 43 : this.getDescription().hashCode());
        // A long is folded to an int by XOR-ing its upper 32 bits into its lower 32. For example,
        // locationId 4294967298 (2^32 + 2) gives 1 ^ 4294967298, whose low 32 bits are 3.
        final long $locationId = this.getLocationId();
        result = result * PRIME + (int) ($locationId >>> 32 ^ $locationId);
        result = result * PRIME + (this.getMerchantName() == null ? 43 : this.getMerchantName().hashCode());
        result = result * PRIME + (this.getSpecialInstructions() == null ? 43 : this.getSpecialInstructions().hashCode());
        result = result * PRIME + (this.getSuggestedOrderItems() == null ? 43 : this.getSuggestedOrderItems().hashCode());
        result = result * PRIME + (this.getTotalAmount() == null ? 43 : this.getTotalAmount().hashCode());
        result = result * PRIME + (this.getUuid() == null ? 43 : this.getUuid().hashCode());
        return result;
    }

    /**
     * Prints every field; the item list prints through List.toString, which calls
     * SuggestedOrderItem.toString on each element.
     */
    public String toString() {
        return "SuggestedOrder(banner=" + this.getBanner() + ", createdAt=" + this.getCreatedAt() + ", conveyance=" + this.getConveyance() + ", description=" + this.getDescription() + ", locationId=" + this.getLocationId() + ", merchantName=" + this.getMerchantName() + ", specialInstructions=" + this.getSpecialInstructions() +  ", suggestedOrderItems=" + this.getSuggestedOrderItems() + ", totalAmount=" + this.getTotalAmount() + ", uuid=" + this.getUuid() + ")";
    }

    /**
     * Convert the list of items from SuggestedOrderItem to OrderItem.
     *
     * @return a list of OrderItem items.
     */
    @Deprecated
    public List<OrderItem> getItems() {
        // Builds a new list with one OrderItem per suggested item, in the same order. Each
        // OrderItem gets only the id, option IDs, quantity and special instructions, so name,
        // price and selected options are not carried over. An empty item list gives an empty
        // result.
        List<OrderItem> orderItems = new ArrayList<>();

        for (SuggestedOrderItem suggestedOrderItem : suggestedOrderItems) {
            orderItems.add(new OrderItem(suggestedOrderItem.getId(), suggestedOrderItem.getOptionIds(), suggestedOrderItem.getQuantity(), suggestedOrderItem.getSpecialInstructions()));
        }

        return orderItems;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. If either method's order
     * changes, the other must change to match, or each value is read from the wrong position.
     */
    SuggestedOrder(Parcel in) {
        // The banner travels as its constant name, and valueOf throws IllegalArgumentException
        // unless that name exactly matches a Type constant.
        this.banner = Type.valueOf(in.readString());
        this.createdAt = in.readString();
        // readParcelable uses OrderConveyance's class loader to resolve the class name that
        // writeParcelable wrote; a conveyance written as null comes back as null.
        this.conveyance = in.readParcelable(OrderConveyance.class.getClassLoader());
        this.description = in.readString();
        this.locationId = in.readLong();
        this.merchantName = in.readString();
        this.specialInstructions = in.readString();
        // Pairs with writeTypedList: elements carry no class name, so each one is rebuilt with
        // SuggestedOrderItem.CREATOR.
        this.suggestedOrderItems = in.createTypedArrayList(SuggestedOrderItem.CREATOR);
        // Same mechanism as the conveyance, using MonetaryValue's class loader to resolve the
        // written class.
        this.totalAmount = in.readParcelable(MonetaryValue.class.getClassLoader());
        this.uuid = in.readString();
    }

    /**
     * 0 means no special contents, such as file descriptors, are flagged.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // banner cannot be null here, because the public constructor rejects null and valueOf in
        // the Parcel constructor never returns null.
        dest.writeString(this.banner.name());
        dest.writeString(this.createdAt);
        // The caller's flags are passed on unchanged to nested parcelables.
        dest.writeParcelable(this.conveyance, flags);
        dest.writeString(this.description);
        dest.writeLong(this.locationId);
        dest.writeString(this.merchantName);
        dest.writeString(this.specialInstructions);
        // Writes the list size and then each item's own writeToParcel output without a class name,
        // which is why the reader must supply SuggestedOrderItem.CREATOR.
        dest.writeTypedList(this.suggestedOrderItems);
        dest.writeParcelable(this.totalAmount, flags);
        dest.writeString(this.uuid);
    }
}
