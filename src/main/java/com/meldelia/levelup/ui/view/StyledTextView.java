package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text view built in code that takes its look from a theme attribute naming a style, as the
 * views the framework inflates do (for example the text of an action bar tab, from
 * {@code actionBarTabTextStyle}).
 */
public class StyledTextView extends AppCompatTextView {

    /**
     * @param context the context whose theme holds the style.
     * @param styleAttr the theme attribute that names the style.
     */
    public StyledTextView(@NonNull final Context context, @AttrRes final int styleAttr) {
        // With no attributes, the look comes wholly from the style the theme names. A theme
        // without that attribute leaves the plain text view defaults.
        super(context, null, styleAttr);
    }

    /**
     * @param context the context.
     * @param attrs the attributes.
     */
    public StyledTextView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        // Layout inflation calls this two-argument constructor.
        super(context, attrs);
    }

    /**
     * @param context the context.
     * @param attrs the attributes.
     * @param styleAttr the theme attribute that names the default style.
     */
    public StyledTextView(@NonNull final Context context, @Nullable final AttributeSet attrs,
            @AttrRes final int styleAttr) {
        super(context, attrs, styleAttr);
    }
}
