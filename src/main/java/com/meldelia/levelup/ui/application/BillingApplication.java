package com.meldelia.levelup.ui.application;

/**
 * Marks an application that wants the billing diagnostics: the request worker and the carrier
 * billing screen log their responses when the application implements it.
 */
public interface BillingApplication {
}
