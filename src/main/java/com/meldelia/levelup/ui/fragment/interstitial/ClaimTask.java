/*
 * Stores a claim code and then opens the claim screen. doInBackground inserts the code into the
 * scan table off the main thread. onPostExecute then runs on the main thread and starts the claim
 * activity for a result that ClaimInterstitialFragment handles.
 */
package com.meldelia.levelup.ui.fragment.interstitial;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.AsyncTask;

import com.meldelia.levelup.core.storage.provider.ScanTable;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.ActivityIntents;
import com.meldelia.levelup.ui.util.ActivityResultCodes;

/**
 * Inserts the claim code into the {@link com.meldelia.levelup.core.storage.provider.ScanTable}, then
 * starts the claim activity.
 */
final class ClaimTask extends AsyncTask<Void, Void, Void> {
    final ClaimInterstitialFragment claimFragment;

    private final String claimCode;

    ClaimTask(final ClaimInterstitialFragment claimFragment,
               final String claimCode) {
        this.claimFragment = claimFragment;
        this.claimCode = claimCode;
    }

    @Override
    protected Void doInBackground(final Void... params) {
        // The activity is read once here, and if the fragment is detached the insert is skipped.
        final Activity activity = this.claimFragment.getActivity();
        if (activity != null) {
            final ContentResolver contentResolver = activity.getContentResolver();
            final Uri scanTableContentUri = ScanTable.getContentUri(activity);
            final ContentValues values = ScanTable.toContentValues(this.claimCode);
            contentResolver.insert(scanTableContentUri, values);
        }

        return null;
    }

    @Override
    protected void onPostExecute(final Void result) {
        // Starting an activity needs an attached fragment, so if the fragment was removed while
        // the insert ran, nothing is started.
        if (this.claimFragment.isAdded()) {
            this.claimFragment.startActivityForResult(
                    ActivityIntents.createIntent(this.claimFragment.getActivity(),
                                 LevelUpStringIds.levelup_activity_claim),
                    ActivityResultCodes.CLAIM.requestCode);
        }
    }
}
