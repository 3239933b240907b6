package com.meldelia.levelup.ui.fragment;

/**
 * Marks the EV URL request processed and shows content when the fragment is added.
 */
final class CarrierAccountUnlockRunnable implements Runnable {

    final CarrierAccountUpdateTask task;

    CarrierAccountUnlockRunnable(final CarrierAccountUpdateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        final AbstractAddSprintBillingFragment fragment = task.fragment;
        // The flag is set before the check, so it is kept even when the fragment is not added.
        fragment.evUrlRequestProcessed = true;
        if (fragment.isAdded()) {
            fragment.setContentShown(true);
        }
    }
}
