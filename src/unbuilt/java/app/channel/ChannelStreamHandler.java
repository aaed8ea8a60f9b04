package app.channel;

import io.flutter.plugin.common.EventChannel;

// Stores the event sink in the owner while a listener is subscribed
public final class ChannelStreamHandler implements EventChannel.StreamHandler {

    /**
     * Holder whose eventSink is null whenever no listener is subscribed.
     */
    public final EventSinkHolder owner;

    public ChannelStreamHandler(EventSinkHolder owner) {
        this.owner = owner;
    }

    // When a Dart subscriber calls cancel, clear the stored sink
    @Override
    public final void onCancel(Object arguments) {
        // eventSink stays null from here until the next onListen.
        this.owner.eventSink = null;
    }

    // When a subscriber begins, remember the sink until cancellation
    @Override
    public final void onListen(Object arguments, EventChannel.EventSink events) {
        this.owner.eventSink = events;
    }
}
