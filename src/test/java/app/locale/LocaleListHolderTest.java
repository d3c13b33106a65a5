/*
 * Checks that LocaleListHolder passes get, isEmpty, equals, hashCode and toString through to the
 * wrapped LocaleList.
 */
package app.locale;

import static org.junit.Assert.*;

import android.os.LocaleList;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocaleListHolderTest {
    @Test
    public void delegatesToWrappedList() {
        LocaleList list = LocaleList.forLanguageTags("fr-FR,en");
        LocaleListHolder h = new LocaleListHolder(list);
        assertEquals(Locale.FRANCE, h.get());
        assertFalse(h.isEmpty());
        // Equality follows the wrapped list's contents: a separately built fr-FR,en list is equal,
        // en alone is not.
        assertEquals(new LocaleListHolder(LocaleList.forLanguageTags("fr-FR,en")), h);
        assertNotEquals(new LocaleListHolder(LocaleList.forLanguageTags("en")), h);
        assertEquals(list.hashCode(), h.hashCode());
        assertEquals(list.toString(), h.toString());
        LocaleListHolder empty = new LocaleListHolder(LocaleList.getEmptyLocaleList());
        // An empty list gives null from get rather than throwing.
        assertNull(empty.get());
        assertTrue(empty.isEmpty());
    }
}
