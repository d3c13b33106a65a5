/*
 * Both constructors take an int and a long, and only the order of those two arguments decides the
 * kind. Index then stamp gives kind 0, and stamp then index gives kind 1. run looks up the
 * collector through the owner's listener and engine, and takes an event time from the collector
 * queue's reading value. It then sends a FrameEvent with code 1018 for kind 0 or 1021 otherwise;
 * the two event constructors take their arguments in different layouts.
 */
package app.task;

import core.ComponentListener;

/** Sends a frame event to the collector of the dispatcher's listener; the kind picks the event. */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final dispatch.EventDispatcher owner;
    public final int index;
    public final long stamp;

    public DispatchTask(dispatch.EventDispatcher owner, int index, long stamp) {
        kind = 0;
        this.owner = owner;
        this.index = index;
        this.stamp = stamp;
    }

    /**
     * Overload resolution uses the static argument types, so the order of arguments matters. For
     * example, new DispatchTask(d, 3, 10L) builds kind 0, and new DispatchTask(d, 10L, 3) builds
     * kind 1.
     */
    public DispatchTask(dispatch.EventDispatcher owner, long stamp, int index) {
        kind = 1;
        this.owner = owner;
        this.stamp = stamp;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                analytics.Collector collector = (analytics.Collector) ((ComponentListener) owner.listener).engine.collector;
                analytics.EventTime eventTime = collector.eventTimeFor(collector.queue.reading);
                analytics.FrameEvent msg = new analytics.FrameEvent(index, stamp, eventTime);
                collector.send(eventTime, 1018, msg);
                break;
            }
            default:
                analytics.Collector collector = (analytics.Collector) ((ComponentListener) owner.listener).engine.collector;
                analytics.EventTime eventTime = collector.eventTimeFor(collector.queue.reading);
                // This event puts a literal 0 between the index and the stamp.
                analytics.FrameEvent msg = new analytics.FrameEvent(eventTime, index, 0, stamp);
                collector.send(eventTime, 1021, msg);
                break;
        }
    }
}
