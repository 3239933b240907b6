package com.meldelia.levelup.ui.fragment.tip;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.R;

/**
 * A tip selector: a summary of the chosen tip which, when tapped, opens a selector panel below it.
 * Back closes an open panel first.
 */
public abstract class AbstractTipSelectorFragment extends Fragment {

    /**
     * Saved state key for {@link #selectorShown}.
     */
    private static final String selectorShownKey =
            BundleKeys.savedStateKey(AbstractTipSelectorFragment.class, "mSelectorShown");

    /**
     * Whether the selector panel is open.
     */
    private boolean selectorShown;

    /**
     * Shows the chosen tip; toggles the panel when tapped.
     */
    @Nullable
    private TextView summaryView;

    /**
     * The selector panel.
     */
    @Nullable
    private View selectorView;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            // Restored in onCreate, so that onCreateView builds the panel already open or closed.
            selectorShown = savedInstanceState.getBoolean(selectorShownKey);
        }
    }

    /**
     * Final so every subclass gets the same summary-above-panel layout; subclasses supply only the
     * panel.
     */
    @Override
    public final View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        final LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        final TextView summary = new TextView(context);
        summary.setId(R.id.levelup_tip_summary);
        final int padding = getResources().getDimensionPixelSize(R.dimen.levelup_tip_padding);
        summary.setPadding(padding, padding, padding, padding);
        // The listener toggles through showSelector and hideSelector, so subclass overrides run on
        // a tap.
        summary.setOnClickListener(new SummaryClickListener(this));
        root.addView(summary, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final View selector = onCreateSelectorView(context);
        // Visibility is set directly, not through showSelector, so no subclass animation runs
        // while the view is rebuilt.
        selector.setVisibility(selectorShown ? View.VISIBLE : View.GONE);
        root.addView(selector, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        summaryView = summary;
        selectorView = selector;
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are dropped with the view hierarchy; selectorShown is kept for the next view.
        summaryView = null;
        selectorView = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(selectorShownKey, selectorShown);
    }

    /**
     * Build the selector panel.
     *
     * @param context the context to build views with.
     * @return the panel.
     */
    @NonNull
    protected abstract View onCreateSelectorView(@NonNull Context context);

    /**
     * Show the chosen tip in the summary.
     *
     * @param summary the text of the chosen tip, e.g. "Tip: 15%".
     */
    protected final void setSummary(@NonNull final CharSequence summary) {
        // Calls made while no view exists are dropped; subclasses set the summary again in
        // onViewCreated.
        if (null != summaryView) {
            summaryView.setText(summary);
        }
    }

    /**
     * @return whether the selector panel is open.
     */
    public final boolean isSelectorShown() {
        return selectorShown;
    }

    /**
     * Open the selector panel.
     */
    public void showSelector() {
        // The flag is set even without a view, so the next onCreateView builds the panel open.
        selectorShown = true;
        if (null != selectorView) {
            selectorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Close the selector panel.
     */
    public void hideSelector() {
        selectorShown = false;
        if (null != selectorView) {
            selectorView.setVisibility(View.GONE);
        }
    }

    /**
     * Back closes an open panel.
     *
     * @return {@code true} if back was used to close the panel.
     */
    public final boolean handleBackPressed() {
        if (selectorShown) {
            // Goes through hideSelector, so subclass overrides such as the keypad's offset
            // animation also run on back.
            hideSelector();
            return true;
        }
        return false;
    }

    /**
     * Toggles the selector panel when the summary is tapped.
     */
    /* package */static final class SummaryClickListener implements View.OnClickListener {

        /**
         * The fragment whose panel is toggled.
         */
        @NonNull
        /* package */final AbstractTipSelectorFragment fragment;

        /**
         * @param fragment the fragment whose panel is toggled.
         */
        /* package */SummaryClickListener(@NonNull final AbstractTipSelectorFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(final View view) {
            // Toggles on the stored flag rather than the view's visibility.
            if (fragment.isSelectorShown()) {
                fragment.hideSelector();
            } else {
                fragment.showSelector();
            }
        }
    }
}
