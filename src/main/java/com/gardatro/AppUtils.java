/*
 * Static helpers shared by the app: SharedPreferences reads and writes, level-unlock flags built
 * on them, a fire-and-forget HTTP GET, sound playback through one cached MediaPlayer per resource,
 * and device queries for country code, Android ID and usable screen size. Each preference helper
 * opens the file named by prefName in private mode, and the level and sound helpers pass the same
 * string as both file name and key. getScreenSize uses the two bar-height lookups to decide how
 * much of the display to report.
 */
package com.gardatro;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.HashMap;
import java.util.Map;

public class AppUtils {

    /**
     * Shared by every caller and filled lazily by playSound, with one player per sound resource
     * id.
     */
    public static Map<Integer, MediaPlayer> soundPlayers = new HashMap<>();

    /**
     * Levels 1 and below are always open, and a higher level opens when its own flag or the
     * previous level's flag is true. After unlockLevel("lvl", context, 2), level 2 and level 3
     * both report unlocked and level 4 does not.
     */
    public static boolean isLevelUnlocked(String entry, Context context, int level) {
        if(level <= 1)
            return true;
        return getPrefBoolean(context, entry+level,entry+level,false)
                || getPrefBoolean(context, entry+(level-1),entry+(level-1),false);
    }

    /**
     * Writes the flag that isLevelUnlocked reads; its file and key are both entry plus level.
     */
    public static void unlockLevel(String entry, Context context, int level) {
        AppUtils.putPrefBoolean(context, entry+level,entry+level,true);
    }

    /**
     * Runs the GET on AsyncTask's shared pool, so the caller never waits and calls may overlap.
     * The body is read and dropped, and any failure, such as a url that HttpUrl.get rejects, is
     * only printed.
     */
    public static void sendRequest(String url) {
        new AsyncTask<String, String, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }

            @Override
            protected Void doInBackground(String... strings) {
                try {

                    OkHttpClient httpCli = new OkHttpClient();

                    String genURL = HttpUrl.get(url).newBuilder().build().toString();


                    Request.Builder builder = new Request.Builder();
                    builder.url(genURL);
                    Request req = builder.build();
                    httpCli.newCall(req).execute().body().string();

                } catch (Throwable e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }


                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * getIdentifier gives 0 when the platform has no such dimension, and the method then returns
     * 0. Otherwise it returns the resource size in pixels, whether or not a bar is shown.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Returns at once when the SOUND_ON flag (default on) is false. If the cached player is still
     * playing, it polls every 10 ms and returns on the fifth check, so the calling thread waits at
     * most about 40 ms and the overlapping sound is dropped, not queued.
     */
    public static void playSound(Context context, int soundResId) {
        if(!AppUtils.getPrefBoolean(context, "SOUND_ON", "SOUND_ON", true))
            return;
        try {
            if(soundPlayers.get(soundResId) == null) {
                soundPlayers.put(soundResId, MediaPlayer.create(context, soundResId));
            }

            int attempts = 0;
            while(soundPlayers.get(soundResId).isPlaying()) {
                attempts++;
                if(attempts == 5)
                    return;
                Thread.sleep(10);
            }

            soundPlayers.get(soundResId).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the first non-blank value of the SIM country, the network country and the locale
     * country, upper-cased, so "us" becomes "US". Telephony errors are printed and fall through to
     * the next source, and the locale value may be empty.
     */
    public static String getCountryCode(Context context) {
        try{
            TelephonyManager man = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            String countryCode = man.getSimCountryIso();
            if (countryCode != null && countryCode.trim().length() > 0) {
                countryCode = countryCode.toUpperCase();
                return countryCode;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        try{
            TelephonyManager man = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            String countryCode = man.getNetworkCountryIso();
            if (countryCode != null && countryCode.trim().length() > 0) {
                countryCode = countryCode.toUpperCase();
                return countryCode;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        {
            String countryCode = context.getResources().getConfiguration().locale.getCountry();
            countryCode = countryCode.toUpperCase();
            return countryCode;
        }

    }


    /**
     * When the secure value is null or empty it reads the same key from system settings and
     * returns what that gives; any throwable yields an empty string.
     */
    public static String getAndroidId(Context context) {
        try{
            String android_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (android_id == null || android_id.length() == 0) {
                android_id = Settings.System.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            return android_id;
        }catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * When the app height equals the real panel height, or differs from it by exactly the
     * navigation bar, the status bar is taken off too. With a 2400 panel, a 2274 app height, a 126
     * bar and a 63 status bar, y becomes 2211.
     */
    public static Point getScreenSize(Context context) {
        WindowManager windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Copied first because getRealMetrics below overwrites the same metrics object.
        int x = outMetrics.widthPixels;
        int y = outMetrics.heightPixels;
        try {
            display.getRealMetrics(outMetrics);
            int realHeight = outMetrics.heightPixels;
            int statusBarHeight = getStatusBarHeight(context);
            int navBarHeight = getNavigationBarHeight(context);
            if(realHeight - y == 0  || realHeight - y == navBarHeight) {
                y -= statusBarHeight;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return new Point(x,y);
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Each getter returns ret when key is absent from the file named prefName.
     */
    public static String getPrefString(Context context , String prefName, String key, String ret) {
        SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return prefs.getString(key, ret);
    }

    public static int getPrefInt(Context context , String prefName, String key, int ret) {
        SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return prefs.getInt(key, ret);
    }

    public static long getPrefLong(Context context , String prefName, String key, long ret) {
        SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return prefs.getLong(key, ret);
    }

    public static boolean getPrefBoolean(Context context , String prefName, String key, boolean ret) {
        SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, ret);
    }

    /**
     * Each setter uses commit, which writes to disk on the calling thread before it returns.
     */
    public static void putPrefString(Context context , String prefName, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putPrefInt(Context context , String prefName, String key, int value) {
        SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putPrefLong(Context context , String prefName, String key, long value) {
        SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void putPrefBoolean(Context context , String prefName, String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }


}
