/*
 * Shows a tabbed wallpaper gallery: each action-bar tab is one entry of the categories array, and
 * a RecyclerView fed by an ImageAdapter lists that category. The selected tab index and each
 * category's scroll position live in default shared preferences, saved in onPause and read back in
 * onCreate and restoreScrollPosition. Between onResume and onPause two receivers listen for
 * "UPDATE" and "UPDATES_AVAILABLE". The options menu starts a reset task, shares or rates the app
 * in the store picked by the market_kind integer, or opens settings.
 */
package style7.petswallpaper_7;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.LayoutGridListener;
import app.wallpaper.AdHelper;
import app.wallpaper.ImageAdapter;
import app.wallpaper.HintUtils;
import app.wallpaper.MainTabListener;
import app.wallpaper.MainHolder;
import app.wallpaper.UpdateReceiver;

import app.task2.DeferredTask;

public class Main extends Activity {

	public RecyclerView recyclerView;
	public ActionBar actionBar;
	/**
	 * Indexed by tab position throughout, so tab order matches this array; each entry is also the
	 * name of the string resource used as its tab title and part of its scroll preference keys.
	 */
	public String[] categories;
	/**
	 * Registered for "UPDATE" in onResume and unregistered in onPause; ReceiverDownload sends that
	 * action after it stores a file.
	 */
	public final UpdateReceiver updateReceiver = new UpdateReceiver(this, 0);
	/**
	 * Registered for "UPDATES_AVAILABLE" with the same lifecycle as updateReceiver.
	 */
	public final UpdateReceiver updatesAvailableReceiver = new UpdateReceiver(this, 1);
	public static final int DEFAULT_TAB = 0;

	/**
	 * Opens the image picker for the selected tab's category only when an active network is
	 * connected; otherwise shows a long no-internet toast.
	 */
	public void onClick(View view) {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if ((connMgr.getActiveNetworkInfo() != null) && connMgr.getActiveNetworkInfo().isConnected()) {
			String categ = categories[actionBar.getSelectedTab().getPosition()];
			Intent intent = new Intent(this, ActivitySelectImage.class);
			intent.putExtra("cat", categ);
			startActivity(intent);
		} else {Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG).show();}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		categories = getResources().getStringArray(R.array.categories);
		int tabIndex;

		// A saved bundle takes priority over the stored preference; both use the key "tab_index",
		// and a missing preference gives tab 0.
		if (savedInstanceState != null) {
			tabIndex = savedInstanceState.getInt("tab_index");
		} else {tabIndex = PreferenceManager.getDefaultSharedPreferences(this).getInt("tab_index", DEFAULT_TAB);}

		recyclerView = findViewById(R.id.rv);
		// The adapter is bound to the starting category before any tab exists, so tabIndex has to
		// be a valid index into categories.
		ImageAdapter adapter = new ImageAdapter(this, categories[tabIndex], true);
		recyclerView.setAdapter(adapter);

		findViewById(R.id.root).addOnLayoutChangeListener(new LayoutGridListener(this, 1));

		MainTabListener tabListener = new MainTabListener(this);
		actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		for (String category : categories) {
			// The category string is looked up as a string resource name; getIdentifier returns 0
			// when no such resource exists.
			int id = getResources().getIdentifier(category, "string", getPackageName());
			ActionBar.Tab tab = actionBar.newTab();
			tab.setText(id);
			tab.setTabListener(tabListener);
			actionBar.addTab(tab);
		}
		actionBar.setSelectedNavigationItem(tabIndex);

		MainHolder holder = new MainHolder(this);
		// Touch gestures on list items are handled by the MainHolder callback.
		ItemTouchHelper removeTouchHelper = new ItemTouchHelper(holder);
		removeTouchHelper.attachToRecyclerView(recyclerView);

		HintUtils.showHintOnce(this, R.string.hint_main);
		AdHelper.loadBanner(findViewById(R.id.yandex_view), true);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;

		int itemId =item.getItemId();

		switch (itemId) {

			case R.id.reset:
				// A non-cancelable progress dialog covers the screen while DeferredTask runs on a
				// new thread; the task is handed the dialog.
				ProgressDialog progDial = new ProgressDialog(this);
				progDial.setMessage(getString(R.string.reset));
				progDial.setCancelable(false);
				progDial.show();
				new Thread(new DeferredTask(this, progDial)).start();
				break;

			case R.id.share:
				Intent intentShare = new Intent(Intent.ACTION_SEND);
				intentShare.setType("text/plain");

				String marketUrl;
				// market_kind picks the link base: 1, 2 and 3 are store-specific URL schemes,
				// anything else a web link. The shared text is the app name, a blank line, then
				// that base plus the package name.
				switch (getResources().getInteger(R.integer.market_kind)) {
					case 1:
						marketUrl = "samsungapps://ProductDetail/";
						break;
					case 2:
						marketUrl = "appmarket://details?id=";
						break;
					case 3:
						marketUrl = "rustore://apps.rustore.ru/app/";
						break;
					default:
						marketUrl = "https://play.google.com/store/apps/details?id=";
				}

				String body = getString(R.string.app_name) + "\n\n" + Uri.parse(marketUrl + getPackageName());
				intentShare.putExtra(Intent.EXTRA_TEXT, body);
				intent = Intent.createChooser(intentShare, getString(R.string.share));
				startActivity(intent);
				break;

			case R.id.settings:
				intent = new Intent(this, PreferenceActivityMy.class);
				startActivity(intent);
				break;

			case R.id.rate_us:

				Intent intentRate;
				// Uses the same market_kind codes as the share link; kind 2 targets its store app
				// through an explicit package and an extra instead of a URI.
				switch (getResources().getInteger(R.integer.market_kind)) {

					case 1: //Samsung
						intentRate = new Intent(Intent.ACTION_VIEW);
						intentRate.setData(Uri.parse("samsungapps://ProductDetail/" + getPackageName()));
						break;

					case 2: //Huawei
						intentRate = new Intent("com.huawei.appmarket.intent.action.AppDetail");
						intentRate.setPackage("com.huawei.appmarket");
						intentRate.putExtra("APP_PACKAGENAME", getPackageName());
						break;

					case 3: //RuStore
						intentRate = new Intent("android.intent.action.VIEW",
								Uri.parse("rustore://apps.rustore.ru/app/" + getPackageName()));
						break;

					default: //Google
						intentRate = new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
						break;
				}

				intentRate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// If no installed app handles the store intent, a ":(" toast is shown instead of
				// the exception escaping.
				try {
					startActivity(intentRate);
				} catch (ActivityNotFoundException anf){
					Toast.makeText(this, ":(", Toast.LENGTH_LONG).show();
				}

				break;
		}
		// Every item, handled or not, is also passed to the superclass, whose result is returned.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tab_index", actionBar.getSelectedTab().getPosition());
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Pairs with the registrations in onResume; unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered.
		unregisterReceiver(updateReceiver);
		unregisterReceiver(updatesAvailableReceiver);
		// Persists the tab index and the current tab's scroll so a fresh launch reopens at the
		// same place.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("tab_index",
				actionBar.getSelectedTab().getPosition()).apply();
		saveScrollPosition(actionBar.getSelectedTab());
	}

	@Override
	public final void onResume() {
		super.onResume();
		IntentFilter intFiltUpd = new IntentFilter("UPDATE");
		// From API 34 a runtime-registered receiver needs an explicit exported flag; older
		// versions use the two-argument call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			registerReceiver(updateReceiver, intFiltUpd, RECEIVER_EXPORTED);
		} else {registerReceiver(updateReceiver, intFiltUpd);}
		((ImageAdapter) recyclerView.getAdapter()).addExistingItems();
		IntentFilter intFiltAvail = new IntentFilter("UPDATES_AVAILABLE");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			registerReceiver(updatesAvailableReceiver, intFiltAvail, RECEIVER_EXPORTED);
		} else {registerReceiver(updatesAvailableReceiver, intFiltAvail);}

		// Runs on every resume, so a message stored under "updates" while paused is shown on
		// return.
		showUpdatesDialog();
	}

	/**
	 * Scrolls to the position and pixel offset saved for the selected tab's category, or to 0, 0
	 * when nothing was saved; does nothing until a layout manager is set, which is assumed to be a
	 * GridLayoutManager.
	 */
	public static void restoreScrollPosition(Main main) {
		if (main.recyclerView.getLayoutManager() != null) {
			GridLayoutManager layoutManager = (GridLayoutManager) main.recyclerView.getLayoutManager();
			String category = main.categories[main.actionBar.getSelectedTab().getPosition()];
			int position = PreferenceManager.getDefaultSharedPreferences
					(main).getInt("item_pos_full_" + category, 0);
			int offset = PreferenceManager.getDefaultSharedPreferences(main).
					getInt("item_off_full_" + category, 0);
			layoutManager.scrollToPositionWithOffset(position, offset);
		}
	}

	/**
	 * The category key comes from the given tab, not from the selection. The offset is child 0's
	 * top minus its top margin: top -40 with margin 8 stores -48, which scrollToPositionWithOffset
	 * later turns back into the same partial scroll.
	 */
	public final void saveScrollPosition(ActionBar.Tab tab) {
		if (recyclerView.getLayoutManager() != null) {
			int pos = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
			View firstView = recyclerView.getChildAt(0);
			int offset = 0;
			if (firstView != null) {
				int top = firstView.getTop();
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) firstView.getLayoutParams();
				offset = top - layoutParams.topMargin;
			}
			String category = categories[tab.getPosition()];
			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putInt("item_pos_full_" + category,pos)
					.putInt("item_off_full_" + category,offset).apply();
		}
	}

	/**
	 * Shows a non-cancelable dialog with the text stored under "updates", clearing it first so
	 * each message appears once; an empty string means nothing to show.
	 */
	public final void showUpdatesDialog() {
		SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(this);
		String msg = sPref.getString("updates", "");
		if (msg.length() > 0) {
			sPref.edit().putString("updates", "").apply();
			new AlertDialog.Builder(this)
					.setTitle(R.string.updates_available)
					.setMessage(msg)
					.setPositiveButton(android.R.string.ok, null)
					.setCancelable(false)
					.show();
		}
	}
}
