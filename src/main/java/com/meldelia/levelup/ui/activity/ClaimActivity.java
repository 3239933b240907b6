/*
 * Hosts the claim fragment without a view container. It adds the fragment under its class-name tag
 * on first creation only, and ClaimSubmitCallback later finds the fragment by that tag.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meldelia.levelup.app.ui.activity.LevelUpSupportActivity;
import com.meldelia.levelup.ui.LevelUpStringIds;

/**
 * Hosts the fragment for claiming codes.
 */
public class ClaimActivity extends LevelUpSupportActivity {

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(LevelUpStringIds.levelup_title_claim);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(new ClaimActivity$ClaimFragment(), ClaimActivity$ClaimFragment.class.getName()).commit();
        }
    }
}
