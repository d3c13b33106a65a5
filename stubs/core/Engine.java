// Stand-in for the internals of a third-party library that app/task/* calls under renamed names; holds the collector, current output and listeners.
package core;

public class Engine {
    public Object collector;
    public Object output;
    public ListenerSet listeners = new ListenerSet();
}
