/*
 * Constants callbacks for the gift card order row. When the app constants load, the fragment's
 * hidden content is revealed, and a received merchant id is stored on the fragment for the order
 * click to use.
 */
package com.meldelia.levelup.ui.fragment.setting;

import android.content.Context;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.ui.loader.callback.AppConstantsCallbacks;

/**
 * Loads the {@link AppConstants} for the {@link SettingListGiftCardOrderFragment}.
 */
final class GiftCardOrderLoader extends AppConstantsCallbacks {
    final SettingListGiftCardOrderFragment fragment;

    /**
     * Creates a new instance.
     */
    GiftCardOrderLoader(final SettingListGiftCardOrderFragment f, final Context context) {
        super(context);
        fragment = f;
    }

    @Override
    protected final void onConstantsLoaded(final AppConstants constants) {
        // The constants themselves are not read here; only their arrival matters.
        SettingListGiftCardOrderFragment.showContent(fragment);
    }

    @Override
    protected final void onMerchantIdReceived(final int merchantId) {
        // The int widens into the long pendingCount, which GiftCardOrderClickListener later passes
        // to putOrderExtras.
        fragment.pendingCount = merchantId;
    }
}
