// Stand-in for the internals of a third-party library that app/task/ActionTask calls under renamed names; links the second entry to the first with the stamp.
package yads;

public final class mr0 {
    public static void a(long stamp, model.Entry target, model.Entry msg) {
        target.linked = msg;
        target.stamp = stamp;
    }
}
