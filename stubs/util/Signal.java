// Stand-in for the internals of a third-party library that app/task/* calls under renamed names; a signal with a code.
package util;

public class Signal {
    public final int code;

    public Signal(int code) {
        this.code = code;
    }
}
