/*
 * After an access-token user lookup succeeds, saves the user through SaveUserCallable, then
 * re-emits the original ApiResult through ConstantResultMapper instead of the callable's return
 * value. A failed result passes through unchanged, and no save is attempted.
 */
package com.meldelia.levelup.usecase.orderahead;

import rx.Observable;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.api.client.SaveUserCallable;
import com.meldelia.levelup.api.request.ApiResult;

final class UserResultMapper implements rx.functions.Func1 {

    final AccessTokenUserUseCase outer;

    UserResultMapper(AccessTokenUserUseCase useCase) {
        outer = useCase;
    }

    @Override
    public final Object call(Object param) {
        final ApiResult<User> result = (ApiResult<User>) param;
        final Observable<ApiResult<User>> observable;
        if (result.response.isSuccessful()) {
            observable = Observable.fromCallable(new SaveUserCallable(outer.component, result.value)).map(
                    new ConstantResultMapper(this, result));
        } else {
            observable = Observable.just(result);
        }
        return observable;
    }
}
