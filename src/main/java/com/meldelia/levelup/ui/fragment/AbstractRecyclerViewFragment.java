package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.LayoutResources;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment showing a list of items in a {@link RecyclerView} ({@code @android:id/list} in
 * {@link LayoutResources#levelup_fragment_recycler_view}), with an optional description above it
 * ({@code @android:id/text1}). The items and the description come from the arguments set by
 * {@link #initArguments(Bundle, List, String)}; subclasses supply the adapter and the layout
 * manager.
 *
 * @param <T> the type of the items.
 */
public abstract class AbstractRecyclerViewFragment<T extends Parcelable> extends Fragment {

    /**
     * Argument key for the items.
     */
    private static final String ITEMS_KEY =
            BundleKeys.argumentKey(AbstractRecyclerViewFragment.class, "items");

    /**
     * Argument key for the description.
     */
    private static final String DESCRIPTION_KEY =
            BundleKeys.argumentKey(AbstractRecyclerViewFragment.class, "description");

    /**
     * Sets the arguments: the items to show, without a description.
     *
     * @param args the bundle to fill and set as this fragment's arguments.
     * @param items the items to show.
     */
    public final void initArguments(@NonNull final Bundle args, @NonNull final List<T> items) {
        // Passing null leaves the description out; onViewCreated then hides the description view.
        initArguments(args, items, null);
    }

    /**
     * Sets the arguments: the items to show and a description shown above them.
     *
     * @param args the bundle to fill and set as this fragment's arguments.
     * @param items the items to show.
     * @param description the description, or {@code null} for none.
     */
    public final void initArguments(@NonNull final Bundle args, @NonNull final List<T> items,
            @Nullable final String description) {
        // putParcelableArrayList takes only an ArrayList. The copy also means later changes to the
        // caller's list do not reach the arguments.
        args.putParcelableArrayList(ITEMS_KEY, new ArrayList<T>(items));
        args.putString(DESCRIPTION_KEY, description);
        // onViewCreated requires these arguments, so one of the initArguments methods must run
        // before the fragment's view is created.
        setArguments(args);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Not attached here, because the fragment manager adds the returned view to the container
        // itself.
        return inflater.inflate(LayoutResources.levelup_fragment_recycler_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arguments from initArguments must be set; there is no default for missing arguments.
        final Bundle args = DatabaseHelperUtils.checkNotNull(getArguments());
        final List<T> items = args.getParcelableArrayList(ITEMS_KEY);
        final String description = args.getString(DESCRIPTION_KEY);

        // The description view is optional in the layout, while the list is required.
        final TextView descriptionView = (TextView) view.findViewById(android.R.id.text1);

        if (null != descriptionView) {
            descriptionView.setText(description);
            // TextUtils.isEmpty is true for both null and "", so either hides the description
            // instead of leaving an empty gap.
            descriptionView.setVisibility(TextUtils.isEmpty(description) ? View.GONE
                    : View.VISIBLE);
        }

        final RecyclerView recyclerView =
                DatabaseHelperUtils.checkNotNull((RecyclerView) view.findViewById(android.R.id.list));
        recyclerView.setLayoutManager(a());
        // The adapter parameter is @NonNull, so a bundle without the items key yields an empty
        // list rather than null.
        recyclerView.setAdapter(a(null == items ? new ArrayList<T>() : items));
    }

    /**
     * Creates the adapter that shows the items.
     *
     * @param items the items from the arguments.
     * @return the adapter.
     */
    @NonNull
    protected abstract RecyclerView.Adapter<?> a(@NonNull List<T> items);

    /**
     * Creates the layout manager that arranges the items.
     *
     * @return the layout manager.
     */
    @NonNull
    protected abstract RecyclerView.LayoutManager a();
}
