package com.meldelia.levelup.ui.fragment;

/**
 * Stages of the process for carrier account updates.
 */
enum CarrierAccountRequestType {

    /**
     * POST to add a carrier account.
     */
    POST_CARRIER_ACCOUNT,

    /**
     * Poll the carrier account.
     */
    POLL_CARRIER_ACCOUNT,

    /**
     * GET the EVURL.
     */
    GET_EVURL,

    /**
     * PUT to update the carrier account.
     */
    PUT_CARRIER_ACCOUNT,

    /**
     * Poll the carrier account after it has been updated.
     */
    POLL_FINALIZED_CARRIER_ACCOUNT,
}
