package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.storage.provider.LevelUpProvider;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.ResponseException;
import com.meldelia.levelup.ui.util.ActivityIntents;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * The callback of a {@link LevelUpWorkerFragment}: it is told when the request starts, parses the
 * response on the worker thread, and is handed the response and its result on the main thread.
 * <p>
 * The callback is kept in the worker fragment's arguments, so it is {@link Parcelable}: each
 * concrete subclass has a {@code (Parcel)} constructor and a {@code CREATOR} made by
 * {@link #createCreator(Class)}, and writes its own state after its superclass's in
 * {@link #writeToParcel(Parcel, int)}. It must be a static class, as it outlives the screen that
 * made it; it reaches the screen only through the activity it is handed.
 *
 * @param <T> the type of the result parsed from the response.
 */
public abstract class LevelUpWorkerCallback<T extends Parcelable> implements Parcelable {

    /**
     * The name of the preferences the app keeps the user's settings in, which a log out clears.
     */
    private static final String STORAGE_PREFERENCES =
            "com.meldelia.levelup.core.storage_preferences";

    /**
     * Creates a callback.
     */
    protected LevelUpWorkerCallback() {
        super();
    }

    /**
     * Creates a callback from a parcel written by {@link #writeToParcel(Parcel, int)}; this class
     * writes nothing, so nothing is read.
     *
     * @param in the parcel to read.
     */
    protected LevelUpWorkerCallback(@NonNull final Parcel in) {
        // This class writes nothing, so the parcel is untouched. Subclasses call super(in) first
        // to keep reads aligned with writeToParcel.
        super();
    }

    /**
     * Makes the {@link Parcelable.Creator} of a callback class, which rebuilds instances through
     * the class's {@code (Parcel)} constructor.
     *
     * @param type the callback class.
     * @param <C> the callback type.
     * @return the creator.
     */
    @NonNull
    public static <C extends Parcelable> Parcelable.Creator<C> createCreator(
            @NonNull final Class<C> type) {
        // A new creator is made on each call. Each class keeps one in its static CREATOR field.
        return new CallbackCreator<C>(type);
    }

    /**
     * The same as {@link #createCreator(Class)}, under the name some callbacks use.
     *
     * @param type the callback class.
     * @param <C> the callback type.
     * @return the creator.
     */
    @NonNull
    public static <C extends Parcelable> Parcelable.Creator<C> newCreator(
            @NonNull final Class<C> type) {
        return createCreator(type);
    }

    /**
     * The same as {@link #createCreator(Class)}, under the name some callbacks use.
     *
     * @param type the callback class.
     * @param <C> the callback type.
     * @return the creator.
     */
    @NonNull
    public static <C extends Parcelable> Parcelable.Creator<C> makeCreator(
            @NonNull final Class<C> type) {
        return createCreator(type);
    }

    /**
     * Called on the main thread just before the request is sent. Does nothing unless overridden.
     *
     * @param activity the activity the worker fragment is attached to.
     */
    public void onRequestStarted(@NonNull final FragmentActivity activity) {
        // Nothing is shown by default while the request runs.
    }

    /**
     * Turns the response into the result handed to
     * {@link #onDeliver(FragmentActivity, LevelUpResponse, Parcelable, boolean)}. Called on the
     * worker thread, so it may read and write the content provider.
     *
     * @param context the application context.
     * @param response the response of the request.
     * @return the result, or {@code null} if the response has none.
     * @throws ResponseException if the response cannot be used; its response (usually with the
     * status {@link com.meldelia.levelup.core.net.CarrierAccountStatus#ERROR_PARSING}) is then
     * delivered instead, without a result.
     */
    @Nullable
    public abstract T parseInBackground(@NonNull Context context,
            @NonNull LevelUpResponse response) throws ResponseException;

    /**
     * Called on the main thread just before the response is delivered. Does nothing unless
     * overridden.
     *
     * @param activity the activity the worker fragment is attached to.
     */
    public void onPreDeliver(@NonNull final FragmentActivity activity) {
        // Nothing to prepare by default.
    }

    /**
     * Called on the main thread with the response and its result, once, while the worker fragment
     * is resumed.
     *
     * @param activity the activity the worker fragment is attached to.
     * @param response the response (or the one a {@link ResponseException} carried).
     * @param result the result of {@link #parseInBackground(Context, LevelUpResponse)}, or
     * {@code null}.
     * @param cached whether the cache the worker was given already held content for the request
     * when it was sent.
     */
    public abstract void onDeliver(@NonNull FragmentActivity activity,
            @NonNull LevelUpResponse response, @Nullable T result, boolean cached);

    /**
     * The tag the worker fragment of this callback is kept under when workers are replaced
     * (see {@link LevelUpWorkerFragment#replaceWorker}): the class name, unless a subclass gives
     * its own.
     *
     * @return the tag.
     */
    @NonNull
    public String getWorkerTag() {
        // Two callbacks of the same class share this tag, for instance
        // "com.meldelia.levelup.ui.callback.CampaignRefreshCallback", so replacing workers swaps
        // one for the other.
        return getClass().getName();
    }

    /**
     * Logs the user out locally after the API refused the access token (HTTP 401), as the app's
     * log out does: the database, which holds the access token and the user's cached content, is
     * recreated, and the stored preferences are cleared. Called on the worker thread.
     *
     * @param context the application context.
     */
    protected static void logOutInBackground(@NonNull final Context context) {
        LevelUpProvider.recreateDatabase(context);
        // commit() writes synchronously. That is acceptable on the worker thread and means the
        // preferences are cleared before this method returns.
        context.getSharedPreferences(STORAGE_PREFERENCES, Context.MODE_PRIVATE).edit().clear()
                .commit();
    }

    /**
     * Takes the user to the logged-out landing screen (the re-authentication path after a 401),
     * clearing the task so no screen of the logged-in user is left behind it, and finishes
     * {@code activity}.
     *
     * @param activity the current activity.
     */
    protected static void showLoggedOutLanding(@NonNull final FragmentActivity activity) {
        // A finishing activity is left alone, so no landing screen is started from it.
        if (!activity.isFinishing()) {
            final Intent intent = ActivityIntents.createIntent(activity,
                    LevelUpStringIds.levelup_activity_logged_out_landing);
            // CLEAR_TASK takes effect only together with NEW_TASK. With both, Back cannot return
            // to a logged-in screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        // This class has no state; subclasses write theirs.
    }

    /**
     * A creator that rebuilds a callback through its class's {@code (Parcel)} constructor.
     *
     * @param <C> the callback type.
     */
    private static final class CallbackCreator<C extends Parcelable>
            implements Parcelable.Creator<C> {

        /**
         * The callback class.
         */
        @NonNull
        private final Class<C> type;

        /**
         * @param type the callback class.
         */
        /* package */CallbackCreator(@NonNull final Class<C> type) {
            this.type = type;
        }

        @Override
        public C createFromParcel(final Parcel source) {
            try {
                // getDeclaredConstructor also finds non-public constructors, but only the exact
                // (Parcel) signature.
                final Constructor<C> constructor = type.getDeclaredConstructor(Parcel.class);
                // Callback classes are often package private.
                constructor.setAccessible(true);
                return constructor.newInstance(source);
            } catch (final NoSuchMethodException e) {
                throw new IllegalStateException(type.getName() + " has no (Parcel) constructor",
                        e);
            } catch (final InstantiationException e) {
                throw new IllegalStateException("Cannot create " + type.getName(), e);
            } catch (final IllegalAccessException e) {
                throw new IllegalStateException("Cannot create " + type.getName(), e);
            } catch (final InvocationTargetException e) {
                // The constructor's own exception becomes the cause, so the trace shows the failed
                // read, not the reflection wrapper.
                throw new IllegalStateException("Cannot create " + type.getName(),
                        e.getCause());
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public C[] newArray(final int size) {
            // The array's runtime type is the callback class itself. A plain Parcelable[] would
            // fail when used as a C[].
            return (C[]) java.lang.reflect.Array.newInstance(type, size);
        }
    }
}
