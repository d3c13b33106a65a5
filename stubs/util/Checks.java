// Stand-in for the internals of a third-party library that app/connection/ConnectionTracker calls under renamed names; a null check.
package util;

public final class Checks {
    public static <T> T checkNotNull(T value) {
        if (value == null) throw new NullPointerException();
        return value;
    }
}
