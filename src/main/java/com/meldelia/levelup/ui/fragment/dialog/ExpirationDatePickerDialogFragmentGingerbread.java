package com.meldelia.levelup.ui.fragment.dialog;

import android.content.Context;
import android.os.Bundle;

import com.meldelia.levelup.core.util.ArgumentChecks;
import com.meldelia.levelup.core.util.BundleKeys;

/**
 * Shows a spinner to select expiration year/month on Gingerbread and below devices.
 */
public final class ExpirationDatePickerDialogFragmentGingerbread
        extends AbstractExpirationDateSpinnerDialogFragment {
    /**
     * Key for the tag of the fragment requesting the date.
     */
    private static final String FRAGMENT_TAG_KEY = BundleKeys.key(
            ExpirationDatePickerDialogFragmentGingerbread.class, "mFragmentTag");

    /**
     * The tag of the fragment requesting the date.
     */
    private String mFragmentTag;

    /**
     * Creates a new instance with the given selection.
     *
     * @param year the selected year (or -1 if none).
     * @param month the selected month (or -1 if none).
     * @param fragmentTag the tag of the fragment requesting the date.
     * @return A dialog.
     */
    public static ExpirationDatePickerDialogFragmentGingerbread newInstance(final int year,
            final int month, final String fragmentTag) {
        final ExpirationDatePickerDialogFragmentGingerbread fragment =
                new ExpirationDatePickerDialogFragmentGingerbread();

        // Integer.valueOf never returns null, so both keys are always stored, including -1 for no
        // selection.
        fragment.putExpirationDate(new Bundle(), Integer.valueOf(year), Integer.valueOf(month));
        // putExpirationDate has already set this bundle as the arguments, so the tag joins the
        // same bundle.
        fragment.getArguments().putString(FRAGMENT_TAG_KEY, fragmentTag);

        return fragment;
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);

        // The tag is required. Attaching without it fails here.
        mFragmentTag = getArguments().getString(FRAGMENT_TAG_KEY);
        ArgumentChecks.checkNotNull(mFragmentTag, "fragment tag");
    }

    @Override
    protected final void onExpirationDateSelected(final int year, final int month) {
        // Whatever is found under the tag must implement ExpirationDateCallback, or the cast
        // throws.
        final ExpirationDateCallback fragment =
                (ExpirationDateCallback) getFragmentManager().findFragmentByTag(mFragmentTag);
        // If nothing is found under the tag, the date is dropped without error.
        if (fragment != null) {
            fragment.onExpirationDateSelected(year, month);
        }
    }

    @Override
    public final void dismiss() {
        super.dismiss();

        final ExpirationDateCallback fragment =
                (ExpirationDateCallback) getFragmentManager().findFragmentByTag(mFragmentTag);
        // If nothing is found under the tag, the cancel is not reported.
        if (fragment != null) {
            fragment.onCancel();
        }
    }
}
