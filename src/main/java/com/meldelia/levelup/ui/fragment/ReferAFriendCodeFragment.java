/*
 * Shows the user's referral code as a QR code with a caption naming the app, and hides both when
 * no code is known. A loader started in onCreate delivers the code through callbacks that get this
 * fragment, and isQrCodeVisible and updateQrCode decide what to show from referralCode.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.util.IdGenerator;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * A fragment which provides the user's referral code and referral QR modal.
 */
public class ReferAFriendCodeFragment extends AbstractQrCodeFragment {

    /**
     * The id to use for the {@link ReferAFriendCodeLoaderCallbacks}.
     */
    protected static final int loaderId = IdGenerator.nextId();

    /**
     * The user's referral code.
     */
    @Nullable
    String referralCode;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Started in onCreate, so the load begins before the view exists.
        getLoaderManager().initLoader(loaderId, null,
                new ReferAFriendCodeLoaderCallbacks(this, (byte) 0));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.levelup_fragment_refer_a_friend_code,
              container, false);
    }

    @Override
    protected final boolean isQrCodeVisible() {
        // Null and "" both count as no code.
        return !TextUtils.isEmpty(referralCode);
    }

    @Override
    protected final void updateQrCode() {
        // The null check repeats isQrCodeVisible's test so referralCode can be passed as non-null;
        // the caption is formatted with the app name.
        if (isQrCodeVisible() && referralCode != null) {
            qrCodeLoader.loadQrCode(referralCode, qrCodeCache);
            ((TextView) ViewUtils.findViewById(getView(),
                    android.R.id.text2)).setText(
                    getString(LevelUpStringIds.levelup_refer_a_friend_qr_format,
                                    getString(LevelUpStringIds.app_name)));
        } else {
            // With no code, both the caption and the QR view are hidden; this needs getView() to
            // be non-null, so it must run after onCreateView.
            ViewUtils.findViewById(getView(), android.R.id.text2).setVisibility(View.GONE);
            ViewUtils.findViewById(getView(), R.id.levelup_qr_code).setVisibility(View.GONE);
        }
    }
}
