// Stand-in for the internals of a third-party library that app/task/* calls under renamed names; a listener that holds its engine.
package core;

public class ComponentListener {
    public Engine engine;
}
