// Stand-in for the Flutter engine's messenger (io.flutter is not served). There is no Dart side:
// a message sent on a channel goes to the handler set on the same channel name, and its reply
// comes back to the sender. Messages are carried as objects, not encoded bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    void send(String channel, Object message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }
}
