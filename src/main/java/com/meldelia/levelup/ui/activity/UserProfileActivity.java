package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.fragment.AbstractUserInfoFragment;

/**
 * The user's profile ({@code levelup_activity_user_profile}): holds the profile form
 * ({@link UserProfileActivity$UserInfoFragmentImpl}), whose saved update closes the screen
 * ({@link UserProfileActivity$UserSubmitCallback}).
 */
public class UserProfileActivity extends BaseNavigationActivity {

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.levelup_activity_user_profile);
        setTitle(LevelUpStringIds.levelup_title_user_profile);

        // A restored screen keeps its fragment.
        if (null == savedInstanceState) {
            // The form is tagged with the abstract class name, so it is found under the same tag
            // whatever class newUserInfoFragment returns.
            getSupportFragmentManager().beginTransaction()
                    .add(IdResources.levelup_activity_content,
                            newUserInfoFragment(),
                            AbstractUserInfoFragment.class.getName())
                    .commit();
        }
    }

    /**
     * @return a new profile form for this screen.
     */
    @NonNull
    protected Fragment newUserInfoFragment() {
        // Subclasses override this to show another form. It is called on first creation only,
        // because a restored screen keeps the form it had.
        return new UserProfileActivity$UserInfoFragmentImpl();
    }
}
