package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.fragment.AbstractForgotPasswordFragment;

/**
 * The forgot password screen ({@code levelup_activity_forgot_password}): holds an
 * {@link AbstractForgotPasswordFragment}, which fills in the email of the intent extra
 * {@link AbstractForgotPasswordFragment#EXTRA_EMAIL}.
 */
public final class ForgotPasswordActivity extends BaseNavigationActivity {

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before its content container is used below.
        setContentView(LayoutResources.levelup_activity_forgot_password);
        setTitle(LevelUpStringIds.levelup_title_forgot_password);

        // A restored screen keeps its fragment.
        if (null == savedInstanceState) {
            // The tag is the abstract class's name, so lookups by that name find this subclass.
            getSupportFragmentManager().beginTransaction()
                    .add(IdResources.levelup_activity_content,
                            new ForgotPasswordActivity$ForgotPasswordFragmentImpl(),
                            AbstractForgotPasswordFragment.class.getName())
                    .commit();
        }
    }
}
