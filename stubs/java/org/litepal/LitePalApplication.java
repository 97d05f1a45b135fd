// Stand-in for LitePal's org.litepal.LitePalApplication: a small replacement written from the app's calls;
// the application class that hands LitePal its Context.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
