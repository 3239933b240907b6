/*
 * A Refreshable that can also be told when loading starts or stops.
 */
package com.meldelia.levelup.ui.fragment;

public interface LoadingCallback extends Refreshable {
    void setLoading(boolean loading);
}
