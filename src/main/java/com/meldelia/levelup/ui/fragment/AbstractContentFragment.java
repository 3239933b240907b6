package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.meldelia.levelup.ui.IdResources;

/**
 * A fragment whose layout holds its content in the view {@link IdResources#levelup_fragment_content}
 * and, next to it, a hidden progress view {@code @android:id/progress}. While the content is
 * loading the fragment shows the progress in its place ({@link #setContentShown(boolean)}).
 * Either view may be missing from a layout; only the views present are toggled.
 */
public abstract class AbstractContentFragment extends Fragment {

    /**
     * Whether the content (rather than the progress) is shown. Kept so that a view created later
     * gets the last state set.
     */
    private boolean contentShown = true;

    /**
     * Applies the last state set by {@link #setContentShown(boolean)} to the new view; subclasses
     * usually hide the content here until their data has loaded.
     */
    @Override
    @CallSuper
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // contentShown starts true, so a subclass that never calls setContentShown shows its
        // content and no progress.
        showContent(view, contentShown);
    }

    /**
     * Shows the content and hides the progress, or the other way round.
     *
     * @param shown {@code true} to show the content, {@code false} to show the progress while it
     *            loads.
     */
    public final void setContentShown(final boolean shown) {
        // Stored first, so a view created later gets this state from onViewCreated.
        contentShown = shown;

        // Before the view exists (or after it is gone) only the state is kept.
        final View view = getView();

        if (null != view) {
            showContent(view, shown);
        }
    }

    /**
     * Toggles the content and progress views found in {@code view}.
     *
     * @param view the fragment's view.
     * @param shown {@code true} to show the content, {@code false} to show the progress.
     */
    private static void showContent(@NonNull final View view, final boolean shown) {
        // Either lookup may be null when the layout lacks that view; each is toggled only if
        // present.
        final View progress = view.findViewById(android.R.id.progress);
        final View content = view.findViewById(IdResources.levelup_fragment_content);

        if (null != progress) {
            // GONE rather than INVISIBLE, so the hidden view takes no room in the layout.
            progress.setVisibility(shown ? View.GONE : View.VISIBLE);
        }

        if (null != content) {
            content.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }
}
