/*
 * Checks two DeferredTask kinds: a null check on a ResultHolder, and notifying EmojiCompat init
 * callbacks.
 */
package app.task2;

import static org.junit.Assert.*;

import androidx.emoji2.text.EmojiCompat;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import result.ResultHolder;

public class DeferredTaskTest {
    @Test
    public void kind0NullChecksHolder() {
        // Kind 0 null-checks its holder: a fresh holder passes, null throws NullPointerException.
        new DeferredTask(null, new ResultHolder(), 0, 0).run();
        assertThrows(NullPointerException.class, () -> new DeferredTask(null, null, 0, 0).run());
    }

    @Test
    public void kind1NotifiesCopiedCallbacks() {
        StringBuilder log = new StringBuilder();
        EmojiCompat.InitCallback cb = new EmojiCompat.InitCallback() {
            public void onFailed(Throwable error) { log.append('a'); }
            public void onInitialized() { log.append('b'); }
        };
        ArrayList<Object> list = new ArrayList<>(List.of(cb));
        DeferredTask loaded = new DeferredTask(1, list);
        DeferredTask failed = new DeferredTask(list, 2, null);
        // This second cb is added after both tasks are built and is not notified, so the tasks
        // must have copied the list.
        list.add(cb);
        loaded.run();
        failed.run();
        new DeferredTask(cb, 0).run();
        // b comes from loaded, a from failed, and a from the single-callback form; an uncopied
        // list would have doubled the first two.
        assertEquals("baa", log.toString());
    }
}
