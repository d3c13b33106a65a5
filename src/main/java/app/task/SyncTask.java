/*
 * For kind 0 it asks the owning dispatcher to report the counters. Any other kind sends a
 * CountersEvent with code 1020 to the collector of the owner's engine, timed by the collector
 * queue's reading value.
 */
package app.task;

import core.ComponentListener;

public final class SyncTask implements Runnable {
    public final int kind;

    public final dispatch.EventDispatcher owner;
    public final core.Counters item;

    public SyncTask(dispatch.EventDispatcher owner, core.Counters item, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                owner.report(item);
                break;
            default:
                // Takes the counters' lock so their latest values are visible here
                synchronized (item) {}
                // Same collector lookup as the other tasks: a listener that is not a
                // ComponentListener throws ClassCastException.
                analytics.Collector collector = (analytics.Collector) ((ComponentListener) owner.listener).engine.collector;
                analytics.EventTime eventTime = collector.eventTimeFor(collector.queue.reading);
                analytics.CountersEvent msg = new analytics.CountersEvent(eventTime, item, 3);
                collector.send(eventTime, 1020, msg);
                break;
        }
    }
}
