// Stand-in for the internals of a third-party library that app/connection/ConnectionTracker calls under renamed names; wraps the application context.
package wrapper;

import android.content.Context;

public final class AppContext {
    public final Context context;

    private AppContext(Context context) {
        this.context = context;
    }

    public static AppContext get(Context context) {
        Context app = context.getApplicationContext();
        return new AppContext(app != null ? app : context);
    }
}
