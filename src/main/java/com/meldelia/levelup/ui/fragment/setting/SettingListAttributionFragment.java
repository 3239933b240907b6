/*
 * A settings row labelled with the attribution title. Tapping its text opens the attributions
 * activity, looked up by string id.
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

@Deprecated
/**
 * Convenience stub to help with the settings list.
 */
public final class SettingListAttributionFragment extends Fragment implements View.OnClickListener {
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The row is inflated detached from the container, and attaching it is left to the
        // fragment manager.
        return inflater.inflate(LayoutResources.levelup_list_item_single_row, container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Casts the standard text1 view, so the shared single-row layout must provide it as a
        // TextView.
        final TextView text = (TextView) view.findViewById(android.R.id.text1);
        text.setText(getString(LevelUpStringIds.levelup_setting_attribution_row_title));
        // Clicks are taken only on the text view, with this fragment as the listener.
        view.findViewById(android.R.id.text1).setOnClickListener(this);
    }

    @Override
    public final void onClick(final View view) {
        // ActivityIntents turns the string id into an intent for the fragment's activity, and that
        // intent is then started.
        startActivity(ActivityIntents.createActivityIntent(getActivity(), LevelUpStringIds.levelup_activity_attributions));
    }
}
