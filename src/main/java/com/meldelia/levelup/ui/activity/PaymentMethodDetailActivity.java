/*
 * Secure activity that shows a PaymentMethodDetailFragment in its content area and hides that area
 * whenever the lock state reports locked.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.fragment.PaymentMethodDetailFragment;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * An activity that shows a {@link PaymentMethodDetailFragment}.
 */
public final class PaymentMethodDetailActivity extends AbstractSecureLevelUpActivity {

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.levelup_activity_payment_method_detail);
        setTitle(LevelUpStringIds.levelup_title_payment_method_detail);

        // On recreation the fragment manager brings the existing fragment back, so a new one is
        // added only on first creation.
        if (null == savedInstanceState) {
            final PaymentMethodDetailFragment fragment = new PaymentMethodDetailFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(IdResources.levelup_activity_content, fragment,
                            PaymentMethodDetailFragment.class.getName()).commit();
        }
    }

    @Override
    protected final void onLockStateChanged(final boolean locked) {
        // INVISIBLE hides the details while locked but keeps their layout space, so unlocking
        // restores them without a relayout.
        ViewUtils.findView(this, IdResources.levelup_activity_content)
                .setVisibility(
                        locked ? View.INVISIBLE : View.VISIBLE);
    }
}
