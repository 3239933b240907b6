package com.meldelia.levelup.core.util;

import android.support.annotation.NonNull;

/**
 * Builds the keys under which screens put values in {@link android.os.Bundle Bundles}: intent
 * extras, fragment arguments and saved instance state.
 * <p>
 * A key is the full name of the class that owns it, then the kind of bundle it is for, then the
 * name it is given, e.g. {@code com.meldelia.levelup.ui.activity.WebViewActivity.extra.url}. The
 * class name keeps keys apart across the app (and from other apps' extras); the kind keeps an
 * argument and a saved-state value of the same name apart.
 */
public final class BundleKeys {

    /**
     * Kind of a key that is put in an intent's extras.
     */
    private static final String KIND_EXTRA = "extra";

    /**
     * Kind of a key that is put in a fragment's arguments.
     */
    private static final String KIND_ARGUMENT = "argument";

    /**
     * Kind of a key that is put in saved instance state.
     */
    private static final String KIND_STATE = "state";

    /**
     * Builds a key.
     *
     * @param owner the class that owns the key.
     * @param kind the kind of bundle, or {@code null} for a key that is not bound to one.
     * @param name the key's name within the class.
     * @return the key.
     */
    @NonNull
    private static String build(@NonNull final Class<?> owner, final String kind,
            @NonNull final String name) {
        // getName gives a nested class as Outer$Inner, e.g.
        // com.meldelia.levelup.ui.Outer$Inner.extra.url, so nested owners get distinct keys.
        final StringBuilder key = new StringBuilder(owner.getName()).append('.');
        // With no kind the middle part is left out: key(Foo.class, "url") is "…Foo.url",
        // extraKey(Foo.class, "url") is "…Foo.extra.url". A null-kind name such as "extra.url"
        // would therefore give the same string as extraKey with "url"; such names must not start
        // with a kind and a dot.
        if (null != kind) {
            key.append(kind).append('.');
        }
        return key.append(name).toString();
    }

    /**
     * @param owner the class that owns the key.
     * @param name the key's name within the class.
     * @return a key for the class's bundles.
     */
    @NonNull
    public static String key(@NonNull final Class<?> owner, @NonNull final String name) {
        // All null-kind builders (key, keyFor, keyForField, memberKey, makeKey, buildKey, forKey,
        // generate, getKey, createKey) return the same string for the same arguments, so they can
        // be mixed between writer and reader.
        return build(owner, null, name);
    }

    /**
     * @param owner the class that owns the key.
     * @param name the key's name within the class.
     * @return a key for the class's bundles.
     */
    @NonNull
    public static String keyFor(@NonNull final Class<?> owner, @NonNull final String name) {
        return build(owner, null, name);
    }

    /**
     * @param owner the class that owns the key.
     * @param name the name of the field whose value is kept under the key.
     * @return a key for the class's bundles.
     */
    @NonNull
    public static String keyForField(@NonNull final Class<?> owner, @NonNull final String name) {
        return build(owner, null, name);
    }

    /**
     * @param owner the class that owns the key.
     * @param name the name of the member whose value is kept under the key.
     * @return a key for the class's bundles.
     */
    @NonNull
    public static String memberKey(@NonNull final Class<?> owner, @NonNull final String name) {
        return build(owner, null, name);
    }

    /**
     * @param owner the class that owns the key.
     * @param name the key's name within the class.
     * @return a key for the class's bundles.
     */
    @NonNull
    public static String makeKey(@NonNull final Class<?> owner, @NonNull final String name) {
        return build(owner, null, name);
    }

    /**
     * @param owner the class that owns the key.
     * @param name the key's name within the class.
     * @return a key for the class's bundles.
     */
    @NonNull
    public static String buildKey(@NonNull final Class<?> owner, @NonNull final String name) {
        return build(owner, null, name);
    }

    /**
     * @param owner the class that owns the key.
     * @param name the key's name within the class.
     * @return a key for the class's bundles.
     */
    @NonNull
    public static String forKey(@NonNull final Class<?> owner, @NonNull final String name) {
        return build(owner, null, name);
    }

    /**
     * @param owner the class that owns the key.
     * @param name the key's name within the class.
     * @return a key for the class's bundles.
     */
    @NonNull
    public static String generate(@NonNull final Class<?> owner, @NonNull final String name) {
        return build(owner, null, name);
    }

    /**
     * @param owner the class that owns the key.
     * @param name the key's name within the class.
     * @return a key for the class's bundles, unlike {@link #getBundleKey(Class, String)} for the
     * same name.
     */
    @NonNull
    public static String getKey(@NonNull final Class<?> owner, @NonNull final String name) {
        // Kind null, so this differs from getBundleKey for the same name: "…Foo.url" against
        // "…Foo.state.url".
        return build(owner, null, name);
    }

    /**
     * @param owner the class that owns the key.
     * @param name the key's name within the class.
     * @return a key for the class's bundles, unlike {@link #createNamespacedKey(Class, String)}
     * for the same name.
     */
    @NonNull
    public static String createKey(@NonNull final Class<?> owner, @NonNull final String name) {
        return build(owner, null, name);
    }

    /**
     * @param owner the class that owns the key.
     * @param name the key's name within the class.
     * @return a key for an intent extra.
     */
    @NonNull
    public static String extraKey(@NonNull final Class<?> owner, @NonNull final String name) {
        // extraKey, intentExtraKey and getIntentExtraKey return the same string for the same
        // arguments.
        return build(owner, KIND_EXTRA, name);
    }

    /**
     * @param owner the class that owns the key.
     * @param name the key's name within the class.
     * @return a key for an intent extra.
     */
    @NonNull
    public static String intentExtraKey(@NonNull final Class<?> owner,
            @NonNull final String name) {
        return build(owner, KIND_EXTRA, name);
    }

    /**
     * @param owner the class that owns the key.
     * @param name the key's name within the class.
     * @return a key for an intent extra.
     */
    @NonNull
    public static String getIntentExtraKey(@NonNull final Class<?> owner,
            @NonNull final String name) {
        return build(owner, KIND_EXTRA, name);
    }

    /**
     * @param owner the class that owns the key.
     * @param name the key's name within the class.
     * @return a key for a fragment argument.
     */
    @NonNull
    public static String argumentKey(@NonNull final Class<?> owner, @NonNull final String name) {
        // The only builder of the argument kind; a value written with it can't be read with a
        // state or extra key.
        return build(owner, KIND_ARGUMENT, name);
    }

    /**
     * @param owner the class that owns the key.
     * @param name the key's name within the class.
     * @return a key for saved instance state.
     */
    @NonNull
    public static String savedStateKey(@NonNull final Class<?> owner, @NonNull final String name) {
        // savedStateKey, instanceStateKey, getInstanceStateKey, stateKey, getBundleKey and
        // createNamespacedKey all build the same state-kind key.
        return build(owner, KIND_STATE, name);
    }

    /**
     * @param owner the class that owns the key.
     * @param name the key's name within the class.
     * @return a key for saved instance state.
     */
    @NonNull
    public static String instanceStateKey(@NonNull final Class<?> owner,
            @NonNull final String name) {
        return build(owner, KIND_STATE, name);
    }

    /**
     * @param owner the class that owns the key.
     * @param name the key's name within the class.
     * @return a key for saved instance state.
     */
    @NonNull
    public static String getInstanceStateKey(@NonNull final Class<?> owner,
            @NonNull final String name) {
        return build(owner, KIND_STATE, name);
    }

    /**
     * @param owner the class that owns the key.
     * @param name the key's name within the class.
     * @return a key for saved instance state.
     */
    @NonNull
    public static String stateKey(@NonNull final Class<?> owner, @NonNull final String name) {
        return build(owner, KIND_STATE, name);
    }

    /**
     * @param owner the class that owns the key.
     * @param name the key's name within the class.
     * @return a key for saved instance state.
     */
    @NonNull
    public static String getBundleKey(@NonNull final Class<?> owner, @NonNull final String name) {
        // Despite the name, this builds a saved-state key, not a null-kind one.
        return build(owner, KIND_STATE, name);
    }

    /**
     * @param owner the class that owns the key.
     * @param name the key's name within the class.
     * @return a key for saved instance state.
     */
    @NonNull
    public static String createNamespacedKey(@NonNull final Class<?> owner,
            @NonNull final String name) {
        // Despite the name, this builds a saved-state key, the same as savedStateKey.
        return build(owner, KIND_STATE, name);
    }

    private BundleKeys() {
        throw new UnsupportedOperationException();
    }
}
