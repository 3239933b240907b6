/*
 * Squares a RectangleImageButton by copying its width into its layout height whenever a global
 * layout finds the two differ.
 */
package com.example.levelup.whitelabel.app.ui.view;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Makes the button's height match its width after each layout pass.
 */
final class SquareLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final RectangleImageButton button;

	SquareLayoutListener(RectangleImageButton button) {
		this.button = button;
	}

	@Override
	public void onGlobalLayout() {
		// The check ends the cycle: requestLayout triggers another pass, and once height equals
		// width nothing further is requested.
		if (button.getWidth() != button.getHeight()) {
			final ViewGroup.LayoutParams lp = button.getLayoutParams();
			lp.height = button.getWidth();
			button.requestLayout();
		}
	}
}
