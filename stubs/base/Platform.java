// Stand-in for the internals of a third-party library that app/task/* calls under renamed names; the platform API level, set by the host (left plain so that reading it needs no Android runtime).
package base;

public final class Platform {
    public static int level;
}
