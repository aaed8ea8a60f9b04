/*
 * A platform dialog fragment that displays the dialog placed in its dialog field and passes cancel
 * events to an optional listener. The caller sets both fields before showing it, as
 * PlayServicesErrorHandler.showDialog does.
 */
package app.util3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import app.connect.Preconditions;

public class ErrorDialogFragment extends DialogFragment {
    public Dialog dialog;
    public DialogInterface.OnCancelListener cancelListener;
    public AlertDialog alertDialog;

    public ErrorDialogFragment() {
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (this.cancelListener != null) {
            this.cancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no dialog supplied, the fragment turns off its own dialog display. It returns a
        // bare AlertDialog built once on the attached activity and kept in alertDialog for later
        // calls.
        if (this.dialog == null) {
            this.setShowsDialog(false);
            if (this.alertDialog == null) {
                Activity activity = this.getActivity();
                Preconditions.checkNotNull(activity);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                this.alertDialog = builder.create();
            }
            return this.alertDialog;
        }
        return this.dialog;
    }

    public ErrorDialogFragment(int ignored) {
    }
}
