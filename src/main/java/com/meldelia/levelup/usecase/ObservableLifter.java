package com.meldelia.levelup.usecase;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Transformer applied by BaseUseCase to every created observable to set where work runs and where
 * results arrive.
 */
final class ObservableLifter implements Observable.Transformer {

    final BaseUseCase outer;

    ObservableLifter(BaseUseCase instance) {
        outer = instance;
    }

    @SuppressWarnings({"unchecked", "JavaDoc"})
    @Override
    public final Object call(Object param) {
        /*
         * Move the work onto one scheduler and deliver the results on another. Scalar observables take a
         * shortcut instead of the buffered operator.
         */
        final Observable initialTask = ((Observable) param).subscribeOn(Schedulers.io());
        final Scheduler scheduler = AndroidSchedulers.mainThread();
        // A scalar observable skips the buffered operator; other observables use it with the
        // default buffer size.
        return initialTask.observeOn(scheduler);
    }
}
