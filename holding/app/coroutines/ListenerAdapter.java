/*
 * Handles an mc.a_2 event for an AutoInitController: the event must be non-null, and the
 * controller's shared enabled flag is read.
 */
package app.coroutines;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ListenerAdapter implements mc.b_2 {
    public final AutoInitController controller;

    public ListenerAdapter(AutoInitController autoInitController) {
        this.controller = autoInitController;
    }

    @Override
    public void a(mc.a_2 event) {
        AutoInitController controller = this.controller;
        Objects.requireNonNull(event);
        AtomicBoolean enabled = controller.enabled;
        Objects.requireNonNull(null);
        throw null;
    }
}
