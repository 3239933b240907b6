package com.meldelia.levelup.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.util.DatabaseHelperUtils;

/**
 * Cursor adapter for rendering spinners.
 */
public final class CursorSpinnerAdapter extends CursorAdapter {

    /**
     * The layout resource for the view to use when rendering the selected item (not the dropdown
     * content).
     */
    private final int layoutResId;

    @Override
    public Object getItem(int position) {
        // Expects the cursor to have an "id" column; the item returned is that integer, not the
        // cursor row.
        Cursor cursor = (Cursor) super.getItem(position);
        return DatabaseHelperUtils.nonNull(Integer.valueOf(cursor.getInt(cursor
                .getColumnIndexOrThrow("id"))));
    }

    /**
     * @param context the context to use.
     * @param layoutResId the layout resource for the view to use when rendering the selected item
     *        (not the dropdown content).
     */
    public CursorSpinnerAdapter(Context context, int layoutResId) {
        super(context, null, 0);

        this.layoutResId = layoutResId;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        // Requires a "name" column and a TextView with id text1 in the inflated layout.
        textView.setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The parent is passed for layout params only; the view is not attached here.
        return DatabaseHelperUtils.nonNull(LayoutInflater.from(context).inflate(layoutResId, parent,
                false));
    }

}
