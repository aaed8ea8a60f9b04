package app.nativeloader;

/** Interface for checking if a String matched some criteria. */
public interface StringPredicate {
  /**
   * Test to check if a String matches the predicate.
   *
   * @param name string to test
   * @return true if the name matches, otherwise false
   */
  public boolean test(String name);
}
