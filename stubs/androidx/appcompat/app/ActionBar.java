package androidx.appcompat.app;

/** Stand-in for AndroidX AppCompat's ActionBar, over the platform action bar. */
public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** Hides the bar. */
    public void k() {
        bar.hide();
    }
}
