package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for AndroidX AppCompat's AppCompatActivity, on the platform Activity. AppCompat is
 * served only as an AAR that Maven puts on no class path, and this code calls its minified names.
 */
public class AppCompatActivity extends Activity {

    /** The support action bar, or null when the window has none. */
    public ActionBar x() {
        android.app.ActionBar bar = getActionBar();
        // Makes a new wrapper on each call, unlike AppCompat, which hands back the same bar.
        return bar == null ? null : new ActionBar(bar);
    }
}
