package com.meldelia.levelup.ui.fragment;

/**
 * Marks the EV URL request processed and shows content when j() holds.
 */
final class CarrierAccountUnlockRunnable implements Runnable {

    final CarrierAccountUpdateTask task;

    CarrierAccountUnlockRunnable(final CarrierAccountUpdateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        final AbstractAddSprintBillingFragment fragment = task.fragment;
        // The flag is set before the check, so j() sees it.
        fragment.evUrlRequestProcessed = true;
        if (fragment.isAdded()) {
            fragment.setContentShown(true);
        }
    }
}
