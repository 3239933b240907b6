/*
 * Submits a confirmed gift card order when the user taps confirm. Each click builds an
 * authenticated request configuration and serializes the confirmation fragment's
 * giftCardValueOrder as the JSON body of a POST. It then hands the request to a worker fragment
 * together with a callback for the order response.
 */
package com.meldelia.levelup.ui.fragment.giftcard;

import android.view.View;

import com.meldelia.levelup.core.model.factory.json.GiftCardOrderJsonFactory;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.request.config.AuthenticatedRequestConfigBuilder;
import com.meldelia.levelup.core.net.request.config.RequestConfig;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

/**
 * Click listener for {@link AbstractGiftCardOrderConfirmationFragment}.
 */
final class GiftCardOrderConfirmClickListener implements View.OnClickListener {

    /** Confirmation fragment to notify when the confirmation occurs. */
    final AbstractGiftCardOrderConfirmationFragment confirmationFragment;

    /**
     * @param confirmationFragment the fragment.
     */
    GiftCardOrderConfirmClickListener(
            final AbstractGiftCardOrderConfirmationFragment confirmationFragment) {
        this.confirmationFragment = confirmationFragment;
    }

    @Override
    public void onClick(final View v) {

        // The configuration takes the fragment's activity, so a click must arrive while the
        // fragment is attached. The access token comes from a cache retriever.
        final RequestConfig config =
                new AuthenticatedRequestConfigBuilder(confirmationFragment.getActivity(),
                        new AccessTokenCacheRetriever());

        final GiftCardOrderJsonFactory jsonFactory = new GiftCardOrderJsonFactory();

        // The body serializer is built from the order the confirmation fragment holds at click
        // time, so any change to that field before the click is what gets sent.
        final LevelUpRequest request =
                new LevelUpRequest(config.context,
                        HttpMethod.POST,
                        "v15", "users/gift_card_value_orders", //$NON-NLS-1$ //$NON-NLS-2$
                        null,
                        jsonFactory.toRequestSerializer(confirmationFragment.giftCardValueOrder),
                        config.accessTokenRetriever);

        // The callback gets the same request and its own class name as identifier. The worker
        // fragment is added through the confirmation fragment's manager.
        LevelUpWorkerFragment.addIfAbsent(
                confirmationFragment.getFragmentManager(),
                request,
                new AbstractGiftCardOrderConfirmationFragment.GiftCardOrderRequestCallback(request,
                        AbstractGiftCardOrderConfirmationFragment.GiftCardOrderRequestCallback.class
                                .getName()));
    }

}
