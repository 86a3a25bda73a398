package e.a.a;

import android.app.ProgressDialog;
import android.content.Context;

/** Stand-in for a minified loading-dialog library, on the platform ProgressDialog. */
public class a_2 extends ProgressDialog {

    public a_2(Context context) {
        super(context);
    }

    /** Sets the label. */
    public void n(String label) {
        setMessage(label);
    }

    /** Shows the dialog. */
    public void p() {
        show();
    }

    /** Dismisses the dialog. */
    public void t() {
        dismiss();
    }
}
