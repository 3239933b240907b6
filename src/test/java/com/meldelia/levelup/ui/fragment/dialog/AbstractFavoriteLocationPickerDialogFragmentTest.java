package com.meldelia.levelup.ui.fragment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.meldelia.levelup.core.model.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Choosing the favorite location: the picker offers the locations that have a name to show, with
 * the current favorite checked, and the choice names the location chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class AbstractFavoriteLocationPickerDialogFragmentTest {

    /**
     * A picker that keeps the location picked, as the user profile's picker hands it on.
     */
    public static final class Picker extends AbstractFavoriteLocationPickerDialogFragment {
        Location picked;

        @Override
        protected void onFavoriteLocationPicked(final Location location) {
            picked = location;
        }
    }

    private static Location location(final long id, final String name) {
        // Only the id and the name differ between the locations built here.
        return new Location(null, null, null, null, id, 41.88, "Chicago", -87.63, 1, null, name,
                null, null, "60601", "IL", true, null);
    }

    @Test
    public void theLocationChosenBecomesTheFavorite() {
        final Location loop = location(1, "Argo Tea Loop");
        final Location unnamed = location(2, null);
        final Location union = location(3, "Argo Tea Union Station");
        final FragmentActivity activity =
                Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final Picker picker = new Picker();
        // The unnamed location sits between the two named ones, so once it is dropped the favorite
        // is at 0 and the other named location at 1.
        picker.initArguments(new Bundle(), loop,
                new ArrayList<>(Arrays.asList(loop, unnamed, union)));
        picker.show(activity.getSupportFragmentManager(), "picker");
        // show commits its transaction later; idling the main looper creates the dialog before it
        // is fetched.
        ShadowLooper.idleMainLooper();

        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        final ListView choices = dialog.getListView();
        // The location without a name is not offered; the favorite is checked.
        assertEquals(2, choices.getAdapter().getCount());
        // The adapter holds the names shown, not the Location objects.
        assertEquals("Argo Tea Union Station", choices.getAdapter().getItem(1));
        assertEquals(0, choices.getCheckedItemPosition());

        // Position 1 is the unnamed location in the list given but the named one in the picker, so
        // the choice must be mapped through the filtered list.
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        ShadowLooper.idleMainLooper();

        assertEquals(union, picker.picked);
        // A choice also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }
}
