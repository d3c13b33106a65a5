// Stand-in for the internals of a third-party library that app/task/* calls under renamed names; a frame event in either of two argument orders.
package analytics;

public class FrameEvent {
    public final EventTime time;
    public final int index;
    public final int extra;
    public final long stamp;

    public FrameEvent(int index, long stamp, EventTime time) {
        this(time, index, 0, stamp);
    }

    public FrameEvent(EventTime time, int index, int extra, long stamp) {
        this.time = time;
        this.index = index;
        this.extra = extra;
        this.stamp = stamp;
    }
}
