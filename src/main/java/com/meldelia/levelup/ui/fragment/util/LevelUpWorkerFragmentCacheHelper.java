package com.meldelia.levelup.ui.fragment.util;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.util.BundleKeys;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The cache a {@link com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment}'s request refreshes:
 * the content URI (with an optional selection) whose rows the response's models are saved to.
 * Before the request is sent, the worker records whether the cache already holds rows
 * ({@link #isCached}); after it, the time of the refresh is kept in the last updates table.
 */
public final class LevelUpWorkerFragmentCacheHelper implements Parcelable {

    /**
     * Rebuilds the helper from a parcel.
     */
    public static final Parcelable.Creator<LevelUpWorkerFragmentCacheHelper> CREATOR =
            new Parcelable.Creator<LevelUpWorkerFragmentCacheHelper>() {
                @Override
                public LevelUpWorkerFragmentCacheHelper createFromParcel(final Parcel in) {
                    return new LevelUpWorkerFragmentCacheHelper(in);
                }

                @Override
                public LevelUpWorkerFragmentCacheHelper[] newArray(final int size) {
                    return new LevelUpWorkerFragmentCacheHelper[size];
                }
            };

    /**
     * The argument key of {@link #contentUri}.
     */
    private static final String CONTENT_URI_KEY =
            BundleKeys.argumentKey(LevelUpWorkerFragmentCacheHelper.class, "contentUri");

    /**
     * The argument key of {@link #selection}.
     */
    private static final String SELECTION_KEY =
            BundleKeys.argumentKey(LevelUpWorkerFragmentCacheHelper.class, "selection");

    /**
     * The argument key of {@link #selectionArgs}.
     */
    private static final String SELECTION_ARGS_KEY =
            BundleKeys.argumentKey(LevelUpWorkerFragmentCacheHelper.class, "selectionArgs");

    /**
     * The content URI of the cached content, or {@code null} if the request has no cache.
     */
    @Nullable
    public final Uri contentUri;

    /**
     * The selection of the cached rows within {@link #contentUri}, or {@code null} for all.
     */
    @Nullable
    public final String selection;

    /**
     * The arguments of {@link #selection}, or {@code null}.
     */
    @Nullable
    public final String[] selectionArgs;

    /**
     * Whether the cache held rows when the request was sent; set on the worker thread.
     */
    @NonNull
    public final AtomicBoolean isCached;

    /**
     * Reads the cache parameters that {@link #putCacheArguments(Bundle, Uri, String, String[])}
     * put in a worker fragment's arguments.
     *
     * @param arguments the worker fragment's arguments.
     */
    public LevelUpWorkerFragmentCacheHelper(@NonNull final Bundle arguments) {
        // A missing key gives null, which means no cache, all rows, or no selection arguments
        // respectively.
        contentUri = arguments.getParcelable(CONTENT_URI_KEY);
        selection = arguments.getString(SELECTION_KEY);
        selectionArgs = arguments.getStringArray(SELECTION_ARGS_KEY);
        // A helper built from arguments always starts as not cached; the worker sets the flag
        // before sending.
        isCached = new AtomicBoolean(false);
    }

    /**
     * @param in a parcel written by {@link #writeToParcel(Parcel, int)}.
     */
    /* package */LevelUpWorkerFragmentCacheHelper(@NonNull final Parcel in) {
        // Read in the same order writeToParcel writes; changing one order without the other
        // misreads every later field.
        contentUri = in.readParcelable(Uri.class.getClassLoader());
        selection = in.readString();
        // A null array written by writeStringArray comes back as null here, so no selection
        // arguments survives the round trip.
        selectionArgs = in.createStringArray();
        // The flag travels as one byte, 1 for true and 0 for false.
        isCached = new AtomicBoolean(0 != in.readByte());
    }

    /**
     * Puts the cache parameters of a worker fragment in its arguments.
     *
     * @param arguments the worker fragment's arguments.
     * @param contentUri the content URI of the cached content, or {@code null} for none.
     * @param selection the selection of the cached rows, or {@code null} for all.
     * @param selectionArgs the arguments of the selection, or {@code null}.
     */
    public static void putCacheArguments(@NonNull final Bundle arguments,
            @Nullable final Uri contentUri, @Nullable final String selection,
            @Nullable final String[] selectionArgs) {
        // Nulls are stored as well, so an earlier value under the same key is overwritten.
        arguments.putParcelable(CONTENT_URI_KEY, contentUri);
        arguments.putString(SELECTION_KEY, selection);
        arguments.putStringArray(SELECTION_ARGS_KEY, selectionArgs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(contentUri, flags);
        dest.writeString(selection);
        dest.writeStringArray(selectionArgs);
        // The flag's value at the time of writing is what is parcelled; later changes on the
        // worker thread are not.
        dest.writeByte((byte) (isCached.get() ? 1 : 0));
    }
}
