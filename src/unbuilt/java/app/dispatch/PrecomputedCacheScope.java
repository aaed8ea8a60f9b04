/*
 * CacheScope whose isPrecomputed is true only for PrecomputedText instances; the int is passed
 * straight to CacheScope.
 */
package app.dispatch;

import android.text.PrecomputedText;

import app.text.CacheScope;

public final class PrecomputedCacheScope extends CacheScope {
  public PrecomputedCacheScope(int i) {
    super(i);
  }

  @Override
  public final boolean isPrecomputed(CharSequence sequence) {
    if (!(sequence instanceof PrecomputedText)) {
      return false;
    }
    return true;
  }
}
