// Stand-in for the internals of a third-party library that app/task/* calls under renamed names; an event carrying counters.
package analytics;

public class CountersEvent {
    public final EventTime time;
    public final core.Counters counters;
    public final int type;

    public CountersEvent(EventTime time, core.Counters counters, int type) {
        this.time = time;
        this.counters = counters;
        this.type = type;
    }
}
