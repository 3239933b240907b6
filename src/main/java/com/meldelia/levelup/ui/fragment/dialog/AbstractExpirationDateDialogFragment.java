package com.meldelia.levelup.ui.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.format.Time;

import com.meldelia.levelup.core.util.BuildFlags;
import com.meldelia.levelup.core.util.BundleKeys;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Dialog fragment from which to pick expiration dates.
 * <p />
 * This class is responsible for creating the list of expiration dates.
 */
public abstract class AbstractExpirationDateDialogFragment extends DialogFragment {

    /**
     * Current year.
     */
    protected static final int currentYear = Calendar.getInstance().get(Calendar.YEAR);

    /**
     * Number of months.
     */
    protected static final int monthCount = Calendar.getInstance().getMaximum(Calendar.MONTH) + 1;

    /**
     * Number of future years to include in the list.
     */
    private static final int yearCount = 20;

    /**
     * Key for new instance year argument.
     */
    private static final String YEAR_KEY = BundleKeys.key(
            AbstractExpirationDateDialogFragment.class, "year");

    /**
     * Key for new instance month argument.
     */
    private static final String MONTH_KEY = BundleKeys.key(
            AbstractExpirationDateDialogFragment.class, "month");

    /**
     * Add an selected {@link #YEAR_KEY} and selected {@link #MONTH_KEY} to the provided bundle.
     * <p />
     * Year and month values can be omitted by passing in a null for the corresponding value.
     *
     * @param args the existing argument bundle.
     * @param year the selected year (or null).
     * @param month the selected month (or null).
     */
    public final void putExpirationDate(final Bundle args, final Integer year, final Integer month) {
        // The bundle is attached first and then filled, so the values written below are still seen
        // through getArguments().
        super.setArguments(args);

        // A null year or month leaves its key out, and the getters below then report -1.
        if (null != year) {
            args.putInt(YEAR_KEY, year.intValue());
        }

        if (null != month) {
            args.putInt(MONTH_KEY, month.intValue());
        }
    }

    /**
     * Get the selected year argument if included in the fragment bundle.
     *
     * @return The selected year if included, -1 otherwise.
     */
    protected final int getSelectedYear() {

        // Returns -1 when there are no arguments or the key is missing. Callers treat -1 as no
        // selection.
        if (null != getArguments() && getArguments().containsKey(YEAR_KEY)) {
            return getArguments().getInt(YEAR_KEY);
        } else {
            return -1;
        }
    }

    /**
     * Get the selected month argument if included in the fragment bundle.
     *
     * @return The selected month if included, -1 otherwise.
     */
    protected final int getSelectedMonth() {

        if (null != getArguments() && getArguments().containsKey(MONTH_KEY)) {

            return getArguments().getInt(MONTH_KEY);
        } else {

            return -1;
        }
    }

    /**
     * Get the max date that is an option to be selected.
     *
     * @return The year of the last selectable month.
     */
    public static int getMaxYear() {

        // Takes the later of the class-load year and the clock year, so a process still running
        // after the year changes keeps offering yearCount years ahead. Example: currentYear Y with
        // a clock year of Y + 1 gives Y + 21.
        final Time now = new Time();
        now.set(System.currentTimeMillis());
        return Math.max(now.year, currentYear) + yearCount;
    }

    /**
     * Create a list options for the drop down.
     *
     * @return a list of expiration dates, ordered by year and then month.
     */
    final List<ExpirationDateItem> createYearOptions() {
        // Capacity is only an initial size: monthCount * yearCount, for example 12 * 20 = 240. The
        // loop can add more when getMaxYear has moved ahead of currentYear.
        final List<ExpirationDateItem> dates =
                new ArrayList<ExpirationDateItem>(monthCount * yearCount);

        final int maxYear = getMaxYear();
        // Years run from currentYear up to but not including maxYear. Each year gets every month
        // index from 0 to monthCount - 1, so the list is ordered by year and then month.
        for (int year = 0; (currentYear + year) < maxYear; year++) {
            for (int month = 0; month < monthCount; month++) {
                dates.add(new ExpirationDateItem(currentYear + year, month, getActivity()
                        .getApplicationContext(), true));
            }
        }

        return dates;
    }

    /**
     * Get the labels of each month.
     *
     * @return The labels of each month in string array.
     */
    final String[] createMonthLabels() {
        final String[] months = new String[monthCount];

        for (int month = 0; month < monthCount; month++) {
            // Labels are indexed by zero-based month, from 0 to monthCount - 1.
            months[month] =
                    new ExpirationDateItem(currentYear, month, getActivity()
                            .getApplicationContext(), false).label;
        }

        return months;
    }

    /**
     * Shows the expiration date picker unless one is already showing.
     *
     * @param fragmentManager queries for a previous instance
     * @param tag the tag of the fragment requesting the date
     * @param year the selected year (or -1 if none)
     * @param month the selected month (or -1 if none)
     */
    public static void show(final FragmentManager fragmentManager, final String tag,
            final int year, final int month) {
        // Each variant is tagged with its class name, so calling this while one is already showing
        // does nothing.
        if (BuildFlags.isHoneycomb()) {
            if (fragmentManager.findFragmentByTag(ExpirationDatePickerDialogFragmentHoneycomb.class
                    .getName()) == null) {
                ExpirationDatePickerDialogFragmentHoneycomb.newInstance(year, month, tag).show(
                        fragmentManager,
                        ExpirationDatePickerDialogFragmentHoneycomb.class.getName());
            }
        } else {
            if (fragmentManager
                    .findFragmentByTag(ExpirationDatePickerDialogFragmentGingerbread.class
                            .getName()) == null) {
                ExpirationDatePickerDialogFragmentGingerbread.newInstance(year, month, tag).show(
                        fragmentManager,
                        ExpirationDatePickerDialogFragmentGingerbread.class.getName());
            }
        }
    }

    /**
     * Callback for dialogs: called if an expiration date is chosen, otherwise not.
     *
     * @param year the year chosen.
     * @param month the month chosen.
     */
    protected abstract void onExpirationDateSelected(final int year, final int month);
}
