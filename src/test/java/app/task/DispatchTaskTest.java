/*
 * Checks that DispatchTask sends one FrameEvent per kind, numbered 1018 for kind 1 and 1021 for
 * kind 2.
 */
package app.task;

import static org.junit.Assert.*;

import analytics.Collector;
import analytics.FrameEvent;
import dispatch.EventDispatcher;
import org.junit.Test;

public class DispatchTaskTest {
    @Test
    public void sendsFrameEventPerKind() {
        Collector c = new Collector();
        c.queue.reading = "r";
        EventDispatcher d = ActionTaskTest.dispatcher(c);
        // The two constructors take kind and stamp in opposite orders. Both events carry index
        // equal to kind and stamp equal to 100 times kind, with the collector's queue reading as
        // the time entry.
        new DispatchTask(d, 1, 100L).run();
        new DispatchTask(d, 200L, 2).run();
        assertEquals(1018, c.sent.get(0)[1]);
        assertEquals(1021, c.sent.get(1)[1]);
        for (int i = 0; i < 2; i++) {
            FrameEvent e = (FrameEvent) c.sent.get(i)[2];
            assertEquals(i + 1, e.index);
            assertEquals(100L * (i + 1), e.stamp);
            assertSame(c.sent.get(i)[0], e.time);
            assertEquals("r", e.time.entry);
        }
    }
}
