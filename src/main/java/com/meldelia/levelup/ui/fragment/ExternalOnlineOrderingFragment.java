package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * Shows a button with which users can place an order at an external site (the URL of which is stored
 * in {@link #externalUrl}).
 */
public class ExternalOnlineOrderingFragment extends AbstractContentFragment {

    /**
     * Key under which the (potentially {@code null}) {@link #externalUrl} is stored.
     */
    private static final String externalUrlKey =
            BundleKeys.savedStateKey(ExternalOnlineOrderingFragment.class, "mExternalUrl");

    /**
     * The merchant's external ordering URL, if it has one.
     */
    public String externalUrl;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restore the URL from the saved state, if there is one.
        if (null != savedInstanceState) {
            // Without saved state, externalUrl keeps whatever value a caller assigned before
            // creation.
            this.externalUrl = savedInstanceState.getString(externalUrlKey);
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.levelup_fragment_external_online_ordering, container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewUtils.findView(view, IdResources.levelup_order_button).setOnClickListener(
                new OnlineOrderingClickListener(this));

        // Content stays hidden while externalUrl is null, so the order button cannot be used
        // without a URL.
        setContentShown(null != this.externalUrl);
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // May store null, which getString returns as null on restore.
        outState.putString(externalUrlKey, this.externalUrl);
    }
}
