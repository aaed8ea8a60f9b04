/*
 * Wraps a single Android Context in a final, publicly readable field.
 */
package maps.callbacks;

import android.content.Context;

public final class ContextHolder {
   public final Context context;

   public ContextHolder(Context context) {
      this.context = context;
   }
}
