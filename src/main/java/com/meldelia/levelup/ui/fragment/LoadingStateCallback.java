/*
 * Marker subtype of LoadingCallback that adds no methods of its own.
 */
package com.meldelia.levelup.ui.fragment;

public interface LoadingStateCallback extends LoadingCallback {
}
