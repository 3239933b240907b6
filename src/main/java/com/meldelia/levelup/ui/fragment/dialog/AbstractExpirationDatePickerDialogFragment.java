/*
 * Shows a dialog with two NumberPicker wheels for an expiration month and year. onCreate fills the
 * selected month and year fields from saved instance state when there is one, otherwise from the
 * arguments read through the parent's getters. onSaveInstanceState writes those fields back, and
 * onCreateDialog uses them to preselect the wheels. The wheels are kept in protected fields, which
 * stay null until onCreateDialog has run.
 */
package com.meldelia.levelup.ui.fragment.dialog;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LevelUpStringIds;

/**
 * Shows a spinner wheel to select expiration year/month on Honeycomb and above devices.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public abstract class AbstractExpirationDatePickerDialogFragment
        extends AbstractExpirationDateDialogFragment {

    /**
     * Key for instance state month.
     */
    private static final String MONTH_KEY =
            BundleKeys.memberKey(AbstractExpirationDatePickerDialogFragment.class, "mMonth");

    /**
     * Key for instance state year.
     */
    private static final String YEAR_KEY =
            BundleKeys.memberKey(AbstractExpirationDatePickerDialogFragment.class, "mYear");

    /**
     * Month set by user.
     */
    private int mSelectedMonth;

    /**
     * Year set by user.
     */
    private int mSelectedYear;

    /**
     * Year picker.
     */
    protected NumberPicker mYearPicker;

    /**
     * Month picker.
     */
    protected NumberPicker mMonthPicker;

    /**
     * Setup this fragment.
     *
     * @param savedInstanceState The saved instance state, if any.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // Saved state is checked first, so after recreation the values saved by
        // onSaveInstanceState win over the original arguments.
        super.onCreate(savedInstanceState);

        if (null != savedInstanceState) {
            mSelectedMonth = savedInstanceState.getInt(MONTH_KEY);
            mSelectedYear = savedInstanceState.getInt(YEAR_KEY);
        } else if (null != getArguments()) {
            mSelectedMonth = getSelectedMonth();
            mSelectedYear = getSelectedYear();
        }
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {

        super.onSaveInstanceState(outState);
        // These member keys differ from the argument keys the parent uses, so saved state and
        // arguments do not overwrite each other.
        outState.putInt(MONTH_KEY, mSelectedMonth);
        outState.putInt(YEAR_KEY, mSelectedYear);
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {

        final Context activity = getActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final LayoutInflater inflater =
                (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view =
                inflater.inflate(LayoutResources.levelup_fragment_expiration_date_picker, null);

        builder.setView(view);
        builder.setTitle(LevelUpStringIds.levelup_cc_add_expiration_date_dialog_title);
        builder.setNegativeButton(android.R.string.cancel, new ExpirationCancelListener(this));
        builder.setPositiveButton(android.R.string.ok, new ExpirationConfirmListener(this));

        mMonthPicker =
                (NumberPicker) view.findViewById(IdResources.levelup_expiration_date_picker_month);
        // The wheel shows the month labels but keeps 1-based values, so value 1 is the first label
        // and the stored month stays 1 to 12.
        mMonthPicker.setDisplayedValues(createMonthLabels());
        mMonthPicker.setMinValue(1);
        mMonthPicker.setMaxValue(12);
        // Both 0 and -1 mean no month was given, and the wheel keeps its own default.
        if (mSelectedMonth > 0) {
            mMonthPicker.setValue(mSelectedMonth);
        }

        mYearPicker =
                (NumberPicker) view.findViewById(IdResources.levelup_expiration_date_picker_year);
        // The year range runs from the current year to getMaxYear(), twenty years past the later
        // of the two year readings. For a current year Y that gives Y to Y+20.
        mYearPicker.setMinValue(currentYear);
        mYearPicker.setMaxValue(getMaxYear());
        if (mSelectedYear > 0) {
            mYearPicker.setValue(mSelectedYear);
        } else {
            // Default to the first selectable year.
            mYearPicker.setValue(mYearPicker.getMinValue());
        }

        return builder.create();
    }
}
