/*
 * Shows why a claim failed. The caller stores a LevelUpResponse in the intent with putResponse,
 * and onCreate reads it back and shows a dialog whose title and message come from DialogMessages.
 * Without a response the activity finishes right away.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.app.ui.activity.LevelUpSupportActivity;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;
import com.meldelia.levelup.ui.util.DialogMessages;

/**
 * Claim failure activity.
 */
public class ClaimFailureActivity extends LevelUpSupportActivity {

    /**
     * Bundle key used to read the {@link LevelUpResponse} response.
     */
    private static final String responseExtraKey = BundleKeys.extraKey(
            ClaimFailureActivity.class, "response");

    /**
     * Add a response to an intent for this activity.
     * 
     * @param intent the intent to add the response to.
     * @param response the response.
     */
    public static void putResponse(@NonNull final Intent intent,
            @NonNull final LevelUpResponse response) {
        intent.putExtra(responseExtraKey, response);
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.levelup_activity_claim_failure);

        setTitle(LevelUpStringIds.levelup_title_claim_failure);

        final Intent intent = getIntent();
        final LevelUpResponse response =
                intent.getParcelableExtra(responseExtraKey);

        // A null response means the intent was not built with putResponse, so there is nothing to
        // show.
        if (response != null) {
            // Show the error in a dialog unless one is already showing.
            if (getSupportFragmentManager().findFragmentByTag(
                    BasicDialogFragment.class.getName()) == null) {
                // Reached only when no dialog with this tag exists. Because show uses the same
                // tag, re-creation after a rotation finds the restored dialog and skips this block
                // instead of stacking a second one.
                final String title =
                        DialogMessages.getTitle(
                                getApplicationContext(), response);

                final String message =
                        DialogMessages.getMessage(getApplicationContext(),
                                response);

                final BasicDialogFragment fragment =
                        BasicDialogFragment.newInstance(title,
                                message, true);

                fragment.show(getSupportFragmentManager(),
                        BasicDialogFragment.class.getName());
            }
        } else {
            finish();
        }
    }
}
