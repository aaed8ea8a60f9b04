/*
 * Reports device authentication support as decoded status strings, taking the Context from
 * AppContext and running each capability query through a new BiometricChecker. With no context,
 * either method returns a fixed fallback string before any check runs.
 */
package app.biometric;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;

import app.nativebridge.AppContext;
import app.strings.StringDecoder;

public class BiometricSupport {

  public static String getBiometricState() {
    Context context = AppContext.get();
    if (context == null) {
      return StringDecoder.decrypt("vw1F");
    }

    BiometricChecker guard = new BiometricChecker();
    // Passes the strong, weak and device-credential flags combined into one bitmask, so a single
    // query covers all three.
    int status = guard.canAuthenticate(
      BiometricManager.Authenticators.BIOMETRIC_STRONG |
      BiometricManager.Authenticators.BIOMETRIC_WEAK |
      BiometricManager.Authenticators.DEVICE_CREDENTIAL,
      context
    );

    if (status == BiometricManager.BIOMETRIC_SUCCESS) {
      return StringDecoder.decrypt("vw1V");
    }

    return StringDecoder.decrypt("vw1A");
  }

  public static String getSecurityLevel() {
    Context context = AppContext.get();
    if (context == null) return StringDecoder.decrypt("vw16");

    PackageManager pm = context.getPackageManager();
    if (pm == null) return StringDecoder.decrypt("vw16");

    BiometricChecker guard = new BiometricChecker();

    // The strong-only check runs only on Android 11 (R) and later; older versions go straight to
    // the weak check below.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      if (guard.canAuthenticate(
            BiometricManager.Authenticators.BIOMETRIC_STRONG,
            context
          ) == BiometricManager.BIOMETRIC_SUCCESS) {
        return StringDecoder.decrypt("vw1t");
      }
    }

    int level = guard.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK, context);
    boolean hasPrimaryFeature = pm.hasSystemFeature(StringDecoder.decrypt("vw1K"));
    boolean hasSecondaryFeature = pm.hasSystemFeature(StringDecoder.decrypt("vw12"));

    // The second clause is level != BIOMETRIC_SUCCESS on its own, so the returned string depends
    // only on the weak check; the feature lookups above still run but do not change which string
    // is chosen.
    if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && 
         level != BiometricManager.BIOMETRIC_SUCCESS && 
         (hasSecondaryFeature || hasPrimaryFeature)) || 
        (level != BiometricManager.BIOMETRIC_SUCCESS)) {
      return StringDecoder.decrypt("vw13");
    }

    return StringDecoder.decrypt("vw1w");
  }
}
