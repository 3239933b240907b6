/*
 * An ImageButton whose every constructor registers a SquareLayoutListener, which after a layout
 * pass sets the button's height to its width.
 */
package com.example.levelup.whitelabel.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class RectangleImageButton extends ImageButton {

    public RectangleImageButton(Context context) {
        super(context);
        enforceSquareLayout();
    }

    public RectangleImageButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        enforceSquareLayout();
    }

    public RectangleImageButton(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        enforceSquareLayout();
    }

    /**
     * The listener is registered on the view tree observer and is never removed here, so it runs
     * on every global layout for as long as the button exists.
     */
    private void enforceSquareLayout() {
        getViewTreeObserver().addOnGlobalLayoutListener(
                new SquareLayoutListener(this));
    }
}
