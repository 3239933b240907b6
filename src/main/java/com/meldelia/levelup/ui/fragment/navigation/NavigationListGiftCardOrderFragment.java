/*
 * Shows the gift card order navigation item. The content is hidden until the loader's task calls
 * showContent, and a click on the content view goes to GiftCardOrderClickListener.
 */
package com.meldelia.levelup.ui.fragment.navigation;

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
 * Display the gift card order navigation item.
 */
public class NavigationListGiftCardOrderFragment extends AbstractContentFragment {

    /**
     * Loader ID to fetch the gift card orders.
     */
    private static final int LOADER_ID = IdGenerator.nextId();

    /**
     * ID of the order.
     */
    long orderId;

    /*
     * Shows the content once loaded.
     */
    static void showContent(final NavigationListGiftCardOrderFragment fragment) {
        fragment.setContentShown(true);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(
                LayoutResources.levelup_fragment_navigation_gift_card_order, container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This stays hidden until showContent is called.
        setContentShown(false);

        final GiftCardOrderClickListener listener = new GiftCardOrderClickListener(this);

        ViewUtils.findView(view, IdResources.levelup_fragment_content)
                .setOnClickListener(listener);
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Populate gift card orders
        getLoaderManager().initLoader(LOADER_ID, null, new GiftCardOrderTask(this, getActivity()));
    }

}
