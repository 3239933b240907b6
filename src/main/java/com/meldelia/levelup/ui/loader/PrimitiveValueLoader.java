package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.meldelia.levelup.core.storage.PreferenceStorage;
import com.meldelia.levelup.core.storage.provider.PreferenceTable;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A loader to query for a primitive value stored in the preference provider. The value stored
 * under the designated {@link String} key is converted to the loader's type.
 */
public final class PrimitiveValueLoader<T> extends AsyncTaskLoader<T> {

    /**
     * The key to read from the primitive content provider.
     */
    private final String preferenceKey;

    /**
     * Singleton flag if the loader has a cached value.
     */
    private final AtomicBoolean hasValue = new AtomicBoolean();

    /**
     * The type of value to delivery. This is parameterized by the loader's type.
     */
    private final Class<T> valueType;

    /**
     * Singleton storage for the cached result.
     */
    private final AtomicReference<T> cachedValue = new AtomicReference<T>();

    /**
     * A {@link LoaderContentObserver} used to observe changes in the primitive content provider.
     */
    private final LoaderContentObserver observer = new LoaderContentObserver(this);

    /**
     * Create a new PrimitiveValueLoader to read for the provided primitive value.
     *
     * @param key the key to use in the provider for the value.
     * @param c the {@link Class} instance to be used to determine the return value conversion. Only
     *        {@link String}, {@link Integer}, {@link Double}, {@link Float}, {@link Short},
     *        {@link Long} and {@link Boolean} are supported.
     * @param context A Context with which to read the value.
     */
    public PrimitiveValueLoader(final String key, final Class<T> c, final Context context) {
        // Unlike the cursor loaders, this keeps the context that was passed in, not the
        // application context.
        super(context);

        preferenceKey = key;
        valueType = c;
    }

    /**
     * Fetch a primitive value out of the {@link PreferenceTable}.
     *
     * @return the value, or {@code null} if it is missing or can't be converted.
     */
    @Override
    public final T loadInBackground() {
        final Context context = getContext();
        // Wraps the possibly null context before handing it to PreferenceStorage.
        final Context nonNullContext = DatabaseHelperUtils.nonNull(context);
        return readPreferenceValue(nonNullContext);
    }

    /**
     * Cache the result and deliver it, ignoring results if we've been stopped or reset.
     *
     * @param result The result data to provide.
     */
    @Override
    public final void deliverResult(final T result) {
        // A reset loader drops the result without caching it. This keeps a late load from filling
        // the cache after i has cleared it.
        if (isReset()) {
            // The loader has been reset; ignore the result.
            return;
        }
        // A null value is cached as a real result, so a missing key is not queried again until the
        // next change.
        cachedValue.set(result);
        hasValue.set(true);
        if (isStarted()) {
            // The loader is started, so we can deliver the result.
            super.deliverResult(result);
        }
    }

    /**
     * Invalidate the cached value when the observed content changes.
     */
    @Override
    public final void onContentChanged() {
        // This clears the value as well as the flag, unlike the cursor loader, which only clears
        // the flag.
        clearCachedResult();
        super.onContentChanged();
    }

    /**
     * Get the cached value if there is one, otherwise the parent's result.
     *
     * @return the cached data or the parent's data.
     */
    @SuppressWarnings("null")
    @Override
    protected final T onLoadInBackground() {
        // A cached null counts as valid while hasValue is set.
        return hasValue.get() ? cachedValue.get() : super.onLoadInBackground();
    }

    /**
     * Cancel a load in progress, stop observing the provider and drop the cached value.
     */
    @Override
    protected final void onReset() {
        super.onReset();
        // onStopLoading is called first so that a load already running cannot deliver after the
        // reset.
        onStopLoading();
        getContext().getContentResolver().unregisterContentObserver(observer);
        clearCachedResult();
    }

    /**
     * Observe the preference provider and start a load.
     */
    @Override
    protected final void onStartLoading() {
        super.onStartLoading();

        final Context context = getContext();
        // Any change anywhere under the preference table URI reloads this loader, even for other
        // keys.
        context.getContentResolver().unregisterContentObserver(observer);
        context.getContentResolver().registerContentObserver(PreferenceTable.getContentUri(context), true, observer);

        // If the content changed while the loader was stopped, the cached value is stale and is
        // dropped before the load.
        if (takeContentChanged()) {
            clearCachedResult();
        }

        // A load is always forced on start.
        forceLoad();
    }

    /**
     * Prevent a load in progress from being delivered.
     */
    @Override
    protected final void onStopLoading() {
        super.onStopLoading();
        cancelLoad();
    }

    /**
     * Invalidate the cached result.
     */
    private void clearCachedResult() {
        cachedValue.set(null);
        hasValue.set(false);
    }

    /**
     * Read the value out the primitive content provider.
     *
     * @param context the context with which to read the value.
     * @return the value converted to the loader's type, or {@code null}.
     */
    @SuppressWarnings("unchecked")
    private T readPreferenceValue(final Context context) {
        T o = null;
        // Every value is stored as a string and converted after reading. A missing key gives null.
        final String value = PreferenceStorage.getString(context, preferenceKey, null);

        try {
            if (null != value) {
                if (valueType.equals(String.class)) {
                    o = (T) value;
                } else if (valueType.equals(Integer.class)) {
                    o = (T) Integer.valueOf(value);
                } else if (valueType.equals(Double.class)) {
                    o = (T) Double.valueOf(value);
                } else if (valueType.equals(Float.class)) {
                    o = (T) Float.valueOf(value);
                } else if (valueType.equals(Short.class)) {
                    o = (T) Short.valueOf(value);
                } else if (valueType.equals(Long.class)) {
                    o = (T) Long.valueOf(value);
                } else if (valueType.equals(Boolean.class)) {
                    // Boolean.valueOf does not throw. Any text other than "true", in any case,
                    // gives false.
                    o = (T) Boolean.valueOf(value);
                }
            }
        } catch (final NumberFormatException e) {
            // A parse failure is swallowed and the method returns null. The message string is
            // never used.
            final String msg = "Error parsing primitive value of type: "
                    + valueType.getSimpleName();
        }

        // A type outside the listed ones also gives null, never an exception.
        return o;
    }
}
