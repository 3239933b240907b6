package com.meldelia.levelup.ui.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.AbsSavedState;
import android.support.v7.view.CollapsibleActionView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * A search view (the action view of a search menu item) that keeps its query: the current query
 * set with {@link #setCurrentQuery(String)} comes back when the view is expanded again (a plain
 * {@link SearchView} clears it) and after the screen is recreated. It also tells a
 * {@link CollapsibleActionView} listener when it is expanded and collapsed.
 */
public class SavedStateSearchView extends SearchView {

    /**
     * The query kept, or {@code null}.
     */
    @Nullable
    private String currentQuery;

    /**
     * Told when the view is expanded or collapsed, or {@code null}.
     */
    @Nullable
    private CollapsibleActionView collapsibleActionListener;

    /**
     * The constructor that menus inflate action views with.
     *
     * @param context the context.
     */
    public SavedStateSearchView(@NonNull final Context context) {
        super(context);
    }

    /**
     * @param context the context.
     * @param attrs the attributes.
     */
    public SavedStateSearchView(@NonNull final Context context,
            @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param context the context.
     * @param attrs the attributes.
     * @param defStyleAttr the default style.
     */
    public SavedStateSearchView(@NonNull final Context context,
            @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param listener told when the view is expanded or collapsed, or {@code null} for no one.
     */
    public void setCollapsibleActionListener(@Nullable final CollapsibleActionView listener) {
        collapsibleActionListener = listener;
    }

    /**
     * @param query the query to keep, or {@code null} for none.
     */
    public void setCurrentQuery(@Nullable final String query) {
        currentQuery = query;
    }

    /**
     * @return the query kept, or {@code null}.
     */
    @Nullable
    public String getCurrentQuery() {
        return currentQuery;
    }

    @Override
    public void onActionViewExpanded() {
        // Super runs first because it clears the text; the kept query is put back afterwards.
        super.onActionViewExpanded();
        // The plain search view clears its text when expanded.
        if (!TextUtils.isEmpty(currentQuery)) {
            // Passing false restores the text without submitting it, so no query-submit listener
            // fires.
            setQuery(currentQuery, false);
        }
        if (null != collapsibleActionListener) {
            // The listener is told after the query is back, so it sees the restored text.
            collapsibleActionListener.onActionViewExpanded();
        }
    }

    @Override
    public void onActionViewCollapsed() {
        super.onActionViewCollapsed();
        // A collapsed search has ended.
        currentQuery = null;
        // The query is already dropped here, so getCurrentQuery returns null inside the listener's
        // callback.
        if (null != collapsibleActionListener) {
            collapsibleActionListener.onActionViewCollapsed();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The query travels with the search view's own state, and onRestoreInstanceState unwraps
        // both.
        final SavedState state = new SavedState(super.onSaveInstanceState());
        state.query = currentQuery;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        // A state not made here goes to super whole, and the kept query is left as it is.
        if (state instanceof SavedState) {
            final SavedState savedState = (SavedState) state;
            // Super gets its own state unwrapped, never the SavedState.
            super.onRestoreInstanceState(savedState.getSuperState());
            currentQuery = savedState.query;
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * The state of the view: its query, besides the state of the search view.
     */
    /* package */static final class SavedState extends AbsSavedState {

        /**
         * Rebuilds the state from a parcel.
         */
        public static final Creator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
            // This lets the parcel read the super state with the class loader it is given.
            @Override
            public SavedState createFromParcel(final Parcel in, final ClassLoader loader) {
                return new SavedState(in, loader);
            }

            @Override
            public SavedState createFromParcel(final Parcel in) {
                // With no loader given, the super state is read with null passed as the loader.
                return new SavedState(in, null);
            }

            @Override
            public SavedState[] newArray(final int size) {
                return new SavedState[size];
            }
        };

        /**
         * The query kept, or {@code null}.
         */
        @Nullable
        /* package */String query;

        /**
         * @param superState the state of the search view.
         */
        /* package */SavedState(@NonNull final Parcelable superState) {
            super(superState);
        }

        /**
         * @param in the parcel to read.
         * @param loader the class loader of the super state, or {@code null}.
         */
        /* package */SavedState(@NonNull final Parcel in, @Nullable final ClassLoader loader) {
            super(in, loader);
            // The read order matches writeToParcel: the super state first, then the query.
            // Changing one side alone misreads the parcel.
            query = in.readString();
        }

        @Override
        public void writeToParcel(final Parcel out, final int flags) {
            super.writeToParcel(out, flags);
            // writeString takes null, and readString gives null back, so having no query survives
            // the round trip.
            out.writeString(query);
        }
    }
}
