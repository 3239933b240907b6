package com.meldelia.levelup.ui.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

import com.meldelia.levelup.core.model.MonetaryValue;

/**
 * Formats the texts of the rewards and ordering screens: ordinal numbers ("1st", "22nd"), amounts
 * put into a format string, and format strings filled with styled arguments. Unlike
 * {@link String#format(String, Object...)}, the styled formats keep the spans of the arguments
 * (a step name in its color, an amount in its text appearance).
 */
public final class OrdinalFormatter {

    /**
     * @param number a number.
     * @return the number with its English ordinal suffix, for example "1st", "12th" or "23rd".
     */
    @NonNull
    public static String format(final int number) {
        // The sign is kept and the suffix follows the absolute value: -1 gives "-1st".
        return number + getOrdinalSuffix(number);
    }

    /**
     * @param number a number.
     * @return its English ordinal suffix: "st" for 1, 21, 31..., "nd" for 2, 22..., "rd" for 3,
     * 23... and "th" for the others, 11, 12 and 13 included.
     */
    @NonNull
    public static String getOrdinalSuffix(final int number) {
        // The remainder is taken before abs, so even Integer.MIN_VALUE works: its remainder is
        // -48, giving 48 and "th".
        final int lastTwoDigits = Math.abs(number % 100);
        final String suffix;
        // 11, 12 and 13 (also 111, 212 and so on) take "th" even though they end in 1 to 3. That
        // is why this check comes before the last digit.
        if (lastTwoDigits >= 11 && lastTwoDigits <= 13) {
            suffix = "th";
        } else {
            // For example, 22 % 10 = 2 gives "nd", and 101 leaves 1 and gives "st".
            switch (lastTwoDigits % 10) {
                case 1:
                    suffix = "st";
                    break;
                case 2:
                    suffix = "nd";
                    break;
                case 3:
                    suffix = "rd";
                    break;
                default:
                    suffix = "th";
                    break;
            }
        }
        return suffix;
    }

    /**
     * @param context the context to read the string with.
     * @param formatId the id of a format string taking the amount as its first argument.
     * @param amount the amount.
     * @return the format filled with the amount and its currency symbol, for example
     * "Place Order $12.50".
     */
    @NonNull
    public static String format(@NonNull final Context context, @StringRes final int formatId,
            @NonNull final MonetaryValue amount) {
        // The amount goes in as a formatted string, so the format's first argument must be a
        // string conversion (%s or %1$s). A number conversion would fail.
        return context.getString(formatId, amount.getFormattedAmountWithCurrencySymbol(context));
    }

    /**
     * @param context the context to read the string with.
     * @param formatId the id of a format string whose arguments are texts ({@code %1$s} ...).
     * @param args the arguments; their spans are kept.
     * @return the filled format.
     */
    @NonNull
    public static CharSequence format(@NonNull final Context context,
            @StringRes final int formatId, @NonNull final CharSequence[] args) {
        // An empty style array leaves every argument as given.
        return formatStyled(context, formatId, args, new int[0]);
    }

    /**
     * @param context the context to read the string and the styles with.
     * @param formatId the id of a format string whose arguments are texts.
     * @param args the arguments.
     * @param styleIds the text appearance of each argument, by position; 0, or no entry, leaves an
     * argument as it is.
     * @return the same as {@link #formatStyled(Context, int, CharSequence[], int[])}.
     */
    @NonNull
    public static CharSequence format(@NonNull final Context context,
            @StringRes final int formatId, @NonNull final CharSequence[] args,
            @NonNull final int[] styleIds) {
        return formatStyled(context, formatId, args, styleIds);
    }

    /**
     * @param context the context to read the string and the styles with.
     * @param formatId the id of a format string whose arguments are texts.
     * @param args the arguments.
     * @param styleIds the text appearance of each argument, by position; 0, or no entry, leaves an
     * argument as it is.
     * @return the format filled with the arguments, each in its text appearance.
     */
    @NonNull
    public static CharSequence formatStyled(@NonNull final Context context,
            @StringRes final int formatId, @NonNull final CharSequence[] args,
            @NonNull final int[] styleIds) {
        final CharSequence[] styledArgs = new CharSequence[args.length];
        for (int i = 0; i < args.length; i++) {
            // styleIds may be shorter than args; a missing entry means no style. Extra entries are
            // ignored.
            final int styleId = i < styleIds.length ? styleIds[i] : 0;
            styledArgs[i] = applyStyle(context, args[i], styleId);
        }
        // The raw format is filled by formatSpanned, since getString with arguments would flatten
        // the arguments' spans to plain text.
        return formatSpanned(context.getString(formatId), styledArgs);
    }

    /**
     * @param context the context to read the style with.
     * @param text a text, or {@code null}.
     * @param styleId a text appearance, or 0 for none.
     * @return {@code text} in the text appearance.
     */
    @NonNull
    private static CharSequence applyStyle(@NonNull final Context context,
            @Nullable final CharSequence text, @StyleRes final int styleId) {
        // A null argument shows as nothing rather than failing the fill.
        if (null == text) {
            return "";
        }
        if (0 == styleId) {
            return text;
        }
        // A copy, so the caller's text doesn't receive the span. The copy keeps the text's own
        // spans.
        final SpannableStringBuilder styled = new SpannableStringBuilder(text);
        // EXCLUSIVE_EXCLUSIVE: text inserted next to the argument in the result does not take its
        // style.
        styled.setSpan(new TextAppearanceSpan(context, styleId), 0, styled.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styled;
    }

    /**
     * Fills a format string with texts, keeping their spans. It takes the specifiers that string
     * resources use for texts: {@code %1$s} (by position), {@code %s} (in turn), {@code %%} and
     * {@code %n}; any conversion letter inserts the argument's text as it is.
     *
     * @param format the format.
     * @param args the arguments.
     * @return the filled format.
     * @throws IllegalArgumentException if the format names an argument that is not given.
     */
    @NonNull
    /* package */static CharSequence formatSpanned(@NonNull final String format,
            @NonNull final CharSequence[] args) {
        final SpannableStringBuilder result = new SpannableStringBuilder();
        int nextArg = 0;
        int i = 0;
        while (i < format.length()) {
            final char c = format.charAt(i);
            // A lone '%' as the last character is kept as text.
            if ('%' != c || i + 1 >= format.length()) {
                result.append(c);
                i++;
                continue;
            }
            final char next = format.charAt(i + 1);
            if ('%' == next) {
                result.append('%');
                i += 2;
                continue;
            }
            if ('n' == next) {
                result.append('\n');
                i += 2;
                continue;
            }
            // %[index$][flags][width]conversion
            int j = i + 1;
            // -1 means the specifier names no position.
            int index = -1;
            int digitsEnd = j;
            while (digitsEnd < format.length() && Character.isDigit(format.charAt(digitsEnd))) {
                digitsEnd++;
            }
            // Digits count as a position only when followed by '$': "%2$s" gives index 1. In
            // "%10s" the digits are a width and are skipped below.
            if (digitsEnd > j && digitsEnd < format.length() && '$' == format.charAt(digitsEnd)) {
                index = Integer.parseInt(format.substring(j, digitsEnd)) - 1;
                j = digitsEnd + 1;
            }
            // Flags, width and precision are skipped; the first letter ends the specifier.
            while (j < format.length() && !Character.isLetter(format.charAt(j))) {
                j++;
            }
            if (j >= format.length()) {
                // For example, a format ending in "%5" has no conversion letter.
                throw new IllegalArgumentException("Incomplete format specifier in " + format);
            }
            if (index < 0) {
                // Only unnumbered specifiers advance the turn: "%2$s %s" inserts args[1], then
                // args[0].
                index = nextArg;
                nextArg++;
            }
            if (index >= args.length) {
                throw new IllegalArgumentException("Missing argument " + (index + 1) + " for "
                        + format);
            }
            // Appending keeps the argument's spans. The same argument may be inserted more than
            // once, as with a repeated "%1$s".
            result.append(args[index]);
            // Resumes just after the conversion letter.
            i = j + 1;
        }
        return result;
    }

    private OrdinalFormatter() {
        throw new UnsupportedOperationException();
    }
}
