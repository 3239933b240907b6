package com.meldelia.levelup.core.net;

/**
 * The statuses of a {@link LevelUpResponse} under the name some screens use; each constant is the
 * {@link CarrierAccountStatus} of the same name, so they compare equal with
 * {@link LevelUpResponse#status}.
 */
public final class LevelUpStatus {

    /**
     * @see CarrierAccountStatus#OK
     */
    public static final CarrierAccountStatus OK = CarrierAccountStatus.OK;

    /**
     * @see CarrierAccountStatus#LOGIN_REQUIRED
     */
    public static final CarrierAccountStatus LOGIN_REQUIRED = CarrierAccountStatus.LOGIN_REQUIRED;

    /**
     * @see CarrierAccountStatus#ERROR_NOT_FOUND
     */
    public static final CarrierAccountStatus ERROR_NOT_FOUND =
            CarrierAccountStatus.ERROR_NOT_FOUND;

    /**
     * @see CarrierAccountStatus#ERROR_NETWORK
     */
    public static final CarrierAccountStatus ERROR_NETWORK = CarrierAccountStatus.ERROR_NETWORK;

    /**
     * Constants only; the constructor throws so that even reflection cannot make an instance.
     */
    private LevelUpStatus() {
        throw new UnsupportedOperationException();
    }
}
