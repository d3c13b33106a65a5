// Stand-in for the internals of a third-party library that app/task2/DeferredTask calls under renamed names; holds a result.
package result;

public class ResultHolder {
}
