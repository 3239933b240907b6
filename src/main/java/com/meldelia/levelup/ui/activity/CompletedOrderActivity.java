package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.fragment.orderahead.OrderAheadCompletedOrderFragment;

/**
 * Displays details on a completed order.
 *
 * @see OrderAheadCompletedOrderFragment
 */
public class CompletedOrderActivity extends BaseNavigationActivity {

    /**
     * Bundle key used to read/write the completed order.
     */
    private static final String completedOrderKey =
            BundleKeys.extraKey(CompletedOrderActivity.class, "completedOrder");

    /**
     * Bundle key used to read/write the completed order URL.
     */
    private static final String completedOrderUrlKey =
            BundleKeys.extraKey(CompletedOrderActivity.class, "completedOrderUrl");

    /**
     * Field used as a bridge from the {@link Intent} to the
     * {@link OrderAheadCompletedOrderFragment}.
     */
    private String completedOrderUrl;

    /**
     * The completed order, or null when only its URL is given.
     */
    private CompletedOrder completedOrder;

    /**
     * Put the completed order URL in the provided {@link Intent}.
     *
     * @param intent the intent to add the details to.
     * @param completedOrderUrl the completed order URL.
     */
    public static void putCompletedOrderUrl(@NonNull final Intent intent,
                                            @NonNull final String completedOrderUrl) {
        intent.putExtra(completedOrderUrlKey, completedOrderUrl);
    }

    /**
     * Put the completed order into the {@link Intent} to be read by this activity.
     *
     * @param intent the intent to add the details to.
     * @param completedOrder the completed order.
     */
    public static void putCompletedOrder(@NonNull final Intent intent,
                                         @NonNull final CompletedOrder completedOrder) {
        intent.putExtra(completedOrderKey, completedOrder);
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.levelup_activity_completed_order);

        // Both extras are read on every creation, so the fields are set again after a restore.
        completedOrderUrl = getIntent().getStringExtra(completedOrderUrlKey);

        completedOrder = getIntent().getParcelableExtra(completedOrderKey);

        if (savedInstanceState == null) {
            // The check runs only on first creation: one of the two extras must be present, or the
            // activity throws.
            if ((completedOrder == null) &&
                    TextUtils.isEmpty(completedOrderUrl)) {
                throw new IllegalArgumentException("completedOrder and completedOrderUrl cannot " +
                        "both be null.");
            }

            final OrderAheadCompletedOrderFragment fragment =
                    new OrderAheadCompletedOrderFragment();

            // A full order object is used first; the URL is the fallback when only the URL is
            // given.
            if (completedOrder != null) {
                fragment.putCompletedOrder(new Bundle(), completedOrder);
            } else {
                fragment.putCompletedOrderUrl(new Bundle(), completedOrderUrl);
            }

            // The fragment goes into the levelup_activity_fragment container, not
            // levelup_activity_content as in the other activities.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(IdResources.levelup_activity_fragment, fragment,
                            OrderAheadCompletedOrderFragment.class.getName()).commit();
        }
    }
}
