/*
 * Shows a navigation item whose label offers to set or disable a PIN lock. A loader supplies the
 * stored lock state and passes it to showLockState. That labels the item, makes it clickable and
 * reveals it, and a click opens the create lock activity.
 */
package com.meldelia.levelup.ui.fragment.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.util.ActivityIntents;
import com.meldelia.levelup.ui.util.IdGenerator;

/**
 * Navigation item "create lock" / "disable lock" fragment.
 */
public class NavigationListCreateLockFragment extends AbstractContentFragment
        implements View.OnClickListener {

    /**
     * Loader id for the lock state.
     */
    protected static final int LOADER_ID = IdGenerator.nextId();

    /*
     * Shows the loaded lock state; a non-empty value means a lock is set.
     */
    static void showLockState(final NavigationListCreateLockFragment fragment, final String value) {
        // value must be non-null. Any non-empty text means a lock exists and shows the disable
        // label; an empty string shows the enable label.
        fragment.updateLockLabel(!value.isEmpty());
        // The click listener is attached only after the state has loaded, so the item can't be
        // tapped before its label is right.
        fragment.getView().findViewById(IdResources.levelup_fragment_content).setOnClickListener(fragment);
        fragment.setContentShown(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.levelup_fragment_navigation_create_lock, container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The content stays hidden until showLockState reveals it.
        setContentShown(false);
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The loader is started here, after the view exists, because showLockState and
        // updateLockLabel both read getView().
        getLoaderManager().initLoader(LOADER_ID, null, new CreateLockLoaderCallbacks(this));
    }

    @Override
    public void onClick(final View view) {
        startActivity(ActivityIntents.newIntentFromResource(getActivity(), LevelUpStringIds.levelup_activity_create_lock));
    }

    /**
     * Update the label for the lock item.
     *
     * @param hasPin whether a PIN lock is set.
     */
    public void updateLockLabel(final boolean hasPin) {
        // The choice is two-way: true selects the disable text and false the enable text.
        final int stringId =
                (hasPin)
                ? LevelUpStringIds.levelup_navigation_label_pin_lock_disable
                : LevelUpStringIds.levelup_navigation_label_pin_lock_enable;

        final String label = getString(stringId);
        ((TextView) getView().findViewById(IdResources.levelup_fragment_content))
                .setText(label);
    }
}
