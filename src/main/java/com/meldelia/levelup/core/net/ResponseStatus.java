package com.meldelia.levelup.core.net;

/**
 * The statuses of a {@link LevelUpResponse} under the name the order ahead use cases use; each
 * constant is the {@link CarrierAccountStatus} of the same name.
 */
public final class ResponseStatus {

    /**
     * @see CarrierAccountStatus#OK
     */
    public static final CarrierAccountStatus OK = CarrierAccountStatus.OK;

    /**
     * @see CarrierAccountStatus#PROCESSING
     */
    public static final CarrierAccountStatus PROCESSING = CarrierAccountStatus.PROCESSING;

    /**
     * Only aliases live here, and they are the very CarrierAccountStatus instances, so == works
     * across both. There are no instances.
     */
    private ResponseStatus() {
        throw new UnsupportedOperationException();
    }
}
