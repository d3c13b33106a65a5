package app.task;

/** Marks the listeners the tasks in this package hand events to. */
public interface Listener {
}
