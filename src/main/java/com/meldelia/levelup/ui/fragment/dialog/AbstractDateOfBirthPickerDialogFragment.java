package com.meldelia.levelup.ui.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.core.util.DateFormatter;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.ViewUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Date of birth picker.
 */
public abstract class AbstractDateOfBirthPickerDialogFragment extends DialogFragment {
    /**
     * This is our bundle key for passing a date into this fragment.
     */
    private static final String DATE_OF_BIRTH_KEY = BundleKeys.key(
            AbstractDateOfBirthPickerDialogFragment.class, "mDateOfBirth");

    /**
     * Current date of birth value.
     */
    private Date mDateOfBirth;

    /**
     * Place the {@link #DATE_OF_BIRTH_KEY} argument into the given bundle.
     *
     * @param args the existing argument bundle.
     * @param dateOfBirth the date to be used as the selected date.
     */
    public final void putDateOfBirth(final Bundle args, final Date dateOfBirth) {

        // The bundle is attached before the date is written. Both refer to the same Bundle object,
        // so the date is still visible through getArguments().
        super.setArguments(args);
        args.putSerializable(DATE_OF_BIRTH_KEY, dateOfBirth);
    }

    /**
     * Setup this fragment.
     *
     * @param savedInstanceState The saved instance state, if any.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments may be absent. In that case the default date below is used.
        final Bundle args = getArguments();

        Date dateOfBirth = null;
        if (null != args) {
            dateOfBirth = (Date) args.getSerializable(DATE_OF_BIRTH_KEY);
        }

        // A missing or null date falls back to a default, so mDateOfBirth is never null after
        // onCreate.
        if (null == dateOfBirth) {
            final Calendar birthCal = Calendar.getInstance(DateFormatter.getTimeZone());

            // Default to January 1st, eighteen years ago.
            birthCal.add(Calendar.YEAR, -18);

            // If the current year is Y, this yields January 1st of Y - 18 in the formatter's time
            // zone, with the time of day stripped.
            birthCal.set(Calendar.MONTH, 0);
            birthCal.set(Calendar.DAY_OF_YEAR, 1);

            dateOfBirth = DatabaseHelperUtils.stripTime(birthCal.getTime());
        }

        mDateOfBirth = dateOfBirth;
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Context activity = getActivity();

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        final LayoutInflater inflater =
                (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View v = inflater.inflate(LayoutResources.levelup_fragment_date_of_birth_picker,
                null);

        final DatePicker picker = ViewUtils.findView(v, IdResources.levelup_date_picker);

        // Uses the same time zone as the default so the year, month and day read back match what
        // was stored.
        final Calendar birthCal = Calendar.getInstance(DateFormatter.getTimeZone());
        birthCal.setTime(mDateOfBirth);

        // Calendar.MONTH is zero-based, which is the form DatePicker.updateDate takes.
        picker.updateDate(birthCal.get(Calendar.YEAR), birthCal.get(Calendar.MONTH), birthCal
                .get(Calendar.DAY_OF_MONTH));

        builder.setView(v);

        builder.setTitle(LevelUpStringIds.levelup_date_of_birth_picker_dialog_title);

        builder.setNegativeButton(android.R.string.cancel, null);
        // The listener gets the picker so it can read the chosen date when OK is pressed. Cancel
        // has no listener and only dismisses.
        builder.setPositiveButton(android.R.string.ok, new DateOfBirthPickerListener(this, picker));

        return DatabaseHelperUtils.prepareDialog(builder.create());
    }

    /**
     * Listener that fires when a date is picked.
     *
     * @param date the chosen date.
     */
    public abstract void onDateOfBirthPicked(final Date date);
}
