package com.meldelia.levelup.ui.fragment.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.ArrayRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldelia.levelup.core.util.ArgumentChecks;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.StyleableResources;
import com.meldelia.levelup.ui.activity.BaseNavigationActivity;

import java.util.Locale;

/**
 * Provides cross-activity navigation via a drop-down list in the action bar, or as a dynamic list of menu items (such as passed in
 * {@code @array/navigation_payment_eligible_activity_labels}). Supports an arbitrary list of icons defined by a {@code @array/navigation_payment_eligible_activity_icons}.
 * <p>
 * To use, host an instance of {@link NavigationFragment} in an {@link BaseNavigationActivity} and override {@link #getLabelsResId()}/{@link #getIconsResId()}/ {@link #getActivityNamesResId()}.
 * <p>
 * <strong>Note:</strong> The items in the navigation list <strong>must</strong> be identical and in the exact same order as the resources
 * which they activity returns.
 *
 * @see com.meldelia.levelup.ui.activity.BaseNavigationActivity
 */
public class NavigationFragment extends Fragment {
    /**
     * A strategy for how the navigation fragment appears and functions.
     */
    private NavigationListener navigationMode;

    /**
     * Checked at attach time so that later casts of the host to BaseNavigationActivity cannot
     * fail.
     */
    @Override
    public final void onAttach(@NonNull final Context context) {
        super.onAttach(context);

        /*
         * This fragment must be hosted by a BaseNavigationActivity.
         */
        if (!(context instanceof BaseNavigationActivity)) {
            throw new IllegalStateException(String.format(Locale.US,
                    "%s must be hosted by %s",
                    NavigationFragment.class.getName(),
                    BaseNavigationActivity.class.getName()));
        }
    }

    @Override
    public final void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The mode comes from the host activity's theme attribute and defaults to 0 when the
        // attribute is absent.
        final TypedArray attributes =
                ((BaseNavigationActivity) getActivity())
                .obtainStyledAttributes(StyleableResources.LevelUpActivity);

        try {
            final int navigationMode =
                    attributes.getInt(StyleableResources.LevelUpActivity_levelup_navigationMode, 0);

            // Instantiate the navigation mode strategy.
            switch (navigationMode) {
                case 0:
                    this.navigationMode = new NavigationUpListener(this);
                    break;
                case 1:
                    this.navigationMode = new ActionBarNavigationMode(this);
                    break;
                case 3:
                    this.navigationMode = new DrawerNavigationMode(this);
                    break;
                default:
                    throw new AssertionError(String.format(Locale.US,
                            "Unknown navigation mode %d", navigationMode));
            }

        } finally {
            // Recycled in finally so the TypedArray is released even when an unknown mode throws.
            attributes.recycle();
        }

        // We've decided on a navigation mode above. Run the setup strategy.
        this.navigationMode.setUp();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container,
                                   final Bundle savedInstanceState) {
        // In a layout, an empty placeholder view is inflated instead of the default view.
        return (isInLayout())
                ? inflater.inflate(LayoutResources.levelup_view_empty, container, false)
                : super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (navigationMode != null) {
            navigationMode.onResume();
        }
    }

    /**
     * The mode is paused before super.onPause(), the reverse of the resume order.
     */
    @Override
    public final void onPause() {
        if (navigationMode != null) {
            navigationMode.onPause();
        }

        super.onPause();
    }

    /**
     * Get the resource defining the array of activity names to navigate to.
     *
     * @return the array resource identifier.
     */
    @ArrayRes
    protected int getActivityNamesResId() {
        // These three getters are required only by modes that build a list, such as the action bar
        // mode.
        throw new UnsupportedOperationException("Override this method for list navigation.");
    }

    /**
     * Get an array resource ID containing icons for each navigation item (resource).
     *
     * @return an array of resource Identifier.
     */
    @ArrayRes
    protected int getIconsResId() {
        throw new UnsupportedOperationException("Override this method for list navigation.");
    }

    /**
     * Get an array resource ID containing labels for each navigation item (resource).
     *
     * @return an array resource ID.
     */
    @ArrayRes
    protected int getLabelsResId() {
        throw new UnsupportedOperationException("Override this method to for list navigation.");
    }

    /**
     * Create the navigation adapter.
     *
     * @param context {@link android.content.Context}.
     * @return the adapter.
     */
    /* package */final BaseAdapter createAdapter(@NonNull final Context context) {
        // The activity-name, label and icon arrays are matched by index, so they must have the
        // same length and order.
        final String[] labels = context.getResources().getStringArray(getActivityNamesResId());
        final CharSequence[] titles = context.getResources().getTextArray(getLabelsResId());
        final int[] icons = loadIconResourceIds();
        return new NavigationAdapter(context, labels, icons, titles);
    }

    /**
     * Loads the array of icon resources.
     *
     * @return an array of Android resource IDs.
     */
    @NonNull
    private int[] loadIconResourceIds() {
        final TypedArray resourceIds = getResources().obtainTypedArray(getIconsResId());

        try {
            final int[] icons = new int[resourceIds.length()];
            for (int i = 0; i < resourceIds.length(); i++) {
                // An entry that is not a resource reference is stored as -1.
                icons[i] = resourceIds.getResourceId(i, -1);
            }
            return icons;
        } finally {
            resourceIds.recycle();
        }
    }

    /**
     * Get the current activity's index within the list provided.
     *
     * @return the current index.
     */
    /* package */final int getCurrentActivityIndex() {
        final Activity activity = getActivity();

        ArgumentChecks.checkNotNull(activity, "activity");
        final int resourceId = getActivityNamesResId();
        final String[] activityClasses = activity.getResources().getStringArray(resourceId);

        // The first exact class-name match wins; -1 means the host activity is not listed.
        int index = -1;
        for (int i = 0; i < activityClasses.length; i++) {
            if (activity.getClass().getName().equals(activityClasses[i])) {
                index = i;
                break;
            }
        }

        if (-1 == index) {
            // Failing fast here catches an activity-name array that omits the host activity.
            throw new AssertionError(String.format(Locale.US,
                    "Activity class name %s isn't in %s",
                    activity.getClass().getName(),
                    activity.getResources().getResourceEntryName(resourceId)));
        }

        return index;
    }

}
