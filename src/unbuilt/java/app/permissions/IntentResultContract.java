/*
 * Contract base: createIntent builds an Intent from an input, parseResult maps a result code and
 * Intent to output, and getSynchronousResult returns null unless overridden.
 */
package app.permissions;

import android.content.Intent;

import androidx.fragment.app.o0_2;
import app.holder.ObjectHolder;

public abstract class IntentResultContract {
    public abstract Intent createIntent(o0_2 method, Object input);

    public ObjectHolder getSynchronousResult(o0_2 method, Object input) {
        return null;
    }

    public abstract Object parseResult(int method, Intent intent);
}
