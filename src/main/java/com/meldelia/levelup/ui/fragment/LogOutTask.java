/*
 * Background task that wipes local user data on logout and then hands control back to the
 * fragment. In the background it rebuilds the provider database and clears the core storage
 * preferences file. Afterwards, on the main thread, it launches the code screen if the fragment is
 * still added.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.meldelia.levelup.core.storage.provider.LevelUpProvider;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;

final class LogOutTask extends AsyncTask<Void, Void, Void> {
    final LogOutFragment fragment;
    private final Context context;

    private LogOutTask(LogOutFragment logOutFragment) {
        this.fragment = logOutFragment;
        // The application context is captured when the task is built, so the fragment's activity
        // must be attached then, and the later background work does not depend on that activity.
        this.context = DatabaseHelperUtils.checkNotNull(logOutFragment.getActivity().getApplicationContext());
    }

    LogOutTask(LogOutFragment logOutFragment, byte ignored) {
        this(logOutFragment);
    }

    @Override // android.os.AsyncTask
    protected final Void doInBackground(Void... params) {
        LevelUpProvider.recreateDatabase(this.context);
        // commit writes synchronously, so the preferences are already cleared when onPostExecute
        // runs.
        this.context.getSharedPreferences("com.meldelia.levelup.core.storage_preferences", 0).edit().clear().commit();
        return null;
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The fragment is notified only while it is added, so a callback after detach does nothing.
        if (this.fragment.isAdded()) {
            LogOutFragment.launchCodeScreen(this.fragment);
        }
    }
}
