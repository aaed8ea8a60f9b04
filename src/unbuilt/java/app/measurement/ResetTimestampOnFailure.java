/*
 * Failure listener that writes the timestamp captured at construction into the AtomicLong held in
 * the store's third field when a task fails.
 */
package app.measurement;

import com.google.android.gms.tasks.OnFailureListener;

import java.util.concurrent.atomic.AtomicLong;

public final class ResetTimestampOnFailure implements OnFailureListener {
    public final MultiTypeHolder store;
    public final long timestamp;

    public ResetTimestampOnFailure(MultiTypeHolder store, long timestamp) {
        this.store = store;
        this.timestamp = timestamp;
    }

    @Override
    public final void onFailure(Exception exception) {
        ((AtomicLong) this.store.third).set(this.timestamp);
    }
}
