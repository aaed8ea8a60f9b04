/*
 * Gathers several unrelated callbacks in one class: a native-library load check, a level-based
 * logger, a signature factory, an entry size estimate, a card background radius update, a line
 * path builder, and a supplier of values read from measurement-package objects. Only get2 reads
 * the type field, so the ten shared constants differ only in which value get2 returns, and every
 * other method acts the same for any instance. The load check first tries a quick path under
 * SoLoader's read lock, then retries SoLoader.l with recovery done under the write lock.
 */
package app.compat2;

import android.graphics.Path;
import android.util.Log;

import com.facebook.soloader.SoLoader;
import com.facebook.soloader.r;
import com.google.android.gms.internal.measurement.a9_2;
import com.google.android.gms.internal.measurement.l7_2;
import com.google.android.gms.internal.measurement.n7_2;
import com.google.android.gms.internal.measurement.n9_2;
import com.google.android.gms.internal.measurement.o9_2;
import com.google.android.gms.internal.measurement.p9_2;
import com.google.android.gms.internal.measurement.t9_2;
import com.google.android.gms.internal.measurement.u9;
import com.google.android.gms.internal.measurement.v9;
import com.google.android.gms.internal.measurement.w9_2;
import com.google.android.gms.internal.measurement.x9_2;
import com.google.android.gms.internal.measurement.y8;
import com.google.android.gms.internal.measurement.y9_2;

import app.util.FirestoreLoggerHolder;

import recovery.RecoveryStrategy;

import app.measurement.AppSettings;
import app.measurement.Supplier;

import app.nativeloader.NativeLoader;
import app.nativeloader.StringPredicate;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Signature;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.ui.Initializable;

import app.strings.StringDecoder;

import crypto.DigestFactory;

import app.location2.SizeEstimator;

public final class Kind implements StringPredicate, Supplier, Initializable, DigestFactory, SizeEstimator {
    public static final Kind FLAG_BOOLEAN = new Kind(5);
    public static final Kind FLAG_STRING = new Kind(6);
    public static final Kind FLAG_LONG_A = new Kind(7);
    public static final Kind FLAG_LONG_B = new Kind(8);
    public static final Kind FLAG_STRING_B = new Kind(9);
    public static final Kind FLAG_INT_A = new Kind(10);
    public static final Kind FLAG_INT_B = new Kind(11);
    public static final Kind FLAG_BOOLEAN_B = new Kind(12);
    public static final Kind FLAG_BOOLEAN_C = new Kind(13);
    public static final Kind FLAG_BOOLEAN_D = new Kind(14);

    /**
     * Selects the branch in get2; values 5 to 13 have their own cases, and any other value,
     * including 14, takes the default.
     */
    public final int type;

    public Kind(int type) {
        this.type = type;
    }

    /**
     * Builds a path with one straight segment from the first point to the second; equal points
     * give a zero-length segment.
     */
    public static Path createLinePath(float fromX, float fromY, float toX, float toY) {
        Path path = new Path();
        path.moveTo(fromX, fromY);
        path.lineTo(toX, toY);
        return path;
    }

    /**
     * A null provider lets Signature.getInstance search all installed providers, while a given
     * provider is the only one asked; both throw NoSuchAlgorithmException for an unknown
     * algorithm.
     */
    @Override
    public Object createSignature(String s, Provider provider) throws NoSuchAlgorithmException {
        return provider == null ? Signature.getInstance(s) : Signature.getInstance(s, provider);
    }

    /**
     * Sizes only the entry's value; the cast needs an entries.ValueEntry and throws
     * ClassCastException for any other object.
     */
    @Override
    public int sizeOf(Object object) {
        return sizes.SizeUtils.sizeOf(((entries.ValueEntry) (entries.Entry) object).value);
    }

    /**
     * Expects holder.primary to be a RoundRectBackground and holder.secondary a CardViewDelegate.
     * The background is rewritten, re-bounded and redrawn only when the radius or either card flag
     * differs from what it already holds, but the insets are reapplied on every call.
     */
    public void applyCardRadius(FirestoreLoggerHolder holder, float radius) {
        cardview.RoundRectBackground background = (cardview.RoundRectBackground) holder.primary;
        cardview.CardViewDelegate cardView = (cardview.CardViewDelegate) holder.secondary;
        boolean useCompatPadding = cardView.getUseCompatPadding();
        boolean preventCornerOverlap = cardView.getPreventCornerOverlap();
        if (radius != background.padding || background.useCompatPadding != useCompatPadding || background.preventCornerOverlap != preventCornerOverlap) {
            background.padding = radius;
            background.useCompatPadding = useCompatPadding;
            background.preventCornerOverlap = preventCornerOverlap;
            background.updateBounds(null);
            background.invalidateSelf();
        }

        // Without compat padding the bounds get zero insets; with it, the insets come from the
        // background's stored padding and cornerRadius, rounded up, so a computed 12.2 becomes 13.
        if (!cardView.getUseCompatPadding()) {
            holder.setBoundsWithPadding(0, 0, 0, 0);
        } else {
            cardview.RoundRectBackground bg = (cardview.RoundRectBackground) holder.primary;
            float radiusValue = bg.padding;
            float shadowOffset = bg.cornerRadius;
            int horizontal = (int) Math.ceil(cardview.ShadowPadding.horizontalPadding(radiusValue, shadowOffset, cardView.getPreventCornerOverlap()));
            int vertical = (int) Math.ceil(cardview.ShadowPadding.verticalPadding(radiusValue, shadowOffset, cardView.getPreventCornerOverlap()));
            holder.setBoundsWithPadding(horizontal, vertical, horizontal, vertical);
        }
    }

    /**
     * Returns whether the library name ends up loaded. While SoLoader.e is null it takes the read
     * lock and checks again; on an Android runtime, detected through the java.vendor.url property,
     * it throws if SoLoader.k() is false, and elsewhere it calls System.loadLibrary unless
     * SoLoader.h already holds the name, returning true only for that fresh load.
     */
    @Override
    public boolean test(String name) {
        Boolean loaded = null;

        if (SoLoader.e == null) {
            ReentrantReadWriteLock lock = SoLoader.c;
            lock.readLock().lock();

            try {
                if (SoLoader.e == null) {
                    if ("http://www.android.com/".equals(System.getProperty("java.vendor.url"))) {
                        if (!SoLoader.k()) {
                            throw new IllegalStateException("SoLoader.init() not yet called");
                        }
                    } else {
                        synchronized (SoLoader.class) {
                            boolean contains = SoLoader.h.contains(name);
                            if (!contains) {
                                System.loadLibrary(name);
                            }
                            loaded = !contains;
                        }
                    }
                }
            } finally {
                lock.readLock().unlock();
            }
        }

        // Null means the quick path made no decision, because SoLoader.e was already set or the
        // Android check passed, so loading goes on below.
        if (loaded != null) return loaded;

        // Reads the field k, not the method k(); when it is false, NativeLoader answers instead of
        // SoLoader.l.
        if (!SoLoader.k) {
            return NativeLoader.isLoaded(name);
        }

        if (SoLoader.m != 2) {
        }

        String mapped = System.mapLibraryName(name);
        String tag = StringDecoder.decrypt("vtUQ");
        RecoveryStrategy strategy = null;

        while (true) {
            try {
                return SoLoader.l(mapped, name, 0, null);
            } catch (UnsatisfiedLinkError error) {
                Log.w(tag, new StringBuilder(StringDecoder.decrypt("vtUv"))
                    .append(mapped)
                    .toString(), error);

                // Recovery runs under the write lock so it cannot overlap the read-locked section
                // above; the finally block unlocks even on continue, so each retry runs without
                // the lock.
                SoLoader.c.writeLock().lock();

                try {
                    // The strategy is fetched once per call and reused on later retries.
                    if (strategy == null) {
                        strategy = SoLoader.f();
                    }

                    if (strategy != null && strategy.recover(error, SoLoader.e)) {
                        SoLoader.f.getAndIncrement();
                        Log.w(tag, "Attempting to load library again");
                        continue;
                    }
                } catch (r apkMissing) {
                    Log.e(tag, "Base APK not found during recovery", apkMissing);
                    throw apkMissing;
                } catch (Exception recoveryError) {
                    Log.e(tag, "Got an exception during recovery, will throw the initial error instead", recoveryError);
                    throw error;
                } finally {
                    SoLoader.c.writeLock().unlock();
                }

                // Reached when no strategy exists or it declined to recover, so the original error
                // propagates.
                Log.w(tag, StringDecoder.decrypt("vtUO"));
                throw error;
            }
        }
    }

    /**
     * Writes one fixed debug message and has no other effect.
     */
    @Override
    public void initialize() {
        String message = StringDecoder.decrypt("vtU6");
        Log.d(StringDecoder.decrypt("vtUt"), message);
    }

    /**
     * Levels 1 to 8, 10 and 11 each pick their own message, and any other level, such as 0, 9 or a
     * negative, uses the default one. Levels 6, 7 and 8 go to the error log with arg cast to
     * Throwable, so arg must be a Throwable or null there or the cast throws ClassCastException;
     * other levels ignore arg.
     */
    @Override
    public void log(int level, Object arg) {
        String encryptedMessage;
        switch (level) {
            case 1:
                encryptedMessage = StringDecoder.decrypt("vtUh");
                break;
            case 2:
                encryptedMessage = StringDecoder.decrypt("vtUi");
                break;
            case 3:
                encryptedMessage = StringDecoder.decrypt("vtUp");
                break;
            case 4:
                encryptedMessage = StringDecoder.decrypt("vtUx");
                break;
            case 5:
                encryptedMessage = StringDecoder.decrypt("vtUA");
                break;
            case 6:
                encryptedMessage = StringDecoder.decrypt("vtUV");
                break;
            case 7:
                encryptedMessage = StringDecoder.decrypt("vtUF");
                break;
            case 8:
                encryptedMessage = StringDecoder.decrypt("vtU3");
                break;
            default:
                encryptedMessage = StringDecoder.decrypt("vtUK");
                break;
            case 10:
                encryptedMessage = StringDecoder.decrypt("vtUw");
                break;
            case 11:
                encryptedMessage = StringDecoder.decrypt("vtU2");
                break;
        }

        String tag = StringDecoder.decrypt("vtUT");
        if (level != 6 && level != 7 && level != 8) {
            Log.d(tag, encryptedMessage);
        } else {
            Log.e(tag, encryptedMessage, (Throwable) arg);
        }
    }

    /**
     * Returns a boxed value chosen by type: Boolean for 5, 12, 13 and the default, String for 6
     * and 9, Long for 7 and 8, and Integer for 10 and 11. Every listed case first passes
     * AppSettings.registry to readRegistry; cases 6 to 11 also call l7_2.b.get() and case 13 calls
     * y8.b.get() before reading.
     */
    @Override
    public Object get2() {
        switch (type) {
            case 5: {
                readRegistry(AppSettings.registry);
                u9 flags = (u9) t9_2.b.a.a;
                boolean v5 = ((Boolean) v9.a.b()).booleanValue();
                return v5;
            }
            case 6:
                readRegistry(AppSettings.registry);
                l7_2.b.get();
                String v6 = (String) n7_2.M.b();
                return v6;
            case 7:
                readRegistry(AppSettings.registry);
                l7_2.b.get();
                long v7 = ((Long) n7_2.Q.b()).longValue();
                return v7;
            case 8:
                readRegistry(AppSettings.registry);
                l7_2.b.get();
                long v8 = ((Long) n7_2.g0.b()).longValue();
                return v8;
            case 9:
                readRegistry(AppSettings.registry);
                l7_2.b.get();
                String v9 = (String) n7_2.g.b();
                return v9;
            case 10:
                readRegistry(AppSettings.registry);
                l7_2.b.get();
                // The long is narrowed to int and keeps only its low 32 bits, so 4294967297
                // becomes 1.
                int v10 = (int) ((Long) n7_2.x.b()).longValue();
                return v10;
            case 11:
                readRegistry(AppSettings.registry);
                l7_2.b.get();
                int v11 = (int) ((Long) n7_2.W.b()).longValue();
                return v11;
            case 12: {
                readRegistry(AppSettings.registry);
                x9_2 flags = (x9_2) w9_2.b.a.a;
                boolean v12 = ((Boolean) y9_2.a.b()).booleanValue();
                return v12;
            }
            case 13:
                readRegistry(AppSettings.registry);
                y8.b.get();
                boolean v13 = ((Boolean) a9_2.b.b()).booleanValue();
                return v13;
            // Covers type 14 and any unlisted value, and skips the registry read.
            default: {
                o9_2 flags = (o9_2) n9_2.b.a.a;
                boolean v14 = ((Boolean) p9_2.a.b()).booleanValue();
                return v14;
            }
        }
    }

    private void readRegistry(List registry) {
        // Intentionally empty: callers only need the registry field to be read.
    }
}
