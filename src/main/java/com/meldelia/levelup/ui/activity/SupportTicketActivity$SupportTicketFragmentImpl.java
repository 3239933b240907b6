package com.meldelia.levelup.ui.activity;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.ui.fragment.AbstractSupportTicketFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

/**
 * The support ticket form of {@link SupportTicketActivity}, public so the framework can
 * instantiate it: the ticket is sent with {@link SupportTicketActivity$SupportTicketSubmitCallback},
 * which thanks the user and closes the screen.
 */
public final class SupportTicketActivity$SupportTicketFragmentImpl
        extends AbstractSupportTicketFragment {

    @NonNull
    @Override
    public LevelUpWorkerFragment<?> newWorkerFragment(@NonNull final AbstractRequest request) {
        // A new callback is made for each request, so no state carries over from an earlier
        // ticket.
        return LevelUpWorkerFragment.newInstance(request,
                new SupportTicketActivity$SupportTicketSubmitCallback());
    }
}
