/*
 * Robolectric test that opens the preference screen and checks its scroll kind choices, its link
 * and ad entries and a one-time scroll note. The note is a dialog shown on first opening that sets
 * scroll_note in the default preferences. Because a second opening reads the same preferences, it
 * shows no new dialog.
 */
package style7.petswallpaper_7;

import android.app.AlertDialog;
import android.preference.*;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Test
	public void settingsScreen() {
		PreferenceActivityMy a = Robolectric.buildActivity(PreferenceActivityMy.class).setup().get();
		ListPreference kind = (ListPreference) a.findPreference("scroll_kind");
		// Four scroll kinds with string values 0 to 3, the values SetTest writes to scroll_kind.
		assertEquals("[0, 1, 2, 3]", Arrays.toString(kind.getEntryValues()));
		assertEquals("https://play.google.com/store/apps/developer?id=Sample-Studio",
				a.findPreference("more_app").getIntent().getDataString());
		// The ads category holds the More apps + entry, whose intent carries data, and an ad
		// preference in its second place.
		PreferenceCategory ads = (PreferenceCategory) a.findPreference("ads_bottom");
		Preference plus = ads.findPreference("more_apps_plus");
		assertEquals("More apps +", plus.getTitle());
		assertNotNull(plus.getIntent().getData());
		assertTrue(ads.getPreference(1) instanceof PreferenceAdmob);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals(a.getString(R.string.scroll_not_supported), shadowOf(d).getMessage());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("scroll_note", false));
		// Opens the screen again with scroll_note already true; the latest dialog is still the
		// first one.
		Robolectric.buildActivity(PreferenceActivityMy.class).setup();
		assertSame(d, ShadowAlertDialog.getLatestAlertDialog()); // no second note
	}
}
