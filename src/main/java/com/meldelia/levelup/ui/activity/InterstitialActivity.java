package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.Interstitial;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.AbstractReceiptFragment;
import com.meldelia.levelup.ui.fragment.interstitial.AbstractInterstitialFragment;
import com.meldelia.levelup.ui.fragment.interstitial.InterstitialFragmentFactory;

/**
 * Shows an order's interstitial, opened from its receipt with the interstitial and the order's
 * uuid ({@link AbstractReceiptFragment#EXTRA_INTERSTITIAL},
 * {@link AbstractReceiptFragment#EXTRA_ORDER_UUID}), in the fragment that
 * {@link InterstitialFragmentFactory} makes for its type; the close button finishes it.
 */
public class InterstitialActivity extends BaseNavigationActivity {

    /**
     * Adds the interstitial's fragment on a fresh start; one of a type the factory can't show
     * closes the screen.
     */
    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.levelup_activity_interstitial);
        // Set on every creation, restored or not, since click listeners aren't kept in the saved
        // state.
        findViewById(R.id.levelup_interstitial_close).setOnClickListener(
                new InterstitialCloseListener(this));

        // A restored screen gets its fragment back from the fragment manager. Adding it again
        // would stack a second one.
        if (null == savedInstanceState) {
            final Interstitial interstitial =
                    getIntent().getParcelableExtra(AbstractReceiptFragment.EXTRA_INTERSTITIAL);
            // The uuid may be null. It is passed on unchecked.
            final String orderUuid =
                    getIntent().getStringExtra(AbstractReceiptFragment.EXTRA_ORDER_UUID);

            // canCreate is asked first, so a type without a fragment closes the screen rather than
            // leaving it empty.
            if (null == interstitial
                    || !InterstitialFragmentFactory.canCreate(this, interstitial)) {
                finish();
            } else {
                try {
                    final AbstractInterstitialFragment fragment =
                            InterstitialFragmentFactory.createFragment(this, interstitial,
                                    orderUuid);
                    // Tagged with the fragment's own class name, which differs with the
                    // interstitial's type.
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.levelup_activity_fragment, fragment,
                                    fragment.getClass().getName())
                            .commit();
                } catch (final InstantiationException e) {
                    // A fragment that fails to instantiate also closes the screen.
                    finish();
                }
            }
        }
    }
}
