package com.meldelia.levelup.ui.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;

import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.UiResourceIds;

import java.util.Arrays;

/**
 * Dialog for picking the user's gender.
 */
public abstract class AbstractGenderPickerDialogFragment extends DialogFragment {

    /**
     * This is our bundle key for passing data into this fragment. It is the current selected gender.
     */
    private static final String GENDER_LABEL_KEY = BundleKeys.key(
            AbstractGenderPickerDialogFragment.class, "mGenderLabel");

    /**
     * The selected gender.
     */
    private String mGenderLabel;

    /**
     * List of gender labels.
     */
    String[] mGenderLabels;

    /**
     * Place the {@link #GENDER_LABEL_KEY} argument into the given bundle.
     *
     * @param args the existing argument bundle.
     * @param genderLabel the selected gender label.
     */
    public final void putGenderLabel(final Bundle args, final String genderLabel) {

        // The bundle is attached first and then filled, so the label is seen through
        // getArguments().
        super.setArguments(args);
        args.putString(GENDER_LABEL_KEY, genderLabel);
    }

    /**
     * Reads the selected gender from the fragment arguments and loads the gender labels.
     *
     * @param savedInstanceState The saved instance state, if any.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();

        if (null != args) {
            mGenderLabel = args.getString(GENDER_LABEL_KEY);
        }

        // The labels come from resources, so they follow the device locale and the stored label
        // must match one of them exactly.
        mGenderLabels =
                getActivity().getResources().getStringArray(
                        UiResourceIds.levelup_gender_labels);
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_list_item_single_choice, mGenderLabels);

        int checkedItem = -1;

        if (null != mGenderLabel) {
            // indexOf returns -1 for an unknown label, which leaves nothing checked.
            checkedItem = Arrays.asList(mGenderLabels).indexOf(mGenderLabel);
        }

        builder.setTitle(getString(LevelUpStringIds.levelup_gender_picker_dialog_title));

        builder.setSingleChoiceItems(adapter, checkedItem, new GenderClickListener(this));

        builder.setNegativeButton(LevelUpStringIds.levelup_gender_picker_dialog_button_negative,
                new GenderCancelListener(this));

        return builder.create();
    }

    /**
     * A gender was selected by the user.
     *
     * @param genderLabel The localizable gender label.
     */
    public abstract void onGenderPicked(final String genderLabel);
}
