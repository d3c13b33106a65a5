/*
 * Builds the settings screen from R.xml.settings and wires two store links by market_kind:
 * "more_app" gets a link for every kind, while "more_apps_plus" gets one only for kind 0 and is
 * otherwise removed from the "ads_bottom" group. On the first opening it also shows a one-time
 * note about wallpaper scrolling.
 */
package style7.petswallpaper_7;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

public class PreferenceActivityMy extends PreferenceActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preference_parent);
		addPreferencesFromResource(R.xml.settings);
		String marketUrl;

		// Kinds 0, 1 and 3 get fixed developer pages; any other value, 2 included, builds a
		// gallery link around the app_gallery_id string.
		switch (getResources().getInteger(R.integer.market_kind)) {
			case 1:
				marketUrl = "samsungapps://SellerDetail/SELLER_ID";
				break;
			case 3:
				marketUrl = "rustore://apps.rustore.ru/developer/DEVELOPER_ID";
				break;
			case 0:
				marketUrl = "https://play.google.com/store/apps/developer?id=Sample-Studio";
				break;
			default:
				marketUrl = "https://appgallery.huawei.com/tab/appdetailCommon%7CC" +
						getString(R.string.app_gallery_id) + "%7Cautomore%7Cdoublecolumncardwithstar%7C903547";
				break;
		}

		Preference morePreference = findPreference("more_app");
		// An empty URL disables the entry; otherwise tapping it opens the URL with ACTION_VIEW.
		if (marketUrl.length() == 0) {
			morePreference.setEnabled(false);
		} else {morePreference.setIntent(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(marketUrl)));}

		Preference morePlusPreference = findPreference("more_apps_plus");
		// Reset to null so that the plus entry stays only for a kind that sets a URL below.
		marketUrl = null;

		switch (getResources().getInteger(R.integer.market_kind)) {
			case 0:
				marketUrl = "https://play.google.com/store/apps/developer?id=SampleStudio.example";
				break;
		}

		if(marketUrl != null){
			morePlusPreference.setTitle(getString(R.string.more_apps) + " +");
			morePlusPreference.setIntent(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(marketUrl)));
		}else{
			PreferenceCategory adsGroup = (PreferenceCategory)findPreference("ads_bottom");
			adsGroup.removePreference(morePlusPreference);
		}

		ActionBar actionBar = getActionBar();

		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// The flag is written before the dialog is shown, so the note appears once even if it is
		// dismissed or the activity is recreated.
		if(!sp.getBoolean("scroll_note", false)){
			sp.edit().putBoolean("scroll_note", true).apply();
			WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
			String note_text = "scroll_supported";
			// Equal desired width and height is taken as no wallpaper scrolling; the matching
			// string resource is then looked up by name.
			if(wallpaperManager.getDesiredMinimumWidth() == wallpaperManager.getDesiredMinimumHeight()){
				note_text = "scroll_not_supported";
			}
			int noteId = getResources().getIdentifier(note_text, "string", this.getPackageName());
			new AlertDialog.Builder(this)
					.setTitle(android.R.string.dialog_alert_title)
					.setMessage(noteId)
					.setPositiveButton(android.R.string.ok, null)
					.show();
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The up arrow enabled in onCreate just closes this screen.
		if (itemId == android.R.id.home){
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without inflating anything leaves the options menu empty.
		return true;
	}
}
