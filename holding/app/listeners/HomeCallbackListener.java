package app.listeners;

import callbacks.CallbackEvent;
import callbacks.EventSource;

import com.norrito.free.ui.HomeActivity;

import runtime.Intrinsics;

/**
 * Forwards the callback event to the home activity.
 */
public final class HomeCallbackListener implements EventSource.Listener {
    public final HomeActivity activity;

    public HomeCallbackListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(CallbackEvent event) {
        HomeActivity activity = this.activity;
        // Throws if the activity field is null. The event's content is ignored; only its arrival
        // is forwarded.
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.onCallbackReceived();
    }
}
