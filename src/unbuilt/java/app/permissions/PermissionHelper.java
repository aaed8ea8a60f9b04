/*
 * Works out which permission strings, produced by StringDecoder.decrypt, apply to a numeric
 * feature group on the running API level, keeping those the app's manifest requests.
 * getPermissionsForFeature picks candidates per group and filters each through hasPermission,
 * calling resolvePermission for groups 28 to 30 to choose between a requested string and
 * fallbacks. getPermissionStatus and getPermissionDenialState keep one boolean per permission in
 * SharedPreferences, so their answers depend on earlier calls. The other static methods read the
 * photo picker limit, pick a priority code from a set, check the manifest for one permission, or
 * wrap single API 33 platform calls.
 */
package app.permissions;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ext.SdkExtensions;
import android.provider.MediaStore;
import android.util.Log;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import androidx.core.app.b_2;
import app.strings.StringDecoder;

public abstract class PermissionHelper {
    /**
     * Chooses one manifest-declared permission string. On API 31 and up the requested string wins
     * if declared; otherwise the decoded fallback is used when declared. Below API 29 a second,
     * legacy fallback is tried when the first is missing, and null means none is declared.
     * Example: on API 30 the first check is skipped entirely, so a declared fallback is returned
     * even when str is also declared.
     */
    public static String resolvePermission(Context context, String str) {
        // hasPermission gets a null list here, so it consults only the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && hasPermission(context, null, str)) {
            return str;
        }
        String fallback = StringDecoder.decrypt("vt0C");
        // On API 29 and above there is no legacy fallback, so a missing fallback gives null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (!hasPermission(context, null, fallback)) {
                String legacyFallback = StringDecoder.decrypt("vt0u");
                if (hasPermission(context, null, legacyFallback)) {
                    return legacyFallback;
                }
                return null;
            }
        } else if (!hasPermission(context, null, fallback)) {
            return null;
        }
        return fallback;
    }

    /**
     * Remembers one boolean per permission in a SharedPreferences file named after the permission
     * and combines it with the result of b_2.e; a null activity returns 0.
     */
    public static int getPermissionDenialState(Activity activity, String str) {
        if (activity != null) {
            SharedPreferences sharedPreferences = activity.getSharedPreferences(str, 0);
            String flagKey = StringDecoder.decrypt("vt0r");
            boolean flagged = sharedPreferences.getBoolean(flagKey, false);
            boolean rationale = b_2.e(activity, str);
            // Once the flag is stored the b_2.e result is inverted, so a later false from b_2.e is
            // what leads to code 4.
            if (flagged) {
                if (!rationale) {
                    rationale = true;
                } else {
                    rationale = false;
                }
            }
            // The first time b_2.e is true the flag is stored and 0 is returned. Trace: call 1
            // with true stores the flag and returns 0; call 2 with false inverts to true and
            // returns 4; a call with true after the flag is stored inverts to false and returns 0.
            if (!flagged && rationale) {
                activity.getSharedPreferences(str, 0).edit().putBoolean(flagKey, true).apply();
            }
            if (flagged && rationale) {
                return 4;
            }
        }
        return 0;
    }

    /**
     * Returns the permission strings for a numeric group, keeping each candidate only when
     * hasPermission reports it declared. Because hasPermission also matches entries already in the
     * list being built, a string added earlier counts as declared. Groups 6, 11 and 20, and 18 or
     * 19 below API 29, break out of the switch and return null, while unlisted groups such as 10,
     * 25 or 26 get an empty list, so callers must tell null from empty.
     */
    public static ArrayList getPermissionsForFeature(Context ctx, int permissionGroup) {
        ArrayList arrayList = new ArrayList();
        // Shared by groups 0, 37 and 36.
        String commonPermission = StringDecoder.decrypt("vt0c");
        switch (permissionGroup) {
            case 0:
            case 37:
                if (hasPermission(ctx, arrayList, commonPermission)) {
                    arrayList.add(commonPermission);
                }
                // The string checked here differs from the string added next, so the added entry
                // depends on the checked one being declared.
                if (hasPermission(ctx, arrayList, StringDecoder.decrypt("vt0QK"))) {
                    arrayList.add(StringDecoder.decrypt("vt0Q2"));
                }
                return arrayList;
            case 1: {
                String permission = StringDecoder.decrypt("vt0Qt");
                if (hasPermission(ctx, arrayList, permission)) {
                    arrayList.add(permission);
                }
                return arrayList;
            }
            case 2: {
                String permission = StringDecoder.decrypt("vt0Qv");
                if (hasPermission(ctx, arrayList, permission)) {
                    arrayList.add(permission);
                }
                String permission2 = StringDecoder.decrypt("vt0QO");
                if (hasPermission(ctx, arrayList, permission2)) {
                    arrayList.add(permission2);
                }
                String permission3 = StringDecoder.decrypt("vt0Q6");
                if (hasPermission(ctx, arrayList, permission3)) {
                    arrayList.add(permission3);
                }
                return arrayList;
            }
            case 3:
            case 4:
            case 5: {
                // Group 4 on API 29 and up returns only its own single entry; groups 3 and 5, and
                // group 4 below API 29, share the two entries below.
                if (permissionGroup == 4 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String permission = StringDecoder.decrypt("vt0j");
                    if (hasPermission(ctx, arrayList, permission)) {
                        arrayList.add(permission);
                    }
                    return arrayList;
                }
                String permission = StringDecoder.decrypt("vt0Q4");
                if (hasPermission(ctx, arrayList, permission)) {
                    arrayList.add(permission);
                }
                String permission2 = StringDecoder.decrypt("vt0QQ");
                if (hasPermission(ctx, arrayList, permission2)) {
                    arrayList.add(permission2);
                }
                return arrayList;
            }
            case 6:
            case 11:
            case 20:
                break;
            case 7:
            case 14: {
                String permission = StringDecoder.decrypt("vt0W");
                if (hasPermission(ctx, arrayList, permission)) {
                    arrayList.add(permission);
                }
                return arrayList;
            }
            case 8: {
                String permission = StringDecoder.decrypt("vt08");
                if (hasPermission(ctx, arrayList, permission)) {
                    arrayList.add(permission);
                }
                // Strictly greater than Q, so this entry is considered from API 30 on, not on 29.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    String newerPermission = StringDecoder.decrypt("vt0G");
                    if (hasPermission(ctx, arrayList, newerPermission)) {
                        arrayList.add(newerPermission);
                    }
                }
                String permission2 = StringDecoder.decrypt("vt0y");
                if (hasPermission(ctx, arrayList, permission2)) {
                    arrayList.add(permission2);
                }
                String permission3 = StringDecoder.decrypt("vt0d");
                if (hasPermission(ctx, arrayList, permission3)) {
                    arrayList.add(permission3);
                }
                String permission4 = StringDecoder.decrypt("vt0m");
                if (hasPermission(ctx, arrayList, permission4)) {
                    arrayList.add(permission4);
                }
                String permission5 = StringDecoder.decrypt("vt0X");
                if (hasPermission(ctx, arrayList, permission5)) {
                    arrayList.add(permission5);
                }
                String permission6 = StringDecoder.decrypt("vt0P");
                if (hasPermission(ctx, arrayList, permission6)) {
                    arrayList.add(permission6);
                }
                // Considered from API 26 on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String permission7 = StringDecoder.decrypt("vt0e");
                    if (hasPermission(ctx, arrayList, permission7)) {
                        arrayList.add(permission7);
                    }
                }
                return arrayList;
            }
            case 9:
                // Groups 9, 17, 31, 32, 33 and 35 yield an empty list below API 33.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    String permission = StringDecoder.decrypt("vt0l");
                    if (hasPermission(ctx, arrayList, permission)) {
                        arrayList.add(permission);
                    }
                }
                return arrayList;
            case 12: {
                String permission = StringDecoder.decrypt("vt07");
                if (hasPermission(ctx, arrayList, permission)) {
                    arrayList.add(permission);
                }
                return arrayList;
            }
            case 13: {
                String permission = StringDecoder.decrypt("vt0M");
                if (hasPermission(ctx, arrayList, permission)) {
                    arrayList.add(permission);
                }
                String permission2 = StringDecoder.decrypt("vt0H");
                if (hasPermission(ctx, arrayList, permission2)) {
                    arrayList.add(permission2);
                }
                String permission3 = StringDecoder.decrypt("vt0S");
                if (hasPermission(ctx, arrayList, permission3)) {
                    arrayList.add(permission3);
                }
                String permission4 = StringDecoder.decrypt("vt0b");
                if (hasPermission(ctx, arrayList, permission4)) {
                    arrayList.add(permission4);
                }
                String permission5 = StringDecoder.decrypt("vt0D");
                if (hasPermission(ctx, arrayList, permission5)) {
                    arrayList.add(permission5);
                }
                return arrayList;
            }
            case 15: {
                String permission = StringDecoder.decrypt("vt0z");
                if (hasPermission(ctx, arrayList, permission)) {
                    arrayList.add(permission);
                }
                // the second entry only applies below API 29 or with legacy external storage on 29
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && (Build.VERSION.SDK_INT != 29 || !Environment.isExternalStorageLegacy())) {
                    // Worked cases: API 28 skips this return and checks the second entry; API 29
                    // with legacy storage also checks it; API 29 without legacy storage, and API
                    // 30 and up, return here with at most the first entry.
                    return arrayList;
                }
                String permission2 = StringDecoder.decrypt("vt0s");
                if (hasPermission(ctx, arrayList, permission2)) {
                    arrayList.add(permission2);
                }
                return arrayList;
            }
            case 16: {
                String permission = StringDecoder.decrypt("vt00");
                if (hasPermission(ctx, arrayList, permission)) {
                    arrayList.add(permission);
                }
                return arrayList;
            }
            case 17:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    String permission = StringDecoder.decrypt("vt0g");
                    if (hasPermission(ctx, arrayList, permission)) {
                        arrayList.add(permission);
                    }
                }
                return arrayList;
            case 18: {
                // Below API 29 this group breaks to the null return, not an empty list.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    break;
                }
                String permission = StringDecoder.decrypt("vt0B");
                if (hasPermission(ctx, arrayList, permission)) {
                    arrayList.add(permission);
                }
                return arrayList;
            }
            case 19: {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    break;
                }
                String permission = StringDecoder.decrypt("vt01");
                if (hasPermission(ctx, arrayList, permission)) {
                    arrayList.add(permission);
                }
                return arrayList;
            }
            case 21: {
                String permission = StringDecoder.decrypt("vt09");
                if (hasPermission(ctx, arrayList, permission)) {
                    arrayList.add(permission);
                }
                return arrayList;
            }
            case 22:
                // API 30 and up only; earlier levels give an empty list.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    String permission = StringDecoder.decrypt("vt0k");
                    if (hasPermission(ctx, arrayList, permission)) {
                        arrayList.add(permission);
                    }
                }
                return arrayList;
            case 23: {
                String permission = StringDecoder.decrypt("vt0I");
                if (hasPermission(ctx, arrayList, permission)) {
                    arrayList.add(permission);
                }
                return arrayList;
            }
            case 24: {
                String permission = StringDecoder.decrypt("vt0o");
                if (hasPermission(ctx, arrayList, permission)) {
                    arrayList.add(permission);
                }
                return arrayList;
            }
            case 27: {
                String permission = StringDecoder.decrypt("vt0J");
                if (hasPermission(ctx, arrayList, permission)) {
                    arrayList.add(permission);
                }
                return arrayList;
            }
            case 28:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // resolvePermission may return the requested string or a fallback, and null
                    // when neither is declared, so only a non-null result is added.
                    String permission = resolvePermission(ctx, StringDecoder.decrypt("vt0Z"));
                    if (permission != null) {
                        arrayList.add(permission);
                    }
                }
                return arrayList;
            case 29:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    String permission = resolvePermission(ctx, StringDecoder.decrypt("vt0a"));
                    if (permission != null) {
                        arrayList.add(permission);
                    }
                }
                return arrayList;
            case 30:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    String permission = resolvePermission(ctx, StringDecoder.decrypt("vt05"));
                    if (permission != null) {
                        arrayList.add(permission);
                    }
                }
                return arrayList;
            case 31:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    String permission = StringDecoder.decrypt("vt0n");
                    if (hasPermission(ctx, arrayList, permission)) {
                        arrayList.add(permission);
                    }
                }
                return arrayList;
            case 32:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    String permission = StringDecoder.decrypt("vt0N");
                    if (hasPermission(ctx, arrayList, permission)) {
                        arrayList.add(permission);
                    }
                }
                return arrayList;
            case 33:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    String permission = StringDecoder.decrypt("vt0Y");
                    if (hasPermission(ctx, arrayList, permission)) {
                        arrayList.add(permission);
                    }
                }
                return arrayList;
            case 34: {
                String permission = StringDecoder.decrypt("vt0f");
                if (hasPermission(ctx, arrayList, permission)) {
                    arrayList.add(permission);
                }
                return arrayList;
            }
            case 35:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    String permission = StringDecoder.decrypt("vt0U");
                    if (hasPermission(ctx, arrayList, permission)) {
                        arrayList.add(permission);
                    }
                }
                return arrayList;
            case 36:
                // Only the shared permission; groups 0 and 37 add a second entry.
                if (hasPermission(ctx, arrayList, commonPermission)) {
                    arrayList.add(commonPermission);
                }
                return arrayList;
            // Unlisted group numbers, including negatives, get an empty list rather than null.
            default:
                return arrayList;
        }
        // groups that break out of the switch have no list
        return null;
    }

    /**
     * Reads the platform's picker limit on API 33 and up, or on API 30 to 32 when the R SDK
     * extension version is at least 2; otherwise returns Integer.MAX_VALUE, so older devices
     * report no limit. Example: API 31 with extension version 1 gives Integer.MAX_VALUE.
     */
    public static int getMaxPickImagesLimit() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? MediaStore.getPickImagesMaxLimit() : Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && SdkExtensions.getExtensionVersion(30) >= 2 ? MediaStore.getPickImagesMaxLimit() : Integer.MAX_VALUE;
    }

    /**
     * Uses the class-typed Bundle overload, which the platform provides from API 33, so callers
     * must check the level first.
     */
    public static Object getParcelableCompat(Bundle bundle, String str, Class clazz) {
        return bundle.getParcelable(str, clazz);
    }

    /**
     * Same API 33 requirement; elements are read as Bundle.
     */
    public static ArrayList getParcelableArrayListCompat(Bundle bundle, String str) {
        return bundle.getParcelableArrayList(str, Bundle.class);
    }

    /**
     * The ComponentInfoFlags overload is also API 33 and up; a lookup failure reaches the caller
     * as NameNotFoundException.
     */
    public static ServiceInfo getServiceInfoCompat(PackageManager pm, ComponentName compName, PackageManager.ComponentInfoFlags info) throws PackageManager.NameNotFoundException {
        return pm.getServiceInfo(compName, info);
    }

    /**
     * getUniqueId on the node is an API 33 call.
     */
    public static String getNodeUniqueId(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.getUniqueId();
    }

    /**
     * Checks whether perm appears in this package's requested-permission list from its manifest,
     * not whether it is granted. API 33 and up use the PackageInfoFlags overload with the same
     * flag value 4096 as the int overload on older levels. A null array, an unknown package or any
     * other exception gives false; exceptions are printed, not rethrown.
     */
    public static boolean hasRequestedPermission(Context ctx, String perm) {
        try {
            PackageManager packageManager = ctx.getPackageManager();
            String pkgName = ctx.getPackageName();
            PackageInfo packageInfo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? packageManager.getPackageInfo(pkgName, PackageManager.PackageInfoFlags.of(4096)) : packageManager.getPackageInfo(pkgName, 4096);
            String[] requestedPermissions = packageInfo.requestedPermissions;
            if (requestedPermissions != null) {
                for (String requested : requestedPermissions) {
                    if (requested.equals(perm)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reports whether str is in the given list or in the package's requested-permission list; it
     * does not check grant state. The list is scanned first, so a match there returns true without
     * calling PackageManager, and a null list skips that step. Null context, null package info and
     * any exception all give false after a debug log under the decoded tag.
     */
    public static boolean hasPermission(Context context, ArrayList arrayList, String str) {
        String tag = StringDecoder.decrypt("vt0Qw");
        try {
            if (arrayList != null) {
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    if (((String) it.next()).equals(str)) {
                        return true;
                    }
                }
            }
            // Reached only when the list held no match.
            if (context == null) {
                Log.d(tag, "Unable to detect current Activity or App Context.");
                return false;
            }
            PackageManager packageManager = context.getPackageManager();
            // Same flag value through the typed overload on API 33 and up and the int overload
            // below.
            PackageInfo packageInfo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? packageManager.getPackageInfo(context.getPackageName(), PackageManager.PackageInfoFlags.of(4096)) : packageManager.getPackageInfo(context.getPackageName(), 4096);
            if (packageInfo == null) {
                Log.d(tag, "Unable to get Package info, will not be able to determine permissions to request.");
                return false;
            }
            // A package with no requested permissions has a null array; Arrays.asList then throws,
            // and the catch below turns that into false.
            ArrayList requested = new ArrayList(Arrays.asList(packageInfo.requestedPermissions));
            Iterator it2 = requested.iterator();
            while (it2.hasNext()) {
                if (((String) it2.next()).equals(str)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.d(tag, StringDecoder.decrypt("vt0Q3"), e);
        }
        return false;
    }

    /**
     * isTextSelectable is an API 33 call.
     */
    public static boolean isNodeTextSelectable(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.isTextSelectable();
    }

    /**
     * Wraps the flag bits 640 in the typed form accepted by getServiceInfoCompat.
     */
    public static PackageManager.ComponentInfoFlags getComponentInfoFlags() {
        return PackageManager.ComponentInfoFlags.of(640);
    }

    /**
     * Returns the first of 4, 2, 0, 3 present in the set, checked in that order, and 1 when none
     * is; values are matched as boxed Integers. Example: {0, 3} gives 0, {3, 4} gives 4, an empty
     * set gives 1.
     */
    public static Integer selectPriorityCode(HashSet priorities) {
        if (priorities.contains(4)) {
            return 4;
        }
        if (priorities.contains(2)) {
            return 2;
        }
        if (priorities.contains(0)) {
            return 0;
        }
        if (priorities.contains(3)) {
            return 3;
        }
        return 1;
    }

    /**
     * A code of -1 defers to getPermissionDenialState, which returns 0 or 4 and may store its
     * flag; any other code returns 1 without touching preferences.
     */
    public static int getPermissionStatus(
            Activity activity, int i, String str) {
        return i == -1 ? getPermissionDenialState(activity, str) : 1;
    }
}
