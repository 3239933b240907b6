/*
 * A settings row for ordering gift cards. It hides its content when the view is made and starts an
 * app-constants loader in onStart. GiftCardOrderLoader shows the content when the constants arrive
 * and stores the merchant id in pendingCount. Tapping the row then starts the order activity
 * through GiftCardOrderClickListener, which reads pendingCount.
 */
package com.meldelia.levelup.ui.fragment.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.util.IdGenerator;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * Convenience stub to help with the settings list.
 */
public final class SettingListGiftCardOrderFragment extends AbstractContentFragment {
    /**
     * ID for the constants loader.
     */
    private static final int loaderId = IdGenerator.generateId();

    /**
     * Stays zero until GiftCardOrderLoader receives a merchant id.
     */
    long pendingCount;

    /**
     * Shows the content; lets the constants callbacks reach the inherited method.
     */
    static void showContent(final SettingListGiftCardOrderFragment fragment) {
        fragment.setContentShown(true);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.levelup_fragment_setting_gift_card_order, container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The content stays hidden until GiftCardOrderLoader calls showContent.
        setContentShown(false);

        final View.OnClickListener onClick = new GiftCardOrderClickListener(this);

        // The click target is the gift card order view found inside this inflated layout, not the
        // whole root.
        ViewUtils.findViewById(view, IdResources.levelup_navigation_gift_card_order).setOnClickListener(onClick);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // initLoader reuses an existing loader with this id and passes any data it already holds
        // to the new callbacks. As a result, a restart of the fragment does not create a second
        // loader.
        getLoaderManager().initLoader(loaderId, null, new GiftCardOrderLoader(this, getActivity()));
    }
}
