/*
 * Flag subclass that reads a package's signatures; flag 64 is PackageManager.GET_SIGNATURES, and
 * an unknown package throws NameNotFoundException to the caller.
 */
package app.dispatch;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

import app.config.Flag;

public final class PackageSignatureFetcher extends Flag {
  public PackageSignatureFetcher(int i) {
    super(i);
  }

  @Override
  public final Signature[] getSignatures(PackageManager manager, String packageName) throws PackageManager.NameNotFoundException {
    return manager.getPackageInfo(packageName, 64).signatures;
  }
}
