package com.meldelia.levelup.ui.util;

import android.app.Activity;
import android.content.res.Resources;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import java.util.Locale;

/**
 * Finds the views that a layout must have. Each method returns the view as the type the caller
 * assigns it to, and fails at once, naming the id, when the view is not there: a missing view is
 * a fault of the layout, not a state to handle. {@link #findView(View, int)} and
 * {@link #findViewById(View, int)} are the same call under the names the callers use.
 */
public final class ViewUtils {

    /**
     * @param parent the view to search, itself included.
     * @param id the id of the view to find.
     * @param <T> the type of the view.
     * @return the view with {@code id}.
     * @throws NullPointerException if {@code parent} is {@code null}.
     * @throws IllegalStateException if {@code parent} holds no view with {@code id}.
     * @throws ClassCastException if the view is not a {@code T}.
     */
    @NonNull
    public static <T extends View> T findView(@Nullable final View parent, @IdRes final int id) {
        // Checked here so that the failure names the id, rather than giving a bare
        // NullPointerException from the call below.
        if (null == parent) {
            // With no view there are no resources, so the id is shown in hex only.
            throw new NullPointerException(String.format(Locale.US,
                    "No view to search for the view %s", describeId(null, id)));
        }
        // View.findViewById tests the view itself before its descendants, so parent may be the
        // very view sought.
        return checkFound(parent.findViewById(id), parent.getResources(), id, parent);
    }

    /**
     * @param activity the activity whose window to search.
     * @param id the id of the view to find.
     * @param <T> the type of the view.
     * @return the view with {@code id}.
     * @throws NullPointerException if {@code activity} is {@code null}.
     * @throws IllegalStateException if the activity's window holds no view with {@code id}.
     * @throws ClassCastException if the view is not a {@code T}.
     */
    @NonNull
    public static <T extends View> T findView(@Nullable final Activity activity,
            @IdRes final int id) {
        if (null == activity) {
            throw new NullPointerException(String.format(Locale.US,
                    "No activity to search for the view %s", describeId(null, id)));
        }
        // Searches the window's view tree. Before setContentView that tree holds no content, so
        // any lookup then fails here.
        return checkFound(activity.findViewById(id), activity.getResources(), id, activity);
    }

    /**
     * @param parent the view to search, itself included.
     * @param id the id of the view to find.
     * @param <T> the type of the view.
     * @return the same as {@link #findView(View, int)}.
     */
    @NonNull
    public static <T extends View> T findViewById(@Nullable final View parent,
            @IdRes final int id) {
        return findView(parent, id);
    }

    /**
     * @param activity the activity whose window to search.
     * @param id the id of the view to find.
     * @param <T> the type of the view.
     * @return the same as {@link #findView(Activity, int)}.
     */
    @NonNull
    public static <T extends View> T findViewById(@Nullable final Activity activity,
            @IdRes final int id) {
        return findView(activity, id);
    }

    /**
     * @param view the view found, or {@code null}.
     * @param resources the resources that name the id.
     * @param id the id looked for.
     * @param where what was searched, for the message.
     * @param <T> the type of the view.
     * @return {@code view}.
     * @throws IllegalStateException if {@code view} is {@code null}.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    private static <T extends View> T checkFound(@Nullable final View view,
            @Nullable final Resources resources, final int id, @NonNull final Object where) {
        if (null == view) {
            throw new IllegalStateException(String.format(Locale.US, "No view %s in %s",
                    describeId(resources, id), where));
        }
        // Erasure makes this cast unchecked: a view of the wrong type throws ClassCastException in
        // the caller, at the assignment to T, not here.
        return (T) view;
    }

    /**
     * @param resources the resources that name the id, or {@code null}.
     * @param id a view id.
     * @return the id in hex, with its resource name where the resources know it.
     */
    @NonNull
    private static String describeId(@Nullable final Resources resources, final int id) {
        String name = null;
        if (null != resources) {
            try {
                // Gives the full name, of the form package:id/entry.
                name = resources.getResourceName(id);
            } catch (final Resources.NotFoundException e) {
                // The id is not a resource; the number alone names it.
                name = null;
            }
        }
        // Always eight digits: id 255 gives "0x000000ff". A negative id prints its two's
        // complement bits, never a minus sign.
        final String hex = String.format(Locale.US, "0x%08x", id);
        // For example "0x000000ff (package:id/entry)", or the hex alone.
        return null == name ? hex : hex + " (" + name + ")";
    }

    private ViewUtils() {
        throw new UnsupportedOperationException();
    }
}
