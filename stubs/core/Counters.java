// Stand-in for the internals of a third-party library that app/task/* calls under renamed names; a set of counters.
package core;

public class Counters {
}
