/*
 * Wraps a platform LocaleList behind LocaleListInterface, delegating equality, hashing, emptiness
 * and text form to that list and taking its first locale through LocaleCompat.
 */
package app.locale;

import android.os.LocaleList;

import java.util.Locale;

import i18n.LocaleCompat;

public final class LocaleListHolder implements LocaleListInterface {
    public final LocaleList localeList;

    /**
     * The argument is cast, so it must be a LocaleList.
     */
    public LocaleListHolder(Object obj) {
        this.localeList = (LocaleList) obj;
    }

    @Override // app.locale.LocaleListInterface
    public final Object getLocaleList() {
        return this.localeList;
    }

    @Override
    public final boolean equals(Object obj) {
        // Compares the wrapped lists, so holders of equal lists are equal, matching hashCode.
        return this.localeList.equals(((LocaleListInterface) obj).getLocaleList());
    }

    @Override // app.locale.LocaleListInterface
    public final Locale get() {
        return LocaleCompat.getFirstLocale(this.localeList);
    }

    @Override
    public final int hashCode() {
        return this.localeList.hashCode();
    }

    @Override // app.locale.LocaleListInterface
    public final boolean isEmpty() {
        return this.localeList.isEmpty();
    }

    @Override
    public final String toString() {
        return this.localeList.toString();
    }
}
