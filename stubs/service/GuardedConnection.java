// Stand-in for the internals of a third-party library that app/connection/ConnectionTracker calls under renamed names; a connection bound without being recorded.
package service;

public abstract class GuardedConnection implements android.content.ServiceConnection {
}
