// Stand-in for the internals of a third-party library that app/locale/LocaleListHolder calls under renamed names; the first locale of a list.
package i18n;

import android.os.LocaleList;
import java.util.Locale;

public final class LocaleCompat {
    public static Locale getFirstLocale(LocaleList list) {
        return list.isEmpty() ? null : list.get(0);
    }
}
