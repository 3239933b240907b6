/*
 * Ignores the value it receives and returns the ApiResult given at construction, so
 * UserResultMapper can run a save step and still emit the original lookup result.
 */
package com.meldelia.levelup.usecase.orderahead;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.api.request.ApiResult;

/**
 * Maps any value to the stored result.
 */
final class ConstantResultMapper implements rx.functions.Func1 {

    final UserResultMapper outer;

    final ApiResult<User> result;

    ConstantResultMapper(final UserResultMapper instance, final ApiResult<User> result) {
        outer = instance;
        this.result = result;
    }

    @Override
    public final Object call(final Object source) {
        return result;
    }
}
