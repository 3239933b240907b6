package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that has a reveal region to use in custom animation.
 */
@Deprecated
public final class LoyaltyProgressWipeImageView extends ImageView {

    /**
     * The region to use for the clipping rect for drawing the Image.
     */
    private final Rect mClipBounds = new Rect();

    /**
     * The propertyName identifier for this view.
     */
    private String mPropertyName;

    /**
     * Create the non-id based image view.
     *
     * @param context The Android context.
     */
    public LoyaltyProgressWipeImageView(@NonNull final Context context) {
        super(context);
        readPropertyName(null);
    }

    /**
     * Create the id based image view.
     *
     * @param context The Android context.
     * @param attrs The attributes to use.
     */
    public LoyaltyProgressWipeImageView(@NonNull final Context context,
                                        @Nullable final AttributeSet attrs) {
        super(context, attrs);
        readPropertyName(attrs);
    }

    /**
     * Create the id based image view.
     *
     * @param context The Android context.
     * @param attrs The attributes to use.
     * @param defStyle The style to apply.
     */
    public LoyaltyProgressWipeImageView(@NonNull final Context context,
                                        @Nullable final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        readPropertyName(attrs);
    }

    /**
     * Read the propertyName name from the attributes if given.
     *
     * @param attrs attributes to read, if not null.
     */
    private void readPropertyName(@Nullable final AttributeSet attrs) {
        if (null != attrs) {
            // The attribute is read from the android namespace; without it, or with no attributes,
            // getPropertyName falls back to fillFromBottom.
            mPropertyName = attrs.getAttributeValue(
                    "http://schemas.android.com/apk/res/android", "propertyName"); //$NON-NLS-1$
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onDraw(@NonNull final Canvas canvas) {
        // Drawing is limited to mClipBounds, which starts empty, so nothing shows until a fill
        // setter has run.
        canvas.clipRect(mClipBounds);
        super.onDraw(canvas);
    }

    /**
     * Get the propertyName identifier of this Object Animator image.
     *
     * @return the Android propertyName identifier for this view.
     */
    @NonNull
    @Keep
    public final String getPropertyName() {
        final String result;

        if (mPropertyName == null) {
            // The returned name is expected to match one of the Keep-annotated fill setters for
            // ObjectAnimator.
            result = "fillFromBottom"; //$NON-NLS-1$
        } else {
            result = mPropertyName;
        }

        return result;
    }

    /**
     * Sets the fill amount, clip top down, height bottom up.
     *
     * @param percentage the number from 0-1 of the percentage of the fill into view (top "fill").
     */
    @Keep
    public final void setFillFromTop(final float percentage) {
        // Bounds are computed from the current size; a call before layout gives 0 and an empty
        // clip.
        final int width = getWidth();
        final int height = getHeight();

        // Keeps the top part; at 0.25 with height 200 the clip runs from 0 to 50.
        mClipBounds.set(0, 0, width, height - (int) ((1 - percentage) * height));

        invalidate();
    }

    /**
     * Sets the fill amount, clip bottom up, height bottom up.
     *
     * @param percentage the number from 0-1 of the percentage of the fill into view (upward
     *                   "fill").
     */
    @Keep
    public final void setFillFromBottom(final float percentage) {
        final int width = getWidth();
        final int height = getHeight();

        // Keeps the bottom part; at 0.25 with height 200 the clip runs from 150 to 200.
        mClipBounds.set(0, (int) ((1 - percentage) * height), width, height);

        invalidate();
    }

    /**
     * Sets the fill percentage to the left, clip height top down, width left to right.
     *
     * @param percentage the number from 0-1 of the percentage of the fill into view (leftward
     *                   "fill").
     */
    @Keep
    public final void setFillFromLeft(final float percentage) {
        final int width = getWidth();
        final int height = getHeight();

        mClipBounds.set(0, 0, width - (int) ((1 - percentage) * width), height);

        invalidate();
    }

    /**
     * Sets the fill percentage to the right, clip height top down, width right to left.
     *
     * @param percentage the number from 0-1 of the percentage of the fill into view (rightward
     *                   "fill").
     */
    @Keep
    public final void setFillFromRight(final float percentage) {
        final int width = getWidth();
        final int height = getHeight();

        // Keeps the right part; at 0.25 with width 200 the clip runs from 150 to 200.
        mClipBounds.set((int) ((1 - percentage) * width), 0, width, height);

        invalidate();
    }
}
