package app.wallpaper;

import tabs.SlidingTabConfig;

import style7.petswallpaper_7.Main;

public final class MainHolder extends SlidingTabConfig {
	public final Main main;

	public MainHolder(Main main) {
		this.main = main;
		// These overwrite the inherited SlidingTabConfig fields.
		firstPosition = -1;
		textSize = 12;
		indicatorHeight = 0;
	}
}
