package com.meldelia.levelup.api.client;

import com.meldelia.levelup.api.request.ApiResult;
import com.meldelia.levelup.core.model.User;

/**
 * Used to extract a {@link User} from an {@link ApiResult}.
 */
public final class UserExtractor implements rx.functions.Func1 {
    final LevelUpApiClient client;

    /**
     * Instantiates a new extractor to retrieve a {@link User} from an {@link ApiResult}.
     *
     * @param client the API client.
     */
    public UserExtractor(final LevelUpApiClient client) {
        this.client = client;
    }

    @Override
    public final Object call(final Object result) {
        final ApiResult userApiResult = (ApiResult) result;
        // A failed or null result gives null, so this is paired with UserNonNullFilter to drop it.
        return userApiResult != null && userApiResult.response.isSuccess()
                ? (User) userApiResult.value : null;
    }
}
