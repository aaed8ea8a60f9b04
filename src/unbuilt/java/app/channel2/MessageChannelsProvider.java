package app.channel2;

/**
 * Interface fields are implicitly static and final, so this is the same singleton as
 * MessageChannels.instance.
 */
@SuppressWarnings("unused")
public interface MessageChannelsProvider {
  /**
  * The unique instance of parent class.
  */
  MessageChannels instance = MessageChannels.instance;

}
