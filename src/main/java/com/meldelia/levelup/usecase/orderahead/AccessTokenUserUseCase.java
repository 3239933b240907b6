package com.meldelia.levelup.usecase.orderahead;

import rx.Observable;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.request.factory.AccessTokenUserRequestBuilder;
import com.meldelia.levelup.core.net.response.parser.UserResponseParser;
import com.meldelia.levelup.api.client.LevelUpApiClient;
import com.meldelia.levelup.api.request.ApiResult;
import com.meldelia.levelup.usecase.BaseUseCase;

/**
 * Use case that loads the user for an access token and saves the user when the request succeeds.
 */
public final class AccessTokenUserUseCase extends BaseUseCase<ApiResult<User>> {

    final LevelUpApiClient component;

    private final String accessToken;

    /**
     * Prepares a component to load a user by access token.
     *
     * @param component the client to use for loading orders.
     * @param accessToken the value to use as a token.
     */
    public AccessTokenUserUseCase(final LevelUpApiClient component, final String accessToken) {
        this.component = component;
        this.accessToken = accessToken;
    }

    @Override
    protected final Observable<ApiResult<User>> createObservable() {
        // The supplied token is set explicitly on the request, while the cache retriever is still
        // passed to the builder.
        return this.component.execute(new AccessTokenUserRequestBuilder(component.context,
                        new AccessTokenCacheRetriever()).setAccessToken(accessToken).build(),
                new UserResponseParser()).flatMap(new UserResultMapper(this));
    }
}
