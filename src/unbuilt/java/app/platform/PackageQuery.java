/*
 * Answers package-manager questions through one stored Context; the two lookups take flags before
 * the package name, pass them on in the order the package manager expects, and throw
 * NameNotFoundException for unknown packages.
 */
package app.platform;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import sdk.SdkVersion;

public final class PackageQuery {
    public final Context context;

    public PackageQuery(Context context) {
        this.context = context;
    }

    public final ApplicationInfo getApplicationInfo2(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public final PackageInfo getPackageInfo2(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public final boolean isCallerInstantApp() {
        String nameForUid;
        // A calling uid equal to this process's uid means the caller is this app itself, so the
        // cached self check is used.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return PlatformUtils.isInstantApp2(this.context);
        }
        Context context = this.context;
        // For any other caller the answer is false below Android O or when the uid has no package
        // name.
        return SdkVersion.isAtLeastO() && (nameForUid = context.getPackageManager().getNameForUid(Binder.getCallingUid())) != null && context.getPackageManager().isInstantApp(nameForUid);
    }
}
