/*
 * Reads and writes the app's private "customads" SharedPreferences: a launch counter and a saved
 * promo under the pkg, url and bit keys. Every method reopens the same file through prefs(), so
 * this file is the only shared state, and GetModel rebuilds an AdModel from it or returns null
 * when no url is stored.
 */
package network.cusomeads.com.customads;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {
    static final String PREFS = "customads";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void UpdateLaunchCount(Context context) {
        // This is a read-then-write that is not atomic; apply() saves asynchronously, but later
        // reads see the new count at once.
        prefs(context).edit().putInt("launchCount", getLaunchCount(context) + 1).apply();
    }

    public static int getLaunchCount(Context context) {
        return prefs(context).getInt("launchCount", 0);
    }

    public static String getpkg(Context context) {
        return prefs(context).getString("pkg", null);
    }

    public static AdModel GetModel(Context context) {
        // Only the url key decides whether a promo exists, so a saved pkg without a url still
        // gives null.
        if (!prefs(context).contains("url"))
            return null;
        AdModel model = new AdModel();
        model.pkg = getpkg(context);
        model.url = prefs(context).getString("url", null);
        model.bit = prefs(context).getInt("bit", 0);
        return model;
    }
}
