// Stand-in for the internals of a third-party library that app/task2/DeferredTask calls under renamed names; the init callback (a: failed, b: loaded).
package androidx.emoji2.text;

public interface j_2 {
    void a();

    void b();
}
