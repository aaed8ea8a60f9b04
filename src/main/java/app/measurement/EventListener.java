/*
 * Callback for a logged event, given its timestamp, parameters, name and app ID.
 */
package app.measurement;

import android.os.Bundle;

public interface EventListener {
    void onEvent(long timestamp, Bundle eventParams, String eventName, String appId);
}
