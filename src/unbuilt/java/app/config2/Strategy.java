/*
 * Combines several small helpers in one class, where the int type chosen at construction selects a
 * branch in get2. The static flag instances with codes 5 to 14 each read one measurement flag
 * value through get2, and code 10 narrows a long to an int. Static helpers find files inside the
 * app's base and split APKs: getApkPaths lists the archives, findEntry returns the first archive
 * and entry that match, and listMatchingEntries collects regex captures from entry names in every
 * archive. getInstance returns MessageDigest instances, and mapName translates names through a
 * fixed table.
 */
package app.config2;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.google.android.gms.internal.measurement.a9_2;
import com.google.android.gms.internal.measurement.b9_2;
import com.google.android.gms.internal.measurement.c9_2;
import com.google.android.gms.internal.measurement.d9_2;
import com.google.android.gms.internal.measurement.l7_2;
import com.google.android.gms.internal.measurement.n7_2;
import com.google.android.gms.internal.measurement.s8_2;
import com.google.android.gms.internal.measurement.t8_2;
import com.google.android.gms.internal.measurement.u8_2;
import com.google.android.gms.internal.measurement.v8_2;
import com.google.android.gms.internal.measurement.x8_2;
import com.google.android.gms.internal.measurement.y8;

import app.util.Logger2;
import app.util.VersatileHolder;

import app.measurement.AppSettings;
import app.measurement.Supplier;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.ui.Initializable;

import app.strings.StringDecoder;

import app.crypto.DigestFactory;

public final class Strategy implements Supplier, Initializable, DigestFactory {
    public static volatile Strategy instance;

    public static final Strategy FLAG_BOOL_A;
    public static final Strategy FLAG_BOOL_H;
    public static final Strategy FLAG_BOOL_I;
    public static final Strategy FLAG_BOOL_J;
    public static final Strategy FLAG_INT_F;
    public static final Strategy FLAG_LONG_C;
    public static final Strategy FLAG_LONG_D;
    public static final Strategy FLAG_LONG_G;
    public static final Strategy FLAG_STRING_B;
    public static final Strategy FLAG_STRING_E;

    static {
        // Codes 5 to 13 each match a get2 case. Code 14 has no case of its own, so it reads
        // through the default branch.
        FLAG_BOOL_A = new Strategy(5);
        FLAG_STRING_B = new Strategy(6);
        FLAG_LONG_C = new Strategy(7);
        FLAG_LONG_D = new Strategy(8);
        FLAG_STRING_E = new Strategy(9);
        FLAG_INT_F = new Strategy(10);
        FLAG_LONG_G = new Strategy(11);
        FLAG_BOOL_H = new Strategy(12);
        FLAG_BOOL_I = new Strategy(13);
        FLAG_BOOL_J = new Strategy(14);
    }

    /**
     * Selects the get2 branch. Any value outside 5 to 13 takes the default branch, including 0 for
     * Constants.NULL_CONFIG and 19 from the no-argument constructor.
     */
    public final int type;

    public Strategy() {
        type = 19;
        new LinkedHashSet(20);
    }

    public Strategy(int type) {
        this.type = type;
    }

    // Maps a known name to its replacement, or null for any other name.
    public static final String mapName(String string) {
        // Switching on hashCode only narrows the candidates, because each case still calls equals,
        // so a different string with a colliding hash returns null. A null argument throws
        // NullPointerException from hashCode.
        switch (string.hashCode()) {
            case 96748:
                if (string.equals(StringDecoder.decrypt("v27F"))) {
                    return StringDecoder.decrypt("v27A");
                }
                return null;
            case 99469:
                String deciva;
                // This entry maps its key to itself: when the input equals the decoded key, that
                // same decoded key is returned.
                if (string.equals(deciva = StringDecoder.decrypt("v273")))
                    return deciva;
                return null;
            case 93166550:
                if (string.equals(StringDecoder.decrypt("v272")))
                    return StringDecoder.decrypt("v27w");
                return null;
            case 100313435:
                if (string.equals(StringDecoder.decrypt("v27t")))
                    return StringDecoder.decrypt("v27K");
                return null;
            case 103772132:
                if (string.equals(StringDecoder.decrypt("v27O")))
                    return StringDecoder.decrypt("v276");
                return null;
            case 112202875:
                if (string.equals(StringDecoder.decrypt("v27Q")))
                    return StringDecoder.decrypt("v27v");
                return null;
            // Maps to the same decoded value as the first case, so two distinct keys share one
            // replacement.
            case -1349088399:
                if (string.equals(StringDecoder.decrypt("v27V")))
                    return StringDecoder.decrypt("v27A");
                return null;
            default:
                return null;
        }
    }

    /**
     * A null argument is ignored and an IOException from close is discarded, so callers in cleanup
     * paths never see a failure here.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Searches each APK from getApkPaths in order for an entry named by the decoded prefix, a
     * directory from arr and the file name, joined by File.separatorChar. On a hit it returns a
     * holder whose first field is the still-open ZipFile and whose second is the entry, so the
     * caller owns the archive and must close it. On a miss the archive is closed and the next path
     * is tried, and null is returned when no archive has any candidate.
     */
    public static VersatileHolder findEntry(
            Context context, String[] arr, String string, Logger2 logHelper) {
        String[] paths = getApkPaths(context);

        int length = paths.length;
        for (int i = 0; i < length; i++) {
            String path = paths[i];
            ZipFile zipFile = null;

            // up to five attempts to open the archive
            for (int i2 = 0; i2 < 5; i2++) {
                try {
                    // Mode 1 is ZipFile.OPEN_READ. If all five attempts throw, zipFile stays null
                    // and this path is skipped.
                    zipFile = new ZipFile(new File(path), 1);
                    break;
                } catch (IOException ignored) {
                }
            }

            if (zipFile != null) {
                for (int i2 = 0; i2 < 5; i2++) {
                    // Directories in arr are tried in array order, so the first listed directory
                    // that holds the file wins.
                    for (String obj2 : arr) {
                        StringBuilder obj3 = new StringBuilder(StringDecoder.decrypt("v27x"));

                        obj3.append(File.separatorChar);
                        obj3.append(obj2);
                        obj3.append(File.separatorChar);
                        obj3.append(string);

                        String str = obj3.toString();

                        // Logs each candidate entry path together with the archive path before the
                        // lookup.
                        logHelper.log(StringDecoder.decrypt("v27p"), new Object[] {str, path});
                        ZipEntry ze = zipFile.getEntry(str);
                        if (ze != null) {
                            VersatileHolder holder = new VersatileHolder(13);
                            holder.first = zipFile;
                            holder.second = ze;
                            return holder;
                        }
                    }
                }

                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Returns the distinct group(1) captures from entry names, across all APKs, that fully match a
     * pattern built from three decoded segments and the caller's string, joined by
     * File.separatorChar. The combined pattern must contain at least one capturing group, or
     * group(1) throws. The string is compiled as regex syntax, not matched as a literal.
     */
    public static String[] listMatchingEntries(Context context, String string) {
        StringBuilder obj = new StringBuilder(StringDecoder.decrypt("v27i"));
        obj.append(File.separatorChar);

        obj.append(StringDecoder.decrypt("v27h"));

        obj.append(File.separatorChar);
        obj.append(StringDecoder.decrypt("v27T"));

        obj.append(File.separatorChar);
        obj.append(string);
        Pattern pattern = Pattern.compile(obj.toString());

        // The set removes duplicates when the same capture appears in several APKs. Result order
        // follows the HashSet and is not stable.
        HashSet hashSet = new HashSet();
        for (String str2 : getApkPaths(context)) {
            ZipFile zipFile;
            try {
                // An archive that fails to open is skipped after one attempt, unlike findEntry,
                // which retries up to five times.
                zipFile = new ZipFile(new File(str2), 1);
            } catch (IOException ignored) {
                continue;
            }

            Enumeration<?> e = zipFile.entries();
            while (e.hasMoreElements()) {
                Matcher m = pattern.matcher(((ZipEntry) (e.nextElement())).getName());
                if (m.matches()) {
                    hashSet.add(m.group(1));
                }
            }
            closeQuietly(zipFile);
        }

        // An empty array is returned when nothing matches or no archive opens.
        return (String[]) hashSet.toArray(new String[hashSet.size()]);
    }

    /**
     * Places sourceDir first and then appends splitSourceDirs in their order. For example, a base
     * APK with two splits gives a three-element array with the base at index 0, while a null or
     * empty split list gives only the base path.
     */
    public static String[] getApkPaths(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String[] arr = applicationInfo.splitSourceDirs;
        if (arr == null || arr.length == 0) {
            return new String[] {applicationInfo.sourceDir};
        } else {
            String[] arr2 = new String[arr.length + 1];
            arr2[0] = applicationInfo.sourceDir;
            System.arraycopy(arr, 0, arr2, 1, arr.length);
            return arr2;
        }
    }

    @Override
    public final Object getInstance(String string, Provider provider) throws NoSuchAlgorithmException {
        // A null provider uses the default provider search. Otherwise the algorithm must be
        // available from the given provider, or NoSuchAlgorithmException is thrown.
        return provider == null ? MessageDigest.getInstance(string)
                : MessageDigest.getInstance(string, provider);
    }

    @Override
    public final void initialize() {}

    @Override
    public final void update(int i, Object obj) {}

    @Override
    public final Object get2() {
        // Each case returns the current value of one flag, boxed as a Boolean, String, Long or
        // Integer depending on the branch.
        switch (this.type) {
            case 5:
                List list = AppSettings.registry;
                y8.b.get();
                return (Boolean) a9_2.c.b();
            case 6:
                List list2 = AppSettings.registry;
                l7_2.b.get();
                return (String) n7_2.n.b();
            case 7:
                List list3 = AppSettings.registry;
                l7_2.b.get();
                return (Long) n7_2.R.b();
            case 8:
                List list4 = AppSettings.registry;
                l7_2.b.get();
                return (Long) n7_2.F.b();
            case 9:
                List list5 = AppSettings.registry;
                v8_2.b.get();
                return (String) x8_2.f.b();
            case 10:
                List list6 = AppSettings.registry;
                l7_2.b.get();
                // The flag is stored as a Long and narrowed with an int cast, so values outside
                // the int range wrap; 4294967297 becomes 1.
                return Integer.valueOf((int) ((Long) n7_2.j0.b()).longValue());
            case 11:
                List list7 = AppSettings.registry;
                l7_2.b.get();
                return (Long) n7_2.Z.b();
            case 12:
                List list8 = AppSettings.registry;
                t8_2 flags = (t8_2) s8_2.b.a.a;
                return (Boolean) u8_2.a.b();
            case 13:
                List list9 = AppSettings.registry;
                y8.b.get();
                return (Boolean) a9_2.g.b();
            default:
                // Reached for type 14 and for any other type not listed above; returns a new
                // Boolean built from the d9_2 flag.
                c9_2 defaultFlags = (c9_2) b9_2.b.a.a;
                boolean booleanValue = (Boolean) d9_2.a.b();
                return new Boolean(booleanValue);
        }
    }
}
