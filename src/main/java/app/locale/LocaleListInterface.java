/*
 * Read-only view of a locale list: its wrapped object, first locale and emptiness.
 */
package app.locale;

import java.util.Locale;

public interface LocaleListInterface {
    Object getLocaleList();

    Locale get();

    boolean isEmpty();
}
