/*
 * Turns analytics events registered under the "fiam" name into a hot stream of strings shared by
 * all subscribers.
 */
package app.coroutines;

import connector.AnalyticsConnector;

import rx.Flowable;
import rx.FlowableEmitter;
import rx.FlowableSource;

import rxflowable.FlowableCreate;

import rxflowables.ConnectableFlowable;

public class FiamListener {

    public final AnalyticsConnector analytics;
    public final ConnectableFlowable<String> subject;

    public AnalyticsConnector.Handle registration;

    public FiamListener(AnalyticsConnector analytics) {
        this.analytics = analytics;
        EventSource source = new EventSource();
        int bufferSize = Flowable.BUFFER_SIZE;
        subject = new FlowableCreate<>(source, 3).publish();
        // Connecting subscribes to EventSource at once, so the analytics listener is registered
        // inside the constructor and late subscribers miss earlier events.
        subject.connect();
    }

    public class EventSource implements FlowableSource<String> {
        @Override
        public void subscribe(FlowableEmitter<String> emitter) {
            // The handle goes into the outer object's field, and a new upstream subscription would
            // overwrite it.
            registration = analytics.registerListener("fiam", new FiamEventForwarder(emitter));
        }
    }
}
