package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

/**
 * A {@link WebImageViewWithOverlay} whose band holds a summary under the title: a second, smaller
 * line (for example the credit available at a location).
 */
public class WebImageViewWithSummaryOverlay extends WebImageViewWithOverlay {

    /**
     * The size of the summary line, in sp.
     */
    private static final int TEXT1_TEXT_SIZE_SP = 14;

    /**
     * The summary line.
     */
    @NonNull
    private final TextView overlayText1;

    /**
     * @param context the context.
     */
    public WebImageViewWithSummaryOverlay(@NonNull final Context context) {
        this(context, null);
    }

    /**
     * @param context the context.
     * @param attrs the attributes.
     */
    public WebImageViewWithSummaryOverlay(@NonNull final Context context,
            @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param context the context.
     * @param attrs the attributes.
     * @param defStyleAttr the default style.
     */
    public WebImageViewWithSummaryOverlay(@NonNull final Context context,
            @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs after the super constructor has added the title, so the summary becomes the
        // band's second line, under it.
        overlayText1 = addOverlayLine(TEXT1_TEXT_SIZE_SP);
    }

    /**
     * @param text the summary shown under the title, or {@code null} for none.
     */
    public void setOverlayText1(@Nullable final CharSequence text) {
        setLine(overlayText1, text);
    }

    /**
     * Loads and shows the image at {@code url}.
     *
     * @param url the image's URL, or {@code null} for none.
     * @param imageLoader the loader to load it with.
     */
    public void setImageUrl(@Nullable final String url, @NonNull final ImageLoader imageLoader) {
        // This view is a FrameLayout, not an image view, so the URL goes to the inner image. A new
        // URL, or null, drops the request for the one before.
        getWebImageView().setImageUrl(url, imageLoader);
    }
}
