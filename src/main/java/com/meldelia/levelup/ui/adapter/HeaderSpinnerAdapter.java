package com.meldelia.levelup.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * Shows a list header inside a spinner by abusing the dropdown views or by returning a distinct
 * item for position 0 for selected views.
 */
public final class HeaderSpinnerAdapter extends BaseAdapter implements WrapperListAdapter {

    /* Wrapped list adapter. */
    private final ListAdapter wrapped;

    /* Header title */
    private final CharSequence header;

    /* Layout resource id */
    private final int headerLayoutId;

    /**
     * Create a HeaderSpinnerAdapter instance.
     * 
     * Truth be told, you should really not be using this. If it's possible to use an idiomatic
     * solution, do so.
     * 
     * @param wrapped to return list items from.
     * @param headerLayoutId that specifies an inflatable resource for the header to display. The
     *        top-most element should be a TextView with ID {@link android.R.id#title}.
     * @param header to render in the spinner.
     */
    public HeaderSpinnerAdapter(ListAdapter wrapped, int headerLayoutId, CharSequence header) {

        // Only one view type is supported, because wrapped views are drawn into the header
        // layout's view.
        if (wrapped.getViewTypeCount() > 1) {
            throw new IllegalArgumentException("Spinner only supports a single view type."); //$NON-NLS-1$
        }

        this.wrapped = wrapped;
        this.header = header;
        this.headerLayoutId = headerLayoutId;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return wrapped;
    }

    @Override
    public int getCount() {
        // Position 0 is the header, so every wrapped position is shifted by one.
        return wrapped.getCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : wrapped.getItem(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // The header id is Long.MIN_VALUE so it is kept apart from wrapped ids.
        return position == 0 ? Long.MIN_VALUE : wrapped.getItemId(position - 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), headerLayoutId, null);
        }

        TextView label = ViewUtils.findView(convertView, android.R.id.title);

        if (position == 0) {
            label.setText(header);
            label.setVisibility(View.VISIBLE);
        } else {
            // The wrapped adapter fills the header-layout view in place; its returned view is
            // ignored, so it must bind into convertView.
            wrapped.getView(position - 1, convertView, parent);
            label.setVisibility(View.GONE);
        }

        // hide the selected view if the header is displayed
        // otherwise hide the dropdown defined header text.
        ViewUtils.findView(convertView, android.R.id.text1).setVisibility(
                label.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return wrapped.hasStableIds();
    }
}
