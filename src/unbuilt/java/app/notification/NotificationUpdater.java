/*
 * Contract for marking a notification as opened or as received, identified by application,
 * notification and subscription ids; both methods take a Continuation and return Object.
 */
package app.notification;

import app.backend.BackendException;
import app.client.ClientType;

import kotlin.coroutines.Continuation;

import org.json.JSONException;

public interface NotificationUpdater {

    Object updateNotificationAsOpened(String applicationId, String notificationId, String subscriptionId, ClientType listener, Continuation continuation) throws BackendException;

    /**
     * Unlike the opened call, this one may also throw JSONException.
     */
    Object updateNotificationAsReceived(String applicationId, String notificationId, String subscriptionId, ClientType listener, Continuation continuation) throws BackendException, JSONException;
}
