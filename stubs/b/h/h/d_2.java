package b.h.h;

import android.content.Context;
import android.os.Build;
import android.os.UserManager;

/** Stand-in for AndroidX core's user-manager helper. */
public class d_2 {

    /** Whether the user is unlocked; always so before API 24. */
    public static boolean a(Context context) {
        if (Build.VERSION.SDK_INT >= 24) {
            return context.getSystemService(UserManager.class).isUserUnlocked();
        }
        return true;
    }
}
