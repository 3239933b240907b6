package com.meldelia.levelup.usecase.orderahead;

import a.c_2;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.api.client.SaveUserCallable;
import com.meldelia.levelup.api.request.ApiResult;

/**
 * Saves a successful user result before emitting it; failures are emitted unchanged.
 */
final class UserResultMapper implements a.c.f {

    final AccessTokenUserUseCase outer;

    UserResultMapper(AccessTokenUserUseCase useCase) {
        outer = useCase;
    }

    @Override
    public final Object a(Object param) {
        final ApiResult<User> result = (ApiResult<User>) param;
        final c_2<ApiResult<User>> observable;
        if (result.response.isSuccessful()) {
            // The saved value is discarded and replaced by the original result, so subscribers
            // always get the API result.
            observable = c_2.a(new SaveUserCallable(outer.component, result.value)).c(
                    new ConstantResultMapper(this, result));
        } else {
            observable = c_2.b(result);
        }
        return observable;
    }
}
