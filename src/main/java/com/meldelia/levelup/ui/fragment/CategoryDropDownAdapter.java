package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.meldelia.levelup.ui.IdResources;

import java.util.List;

/**
 * Drop-down adapter for category spinners.
 *
 * <p>
 * The first item is shown as a blank view.
 */
final class CategoryDropDownAdapter extends ArrayAdapter<CharSequence> {

    /**
     * @param context the {@link Context} for this {@link CategoryDropDownAdapter}
     * @param data the {@link List} to populate this {@link CategoryDropDownAdapter}
     * @param textViewResourceId the layout resource ID used for the item views
     */
    public CategoryDropDownAdapter(final Context context, final List<CharSequence> data,
            final int textViewResourceId) {

        // Item views are inflated from the given layout and the text is bound to the category_text
        // view inside it.
        super(context, textViewResourceId, IdResources.category_text, data);
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        final View view;
        // Position 0 gets an empty plain view, so the first entry shows blank in the drop-down
        // list while still holding a slot in the adapter.
        if (0 == position) {
            view = new View(getContext());
        } else {
            // A null convertView is passed so a recycled blank view from position 0 is never
            // reused for a text row.
            view = super.getDropDownView(position, null, parent);
        }
        return view;
    }

}
