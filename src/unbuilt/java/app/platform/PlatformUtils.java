/*
 * Static helpers that mostly forward a single call to an Android API added in newer releases
 * (location accuracy, menu item attributes, WebView, adaptive icons, scroll factors), plus file
 * deletion and moving through java.nio. isInstantApp2 keeps a one-entry cache in appContext and
 * instantAppCache, guarded by the class lock, which PackageQuery uses when the caller is the app
 * itself. copyScreenLayoutBits merges two masked bit groups from one configuration into another.
 */
package app.platform;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;
import android.location.Location;
import android.view.MenuItem;
import android.view.ViewConfiguration;
import android.webkit.WebSettings;
import android.webkit.WebView;

import config.ConfigurationFlags;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import runtime.reflect.ClassLoaders;
import app.strings.StringDecoder;

import sdk.SdkVersion;

public abstract class PlatformUtils {

    /**
     * isInstantApp2 reads and writes this pair only under the class lock; instantAppCache belongs
     * to the context held in appContext.
     */
    public static Context appContext;
    public static Boolean instantAppCache;

    public static Icon createAdaptiveIcon(Bitmap bitmap) {
        return Icon.createWithAdaptiveBitmap(bitmap);
    }

    public static void deleteFile(File file) throws IOException {
        try {
            // deleteIfExists treats a missing file as success; only real I/O failures reach the
            // catch.
            Files.deleteIfExists(file.toPath());
        } catch (IOException e) {
            // The rethrown exception carries the file and the original exception's text in its
            // message but not the original as its cause.
            StringBuilder message = new StringBuilder(StringDecoder.decode("vOHV"));
            message.append(file);
            message.append(StringDecoder.decode("vOHA"));
            message.append(e);
            throw new IOException(message.toString());
        }
    }

    public static float getBearingAccuracy(Location location) {
        return location.getBearingAccuracyDegrees();
    }

    public static void setTooltipText(MenuItem menuItem, CharSequence charSequence) {
        menuItem.setTooltipText(charSequence);
    }

    public static boolean hasBearingAccuracy(Location location) {
        return location.hasBearingAccuracy();
    }

    public static boolean hasSpeedAccuracy(Location location) {
        return location.hasSpeedAccuracy();
    }

    public static boolean hasVerticalAccuracy(Location location) {
        return location.hasVerticalAccuracy();
    }

    /** Caches the instant-app state per application context. */
    public static boolean isInstantApp2(Context context) {
        synchronized (PlatformUtils.class) {
            Boolean bool;
            Context applicationContext = context.getApplicationContext();
            Context cachedContext = PlatformUtils.appContext;
            // The cache is refreshed when nothing is stored yet or when a different application
            // context, compared by identity, is passed.
            if (cachedContext == null || (bool = PlatformUtils.instantAppCache) == null || cachedContext != applicationContext) {
                PlatformUtils.instantAppCache = null;
                if (SdkVersion.isAtLeastO()) {
                    PlatformUtils.instantAppCache = Boolean.valueOf(applicationContext.getPackageManager().isInstantApp());
                } else {
                    // Below Android O there is no package manager query, so the presence of the
                    // instant-apps runtime class in the caller's class loader decides the answer:
                    // found means true, not found means false.
                    try {
                        ClassLoaders.loadClass(context.getClassLoader(),
                                "com.google.android.instantapps.supervisor.InstantAppsRuntime");
                        PlatformUtils.instantAppCache = Boolean.TRUE;
                    } catch (ClassNotFoundException unused) {
                        PlatformUtils.instantAppCache = Boolean.FALSE;
                    }
                }
                // The context is recorded only after a value is computed, so the pair describes
                // the same context.
                PlatformUtils.appContext = applicationContext;
                bool = PlatformUtils.instantAppCache;
            }
            return bool;
        }
    }

    public static boolean moveFile(File file, File file2) {
        try {
            // REPLACE_EXISTING overwrites an existing target; an I/O failure returns false instead
            // of throwing, while unchecked exceptions still propagate.
            Files.move(file.toPath(), file2.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException unused) {
            return false;
        }
    }

    public static void setAlphabeticShortcut(MenuItem menuItem, char c, int modifiers) {
        menuItem.setAlphabeticShortcut(c, modifiers);
    }

    public static void setContentDescription(MenuItem menuItem, CharSequence charSequence) {
        menuItem.setContentDescription(charSequence);
    }

    public static void setIconTintList(MenuItem menuItem, ColorStateList colorStateList) {
        menuItem.setIconTintList(colorStateList);
    }

    public static void setIconTintMode(MenuItem menuItem, PorterDuff.Mode mode) {
        menuItem.setIconTintMode(mode);
    }

    public static void setNumericShortcut(MenuItem menuItem, char c, int modifiers) {
        menuItem.setNumericShortcut(c, modifiers);
    }

    public static void setSafeBrowsingEnabled(WebSettings webSettings, boolean enabled) {
        webSettings.setSafeBrowsingEnabled(enabled);
    }

    public static float getSpeedAccuracy(Location location) {
        return location.getSpeedAccuracyMetersPerSecond();
    }

    public static float getVerticalAccuracy(Location location) {
        return location.getVerticalAccuracyMeters();
    }

    public static PackageInfo getWebViewPackage() {
        return WebView.getCurrentWebViewPackage();
    }

    public static void copyScreenLayoutBits(Configuration configuration, Configuration configuration2, Configuration configuration3) {
        // Bits 0-1 (mask 3) and bits 2-3 (mask 12) are compared separately between the first two
        // configurations; for each group that differs, the second's bits are ORed into the third.
        int lowBits = ConfigurationFlags.get(configuration) & 3;
        int newLowBits = ConfigurationFlags.get(configuration2) & 3;
        if (lowBits != newLowBits) {
            // Example: flags 1 and 2 in the first two and 0 in the third leave the third at 2;
            // bits already set in the third are not cleared.
            int merged = ConfigurationFlags.get(configuration3) | newLowBits;
            ConfigurationFlags.set(configuration3, merged);
        }
        int highBits = ConfigurationFlags.get(configuration) & 12;
        int newHighBits = ConfigurationFlags.get(configuration2) & 12;
        if (highBits != newHighBits) {
            int merged = ConfigurationFlags.get(configuration3) | newHighBits;
            ConfigurationFlags.set(configuration3, merged);
        }
    }

    public static float getHorizontalScrollFactor(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledHorizontalScrollFactor();
    }

    public static float getVerticalScrollFactor(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledVerticalScrollFactor();
    }
}
