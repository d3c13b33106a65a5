// Stand-in for the internals of a third-party library that app/task/* calls under renamed names; an output event.
package analytics;

public class OutputEvent {
    public final EventTime time;
    public final Object output;
    public final long stamp;
    public final int flags;

    public OutputEvent(EventTime time, Object output, long stamp, int flags) {
        this.time = time;
        this.output = output;
        this.stamp = stamp;
        this.flags = flags;
    }
}
