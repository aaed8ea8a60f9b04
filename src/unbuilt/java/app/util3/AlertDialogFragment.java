/*
 * Gives a dialog fragment the dialog it should show and passes cancel events on. When the public
 * dialog field is set, that dialog is returned; otherwise an empty AlertDialog is built from the
 * fragment's context and kept for later calls. A cancel is handed to the listener in the cancel
 * field, if one is set.
 */
package app.util3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.w_2;

import app.connect.Preconditions;

public class AlertDialogFragment
        extends w_2 {
    public Dialog dialog;
    public DialogInterface.OnCancelListener cancelListener;
    public AlertDialog alertDialog;

    @Override
    public final Dialog j() {
        Dialog t = this.dialog;
        if (t == null) {
            // No dialog was supplied: fall back to an empty alert dialog.
            this.j = false;
            // The empty dialog is built only once; later calls return the same instance.
            if (this.alertDialog == null) {
                Context c = this.getContext();
                // A context is required here, so the fragment must be attached before this runs.
                Preconditions.checkNotNull(c);
                this.alertDialog = new AlertDialog.Builder(c).create();
            }

            t = this.alertDialog;
        }

        return t;
    }

    @Override
    public final void onCancel(DialogInterface d) {
        DialogInterface.OnCancelListener t = this.cancelListener;
        // With no listener set, the cancel is ignored.
        if (t != null) {
            t.onCancel(d);
        }

    }
}
