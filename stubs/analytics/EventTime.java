// Stand-in for the internals of a third-party library that app/task/* calls under renamed names; the time of an event, taken for an entry (null: now).
package analytics;

public class EventTime {
    public final Object entry;

    public EventTime(Object entry) {
        this.entry = entry;
    }
}
