/*
 * Runs ActionTask's constructor forms and checks each one's effect. One sends analytics events
 * through an EventDispatcher, one invokes a dj3 callback, and one links one Entry to another.
 */
package app.task;

import static org.junit.Assert.*;

import analytics.Collector;
import analytics.OutputEvent;
import core.ComponentListener;
import core.Engine;
import dispatch.EventDispatcher;
import java.util.List;
import model.Entry;
import org.junit.Test;
import util.Signal;
import yads.dj3;

public class ActionTaskTest {
    /**
     * Wires an EventDispatcher whose listener's engine sends to the given Collector;
     * DispatchTaskTest and SyncTaskTest reuse it.
     */
    static EventDispatcher dispatcher(Collector c) {
        ComponentListener l = new ComponentListener();
        l.engine = new Engine();
        l.engine.collector = c;
        EventDispatcher d = new EventDispatcher();
        d.listener = l;
        return d;
    }

    @Test
    public void runsEachKind() {
        Collector c = new Collector();
        EventDispatcher d = dispatcher(c);
        Engine engine = ((ComponentListener) d.listener).engine;
        engine.output = new String("out");
        new ActionTask(d, engine.output, 7, 0).run();
        // new String gives an output equal to engine.output but not the same object; both runs
        // send, yet only one listener signal, code 5 under 26, is queued.
        new ActionTask(d, new String("out"), 8, 0).run();
        assertEquals(2, c.sent.size());
        Object[] s = c.sent.get(0);
        assertEquals(26, s[1]);
        OutputEvent e = (OutputEvent) s[2];
        assertSame(engine.output, e.output);
        assertEquals(7, e.stamp);
        assertSame(s[0], e.time);
        List<Object[]> q = engine.listeners.queued;
        assertEquals(1, q.size());
        assertEquals(26, q.get(0)[0]);
        assertEquals(5, ((Signal) q.get(0)[1]).code);

        Object[] got = new Object[2];
        new ActionTask((dj3) (p, t) -> { got[0] = p; got[1] = t; }, "p", 9, 1).run();
        // The int stamp 9 reaches the callback widened to 9L.
        assertArrayEquals(new Object[] {"p", 9L}, got);
        Entry a = new Entry(), b = new Entry();
        // The three-argument form links a to b and stamps a with 4.
        new ActionTask(4, a, b).run();
        assertSame(b, a.linked);
        assertEquals(4, a.stamp);
    }
}
