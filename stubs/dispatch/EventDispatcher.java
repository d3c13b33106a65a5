// Stand-in for the internals of a third-party library that app/task/* calls under renamed names; holds the listener and records reported counters.
package dispatch;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher {
    public Object listener;
    public final List<core.Counters> reported = new ArrayList<>();

    public void report(core.Counters counters) {
        reported.add(counters);
    }
}
