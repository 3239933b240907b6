package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.AbstractReceiptFragment;

/**
 * Shows the receipt of one of the user's orders, named by its uuid ({@link #putUuid}). Opened
 * from the transaction history and from a receipt push notification.
 */
public class ReceiptActivity extends AbstractSecureLevelUpActivity {

    /**
     * Intent extra of the order's uuid, the key a receipt push puts it under.
     */
    @NonNull
    private static final String UUID_EXTRA =
            "com.meldelia.levelup.push.intent.extra.NOTIFICATION_ORDER_UUID";

    /**
     * Puts the uuid of the order whose receipt to show in an intent that opens this screen.
     *
     * @param intent the intent.
     * @param orderUuid the order's uuid.
     */
    public static void putUuid(@NonNull final Intent intent, @NonNull final String orderUuid) {
        // This is the key a receipt push uses, so both ways of opening this screen read the same
        // extra.
        intent.putExtra(UUID_EXTRA, orderUuid);
    }

    /**
     * Adds the receipt of the intent's order on a fresh start; an intent without an order closes
     * the screen.
     */
    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.levelup_activity_receipt);
        setTitle(LevelUpStringIds.levelup_title_receipt);

        final String orderUuid = getIntent().getStringExtra(UUID_EXTRA);

        // Checked on every creation, restored or not, so an intent without a uuid always closes
        // the screen.
        if (null == orderUuid) {
            finish();
        } else if (null == savedInstanceState) {
            final LevelUpReceiptFragment fragment = new LevelUpReceiptFragment();
            // A fresh bundle, so no other extras of the intent reach the fragment.
            fragment.putReceiptArgs(new Bundle(), orderUuid);
            // Tagged with the shared FRAGMENT_TAG rather than the class name.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.levelup_activity_fragment, fragment,
                            AbstractReceiptFragment.FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    protected void onLockStateChanged(final boolean locked) {
        // Nothing to do when the lock state changes.
    }

    /**
     * Implementation of {@link AbstractReceiptFragment}.
     */
    public static final class LevelUpReceiptFragment extends AbstractReceiptFragment {
        // The receipt as the base shows it.
    }
}
