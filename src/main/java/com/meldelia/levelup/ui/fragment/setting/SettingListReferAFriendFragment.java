/*
 * A settings row labelled with the refer-a-friend title. Tapping its text starts the
 * refer-a-friend activity found through ActivityIntents.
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
public final class SettingListReferAFriendFragment extends Fragment implements View.OnClickListener {
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The row is not attached here; the container only supplies layout parameters, and the
        // fragment manager adds the view.
        return inflater.inflate(LayoutResources.levelup_list_item_single_row, container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast assumes that text1 in the row layout is a TextView.
        final TextView text = (TextView) view.findViewById(android.R.id.text1);
        text.setText(getString(LevelUpStringIds.levelup_setting_refer_a_friend));
        // The fragment is its own listener, registered on the text view alone.
        view.findViewById(android.R.id.text1).setOnClickListener(this);
    }

    @Override
    public final void onClick(final View view) {
        // Builds the intent from a string id, with the host activity as context, and starts it.
        startActivity(ActivityIntents.createActivityIntent(getActivity(), LevelUpStringIds.levelup_activity_refer_a_friend));
    }
}
