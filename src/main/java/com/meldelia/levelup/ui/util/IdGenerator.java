package com.meldelia.levelup.ui.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out ids that are unique within the process, for loaders, worker requests and activity
 * request codes. Callers keep each id in a static field, so every id is taken once, when its class
 * is loaded. The ids stay within the lower 15 bits, so they are valid request codes for
 * {@link android.support.v4.app.FragmentActivity#startActivityForResult} (which takes only the
 * lower 16 bits) and never meet the codes of {@link ActivityResultCodes}, which use the 16th bit.
 * {@link #nextId()}, {@link #newId()} and {@link #generateId()} are the same call under the names
 * the callers use.
 */
public final class IdGenerator {

    /**
     * The largest id handed out; after it the ids start again at {@link #FIRST_ID}.
     */
    /* package */static final int MAX_ID = 0x7fff;

    /**
     * The first id handed out.
     */
    /* package */static final int FIRST_ID = 1;

    /**
     * The last id handed out.
     */
    private static final AtomicInteger LAST_ID = new AtomicInteger(FIRST_ID - 1);

    /**
     * @return an id that no earlier call returned (until {@link #MAX_ID} ids have been taken),
     * between {@link #FIRST_ID} and {@link #MAX_ID}.
     */
    public static int nextId() {
        // Compare-and-set loop: if another thread takes an id between get and set, this retries
        // from the new value. No two concurrent calls get the same id.
        while (true) {
            final int last = LAST_ID.get();
            // After MAX_ID (32767) it goes back to 1, so 0 is never returned and ids stay below
            // 0x8000. From then on, earlier ids are handed out again.
            final int next = last >= MAX_ID ? FIRST_ID : last + 1;
            if (LAST_ID.compareAndSet(last, next)) {
                return next;
            }
        }
    }

    /**
     * @return the same as {@link #nextId()}.
     */
    public static int newId() {
        return nextId();
    }

    /**
     * @return the same as {@link #nextId()}.
     */
    public static int generateId() {
        return nextId();
    }

    private IdGenerator() {
        throw new UnsupportedOperationException();
    }
}
