/*
 * Checks SyncTask's two paths for a Counters object: reported to the dispatcher, or sent as a
 * CountersEvent.
 */
package app.task;

import static org.junit.Assert.*;

import analytics.Collector;
import analytics.CountersEvent;
import core.Counters;
import dispatch.EventDispatcher;
import java.util.List;
import org.junit.Test;

public class SyncTaskTest {
    @Test
    public void reportsOrSendsCounters() {
        Collector c = new Collector();
        c.queue.reading = "r";
        EventDispatcher d = ActionTaskTest.dispatcher(c);
        Counters n = new Counters();
        // Kind 0 adds the counters to d.reported, and nothing reaches the collector.
        new SyncTask(d, n, 0).run();
        assertEquals(List.of(n), d.reported);
        assertTrue(c.sent.isEmpty());
        // Kind 2 leaves reported unchanged and sends event 1020 with type 3 and the queue's
        // reading as time entry.
        new SyncTask(d, n, 2).run();
        assertEquals(1, d.reported.size());
        assertEquals(1020, c.sent.get(0)[1]);
        CountersEvent e = (CountersEvent) c.sent.get(0)[2];
        assertSame(n, e.counters);
        assertEquals(3, e.type);
        assertEquals("r", e.time.entry);
    }
}
