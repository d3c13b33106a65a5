import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does: Robolectric creates the manifest's application, then this starts
 * the manifest's launcher activity and prints its tabs. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		System.out.println(RuntimeEnvironment.getApplication().getClass().getSimpleName() + " started "
				+ activity.getLocalClassName() + " with tabs:");
		for (int i = 0; i < activity.getActionBar().getTabCount(); i++) {
			System.out.println("  " + activity.getActionBar().getTabAt(i).getText());
		}
	}
}
