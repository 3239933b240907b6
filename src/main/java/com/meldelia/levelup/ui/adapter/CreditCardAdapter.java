/*
 * Renders one credit card per list row: the description text, a card-type image that is in color
 * when the card is promoted and gray otherwise, a radio button checked for the promoted card, and,
 * for some card types, an MM/yy expiration line. ParcelableListAdapter supplies the item storage
 * and count and calls bindView for each row inflated from getLayoutId. The chosen drawable id is
 * also stored as the image view's tag, so code that later reacts to the row can tell which image
 * it is showing.
 */
package com.meldelia.levelup.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.ui.DrawableResources;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Adapter for rendering a list of credit cards.
 */
public final class CreditCardAdapter extends ParcelableListAdapter<CreditCard> {

    /**
     * Nothing is bound for a null card, so a recycled row keeps whatever it showed before.
     */
    @Override
    protected void bindView(final View view, final CreditCard creditCard) {
        if (null != creditCard) {
            final TextView tv = ViewUtils.findView(view, IdResources.levelup_credit_card_number);
            tv.setText(creditCard.getDescription());

            final boolean isPromoted = creditCard.isPromoted();
            final int newCCImage;

            // The type string must match a case exactly; any other spelling or letter case falls
            // through to the blank image.
            switch (creditCard.getType()) {
                case "American Express":
                    newCCImage =
                            isPromoted
                                    ? DrawableResources.levelup_credit_card_amex
                                    : DrawableResources.levelup_credit_card_amex_gray;
                    break;

                case "Discover":
                    newCCImage =
                            isPromoted
                                    ? DrawableResources.levelup_credit_card_discover
                                    : DrawableResources.levelup_credit_card_discover_gray;
                    break;

                case "MasterCard":
                    newCCImage =
                            isPromoted
                                    ? DrawableResources.levelup_credit_card_mastercard
                                    : DrawableResources.levelup_credit_card_mastercard_gray;
                    break;

                case "Sprint":
                    newCCImage =
                            isPromoted
                                    ? DrawableResources.levelup_credit_card_sprint
                                    : DrawableResources.levelup_credit_card_sprint_gray;
                    break;

                case "Visa":
                    newCCImage =
                            isPromoted ? DrawableResources.levelup_credit_card_visa
                                    : DrawableResources.levelup_credit_card_visa_gray;
                    break;

                // Unrecognized types get the blank image whatever the promoted flag is, since
                // there is no gray variant for it.
                default:
                    newCCImage = DrawableResources.levelup_credit_card_blank;
            }

            ((ImageView) ViewUtils.findView(view, IdResources.levelup_credit_card_image))
                    .setImageResource(newCCImage);
            // Store tag so listener can set src properly.
            ((ImageView) ViewUtils.findView(view, IdResources.levelup_credit_card_image)).setTag(Integer
                    .valueOf(newCCImage));

            ((RadioButton) ViewUtils.findView(view, IdResources.levelup_credit_card_selected))
                    .setChecked(creditCard.isPromoted());

            // Both month and year must be present; otherwise the expiration view is not touched at
            // all.
            if ((null != creditCard.getExpirationMonth()) && (null != creditCard.getExpirationYear())) {
                boolean showExpiration = false;

                // Only four of the five types from the switch above show an expiration, so a row
                // for the fifth type never gets this line even when dates are set.
                if ("American Express".equals(creditCard.getType())
                        || "Discover".equals(creditCard.getType())
                        || "MasterCard".equals(creditCard.getType())
                        || "Visa".equals(creditCard.getType())) {

                    showExpiration = true;
                }

                if (showExpiration) {
                    final SimpleDateFormat expirationFormat = new SimpleDateFormat("MM/yy"); //$NON-NLS-1$

                    final Calendar expirationCal = Calendar.getInstance();
                    // Pinning the day to 1 keeps the date valid for every month: if today were the
                    // 31st and the month were "02", the day would stay at 31 and be rolled into
                    // the following month, and the row would print 03.
                    expirationCal.set(Calendar.DAY_OF_MONTH, 1);
                    expirationCal.set(Calendar.YEAR,
                            Integer.parseInt(creditCard.getExpirationYear()));
                    // Calendar months are zero-based, so "03" becomes 2, which the MM pattern
                    // formats back as 03.
                    expirationCal.set(Calendar.MONTH,
                            Integer.parseInt(creditCard.getExpirationMonth()) - 1);

                    final TextView expirationView =
                            ViewUtils.findView(view, IdResources.levelup_credit_card_expiration);

                    // The MM/yy text is inserted into a localized format string rather than shown
                    // on its own.
                    expirationView.setText(view.getContext().getString(
                            LevelUpStringIds.levelup_cc_edit_expiration_date_format,
                            expirationFormat.format(expirationCal.getTime())));
                }
            }
        }
    }

    /**
     * The row layout that the base adapter inflates; it must contain the number, image, selected
     * and expiration views looked up in bindView.
     */
    @Override
    protected int getLayoutId() {
        return LayoutResources.levelup_list_item_credit_card;
    }

}
