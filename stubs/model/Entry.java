// Stand-in for the internals of a third-party library that app/task/* calls under renamed names; an entry that can be linked to another.
package model;

public class Entry {
    public Entry linked;
    public long stamp;
}
