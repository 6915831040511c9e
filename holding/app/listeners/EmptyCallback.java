package app.listeners;

import callbacks.StatusSource;

/**
 * Shared listener instance without behaviour of its own.
 */
public final class EmptyCallback implements StatusSource.Listener {
    /**
     * Single shared instance; it declares no methods of its own.
     */
    public static final EmptyCallback INSTANCE = new EmptyCallback();
}
