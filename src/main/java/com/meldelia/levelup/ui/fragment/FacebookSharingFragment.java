package com.meldelia.levelup.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.util.ShareUtils;

/**
 * Utility fragment to trigger opening Facebook's share intents/web views.
 */
public final class FacebookSharingFragment extends Fragment {

    /**
     * {@link android.os.Bundle} key containing the URL to share.
     */
    static final String shareUrlKey = BundleKeys.argumentKey(FacebookSharingFragment.class,
            "shareUrl");

    /**
     * {@link android.os.Bundle} key containing the description of the share.
     */
    static final String shareDescriptionKey = BundleKeys.argumentKey(FacebookSharingFragment.class,
            "shareDescription");

    /**
     * Programmatically construct a sharing fragment's arguments.
     *
     * @param target the target bundle clients can pass to the fragment factory.
     * @param shareUrl the link to share.
     * @param shareDescription the description to share.
     */
    public final void putShareArgs(final Bundle target, final String shareUrl,
            final String shareDescription) {
        super.setArguments(target);
        target.putString(shareUrlKey, shareUrl);
        target.putString(shareDescriptionKey, shareDescription);
    }

    @Override
    public final void onAttach(final Context activity) {
        super.onAttach(activity);

        final Bundle bundle = this.getArguments();

        // Only the URL is required; the description may be absent.
        if ((null == bundle) || !bundle.containsKey(shareUrlKey)) {
            throw new IllegalArgumentException("Fragment arguments must contain a share URL.");
        }
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Context context = this.getActivity();
        final Bundle bundle = this.getArguments();

        final String shareText = DatabaseHelperUtils.checkNotNull(bundle.getString(FacebookSharingFragment.shareUrlKey));

        try {

            // Tries the installed Facebook app's share handler first, using the URL as plain text.
            Intent intent = ShareUtils.findTargetedIntent(context, "com.facebook.katana.activity.composer.ImplicitShareIntentHandler",
                    new Intent(Intent.ACTION_SEND).addCategory(Intent.CATEGORY_DEFAULT)
                            .setType("text/plain").putExtra(Intent.EXTRA_TEXT, shareText));

            if (null == intent) {
                // No Facebook app can handle the share, so we'll open a Web intent.
                final Uri.Builder baseUri = Uri.parse("https://www.facebook.com/sharer/sharer.php"
                ).buildUpon();
                // The web fallback passes the URL as the "u" query parameter, and Uri.Builder
                // encodes it.
                baseUri.appendQueryParameter("u", shareText);
                intent = new Intent(Intent.ACTION_VIEW, baseUri.build());
            }

            // A missing handler or a permission failure is swallowed, so a share that fails is
            // silently skipped.
            context.startActivity(intent);

        } catch (final SecurityException | ActivityNotFoundException exception) {
            // Sharing is skipped if the intent can't be started.
        }

        // Remove ourselves from the FM since we're only a simple utility fragment.
        this.getFragmentManager().beginTransaction().remove(this).commit();
    }
}
