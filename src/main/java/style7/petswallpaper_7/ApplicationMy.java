/*
 * Sets up the Yandex mobile ads SDK with user consent granted, but only in the app's main process.
 * It finds that process by comparing the process name with the package name: below API 28 it
 * searches the running processes for its own pid, and otherwise it uses
 * Application.getProcessName. With a connected network and a stored "last_version_code" other than
 * 19, it stores 19. Then, for each configured category, it copies the "amount_" count to
 * "_amount_" and resets "amount_" to 0.
 */
package style7.petswallpaper_7;

import android.app.ActivityManager;
import android.app.Application;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.preference.PreferenceManager;

import com.yandex.mobile.ads.common.MobileAds;

import ads.InterstitialLoadListener;

public class ApplicationMy extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();
        String packageName = this.getPackageName();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // If no running process matches this pid, packageName keeps the package name, so the
            // process counts as the main one.
            for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
                if (processInfo.pid == pid) {
                    packageName = processInfo.processName;
                    break;
                }
            }
        } else {
            packageName = Application.getProcessName();
        }

        if (this.getPackageName().equals(packageName)) {
            MobileAds.setUserConsent(true);
            MobileAds.initialize(this, new InterstitialLoadListener(this));
            ConnectivityManager cm = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
            if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {
                SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(this);
                // The migration runs once for version code 19. Without a network it waits for a
                // later launch, because the stored code is not written until then.
                if (19 != shared.getInt("last_version_code", 0)) {
                    shared.edit().putInt("last_version_code", 19).apply();
                    String[] categories = getResources().getStringArray(R.array.categories);
                    for (String category : categories) {
                        int amountCat = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("amount_" + category, 0);
                        shared.edit().putInt("amount_" + category, 0).putInt("_amount_" + category, amountCat).apply();
                    }
                }
            }
        }
    }
}
