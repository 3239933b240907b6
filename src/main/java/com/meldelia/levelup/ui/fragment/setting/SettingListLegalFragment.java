/*
 * A settings row showing the terms title. A tap opens the legal URL from a string resource in any
 * app that handles ACTION_VIEW. If that cannot start, a long toast says the application is not
 * available.
 */
package com.meldelia.levelup.ui.fragment.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;

/**
 * Convenience stub to help with the settings list.
 */
public final class SettingListLegalFragment extends Fragment implements View.OnClickListener {
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The row is inflated without attaching, and the fragment manager adds it to the
        // container.
        return inflater.inflate(LayoutResources.levelup_list_item_single_row, container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The single-row layout must give text1 as a TextView for this cast to work.
        final TextView text = (TextView) view.findViewById(android.R.id.text1);
        text.setText(getString(LevelUpStringIds.levelup_setting_terms_title));
        // Only the text view listens, and this fragment handles the click.
        view.findViewById(android.R.id.text1).setOnClickListener(this);
    }

    @Override
    public final void onClick(final View view) {
        final Intent browser = new Intent(Intent.ACTION_VIEW);
        // The URL comes from a string resource and is parsed exactly as stored.
        browser.setData(Uri.parse(getString(LevelUpStringIds.levelup_url_legal)));

        // Both failure cases end in the same toast instead of a crash: no app can handle the URL,
        // or starting one is denied.
        try {
            startActivity(browser);
        } catch (final ActivityNotFoundException e) {
            Toast.makeText(getActivity(), LevelUpStringIds.levelup_global_application_is_not_available, Toast.LENGTH_LONG)
                    .show();
        } catch (final SecurityException e) {
            Toast.makeText(getActivity(), LevelUpStringIds.levelup_global_application_is_not_available, Toast.LENGTH_LONG)
                    .show();
        }
    }
}
