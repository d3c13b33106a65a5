// Stand-in for the internals of a third-party library that app/task/ActionTask calls under renamed names; receives a payload with its stamp.
package yads;

public interface dj3 {
    void a(Object payload, long stamp);
}
