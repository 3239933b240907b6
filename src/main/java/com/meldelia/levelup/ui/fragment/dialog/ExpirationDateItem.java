package com.meldelia.levelup.ui.fragment.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.ui.LevelUpStringIds;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * One month that a card may expire in, as the expiration date dialogs list it: its label is the
 * month's number and name ({@code levelup_cc_add_expiration_date_label_format}), followed by the
 * year when it is asked for ({@code levelup_cc_add_expiration_date_label_with_year_format}).
 */
/* package */final class ExpirationDateItem {

    /**
     * The four-digit year.
     */
    /* package */final int year;

    /**
     * The month, 0 (January) to 11.
     */
    /* package */final int monthIndex;

    /**
     * What the dialog shows for it.
     */
    @NonNull
    /* package */final String label;

    /**
     * @param year the four-digit year.
     * @param monthIndex the month, 0 (January) to 11.
     * @param context a context to read the label's format with.
     * @param withYear whether the label shows the year too.
     */
    /* package */ExpirationDateItem(final int year, final int monthIndex,
            @NonNull final Context context, final boolean withYear) {
        this.year = year;
        this.monthIndex = monthIndex;

        // monthIndex must be 0 to 11, and a negative value throws. Names follow the default
        // locale, for example "Mar" for index 2 in English.
        final String monthName =
                new DateFormatSymbols(Locale.getDefault()).getShortMonths()[monthIndex];

        if (withYear) {
            // The number shown is one-based, so index 2 appears as 3 next to its name, with the
            // year after.
            label = context.getString(
                    LevelUpStringIds.levelup_cc_add_expiration_date_label_with_year_format,
                    monthIndex + 1, monthName, year);
        } else {
            label = context.getString(LevelUpStringIds.levelup_cc_add_expiration_date_label_format,
                    monthIndex + 1, monthName);
        }
    }

    /**
     * The spinner's adapter shows this.
     */
    @Override
    public String toString() {
        // The spinner shows whatever this returns, so it must stay the label.
        return label;
    }
}
