package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;

import com.meldelia.levelup.core.storage.provider.ScanTable;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.util.ActivityIntents;
import com.meldelia.levelup.ui.util.FormErrors;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * Claims a campaign code: scanned with the camera ({@link ScanActivity$ScanFragment}) or typed in
 * the field below the preview. Either way the code is stored in the {@link ScanTable} and the claim
 * screen ({@code levelup_activity_claim}) claims it.
 */
public class ScanActivity extends BaseNavigationActivity {

    /**
     * Stores a code and opens the claim screen in place of this one.
     *
     * @param activity the scan screen.
     * @param code the code to claim.
     */
    /* package */static void claimCode(@NonNull final ScanActivity activity,
            @NonNull final String code) {
        // The scan is stored before the claim screen starts, so that screen can read it.
        activity.getContentResolver().insert(ScanTable.getContentUri(activity),
                ScanTable.toContentValues(code));

        activity.startActivity(ActivityIntents.newActivityIntent(activity,
                LevelUpStringIds.levelup_activity_claim));
        // This screen finishes after the claim screen starts, so Back from the claim screen does
        // not return here.
        activity.finish();
    }

    /**
     * Claims the typed code, unless the field is empty, in which case it says so.
     *
     * @param activity the scan screen.
     */
    /* package */static void claimTypedCode(@NonNull final ScanActivity activity) {
        final EditText field = ViewUtils.findView(activity, android.R.id.edit);
        // The code is trimmed, so a field holding only spaces counts as empty and no padding
        // reaches the stored code.
        final String code = field.getText().toString().trim();

        if (TextUtils.isEmpty(code)) {
            // On empty input nothing is stored and the screen stays open. The error shows on the
            // field, and focus moves to it.
            field.setError(activity.getString(R.string.levelup_scan_code_required));
            field.requestFocus();
        } else {
            // This clears an error left over from an earlier empty attempt.
            field.setError(null);
            FormErrors.hideKeyboard(field);
            claimCode(activity, code);
        }
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.levelup_activity_scan);
        setTitle(LevelUpStringIds.levelup_title_scan);

        // The button claims whatever is typed. Codes scanned with the camera come through the scan
        // fragment.
        ViewUtils.findView(this, android.R.id.button1).setOnClickListener(
                new ScanCodeClickListener(this));

        // The scan fragment is added on first creation only; a restore brings it back.
        if (null == savedInstanceState) {
            getSupportFragmentManager().beginTransaction()
                    .add(IdResources.levelup_activity_content, new ScanActivity$ScanFragment(),
                            ScanActivity$ScanFragment.class.getName()).commit();
        }
    }
}
