package com.meldelia.levelup.ui.text;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public final class HtmlUtils {

    /**
     * @param string
     *            the string to format.
     * @return A formatted text string with html styling and no flags.
     *             Use for text views.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(final String string) {
        // The flags overload exists from API 24; older releases only have the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY);

        } else {
            return Html.fromHtml(string);
        }
    }
}
