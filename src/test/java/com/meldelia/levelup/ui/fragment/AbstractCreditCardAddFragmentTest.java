/*
 * Checks the two static rules of the card form: isValidCardNumber wants an all-digit number of a
 * valid length with a correct check digit, and isExpired compares a year and month with a given
 * calendar.
 */
package com.meldelia.levelup.ui.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

/**
 * The card form's rules: a card number's length and check digit, and a card's expiry at the end
 * of its month.
 */
public class AbstractCreditCardAddFragmentTest {

    @Test
    public void aCardNumberNeedsItsCheckDigitAndLength() {
        assertTrue(AbstractCreditCardAddFragment.isValidCardNumber("4242424242424242"));
        // A 15-digit number passes, so the length rule accepts more than one length.
        assertTrue(AbstractCreditCardAddFragment.isValidCardNumber("378282246310005"));
        // Only the last digit differs from the first number, so only the check digit fails here.
        assertFalse(AbstractCreditCardAddFragment.isValidCardNumber("4242424242424241"));
        // These eight digits have a correct check digit (the Luhn sum is 40), so only the length
        // fails.
        assertFalse(AbstractCreditCardAddFragment.isValidCardNumber("42424242"));
        assertFalse(AbstractCreditCardAddFragment.isValidCardNumber("4242x24242424242"));
    }

    @Test
    public void aCardExpiresAfterItsMonth() {
        final Calendar now = Calendar.getInstance();
        // The month given to isExpired counts from 1: Calendar.MARCH is 2 inside Calendar, yet
        // isExpired(2030, 3) is March.
        now.set(2030, Calendar.MARCH, 15);
        // The current month itself is not expired, because a card lasts to the end of its month.
        assertFalse(AbstractCreditCardAddFragment.isExpired(2030, 3, now));
        assertFalse(AbstractCreditCardAddFragment.isExpired(2031, 1, now));
        assertTrue(AbstractCreditCardAddFragment.isExpired(2030, 2, now));
        assertTrue(AbstractCreditCardAddFragment.isExpired(2029, 12, now));
        // No date chosen yet.
        assertTrue(AbstractCreditCardAddFragment.isExpired(-1, -1, now));
    }
}
