package executor;

/**
 * Callback that receives a single value.
 */
public interface ResultConsumer {

  /**
   * Receives the result as an untyped Object; implementations cast it themselves.
   */
  void accept(Object result);
}
