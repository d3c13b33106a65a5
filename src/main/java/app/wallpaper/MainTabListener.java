/*
 * Switches the shared grid adapter between categories as action bar tabs change. It saves the
 * scroll position when a tab is left and restores it when a tab is entered.
 */
package app.wallpaper;

import android.app.ActionBar;
import android.app.FragmentTransaction;

import style7.petswallpaper_7.Main;

public final class MainTabListener implements ActionBar.TabListener {
	public final Main main;

	public MainTabListener(Main main) {
		this.main = main;
	}

	@Override
	public final void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
		int position = tab.getPosition();
		ImageAdapter adapter = ((ImageAdapter)main.recyclerView.getAdapter());
		// The tab position indexes main.categories, so the tabs and that array must be in the same
		// order.
		adapter.category = main.categories[position];
		adapter.reload();
		// Runs after reload and adds downloaded files missing from the rebuilt list; it does
		// nothing unless the adapter is in downloaded mode.
		adapter.addExistingItems();
		Main.restoreScrollPosition(main);
	}

	@Override
	public final void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
		main.saveScrollPosition(tab);
	}

	@Override
	public final void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {}
}
