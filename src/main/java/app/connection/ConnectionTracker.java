/*
 * Keeps one shared tracker that wraps Android service binding and unbinding. bindService refuses a
 * component whose package is marked stopped, chooses the executor-based binder from API 29 when an
 * executor is given, and records each connection that is not a GuardedConnection in a map keyed by
 * itself. unbindService looks that entry up, unbinds it and drops it from the map, swallowing the
 * exceptions unbinding can throw. GuardedConnection instances skip the map on both paths. A bind
 * and its unbind should use the same connection object so the map entry is cleared.
 */
package app.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import compat.ServiceBinder;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import util.Checks;

import service.GuardedConnection;

import wrapper.AppContext;

public final class ConnectionTracker {
    /**
     * Volatile so the double-checked lock in getInstance never hands another thread a half-built
     * instance.
     */
    public static volatile ConnectionTracker instance;
    public static final Object lock = new Object();
    /**
     * Maps each tracked connection to itself, which lets putIfAbsent report an earlier equal entry
     * and lets remove(key, value) drop only this exact object.
     */
    public final ConcurrentHashMap connections = new ConcurrentHashMap();

    /**
     * Creates the instance lazily under lock; the second null check stops two racing threads from
     * each building one.
     */
    public static ConnectionTracker getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ConnectionTracker();
                }
            }
        }
        ConnectionTracker connectionTracker = instance;
        Checks.checkNotNull(connectionTracker);
        return connectionTracker;
    }

    public final void unbindService(Context context, ServiceConnection serviceConnection) {
        if (!(serviceConnection instanceof GuardedConnection)) {
            ConcurrentHashMap concurrentHashMap = this.connections;
            if (concurrentHashMap.containsKey(serviceConnection)) {
                try {
                    // Unbinds the stored value rather than the argument; bindService stores the
                    // connection as its own value, so both are normally the same object.
                    context.unbindService((ServiceConnection) concurrentHashMap.get(serviceConnection));
                    return;
                } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException unused) {
                    return;
                } finally {
                    // Runs on both the normal return and the swallowed exception, so a failed
                    // unbind still clears the entry.
                    concurrentHashMap.remove(serviceConnection);
                }
            }
        }
        // Reached for guarded connections and for ones never tracked; errors are ignored, so
        // unbinding an unknown connection does nothing.
        try {
            context.unbindService(serviceConnection);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException unused2) {
        }
    }

    public final boolean bindService(Context context, String callerName, Intent intent, ServiceConnection serviceConnection, int flags, Executor executor) {
        ComponentName component = intent.getComponent();
        if (component != null) {
            String packageName = component.getPackageName();
            try {
                // A NameNotFoundException leaves the check inconclusive and binding is still
                // attempted.
                if ((AppContext.get(context).context.getPackageManager().getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_STOPPED) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException unused) {
            }
        }
        boolean bindService;
        if (!(serviceConnection instanceof GuardedConnection)) {
            ConcurrentHashMap concurrentHashMap = this.connections;
            // Binding the same object twice returns that object and logs nothing; the warning
            // fires only when a distinct but equal connection already holds the key.
            ServiceConnection serviceConnection2 = (ServiceConnection) concurrentHashMap.putIfAbsent(serviceConnection, serviceConnection);
            if (serviceConnection2 != null && serviceConnection != serviceConnection2) {
                Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", serviceConnection, callerName, intent.getAction()));
            }
            try {
                // The executor is used only from Android Q; below that, or when it is null, it is
                // ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && executor != null) {
                    bindService = ServiceBinder.bindService(flags, context, intent, serviceConnection, executor);
                } else {
                    bindService = context.bindService(intent, serviceConnection, flags);
                }
            } catch (Throwable throwable) {
                // Conditional remove keeps an earlier equal entry that belongs to another object,
                // then rethrows.
                concurrentHashMap.remove(serviceConnection, serviceConnection);
                throw throwable;
            }
            if (bindService) {
                return true;
            }
            // A bind that returns false is untracked again, so no later unbind is expected for it.
            concurrentHashMap.remove(serviceConnection, serviceConnection);
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && executor != null) {
            bindService = ServiceBinder.bindService(flags, context, intent, serviceConnection, executor);
        } else {
            bindService = context.bindService(intent, serviceConnection, flags);
        }
        return bindService;
    }
}
