package compat;

import android.view.WindowInsetsController;

public abstract class SystemBarsHelper {
	/**
	 * Hidden bars come back for a while with a swipe from the edge.
	 */
	public static void applyBehavior(WindowInsetsController controller) {
		controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
	}
}
