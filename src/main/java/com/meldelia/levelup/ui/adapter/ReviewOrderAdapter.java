/*
 * Presents an order review as one RecyclerView list built from six item sections joined in a fixed
 * order: ready time, cart, location, summary, contact info and special instructions. Every
 * position is resolved by walking those sections, so count, view type and binding agree on one
 * flattened index. Each item's view type picks a view holder in onCreateViewHolder, and each
 * holder implements ReviewRowBinder so onBindViewHolder can hand it the item. Holders keep a
 * reference to this adapter to reach its listener and context.
 */
package com.meldelia.levelup.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.ViewGroup;

import com.meldelia.levelup.core.util.DatabaseHelperUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Adapter for reviewing an order.
 */
@SuppressWarnings("PMD.SingularField")
public final class ReviewOrderAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Cart item section.
     */
    public final ItemList<ViewTypedItem> summarySection =
            new ItemList<>((byte) 0);

    /**
     * Header section.
     */
    public final ItemList<ViewTypedItem> cartSection =
            new ItemList<>((byte) 0);

    /**
     * Location section.
     */
    public final ItemList<ViewTypedItem> locationSection =
            new ItemList<>((byte) 0);

    /**
     * Ready time section.
     */
    public final ItemList<ViewTypedItem> readyTimeSection =
            new ItemList<>((byte) 0);

    /**
     * Phone number section.
     */
    public final ItemList<ViewTypedItem> contactInfoSection =
            new ItemList<>((byte) 0);

    /**
     * Special instructions section.
     */
    public final ItemList<ViewTypedItem> specialInstructionsSection =
            new ItemList<>((byte) 0);

    /**
     * Event listener.
     */
    public ReviewOrderListener listener;

    /**
     * The application context.
     */
    public final Context context;

    /**
     * All sections.
     */
    private final List<ItemList<ViewTypedItem>> sections =
            Arrays.asList(
                    readyTimeSection,
                    cartSection,
                    locationSection,
                    summarySection,
                    contactInfoSection,
                    specialInstructionsSection);

    /**
     * Constructor.
     *
     * @param context the context.
     */
    public ReviewOrderAdapter(final Context context) {

        // Only the application context is kept. CartItemViewHolder formats amounts with it.
        this.context = context.getApplicationContext();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        final ViewHolder vh;

        // Each case must match the getViewType value of the item class its holder casts to:
        // CartItemRow is 0, HeaderRow is 1, LocationRow is 2 and PhoneNumberRow is 8. Any unknown
        // type throws.
        switch (viewType) {
            case 0:
                vh = new CartItemViewHolder(this, parent);
                break;
            case 1:
                vh = new HeaderViewHolder(this, parent);
                break;
            case 2:
                vh = new LocationViewHolder2(this, parent);
                break;
            case 3:
                vh = new SpecialInstructionsViewHolder(this, parent);
                break;
            case 4:
                vh = new SummaryLineViewHolder2(this, parent);
                break;
            case 5:
                vh = new TipViewHolder(this, parent);
                break;
            case 6:
                vh = new ReadyTimeViewHolder(parent);
                break;
            case 7:
                vh = new ReadyTimeViewHolder2(this, parent);
                break;
            case 8:
                vh = new PhoneNumberViewHolder(this, parent);
                break;
            default:
                throw new IllegalArgumentException(
                        "Unknown view type: " + viewType);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // getItemViewType and this lookup use the same section walk, so the holder created for a
        // position's view type is the one that receives that position's item.
        final ReviewRowBinder<?> holder2 = (ReviewRowBinder<?>) holder;
        final ViewTypedItem item = sectionItemAt(position);
        /*
         * The raw cast is safe because each item's view type selects a binder for that item type.
         */
        ((ReviewRowBinder) holder2).bind(item);
    }

    @Override
    public int getItemViewType(final int position) {

        return sectionItemAt(position).getViewType();
    }

    @Override
    public int getItemCount() {

        // The total is the sum of all six section sizes. Empty sections add nothing and are passed
        // over by sectionItemAt.
        int size = 0;
        for (final ItemList<?> section : sections) {
            size += section.items.size();
        }
        return size;
    }

    /**
     * Returns the {@link ViewTypedItem} at {@code position}.
     *
     * @param position a position in bounds across all sections.
     * @return the rendered item at {@code position}.
     */
    private ViewTypedItem sectionItemAt(final int position) {

        // offset is the flattened position of the current section's first item. For example, with
        // section sizes 1, 3, 0 and 2, position 5 passes offsets 0, 1 and 4 and maps to index 1 of
        // the fourth section.
        int offset = 0;
        for (final ItemList<ViewTypedItem> section : sections) {
            final int sectionSize = section.items.size();
            // A section of size zero never satisfies this test, so it only passes its unchanged
            // offset to the next section.
            if (position < offset + sectionSize) {
                return section.items.get(position - offset);
            } else {
                offset += sectionSize;
            }
        }
        // Reached when position is at or beyond the total of all section sizes.
        throw new IndexOutOfBoundsException(
                DatabaseHelperUtils.format(
                        "position(%d) is not a valid position", Integer.valueOf(position)));
    }
}
