/*
 * Checks ConnectionTracker's bind and unbind against Robolectric's ShadowApplication, which
 * records bound and unbound connections. Binding is refused for a package marked stopped. Ordinary
 * connections are recorded by identity, and GuardedConnection subclasses are left unrecorded.
 * Unbinding goes through the recorded instance and survives an unbind that throws.
 */
package app.connection;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import service.GuardedConnection;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTrackerTest {
    final Application app = RuntimeEnvironment.getApplication();
    final ShadowApplication shadow = shadowOf(app);
    final ConnectionTracker tracker = new ConnectionTracker();

    /**
     * Empty callbacks, so the tests see only how the tracker treats the GuardedConnection type.
     */
    static class Guarded extends GuardedConnection {
        public void onServiceConnected(ComponentName n, IBinder b) {}
        public void onServiceDisconnected(ComponentName n) {}
    }

    /** All instances are equal, so only identity tells them apart. */
    static class Plain implements ServiceConnection {
        public void onServiceConnected(ComponentName n, IBinder b) {}
        public void onServiceDisconnected(ComponentName n) {}
        public boolean equals(Object o) { return o instanceof Plain; }
        public int hashCode() { return 1; }
    }

    /**
     * Builds an explicit intent whose component is in package pkg, e.g. to("x") names x/x.S.
     */
    static Intent to(String pkg) {
        return new Intent().setComponent(new ComponentName(pkg, pkg + ".S"));
    }

    @Test
    public void bindRefusesStoppedAndRecordsAllButGuarded() {
        PackageInfo p = new PackageInfo();
        p.packageName = "stopped";
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = "stopped";
        // A package installed with FLAG_STOPPED must be refused, and no connection may reach the
        // shadow.
        p.applicationInfo.flags |= ApplicationInfo.FLAG_STOPPED;
        shadowOf(app.getPackageManager()).installPackage(p);
        Plain c = new Plain();
        assertFalse(tracker.bindService(app, "t", to("stopped"), c, 1, null));
        assertTrue(shadow.getBoundServiceConnections().isEmpty());

        // A package that is not installed at all is still bound, and the map records c under
        // itself.
        assertTrue(tracker.bindService(app, "t", to("unknown"), c, 1, null));
        assertSame(c, tracker.connections.get(c));
        Guarded g = new Guarded();
        List<Runnable> executed = new ArrayList<>();
        // With an executor, a guarded connection binds, stays out of the map and hands exactly one
        // Runnable to the executor.
        assertTrue(tracker.bindService(app, "t", to("unknown"), g, 1, executed::add));
        assertFalse(tracker.connections.containsKey(g));
        assertEquals(1, executed.size());
    }

    @Test
    public void unbindUsesRecordedConnectionAndSwallowsErrors() {
        Plain bound = new Plain();
        tracker.bindService(app, "t", to("x"), bound, 1, null);
        // A fresh Plain equals bound, so the lookup finds the entry and the shadow sees the
        // original instance unbound.
        tracker.unbindService(app, new Plain());
        assertSame(bound, shadow.getUnboundServiceConnections().get(0));
        assertFalse(tracker.connections.containsKey(bound));

        // The shadow now throws IllegalArgumentException on unbind; the tracker must swallow it
        // and still drop the entry.
        shadow.setUnbindServiceShouldThrowIllegalArgument(true);
        tracker.bindService(app, "t", to("x"), bound, 1, null);
        tracker.unbindService(app, bound);
        assertFalse(tracker.connections.containsKey(bound));
        // Unbinding a guarded connection that was never bound must not throw.
        tracker.unbindService(app, new Guarded());
    }
}
