// Stand-in for the internals of a third-party library that app/task/* calls under renamed names; the queue whose reading entry events are timed for.
package analytics;

public class EventQueue {
    public Object reading;
}
