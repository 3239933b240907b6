package com.meldelia.levelup.ui.fragment.interstitial;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meldelia.levelup.core.model.Interstitial;
import com.meldelia.levelup.core.util.BundleKeys;

import java.util.Locale;

/**
 * The abstract base class of all interstitial fragments.
 */
public abstract class AbstractInterstitialFragment extends Fragment {

    /**
     * Key for the interstitial parcelable; getInterstitial reads the same key.
     */
    static final String KEY_INTERSTITIAL =
            BundleKeys.createKey(AbstractInterstitialFragment.class, "interstitial"); //$NON-NLS-1$

    static final String KEY_ORDER_UUID =
            BundleKeys.createKey(AbstractInterstitialFragment.class, "mOrderUuid"); //$NON-NLS-1$

    /** Order UUID related to the current interstitial. */
    protected String orderUuid;

    /**
     * Populates the fragment's arguments bundle with an interstitial and order UUID.
     *
     * @param args the fragment's arguments.
     * @param interstitial the interstitial to display.
     * @param orderUuid the order UUID to which the interstitial is related.
     */
    public final void putInterstitialArgs(
            final Bundle args,
            final Interstitial interstitial,
            final String orderUuid) {

        // Sets the arguments first so the bundle filled below is the one onCreate validates. Both
        // the interstitial and the order UUID are required there.
        super.setArguments(args);
        args.putParcelable(KEY_INTERSTITIAL, interstitial);
        args.putString(KEY_ORDER_UUID, orderUuid);

    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();

        // A missing bundle or interstitial is a programming error and throws rather than showing
        // an empty screen.
        if (args == null || !args.containsKey(KEY_INTERSTITIAL)) {
            throw new IllegalArgumentException("interstitial is required"); //$NON-NLS-1$
        }

        final String interstitialOrderUuid;
        // args is already known to be non-null here, so the else branch never runs.
        if (args != null) {
            interstitialOrderUuid = args.getString(KEY_ORDER_UUID);
        } else {
            interstitialOrderUuid = null;
        }

        // A null order UUID also throws; the key name appears in the message.
        if (interstitialOrderUuid == null) {
            throw new IllegalArgumentException(String.format(
                    Locale.US, "Arg %s is required", KEY_ORDER_UUID)); //$NON-NLS-1$
        } else {
            this.orderUuid = interstitialOrderUuid;
        }
    }

    /**
     * Lookup the interstitial.
     *
     * @return the interstitial.
     */
    protected final Interstitial getInterstitial() {
        // Assumes the arguments exist; onCreate has already checked this.
        return (Interstitial) getArguments().get(KEY_INTERSTITIAL);
    }
}
