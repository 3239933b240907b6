/*
 * A settings row showing the log-out title. Unlike its sibling rows, it does not handle clicks
 * itself; a LogOutClickListener starts the logout activity instead.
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

/**
 * Convenience stub to help with the settings list.
 */
public final class SettingListLogOutFragment extends Fragment {
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The row is inflated without attaching; the container is used only for layout parameters.
        return inflater.inflate(LayoutResources.levelup_list_item_single_row, container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Expects a TextView under android.R.id.text1 in the single-row layout.
        final TextView text = (TextView) view.findViewById(android.R.id.text1);
        text.setText(getString(LevelUpStringIds.levelup_setting_log_out));
        // A new listener holding this fragment is set on the text view only, not on the whole row.
        view.findViewById(android.R.id.text1).setOnClickListener(new LogOutClickListener(this));
    }
}
