package com.meldelia.levelup.ui.fragment.interstitial;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.Interstitial;
import com.meldelia.levelup.core.util.NullUtils;

import java.util.HashMap;

/**
 * Factory for generating interstitial fragments.
 */
public final class InterstitialFragmentFactory {

    /**
     * Map of interstitial types to fragment class types.
     */
    static final HashMap<String, Class<? extends AbstractInterstitialFragment>> fragmentClassesByType =
            new HashMap<>();

    static {
        // Keys are the interstitial type strings; "navigation" and "url" share one fragment class,
        // and canCreate adds an extra check only for "navigation".
        fragmentClassesByType.put("claim", ClaimInterstitialFragment.class);
        fragmentClassesByType.put("feedback", FeedbackInterstitialFragment.class);
        fragmentClassesByType.put("navigation", UrlInterstitialFragment.class);
        fragmentClassesByType.put("no_action", NoActionInterstitialFragment.class);
        fragmentClassesByType.put("share", ShareInterstitialFragment.class);
        fragmentClassesByType.put("url", UrlInterstitialFragment.class);
    }

    /**
     * Returns whether creating an interstitial of the supplied type is possible.
     * 
     * @param context the context.
     * @param interstitial {@link Interstitial} to check.
     * @return if creating an interstitial page is possible.
     */
    public static boolean canCreate(@NonNull final Context context,
                                    @NonNull final Interstitial interstitial) {
        // A type missing from the map, including null, yields null and so false.
        final String interstitialType = interstitial.getType();
        final Class<? extends AbstractInterstitialFragment> fragment =
                fragmentClassesByType.get(interstitialType);

        // Navigation interstitials also need something that can handle them.
        if (fragment != null && "navigation".equals(interstitialType)) {
            // A known navigation type is creatable only if something can handle it, so this result
            // replaces the plain map check.
            return UrlInterstitialFragment.canHandleInterstitial(context, interstitial);
        }

        return fragment != null;
    }

    /**
     * Create a new interstitial fragment given the interstitial type.
     *
     * @param context the context.
     * @param interstitial interstitial to create.
     * @param orderUuid UUID of parent order.
     * @param <T> Type of interstitial fragment.
     * @return an interstitial fragment given the type.
     * @throws java.lang.InstantiationException if the interstitial type is unknown.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public static <T extends AbstractInterstitialFragment> T createFragment(
            @NonNull final Context context, @NonNull final Interstitial interstitial,
            @Nullable final String orderUuid) throws InstantiationException {
        // Delegate to canCreate here so that navigation fragments are treated correctly.
        if (!canCreate(context, interstitial)) {
            throw new InstantiationException("Unknown interstitial type");
        }

        // The map is read again after canCreate; the null check keeps this method correct on its
        // own if that check changes.
        try {
            final Class<? extends AbstractInterstitialFragment> fragmentClass =
                    fragmentClassesByType.get(interstitial.getType());

            if (fragmentClass == null) {
                throw new InstantiationException("Unknown interstitial type");
            }

            // newInstance needs a public no-argument constructor; a missing one surfaces as
            // IllegalAccessException or InstantiationException.
            final T fragment = (T) NullUtils.nonNull(fragmentClass.newInstance());

            // Arguments go on a fresh Bundle, so any arguments already on the new instance are not
            // merged.
            fragment.putInterstitialArgs(new Bundle(), interstitial, orderUuid);

            return fragment;
        } catch (final IllegalAccessException e) {
            throw new InstantiationException(
                    "Unable to create new instance of Class type associated with " + interstitial.getType()
                            + ". Class type needs to have an empty constructor.");

        }
    }

}
