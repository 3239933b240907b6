/*
 * A settings row showing the user profile title, whose tapped text starts the user profile
 * activity. The class is not final, but all three of its methods are, so a subclass cannot change
 * the layout, the label or the click target.
 */
package com.meldelia.levelup.ui.fragment.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.ActivityIntents;

/**
 * Convenience stub to help with the settings list.
 */
public class SettingListUserProfileFragment extends Fragment implements View.OnClickListener {
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false, so the container only provides layout parameters.
        return inflater.inflate(LayoutResources.levelup_list_item_single_row, container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The single-row layout must provide android.R.id.text1 as a TextView.
        final TextView text = (TextView) view.findViewById(android.R.id.text1);
        text.setText(getString(LevelUpStringIds.levelup_setting_user_profile));
        // The listener is attached to the text view, not the root, and this fragment handles it.
        view.findViewById(android.R.id.text1).setOnClickListener(this);
    }

    @Override
    public final void onClick(final View view) {
        // ActivityIntents builds the user profile intent from a string id for the host activity.
        startActivity(ActivityIntents.createActivityIntent(getActivity(), LevelUpStringIds.levelup_activity_user_profile));
    }
}
