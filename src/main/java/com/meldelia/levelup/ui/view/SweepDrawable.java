package com.meldelia.levelup.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

/**
 * A pie slice ("sweep") drawn within a box at the origin: from {@link #startAngle} clockwise over
 * {@link #sweepAngle}, in degrees, 0 being 3 o'clock as on a {@link Canvas}.
 */
/* package */final class SweepDrawable {

    /**
     * The box of the sweep.
     */
    @NonNull
    private final RectF bounds = new RectF();

    /**
     * Where the sweep starts, in degrees.
     */
    /* package */float startAngle;

    /**
     * How far the sweep goes, in degrees.
     */
    /* package */float sweepAngle;

    /**
     * Sets the size of the box.
     *
     * @param width the width, in pixels.
     * @param height the height, in pixels.
     */
    /* package */void resize(final int width, final int height) {
        // The box starts at 0,0 because draw expects the canvas already translated to the box's
        // corner.
        bounds.set(0, 0, width, height);
    }

    /**
     * Draws the sweep.
     *
     * @param canvas the canvas, translated to the box's corner.
     * @param paint the paint to fill the sweep with.
     */
    /* package */void draw(@NonNull final Canvas canvas, @NonNull final Paint paint) {
        // Passing true for useCenter joins both ends of the arc to the box's center, so the paint
        // fills a wedge rather than a curved band. A sweep of 360 degrees or more fills the whole
        // oval.
        canvas.drawArc(bounds, startAngle, sweepAngle, true, paint);
    }
}
