package com.meldelia.levelup.ui.fragment.navigation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldelia.levelup.ui.DimenRes;

/**
 * Adapter for the navigation list: one row per screen, showing the screen's label with its icon.
 * Each item is the class name of the screen's activity. The three arrays are matched by index.
 */
/* package */final class NavigationAdapter extends BaseAdapter {

    /**
     * The context whose inflater makes the rows (for the action bar, its themed context).
     */
    @NonNull
    private final Context context;

    /**
     * The class names of the activities, one per row.
     */
    @NonNull
    private final String[] activityNames;

    /**
     * The icon of each row, or -1 (or 0) for none.
     */
    @NonNull
    private final int[] icons;

    /**
     * The label of each row.
     */
    @NonNull
    private final CharSequence[] labels;

    /**
     * @param context the context whose inflater makes the rows.
     * @param activityNames the class names of the activities, one per row.
     * @param icons the drawable resource of each row's icon, or -1 for none.
     * @param labels the label of each row.
     */
    /* package */NavigationAdapter(@NonNull final Context context,
            @NonNull final String[] activityNames, @NonNull final int[] icons,
            @NonNull final CharSequence[] labels) {
        super();
        this.context = context;
        this.activityNames = activityNames;
        this.icons = icons;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        // The row count comes from activityNames alone. Labels and icons may be shorter, because
        // bindRow falls back for the missing entries.
        return activityNames.length;
    }

    /**
     * @return the class name of the activity in row {@code position}.
     */
    @Override
    public String getItem(final int position) {
        return activityNames[position];
    }

    @Override
    public long getItemId(final int position) {
        // The id is the position, so it is not stable if the arrays change.
        return position;
    }

    @Override
    public View getView(final int position, @Nullable final View convertView,
            @NonNull final ViewGroup parent) {
        return bindRow(position, convertView, parent, android.R.layout.simple_list_item_1);
    }

    @Override
    public View getDropDownView(final int position, @Nullable final View convertView,
            @NonNull final ViewGroup parent) {
        return bindRow(position, convertView, parent,
                android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Makes (or reuses) a row and shows the label and icon of {@code position} in it.
     *
     * @param position the row.
     * @param convertView a row to reuse, or {@code null}.
     * @param parent the list.
     * @param layout the layout of a new row: a single {@link TextView}.
     * @return the row.
     */
    @NonNull
    private View bindRow(final int position, @Nullable final View convertView,
            @NonNull final ViewGroup parent, final int layout) {
        // A reused row is taken as it is. Both android.R layouts used here are a single TextView,
        // and any other layout must be one too, or the cast fails.
        final TextView row = (TextView) (null != convertView ? convertView
                : LayoutInflater.from(context).inflate(layout, parent, false));

        // A row with no label shows its activity's class name instead, so every row of
        // activityNames shows something.
        row.setText(position < labels.length ? labels[position] : activityNames[position]);

        // A missing icon is treated like -1.
        final int icon = position < icons.length ? icons[position] : -1;
        // Only a positive resource is drawn; -1 and 0 both become 0. All four sides are set each
        // time, so a reused row never keeps an icon from an earlier position.
        row.setCompoundDrawablesWithIntrinsicBounds(icon > 0 ? icon : 0, 0, 0, 0);
        row.setCompoundDrawablePadding(
                context.getResources().getDimensionPixelSize(DimenRes.levelup_padding));

        return row;
    }
}
