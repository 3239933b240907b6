/*
 * Promotes the tapped credit card. A card that is already promoted only produces a long toast. Any
 * other card gets a PUT request on its credit_cards resource, which is handed, together with the
 * card, to the fragment's promoteCreditCard.
 */
package com.meldelia.levelup.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.request.factory.AbstractRequestFactory;
import com.meldelia.levelup.core.net.request.factory.CreditCardRequestFactory;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.LevelUpStringIds;

final class EditCreditCardsItemClickListener implements AdapterView.OnItemClickListener {

    final AbstractEditCreditCardsFragment fragment;

    private EditCreditCardsItemClickListener(
            final AbstractEditCreditCardsFragment fragment) {
        this.fragment = fragment;
    }

    EditCreditCardsItemClickListener(
            final AbstractEditCreditCardsFragment fragment, final byte ignored) {
        this(fragment);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
                            final int position, final long id) {
        // The adapter's items must be CreditCard objects; any other item type makes this cast
        // throw a ClassCastException.
        final CreditCard card = (CreditCard) parent.getItemAtPosition(position);

        if (card.isPromoted()) {
            Toast.makeText(fragment.getActivity(),
                    LevelUpStringIds.levelup_cc_edit_already_promoted_toast, Toast.LENGTH_LONG).show();
        } else {
            final AbstractRequestFactory factory = new CreditCardRequestFactory(
                    DatabaseHelperUtils.nonNull(fragment.getActivity()),
                    new AccessTokenCacheRetriever());
            // The path alone picks the card; for example, id 7 gives credit_cards/7. Only the
            // factory's context and access-token retriever are used from the factory.
            final LevelUpRequest request = new LevelUpRequest(factory.context, HttpMethod.PUT, "v14",
                    DatabaseHelperUtils.format("%s/%d", "credit_cards", Long.valueOf(card.getId())), null,
                    null, factory.accessTokenRetriever);
            // The request is not sent here; the fragment's static helper receives it along with
            // the card.
            AbstractEditCreditCardsFragment.promoteCreditCard(fragment, request, card);
        }
    }
}
