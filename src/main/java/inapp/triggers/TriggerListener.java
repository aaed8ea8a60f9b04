/*
 * Callbacks told by key when a trigger changes, its condition changes, or it completes.
 */
package inapp.triggers;

public interface TriggerListener {
    void onTriggerChanged(String key);
    void onTriggerConditionChanged(String key);
    void onTriggerCompleted(String key);
}
