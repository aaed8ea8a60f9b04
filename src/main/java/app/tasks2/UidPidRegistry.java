/*
 * Creates an empty shared map when the class is first initialized; the same static block also
 * reads the current process uid and pid.
 */
package app.tasks2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.strings.StringDecoder;

public abstract class UidPidRegistry {

  /**
   * Typed Object to Object, so readers must cast what they get; nothing in this class adds
   * entries.
   */
  public static final HashMap<Object, Object> entries;

  static {

    List<String> list = Arrays.asList(
        StringDecoder.decrypt("v2Wv"),
        StringDecoder.decrypt("v2WQ"));

    new HashSet<>(list);
    entries = new HashMap<>();

    int uid = android.os.Process.myUid();
    int pid = android.os.Process.myPid();

    // The string built here is discarded.
    StringBuilder builder = new StringBuilder(StringDecoder.decrypt("v2WO"));
    builder.append(uid);
    builder.append(StringDecoder.decrypt("v2W6"));
    builder.append(pid);
    builder.append(StringDecoder.decrypt("v2Wt"));
    builder.toString().concat(StringDecoder.decrypt("v2WK"));
  }
}
