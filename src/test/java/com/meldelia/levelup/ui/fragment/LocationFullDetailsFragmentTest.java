/*
 * Checks that LocationFullDetailsFragment refuses to attach when its arguments hold no location.
 * The IllegalArgumentException comes out of commitNow, because commitNow runs the fragment's
 * lifecycle before it returns.
 */
package com.meldelia.levelup.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The full details screen's rule: its fragment needs the location to show.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationFullDetailsFragmentTest {

    @Test
    public void aFragmentWithoutItsLocationIsRefused() {
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final LocationFullDetailsFragment fragment = new LocationFullDetailsFragment();
        // The bundle is empty rather than null, so the only thing missing is the location.
        fragment.setArguments(new Bundle());
        try {
            host.getSupportFragmentManager().beginTransaction().add(fragment, "details").commitNow();
            // This line is reached only if attaching did not throw.
            fail("attached without a location");
        } catch (final IllegalArgumentException e) {
            assertEquals("location is required", e.getMessage());
        }
    }
}
