package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A {@link WebImageView} with a band of text over its bottom edge: a title, white on a dark
 * shade so that it reads on any image. The band shows only while it has text.
 */
public class WebImageViewWithOverlay extends FrameLayout {

    /**
     * The color of the band: black at 60 %.
     */
    private static final int OVERLAY_COLOR = Color.argb(0x99, 0, 0, 0);

    /**
     * The padding of the band, in dp.
     */
    private static final int OVERLAY_PADDING_DP = 8;

    /**
     * The size of the title, in sp.
     */
    private static final int TITLE_TEXT_SIZE_SP = 18;

    /**
     * The image.
     */
    @NonNull
    private final WebImageView webImageView;

    /**
     * The band over the bottom of the image.
     */
    @NonNull
    private final LinearLayout overlay;

    /**
     * The title in the band.
     */
    @NonNull
    private final TextView overlayTitle;

    /**
     * @param context the context.
     */
    public WebImageViewWithOverlay(@NonNull final Context context) {
        this(context, null);
    }

    /**
     * @param context the context.
     * @param attrs the attributes.
     */
    public WebImageViewWithOverlay(@NonNull final Context context,
            @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param context the context.
     * @param attrs the attributes.
     * @param defStyleAttr the default style.
     */
    public WebImageViewWithOverlay(@NonNull final Context context,
            @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        webImageView = new WebImageView(context);
        // The height can follow the image's aspect ratio when the view wraps its content. Center
        // crop fills the box and trims the edges that overflow.
        webImageView.setAdjustViewBounds(true);
        webImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image is added first so it draws beneath the band, since a FrameLayout draws its
        // children in the order they were added.
        addView(webImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        overlay = new LinearLayout(context);
        overlay.setOrientation(LinearLayout.VERTICAL);
        overlay.setBackgroundColor(OVERLAY_COLOR);
        // This converts dp to pixels for this screen: 8 dp at density 2.0 is 16 pixels. The cast
        // drops any fraction.
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                OVERLAY_PADDING_DP, getResources().getDisplayMetrics());
        overlay.setPadding(padding, padding, padding, padding);
        // The band stays hidden until a line gets text, so an image without a title shows no empty
        // dark strip.
        overlay.setVisibility(GONE);
        // Bottom gravity pins the band to the image's lower edge, and its height follows its
        // visible lines.
        addView(overlay, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // The title is the band's first child, so lines added later appear under it.
        overlayTitle = addOverlayLine(TITLE_TEXT_SIZE_SP);
    }

    /**
     * @return the image, to set its URL.
     */
    @NonNull
    public WebImageView getWebImageView() {
        return webImageView;
    }

    /**
     * @param title the title shown over the image, or {@code null} for none.
     */
    public void setOverlayTitle(@Nullable final CharSequence title) {
        setLine(overlayTitle, title);
    }

    /**
     * Adds a line of text to the band.
     *
     * @param textSizeSp the size of its text, in sp.
     * @return the line, hidden until it has text.
     */
    @NonNull
    /* package */final TextView addOverlayLine(final int textSizeSp) {
        final TextView line = new TextView(getContext());
        line.setTextColor(Color.WHITE);
        // The size is in sp, so it follows the user's font size setting.
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        line.setEllipsize(TextUtils.TruncateAt.END);
        // Long text is cut at two lines with an ellipsis, which keeps one line from covering much
        // of the image.
        line.setMaxLines(2);
        line.setVisibility(GONE);
        overlay.addView(line, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return line;
    }

    /**
     * Sets the text of a line of the band, showing the band while any line has text.
     *
     * @param line the line.
     * @param text its text, or {@code null} (or empty) to hide it.
     */
    /* package */final void setLine(@NonNull final TextView line,
            @Nullable final CharSequence text) {
        line.setText(text);
        // Null and empty text both hide the line.
        line.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);

        // The band's visibility depends on every line, not just this one. Clearing the title
        // leaves the band shown while another line still has text.
        boolean anyShown = false;
        for (int i = 0; i < overlay.getChildCount(); i++) {
            if (VISIBLE == overlay.getChildAt(i).getVisibility()) {
                anyShown = true;
                break;
            }
        }
        overlay.setVisibility(anyShown ? VISIBLE : GONE);
    }
}
