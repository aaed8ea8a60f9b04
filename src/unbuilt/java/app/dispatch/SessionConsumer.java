/*
 * Callback that receives an a_2 session; EmojiFontHolder implements it.
 */
package app.dispatch;

public interface SessionConsumer {
  void onSession(android.support.v4.media.session.a_2 session);
}
