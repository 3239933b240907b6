/*
 * Displays a completed order in a RecyclerView as four item lists shown one after another:
 * summary, instructions, order items and footer. setOrder rebuilds all four and refreshes the
 * view. Every position lookup walks the lists in that fixed order, so positions run continuously
 * across sections. Each item reports its own view type, onCreateViewHolder maps that type to a
 * holder class, and onBindViewHolder passes the item to the holder through ViewHolderBinder.
 */
package com.meldelia.levelup.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.model.orderahead.CompletedOrderItem;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.LevelUpStringIds;

import java.util.Arrays;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that displays a completed order.
 */
public final class OrderAheadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final Context context;

    private final TypedItemList<ListItem> instructionItems = new TypedItemList<>();
    private final TypedItemList<ListItem> summaryItems = new TypedItemList<>();
    private final TypedItemList<ListItem> orderItems = new TypedItemList<>();
    private final TypedItemList<ListItem> footerItems = new TypedItemList<>();

    /**
     * This list fixes the display order, and the summary comes first even though setOrder fills
     * the instruction list first.
     */
    private final List<TypedItemList<ListItem>> sections = Arrays.asList(
            summaryItems,
            instructionItems,
            orderItems,
            footerItems
    );

    public OrderActionListener listener;

    /**
     * Instantiates an OrderAheadAdapter
     *
     * @param context the context to use.
     */
    public OrderAheadAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item, so ListItem classes and the switch below must agree; for
        // example, OrderTextItem returns 1, which creates an OrderHeaderViewHolder.
        return getSectionItemAt(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0:
                holder = new InstructionsViewHolder(this, parent);
                break;
            case 1:
                holder = new OrderHeaderViewHolder(this, parent);
                break;
            case 2:
                holder = new LocationViewHolder(this, parent);
                break;
            case 3:
                holder = new OrderItemViewHolder(this, parent);
                break;
            case 4:
                holder = new SummaryLineViewHolder(this, parent);
                break;

            default:
                // Any type outside 0 to 4 fails here instead of producing a holder with nothing to
                // bind.
                throw new IllegalArgumentException("Unknown view type: " + viewType);
        }
        return holder;
    }

    /**
     * The cast is unchecked: the holder made for a view type must accept the item class reporting
     * that type, or binding fails with a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolderBinder) holder).bind(getSectionItemAt(position));
    }

    @Override
    public int getItemCount() {
        // Sums all four sections, which is exactly the range of positions that getSectionItemAt
        // accepts.
        int count = 0;
        for (TypedItemList<ListItem> list : sections) {
            count += list.items.size();
        }
        return count;
    }

    /**
     * Sets the order to display.
     *
     * @param completedOrder The order to display.
     */
    public void setOrder(CompletedOrder completedOrder) {
        // All sections are cleared first, so a null order leaves an empty list after the refresh.
        instructionItems.items.clear();
        summaryItems.items.clear();
        orderItems.items.clear();
        footerItems.items.clear();

        if (completedOrder != null) {
            instructionItems.items.add(new OrderTextItem(
                    context.getString(LevelUpStringIds.levelup_order_ahead_completed_order_instructions)));
            instructionItems.items.add(new InstructionsItem(completedOrder.getInstructions()));

            summaryItems.items.add(new LocationListItem(completedOrder));

            for (final CompletedOrderItem orderItem : completedOrder.getItems()) {
                orderItems.items.add(new OrderItemListItem(orderItem));
            }

            // Added after the order items but into the instruction section, so the rows read:
            // summary, instructions header, instructions, "your order" header, order items,
            // footer.
            instructionItems.items.add(new OrderTextItem(
                    context.getString(LevelUpStringIds.levelup_order_ahead_completed_order_your_order)));

            footerItems.items.add(new SummaryListItem(completedOrder));
        }

        // A full refresh is used because every section may have changed.
        notifyDataSetChanged();
    }

    /**
     * Walks the sections in display order, e.g. section sizes 1,1,3,2 put position 4 at index 2 of
     * the third section.
     */
    private ListItem getSectionItemAt(int position) {
        int positionRemaining = position;
        for (TypedItemList<ListItem> sectionList : sections) {
            final List<ListItem> items = sectionList.items;
            if (positionRemaining < items.size()) {
                return items.get(positionRemaining);
            }
            positionRemaining -= items.size();
        }
        // Reached only when the position is at or past the total count, for example position 7
        // when the sections hold 1, 3, 2 and 1 items.
        throw new IndexOutOfBoundsException(
                DatabaseHelperUtils.format("position(%d) is not a valid position", position));
    }
}
