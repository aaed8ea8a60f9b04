/*
 * Checks whether an in-app message's triggers are met, whether given trigger keys appear on a
 * message, and whether the message has only dynamic triggers, while managing subscribers through
 * IEventNotifier.
 */
package inapp.triggers;

import com.onesignal.common.events.IEventNotifier;
import com.onesignal.inAppMessages.internal.InAppMessage;

import java.util.Collection;

public interface TriggerController extends IEventNotifier {
    boolean evaluateMessageTriggers(InAppMessage message);

    boolean isTriggerOnMessage(InAppMessage message, Collection<String> newTriggerKeys);

    boolean messageHasOnlyDynamicTriggers(InAppMessage message);

    @Override
    void subscribe(Object subscriber);

    @Override
    void unsubscribe(Object subscriber);

    @Override
    boolean getHasSubscribers();
}
