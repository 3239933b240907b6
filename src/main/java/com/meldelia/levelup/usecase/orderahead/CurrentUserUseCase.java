package com.meldelia.levelup.usecase.orderahead;

import a.c_2;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.request.factory.UserRequestBuilder;
import com.meldelia.levelup.core.net.response.parser.UserResponseParser;
import com.meldelia.levelup.api.client.LevelUpApiClient;
import com.meldelia.levelup.api.client.UserNonNullFilter;
import com.meldelia.levelup.data.api.UserResultExtractor;
import com.meldelia.levelup.reactive.LoaderObservable;
import com.meldelia.levelup.ui.loader.UserLoader;
import com.meldelia.levelup.usecase.BaseUseCase;

/**
 * Use case that emits the cached user and then the user from the server, filtering out null users.
 */
public final class CurrentUserUseCase extends BaseUseCase<User> {

    private final LevelUpApiClient component;

    public CurrentUserUseCase(final LevelUpApiClient component) {
        this.component = component;
    }

    @Override
    protected final c_2<User> createObservable() {
        final c_2<User> cache = new LoaderObservable(new UserLoader(component.context)).toObservable();

        final c_2<User> server = this.component.execute(
                new UserRequestBuilder(component.context, new AccessTokenCacheRetriever()).build(),
                new UserResponseParser()).c(new UserResultExtractor(component));

        // The cache comes first so a stored user can be shown before the server responds.
        return c_2.a(cache, server).a(new UserNonNullFilter(component));
    }
}
