// Stand-in for the internals of a third-party library that app/task/* calls under renamed names; records each queued (event id, signal) pair.
package core;

import java.util.ArrayList;
import java.util.List;

public class ListenerSet {
    public final List<Object[]> queued = new ArrayList<>();

    public void queueEvent(int eventId, util.Signal signal) {
        queued.add(new Object[] {eventId, signal});
    }
}
