/*
 * Attaches or clears handlers on five Flutter BasicMessageChannels that share one lazily built
 * codec. Each channel name joins a decoded base string with a suffix. Each handler is a
 * ChannelHandler built from the api and an index from 0 to 4, one index per channel. Passing a
 * null api instead sets a null handler on all five names, so the same call both registers and
 * unregisters.
 */
package app.channel2;

import com.google.android.gms.internal.measurement.m5_2;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

import app.coroutine.ErrorCodes;

import app.strings.StringDecoder;

import lazyinit.LazyValue;

import providers.IndexedProvider;

@SuppressWarnings("null")
public final class MessageChannels {
  /**
   * Built on first getValue and shared by every channel below; each use casts it to
   * MessageCodec<Object>.
   */
  public static final LazyValue codec =
      m5_2.o(new IndexedProvider(6));

  /**
   * The unique instance of this class.
   */
  public static final MessageChannels instance = new MessageChannels();
  /** Sets up Messages. */
  public static void registerHandlers(MessageChannels instance, BinaryMessenger binaryMessenger, MessageChannelsProvider api) {
    // When the decoded suffix is empty, the base names are used unchanged.
    String channelSuffix = StringDecoder.decrypt("v2qC");
    // A non-empty suffix is appended after its separator.
    if ((channelSuffix).length() > (0)) { channelSuffix = StringDecoder.decrypt("v2qu") + (channelSuffix); }
    {
      // Each block repeats the same pattern, differing only in the base name and the handler
      // index.
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, ErrorCodes.concat(StringDecoder.decrypt("v2qr"), channelSuffix),
              (MessageCodec<Object>) codec.getValue());
      // A null api sets a null handler, which removes whatever handler was registered under this
      // name before.
      if (api != null) {
        // Index 0 is tied to this channel name; the other channels use 1, 2, 3 and 4 in order.
        channel.setMessageHandler(new ChannelHandler(api, 0));
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, ErrorCodes.concat(StringDecoder.decrypt("v2qc"), channelSuffix),
              (MessageCodec<Object>) codec.getValue());
      if (api != null) {
        channel.setMessageHandler(new ChannelHandler(api, 1));
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, ErrorCodes.concat(StringDecoder.decrypt("v2qU"), channelSuffix),
              (MessageCodec<Object>) codec.getValue());
      if (api != null) {
        channel.setMessageHandler(new ChannelHandler(api, 2));
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, ErrorCodes.concat(StringDecoder.decrypt("v2qf"), channelSuffix),
              (MessageCodec<Object>) codec.getValue());
      if (api != null) {
        channel.setMessageHandler(new ChannelHandler(api, 3));
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, ErrorCodes.concat(StringDecoder.decrypt("v2qY"), channelSuffix),
              (MessageCodec<Object>) codec.getValue());
      if (api != null) {
        channel.setMessageHandler(new ChannelHandler(api, 4));
      } else {
        channel.setMessageHandler(null);
      }
    }
  }
}
