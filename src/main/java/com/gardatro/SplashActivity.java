/*
 * Full-screen splash screen that shows splash_loading and keeps the system bars hidden. It creates
 * loader and calls its n with a message. Its p runs on the next pass of the main looper, and after
 * 2500 ms its t runs and the activity finishes. When the launching intent has extras, that intent
 * is returned as an OK result.
 */
package com.gardatro;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    /**
     * Set in onCreate before either posted runnable uses it, so both callbacks see the same
     * instance.
     */
    e.a.a.a_2 loader;

    private void hideSystemUi() {
        ActionBar actionBar = x();
        if (actionBar != null) {
            actionBar.k();
        }
        // Immersive-sticky flags keep the navigation and status bars hidden, and a swipe shows
        // them only briefly.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Has to run before any content is added to the window, which is why it comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow()
                .getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        setContentView(R.layout.splash_loading);


        // When the system shows the bars again, this callback fires and hideSystemUi applies the
        // flags again.
        getWindow()
                .getDecorView()
                .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int i) {
                        hideSystemUi();
                    }
                });

        hideSystemUi();

        loader = new e.a.a.a_2(SplashActivity.this);
        loader.n("Please wait...");

        Handler handler = new Handler();
        // Posting defers the call until onCreate returns and the main looper handles the message.
        // A Handler built with no argument uses this thread's looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                loader.p();
            }
        });

        final Handler handler2 = new Handler();
        // After 2500 ms, t is called and then finish closes the splash.
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                loader.t();
                finish();
            }
        }, 2500);

        Bundle calling = getIntent().getExtras();
        // Without extras no result is set, so the caller gets the default RESULT_CANCELED.
        if (calling != null) {
            setResult(RESULT_OK, getIntent());
        }
    }
}
