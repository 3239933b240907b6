/*
 * Checked exception signalling that a deep link URI lacks a usable parameter.
 */
package com.meldelia.levelup.ui.fragment;

final class InvalidDeepLinkException extends Exception {
    public InvalidDeepLinkException(String message) {
        super(message);
    }
}
