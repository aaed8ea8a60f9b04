/*
 * Carries a message plus a fixed decoded code string; the message is not passed to Throwable, so
 * getMessage returns the stored field.
 */
package app.channel2;

import app.strings.StringDecoder;

public final class PluginException extends Throwable {
  /** constructor. */
  public PluginException(String message) {
    this.code = StringDecoder.decrypt("v2qE");
    this.message = message;
  }

  public final String code;

  public final String message;

  @Override
  public final String getMessage() {
    return message;
  }
}
