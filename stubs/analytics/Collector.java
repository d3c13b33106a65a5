// Stand-in for the internals of a third-party library that app/task/* calls under renamed names; hands each sent event on to the public list sent.
package analytics;

import java.util.ArrayList;
import java.util.List;

public class Collector {
    public final EventQueue queue = new EventQueue();
    public final List<Object[]> sent = new ArrayList<>();

    public EventTime currentEventTime() {
        return new EventTime(null);
    }

    public EventTime eventTimeFor(Object entry) {
        return new EventTime(entry);
    }

    public void send(EventTime time, int eventId, Object event) {
        sent.add(new Object[] {time, eventId, event});
    }
}
