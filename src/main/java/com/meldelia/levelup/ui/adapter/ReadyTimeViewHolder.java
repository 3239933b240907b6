package com.meldelia.levelup.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.util.Clock;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.StringResources;
import com.meldelia.levelup.ui.util.ViewUtils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * View holder for the "Ready Time" header in the order review view.
 */
final class ReadyTimeViewHolder extends RecyclerView.ViewHolder implements ReviewRowBinder {

    /**
     * Location title TextView.
     */
    private final TextView locationTitleView =
            (TextView) ViewUtils.findView(
                    itemView,
                    IdResources.levelup_order_ahead_review_order_ready_time_and_location_location_title);

    /**
     * Location subtitle TextView.
     */
    private final TextView locationSubtitleView =
            (TextView) ViewUtils.findView(
                    itemView,
                    IdResources.levelup_order_ahead_review_order_ready_time_and_location_location_subtitle);
    /**
     * Ready Time TextView.
     */
    private final TextView readyTimeView =
            (TextView) ViewUtils.findView(
                    itemView,
                    IdResources.levelup_order_ahead_review_order_ready_time_and_location_ready_time);


    public ReadyTimeViewHolder(ViewGroup group) {
        super(LayoutInflater.from(group.getContext()).inflate(
                LayoutResources.levelup_order_ahead_review_order_ready_time_and_location, group, false));
    }
    @Override
    public void bind(ViewTypedItem item) {
        final ReadyTimeLocationItem status = (ReadyTimeLocationItem) item;
        final Context context = readyTimeView.getContext();

        /*
         * Absolute difference between the ready time and now.
         */
        final Date readyTime = status.time;
        final Date now = Clock.now();
        // The absolute value lets the same text logic serve both a time still ahead and a time
        // already passed.
        final long diff = Math.abs(readyTime.getTime() - now.getTime());

        // get the bounds around the difference within which we can say it is
        // about
        // that amount of time.
        final long readyTimeFuzzMs =
                TimeUnit.MINUTES.toMillis(2L);
        final long lower;
        final long upper;

        // A two minute window centred on the difference; near zero it becomes 0 to 2 minutes, so
        // lower never goes negative.
        if (diff > readyTimeFuzzMs / 2) {
            lower = diff - readyTimeFuzzMs / 2;
            upper = diff + readyTimeFuzzMs / 2;
        } else {
            lower = 0;
            upper = readyTimeFuzzMs;
        }

        // convert both lower and upper bounds to whole minutes
        final long lowerMin = TimeUnit.MILLISECONDS.toMinutes(lower);
        final long upperMin = TimeUnit.MILLISECONDS.toMinutes(upper);
        final String had;
        // Example: a 15 minute 30 second difference gives 14:30 to 16:30, shown as "14-16"; equal
        // whole minutes only when both ends fall in one minute, e.g. a 15 minute 59 second
        // difference with a window spanning 14:59 to 16:59 still differs, so ranges are the usual
        // case.
        if (lowerMin == upperMin) {
            // handle single duration case (as in "15 minutes")
            final int formatId;
            final int aboutMinutes = (int) lowerMin;

            // A ready time equal to now counts as past and uses the "since" text.
            if (now.before(readyTime)) {
                formatId =
                        StringResources.levelup_order_ahead_review_order_ready_time_wait_until_no_fuzz;
            } else {
                formatId =
                        StringResources.levelup_order_ahead_review_order_ready_time_since_no_fuzz;
            }
            // The minute count both picks the plural form and fills the format.
            had =
                    context.getResources().getQuantityString(formatId,
                            aboutMinutes, aboutMinutes);
        } else {
            // there is a "fuzz" for this duration, so we need to handle the
            // range (as in "15-20 minutes")
            final int formatId;

            if (now.before(readyTime)) {
                formatId =
                        LevelUpStringIds.levelup_order_ahead_review_order_ready_time_wait_until;
            } else {
                formatId =
                        LevelUpStringIds.levelup_order_ahead_review_order_ready_time_since;
            }
            had = context.getString(formatId, lowerMin, upperMin);
        }

        readyTimeView.setText(had);

        locationTitleView.setText(status.locationTitle);
        locationSubtitleView.setText(status.locationSubtitle);
    }
}
