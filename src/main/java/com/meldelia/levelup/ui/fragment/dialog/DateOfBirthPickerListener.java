package com.meldelia.levelup.ui.fragment.dialog;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.widget.DatePicker;

import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.core.util.DateFormatter;

import java.util.Calendar;

/**
 * The OK button of an {@link AbstractDateOfBirthPickerDialogFragment}: the day shown by its picker
 * (at midnight in {@link DateFormatter}'s time zone, the one the picker was set in) is handed to
 * {@link AbstractDateOfBirthPickerDialogFragment#onDateOfBirthPicked}.
 */
/* package */final class DateOfBirthPickerListener implements DialogInterface.OnClickListener {

    /**
     * The dialog's fragment.
     */
    @NonNull
    private final AbstractDateOfBirthPickerDialogFragment fragment;

    /**
     * The picker of the dialog.
     */
    @NonNull
    private final DatePicker picker;

    /**
     * @param fragment the dialog's fragment.
     * @param picker the picker of the dialog.
     */
    /* package */DateOfBirthPickerListener(
            @NonNull final AbstractDateOfBirthPickerDialogFragment fragment,
            @NonNull final DatePicker picker) {
        this.fragment = fragment;
        this.picker = picker;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Takes the values typed into the picker's fields, if any are still being edited.
        picker.clearFocus();

        final Calendar birthCal = Calendar.getInstance(DateFormatter.getTimeZone());
        // Clearing zeroes the hour, minutes, seconds and milliseconds. Without it, the current
        // time of day would stay on the date.
        birthCal.clear();
        // The picker's month is zero-based, like Calendar's: 0 is January, 11 is December.
        birthCal.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());

        fragment.onDateOfBirthPicked(DatabaseHelperUtils.stripTime(birthCal.getTime()));
    }
}
