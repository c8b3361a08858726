// Stand-in for WindVane (GlobalConfig), written for this app's calls: nothing in the app sets context, so it stays null.
package android.taobao.windvane.config;

import android.content.Context;

public class GlobalConfig {
    public static Context context;
}
