/*
 * Looks up a fixed service package on construction and creates a ServiceConnectionManager for an
 * intent aimed at it only when the SHA-256 digest of one of its signing certificates equals an
 * accepted value, or a second value when Build.TAGS contains one of two markers. A disabled or
 * missing package, no signatures, or no matching digest each log a warning and leave connector
 * null, so callers must check it before use. The unmatched case logs every computed digest joined
 * by a separator.
 */
package app.tasks2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import app.coroutine.ErrorCodes;
import app.gms.service.LoggerHolder;
import app.gms.service.ServiceConnectionManager;
import app.gms.service.TagLogger;
import app.strings.StringDecoder;

public final class PackageSignatureChecker {

  public static final TagLogger logger = new TagLogger(StringDecoder.decrypt("v2Wi"), 0);
  public ServiceConnectionManager connector;
  public final String packageName;

  public PackageSignatureChecker(Context context) {
    packageName = context.getPackageName();

    String notFoundMessage = StringDecoder.decrypt("v2Wh");
    String servicePackage = StringDecoder.decrypt("v2WT");
    // Constructor warnings use the shared LoggerHolder logger; the service connection receives
    // this class's own static logger.
    TagLogger logger = LoggerHolder.LOGGER;

    Signature[] signatures;

    try {

      // Flags 0 is enough here because only the enabled bit is read; a missing package throws
      // NameNotFoundException.
      ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(servicePackage, 0);

      if (!applicationInfo.enabled) {
        logger.warning(StringDecoder.decrypt("v2Wq"), new Object[0]);
        return;
      }
      // 64 = PackageManager.GET_SIGNATURES
      signatures = context.getPackageManager().getPackageInfo(servicePackage, 64).signatures;
    } catch (PackageManager.NameNotFoundException e) {
      logger.warning(notFoundMessage);
      return;
    }

    if (signatures == null || signatures.length == 0) {
      logger.warning(StringDecoder.decrypt("v2WY"), new Object[0]);
      return;
    }

    ArrayList<String> signaturesList = new ArrayList<>();

    for (int signatureIndex = 0; signatureIndex < signatures.length; ++signatureIndex) {

      // Certificates are checked in order and the first match returns, so later ones are neither
      // hashed nor logged.
      byte[] encodedSignature = signatures[signatureIndex].toByteArray();
      MessageDigest messageDigest;
      String fingerprint;

      try {
        messageDigest = MessageDigest.getInstance("SHA-256");
        messageDigest.update(encodedSignature);
        // 11 = Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE
        fingerprint = Base64.encodeToString(messageDigest.digest(), 11);
      } catch (NoSuchAlgorithmException e) {
        // Without SHA-256 the fingerprint becomes a fixed decoded string, which is then compared
        // like any digest.
        fingerprint = StringDecoder.decrypt("v2WR");
      }

      signaturesList.add(fingerprint);

      // Bind only to a service whose signing certificate digest is accepted.
      if (StringDecoder.decrypt("v2WL").equals(fingerprint)
          || ((Build.TAGS.contains(StringDecoder.decrypt("v2WE"))
                  || Build.TAGS.contains(StringDecoder.decrypt("v2WC")))
              && StringDecoder.decrypt("v2Wu").equals(fingerprint))) {
        Intent intent = new Intent(StringDecoder.decrypt("v2Wr")).setPackage(servicePackage);
        this.connector = new ServiceConnectionManager(context, PackageSignatureChecker.logger, intent);
        return;
      }
    }

    StringBuilder joined = new StringBuilder();

    // The separator goes only between entries: three digests give two separators and none trails.
    for (int i = 0, length = signaturesList.size(); i < length; i++) {
      joined.append(signaturesList.get(i));
      if (i + 1 < length) {
        joined.append(StringDecoder.decrypt("v2Wc"));
      }
    }

    logger.warning(
        ErrorCodes.concat(
            StringDecoder.decrypt("v2WU"),
            joined.toString(),
            StringDecoder.decrypt("v2Wf")));
  }
}
