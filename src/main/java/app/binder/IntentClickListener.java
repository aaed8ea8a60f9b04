/*
 * Click handler that launches one fixed intent from one fixed context whenever a view is clicked.
 * If no activity can handle the intent, the failure is logged instead of escaping to the view
 * system.
 */
package app.binder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.strings.StringDecoder;

public final class IntentClickListener implements View.OnClickListener {
    public final Context context;
    public final Intent intent;

    public IntentClickListener(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        try {
            // Only ActivityNotFoundException is caught; any other exception from startActivity
            // still reaches the caller.
            this.context.startActivity(this.intent);
        } catch (ActivityNotFoundException e) {
            Log.e(StringDecoder.decrypt("v6GQ"), StringDecoder.decrypt("v6Gv"), e);
        }
    }
}
