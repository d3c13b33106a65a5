/*
 * A preference that, after the default view is created, loads a banner into its R.id.yandex_view
 * child through AdHelper.loadBanner with false.
 */
package style7.petswallpaper_7;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.wallpaper.AdHelper;

public class PreferenceAdmob extends Preference {

	public PreferenceAdmob(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final View onCreateView(ViewGroup parent) {
		View view = super.onCreateView(parent);
		AdHelper.loadBanner(view.findViewById(R.id.yandex_view), false);
		return view;
	}
}
