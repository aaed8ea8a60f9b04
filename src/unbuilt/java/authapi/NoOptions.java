/*
 * Options value for an API that takes no options: one shared INSTANCE, an equals that rejects
 * anything not a NoOptions, and a fixed hash.
 */
package authapi;

import java.util.Arrays;

import com.google.android.gms.common.api.b_2;

import app.connect.Preconditions;

public final class NoOptions implements b_2 {

  public static final NoOptions INSTANCE = new NoOptions();

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof NoOptions)) {
      return false;
    }
    return Preconditions.equal(null, null) &&
        Preconditions.equal(null, null) &&
        Preconditions.equal(null, null) &&
        Preconditions.equal(null, null) &&
        Preconditions.equal(null, null);
  }

  @Override
  public final int hashCode() {
    // The array holds only constants, so every instance yields the same hash code.
    return Arrays.hashCode(new Object[]{false, false, null, false, false, null, null, null, null});
  }
}
