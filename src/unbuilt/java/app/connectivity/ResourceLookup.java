/*
 * Resolves a resource name to an id, returning 0 for a null name.
 */
package app.connectivity;

import app.util.EventPayload;

import android.content.Context;
import android.content.res.Resources;

import java.util.regex.Matcher;

import app.strings.StringDecoder;

public final class ResourceLookup
{
  public static final EventPayload namePattern = new EventPayload(StringDecoder.decode("v21Q"));
  
  public static int getResourceId(Context context, String resourceName, String resId)
  {
    Resources res = context.getResources();
    if (resId == null) {
      return 0;
    }
    Matcher matcher = namePattern.pattern.matcher(resId);
    // On a match, resId is looked up with no type or package; otherwise resourceName is used as
    // the type within the app's own package.
    if (matcher.find()) {
      return res.getIdentifier(resId, null, null);
    }
    return res.getIdentifier(resId, resourceName, context.getPackageName());
  }
}
