/*
 * Provides the screen for picking a PaymentPreferenceType. Callers store the current choice in the
 * launch intent with putPaymentPreferenceType, which writes the enum's name as a string extra. On
 * first creation, onCreate reads the name back, converts it to the enum and passes it to a new
 * fragment. After a restore, the fragment manager brings back the existing fragment, so none is
 * added.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.PaymentPreferenceType;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.fragment.AbstractSelectPaymentPreferenceFragment;

/**
 * Provides a selection screen for the user to select which
 * {@link PaymentPreferenceType} to use.
 */
public final class SelectPaymentPreferenceActivity extends BaseNavigationActivity {

    /**
     * Key to store the payment preference into the intent.
     */
    private static final String extraKey = BundleKeys.makeKey(
            AbstractSelectPaymentPreferenceFragment.class,
            "selectedPaymentPreferenceType");

    /**
     * Puts the selected payment preference type into an intent.
     * 
     * @param intent the intent to put the extra into.
     * @param selectedPaymentPreferenceType the currently-selected payment
     *        preference type.
     */
    public static void putPaymentPreferenceType(final Intent intent,
            @Nullable final PaymentPreferenceType selectedPaymentPreferenceType) {
        // The enum's name() is stored so that valueOf can rebuild it; a null choice is stored as a
        // null extra.
        intent.putExtra(extraKey, null != selectedPaymentPreferenceType
                ? selectedPaymentPreferenceType.name()
                : null);
    }

    @Override
    protected final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.levelup_activity_select_payment_preference);
        setTitle(LevelUpStringIds.levelup_title_select_payment_preference);

        // The fragment is added only on first creation; re-adding it after a restore would put a
        // second copy in the container.
        if (null == savedInstanceState) {
            final SelectPaymentPreferenceActivity$SelectPaymentPreferenceFragmentImpl fragment =
                    new SelectPaymentPreferenceActivity$SelectPaymentPreferenceFragmentImpl();
            
            final String extra = getIntent().getStringExtra(extraKey);
            final PaymentPreferenceType selectedPaymentPreferenceType;
            
            
            // A missing or null extra leaves no preselection; a name that matches no constant
            // makes valueOf throw IllegalArgumentException.
            if (null != extra) {
                selectedPaymentPreferenceType = PaymentPreferenceType
                        .valueOf(extra);

            } else {
                selectedPaymentPreferenceType = null;
            }

            // The fragment receives the preselected type, possibly null, through a new Bundle.
            fragment.saveSelectedPaymentPreferenceType(new Bundle(),
                    selectedPaymentPreferenceType);

            // The tag is the abstract fragment's class name, so lookups by that class find this
            // implementation.
            getSupportFragmentManager().beginTransaction()
                    .add(IdResources.levelup_activity_content, fragment,
                            AbstractSelectPaymentPreferenceFragment.class.getName())
                    .commit();
        }
    }
}
