package com.meldelia.levelup.ui.loader;

import android.content.Context;

import java.util.Locale;

/**
 * Loader for the loyalty information pertaining to a given merchant.
 */
public final class MerchantLoyaltyLoader extends LoyaltyLoader {

    /**
     *
     * @param context A context from which to retrieve a content resolver.
     * @param merchantId The ID of the merchant whose loyalty information should be loaded.
     */
    public MerchantLoyaltyLoader(final Context context, final long merchantId) {
        // The selection is "merchant_id = ?", and the id is bound as an argument.
        super(context, String.format(Locale.US, "%s = ?",
                "merchant_id"), new String[] {
                    Long.toString(merchantId)
                });
    }
}
