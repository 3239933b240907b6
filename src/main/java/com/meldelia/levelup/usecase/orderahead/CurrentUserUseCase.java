/*
 * Emits the current user from two sources in turn: first the value a UserLoader reads locally,
 * then the user extracted from the server response to a UserRequestBuilder request. Both pass
 * through UserNonNullFilter, and because BaseUseCase caches the combined stream, each source runs
 * at most once per instance.
 */
package com.meldelia.levelup.usecase.orderahead;

import rx.Observable;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.request.factory.UserRequestBuilder;
import com.meldelia.levelup.core.net.response.parser.UserResponseParser;
import com.meldelia.levelup.api.client.LevelUpApiClient;
import com.meldelia.levelup.api.client.UserNonNullFilter;
import com.meldelia.levelup.api.client.UserExtractor;
import com.meldelia.levelup.reactive.LoaderObservable;
import com.meldelia.levelup.ui.loader.UserLoader;
import com.meldelia.levelup.usecase.BaseUseCase;

public final class CurrentUserUseCase extends BaseUseCase<User> {

    private final LevelUpApiClient component;

    public CurrentUserUseCase(final LevelUpApiClient component) {
        this.component = component;
    }

    @Override
    protected final Observable<User> createObservable() {
        final Observable<User> cache = new LoaderObservable(new UserLoader(component.context)).toObservable();

        final Observable<User> server = this.component.execute(
                new UserRequestBuilder(component.context, new AccessTokenCacheRetriever()).build(),
                new UserResponseParser()).map(new UserExtractor(component));

        // concat subscribes to the server request only after the loader stream completes, so a
        // stored user always arrives before the fresh one.
        return Observable.concat(cache, server).filter(new UserNonNullFilter(component));
    }
}
