package com.meldelia.levelup.usecase;

import a.c_2;
import a.d.a.at;
import a.d.d.q;
import a.d.d.v;
import a.f_2;
import a.i_2;

/**
 * Transformer applied by BaseUseCase to every created observable to set where work runs and where
 * results arrive.
 */
final class ObservableLifter implements f_2 {

    final BaseUseCase outer;

    ObservableLifter(BaseUseCase instance) {
        outer = instance;
    }

    @SuppressWarnings({"unchecked", "JavaDoc"})
    @Override
    public final Object a(Object param) {
        /*
         * Move the work onto one scheduler and deliver the results on another. Scalar observables take a
         * shortcut instead of the buffered operator.
         */
        final c_2 initialTask = ((c_2) param).a(a.g.a_2.c());
        final i_2 scheduler = a.a.b.a_2.a();
        final int bufferSize = q.d;
        // A scalar observable skips the buffered operator; other observables use it with the
        // default buffer size.
        return initialTask instanceof v ? ((v) initialTask).b(scheduler)
                : initialTask.a(new at(scheduler, bufferSize));
    }
}
