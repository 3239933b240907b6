/*
 * Builds one Spinner listing every month of each year from the current year up to getMaxYear(),
 * preselects the month and year passed in the arguments, and on OK reports the chosen item through
 * onExpirationDateSelected. The same object handles both buttons.
 */
package com.meldelia.levelup.ui.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LevelUpStringIds;

/**
 * Shows a dialog fragment with a {@link Spinner}.
 */
public abstract class AbstractExpirationDateSpinnerDialogFragment
        extends AbstractExpirationDateDialogFragment implements DialogInterface.OnClickListener {
    /**
     * The months/year options.
     */
    Spinner mSpinner;

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {

        final View layout =
                getActivity().getLayoutInflater().inflate(
                        LayoutResources.levelup_fragment_expiration_date_spinner, null);
        mSpinner = (Spinner) layout.findViewById(IdResources.levelup_expiration_date_spinner);

        // Create the drop down list
        final ArrayAdapter<ExpirationDateItem> dataAdapter =
                new ArrayAdapter<ExpirationDateItem>(getActivity(),
                        android.R.layout.simple_spinner_item, createYearOptions());

        // Setup the view
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(dataAdapter);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final int selectedYear = getSelectedYear();
        final int selectedMonth = getSelectedMonth();

        final int selectedPosition;
        // A year before the current year, or a negative month, means there is nothing to
        // preselect.
        if (currentYear <= selectedYear && selectedMonth >= 0) {
            // Items are ordered by year, then month.
            selectedPosition = (selectedYear - currentYear) * monthCount + (selectedMonth - 1);
            // The position is capped at the last item, so a year beyond the list selects the final
            // month.
            mSpinner.setSelection(Math.min(selectedPosition, mSpinner.getCount() - 1), true);
        } else {
            selectedPosition = -1;
            // -1 passes the no-selection position to the spinner.
            mSpinner.setSelection(selectedPosition, true);
        }

        builder.setView(layout);
        builder.setTitle(getString(LevelUpStringIds.levelup_cc_add_expiration_date_dialog_title));

        // Set up the buttons
        builder.setPositiveButton(android.R.string.ok, this);
        builder.setNegativeButton(android.R.string.cancel, this);

        return builder.create();
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Cancel falls through here and reports nothing.
        if (Dialog.BUTTON_POSITIVE == which) {
            final ExpirationDateItem selectedItem = (ExpirationDateItem) mSpinner.getSelectedItem();

            // getSelectedItem() can return null when the spinner has no selection.
            if (null != selectedItem) {
                // Adding 1 turns the item's 0-based month index back into the 1-based month used
                // in the arguments.
                onExpirationDateSelected(selectedItem.year, selectedItem.monthIndex + 1);
            }
        }
    }
}
