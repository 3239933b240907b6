package com.meldelia.levelup.ui.orderahead.presenter;

/**
 * A presenter manages the business logic when interacting with a view.
 *
 * @param <T> The type of view we are interacting with.
 */
public interface Presenter<T> {
}
