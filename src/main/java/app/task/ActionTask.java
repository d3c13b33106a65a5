/*
 * Runs one of three actions, chosen by kind, using a target, a payload and a stamp that are all
 * fixed at construction. Kind 0 wraps the payload and stamp in an OutputEvent and sends it with
 * code 26 to the collector of the target dispatcher's engine. If that payload is also the engine's
 * current output, kind 0 queues a signal for the engine's listeners. Kind 1 passes payload and
 * stamp to the target's a method. Every other kind hands the stamp and both entries to mr0.a.
 */
package app.task;

import core.ComponentListener;
import core.Engine;

import yads.dj3;
import yads.mr0;

public final class ActionTask implements Runnable {
    public final int kind;
    public final long stamp;
    public final Object target;
    public final Object payload;

    public ActionTask(Object target, Object payload, long stamp, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.stamp = stamp;
    }

    /**
     * Sets kind to 2, so run takes the default branch. That branch casts target and payload back
     * to model.Entry, so the general constructor with any kind other than 0 or 1 also needs Entry
     * values.
     */
    public ActionTask(long stamp, model.Entry target, model.Entry msg) {
        kind = 2;
        this.stamp = stamp;
        this.target = target;
        this.payload = msg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Kind 0 needs an EventDispatcher target whose listener is a ComponentListener.
                // Any other target fails here with a ClassCastException.
                Engine engine = ((ComponentListener) ((dispatch.EventDispatcher) target).listener).engine;
                analytics.Collector collector = (analytics.Collector) engine.collector;
                analytics.EventTime eventTime = collector.currentEventTime();
                analytics.OutputEvent event = new analytics.OutputEvent(eventTime, payload, stamp, 0);
                collector.send(eventTime, 26, event);
                // Also notify the engine's listeners when the payload is its current output
                if (engine.output == payload) {
                    // The test above compares references, so an equal but distinct payload does
                    // not queue this signal.
                    util.Signal evt = new util.Signal(5);
                    engine.listeners.queueEvent(26, evt);
                }
                break;
            }
            case 1:
                ((dj3) target).a(payload, stamp);
                break;
            default:
                mr0.a(stamp, (model.Entry) target, (model.Entry) payload);
                break;
        }
    }
}
