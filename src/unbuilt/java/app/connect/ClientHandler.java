/*
 * Processes connection messages for one GmsClient. In each message, what selects the event, arg1
 * carries the connection id the message was sent for, arg2 carries a status or cause code, and obj
 * carries an optional PendingCallback or PendingIntent. A message whose id no longer matches the
 * client's connectionId, or that arrives when the state no longer fits, only detaches its
 * PendingCallback: the callback's value is cleared and it is removed from its client's
 * pendingCallbacks. Failures go to the client's resultCallback, with the error code and time
 * recorded.
 */
package app.connect;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import app.coroutine.ErrorCodes;

import com.google.android.gms.internal.measurement.h0_2;

import results.ConnectionOutcome;

import runtime.reflect.ClassLookup;
import app.strings.StringDecoder;

/**
 * Handles connection state messages for a {@link GmsClient}; messages from an
 * outdated connection only release their pending callback.
 */
public final class ClientHandler extends h0_2 {
    public final GmsClient service;

    public ClientHandler(GmsClient client, Looper looper) {
        super(looper, 3);
        this.service = client;
    }

    @Override
    public final void handleMessage(Message message) {
        int connectState;

        GmsClient client = service;

        // A message sent for an earlier connection id is not acted on; for what 1, 2 or 7 its
        // callback is detached so that it never fires and is no longer tracked.
        if (client.connectionId.get() != message.arg1) {

            connectState = message.what;
            if  (connectState == 2 || connectState == 1 || connectState == 7) {
                PendingCallback pendingCallback = (PendingCallback) message.obj;

                // unregister
                if (pendingCallback != null) {
                    // value is cleared under the callback's own monitor, the same monitor the
                    // delivery branch below reads it under, so a detached callback is seen there
                    // as empty.
                    synchronized (pendingCallback) {
                        pendingCallback.value = null;
                    }

                    GmsClient owner = pendingCallback.client;

                    // Removal holds the owner's pendingCallbacks monitor while modifying the
                    // collection.
                    synchronized (owner.pendingCallbacks) {
                        owner.pendingCallbacks.remove(pendingCallback);
                        return;
                    }
                }
            }

            return ;
        } else {
            connectState = message.what;

            if (connectState == 1 || connectState == 7 || connectState == 4 || connectState == 5) {
                // For what 1, 7, 4 or 5 the message counts only while the client is still
                // connecting; otherwise any carried callback is detached and the event is dropped.
                if (!client.isConnecting()) {
                    PendingCallback pendingCallback = (PendingCallback) message.obj;
                    if (pendingCallback != null) {
                        synchronized (pendingCallback) {
                            pendingCallback.value = null;
                        }

                        GmsClient owner = pendingCallback.client;
                        synchronized (owner.pendingCallbacks) {
                            owner.pendingCallbacks.remove(pendingCallback);
                            return ;
                        }
                    }

                    return ;
                }
            }

            connectState = message.what;
            ConnectionOutcome outcome;
            if (connectState == 4) {
                // arg2 is recorded as the failure code, with no resolution.
                client.lastFailure = new ConnectionOutcome(message.arg2, null, null);

                classCheck: {
                    if (!client.retryAttempted && (!TextUtils.isEmpty(client.getServiceClassName()) && !TextUtils.isEmpty(null))) {
                        try {
                            ClassLookup.forName(client.getServiceClassName());
                        } catch (ClassNotFoundException e) {
                            break classCheck;
                        }

                        if (!client.retryAttempted) {
                            client.setState(3, null);
                            return ;
                        }
                    }
                }

                outcome = client.lastFailure;
                if (outcome == null) {
                    outcome = new ConnectionOutcome(8, null, null);
                }

                // The failure is reported first; then its code and the wall-clock time of the
                // report are stored in lastErrorCode and lastFailureTime.
                client.resultCallback.onResult(outcome);
                client.lastErrorCode = outcome.errorCode;
                client.lastFailureTime = System.currentTimeMillis();
                return ;
            } else if (connectState == 5) {
                if (client.lastFailure != null) {
                    outcome = client.lastFailure;
                } else {
                    outcome = new ConnectionOutcome(8, null, null);
                }

                client.resultCallback.onResult(outcome);
                client.lastErrorCode = outcome.errorCode;
                client.lastFailureTime = System.currentTimeMillis();
                return;
            } else if (connectState == 3) {
                Object payload = message.obj;
                PendingIntent pendingIntent;
                if (payload instanceof PendingIntent) {
                    pendingIntent = (PendingIntent) payload;
                } else {
                    pendingIntent = null;
                }

                outcome = new ConnectionOutcome(message.arg2, pendingIntent, null);
                client.resultCallback.onResult(outcome);
                client.lastErrorCode = message.arg2;
                client.lastFailureTime = System.currentTimeMillis();
                return;
            } else {
                // what 6 enters state 5, notifies the listener and then the client's own
                // onConnectionSuspended, both with arg2 as the cause, and then replaceState moves
                // the client from 5 to 1.
                if (connectState == 6) {
                    client.setState(5, null);
                    ConnectionCallbacks call = client.connectionCallbacks;
                    if (call != null) {
                        call.onConnectionSuspended(message.arg2);
                    }

                    client.onConnectionSuspended(message.arg2);
                    client.replaceState(5, 1, null);
                    return;
                } else if (connectState != 2 || client.isConnected()) {
                    connectState = message.what;
                    // Only 1, 2 and 7 carry a PendingCallback here; any other what is logged as
                    // unexpected, with its value appended, and dropped.
                    if (connectState != 2 && connectState != 1 && connectState != 7) {
                        Log.wtf(StringDecoder.decode("vv1Qi"), ErrorCodes.appendCode(message.what, StringDecoder.decode("vv1Qp"), new StringBuilder(String.valueOf(message.what).length() + 34)), new Exception());
                        return ;
                    } else {
                        PendingCallback pendingCallback = (PendingCallback) message.obj;
                        Boolean value;
                        // value is read under the callback's monitor, so a concurrent detach lands
                        // either before this read, leaving nothing to deliver, or after it.
                        synchronized (pendingCallback) {
                            value = pendingCallback.value;
                            // A callback already marked used only draws a warning; delivery still
                            // goes ahead when value is set.
                            if (pendingCallback.used) {
                                String description = pendingCallback.toString();
                                StringBuilder warning = new StringBuilder(description.length() + 47);
                                Log.w("GmsClient", warning.append(StringDecoder.decode("vv1QT")).append(description).append(StringDecoder.decode("vv1Qh")).toString());
                            }
                        }

                        if (value != null) {
                            GmsClient outerClient = pendingCallback.outerClient;
                            int statusCode = pendingCallback.statusCode;
                            // Status 0 means success, and deliverSuccess decides the outcome; when
                            // it returns false the client drops to state 1 and the callback
                            // receives a code-8 failure instead.
                            if (statusCode == 0) {
                                if (!pendingCallback.deliverSuccess()) {
                                    outerClient.setState(1, null);
                                    pendingCallback.deliverFailure(new ConnectionOutcome(8, null, null));
                                }
                            } else {
                                // A non-zero status drops the client to state 1 and fails the
                                // callback with that status. The resolution is a PendingIntent
                                // taken from resolutionBundle, or null when there is no bundle.
                                outerClient.setState(1, null);
                                PendingIntent resolution = null;
                                Bundle bundle = pendingCallback.resolutionBundle;
                                if (bundle != null) {
                                    resolution = (PendingIntent) bundle.getParcelable(StringDecoder.decode("vv1Qq"));
                                }
                                pendingCallback.deliverFailure(new ConnectionOutcome(statusCode, resolution, null));
                            }
                        }

                        // The callback is marked used and emptied whether or not anything was
                        // delivered, and then untracked, so this message completes it once.
                        synchronized (pendingCallback) {
                            pendingCallback.used = true;
                        }

                        synchronized (pendingCallback) {
                            pendingCallback.value = null;
                        }

                        GmsClient owner = pendingCallback.client;

                        synchronized (owner.pendingCallbacks) {
                            owner.pendingCallbacks.remove(pendingCallback);
                            return ;
                        }
                    }
                } else {
                    PendingCallback pendingCallback = (PendingCallback) message.obj;
                    if (pendingCallback != null) {
                        synchronized (pendingCallback) {
                            pendingCallback.value = null;
                        }

                        GmsClient owner = pendingCallback.client;
                        synchronized (owner.pendingCallbacks) {
                            owner.pendingCallbacks.remove(pendingCallback);
                        }
                        return ;
                    }

                    return ;
                }
            }

        }

    }
}
