/*
 * Deprecated marker subtype of LoadingCallback that adds no methods.
 */
package com.meldelia.levelup.ui.fragment;

@Deprecated
public interface LegacyLoadingCallback extends LoadingCallback {
}
