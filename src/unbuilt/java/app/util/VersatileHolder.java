/*
 * A general-purpose holder: the final `kind` tag and two untyped slots, `primary` and `secondary`,
 * are filled differently by each constructor, and each method casts the slots to the types its
 * matching constructor stored. Roles include a cached decrypting preference reader (kind 11), a
 * preference editor (kind 6), paired ordered entry sets (kind 7), image format sniffing and
 * decoding (kind 19), a file lock (kind 15), a cache setup (kind 12), a database query helper
 * (kind 0) and a data source wrapper with hit and miss callbacks. Calling a method on an instance
 * built for another role fails with ClassCastException.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.ColorSpace;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import app.lifecycle.AppContext;
import app.lifecycle.LifecycleHandler;

import app.measurement.ElementIterator;

import app.location2.Callback;
import app.location2.DataSource;

import app.jpeg.DecoderFactory;
import app.flags.FlagProvider;
import app.loader.NativeLibraryLoadHandler;
import app.ui.TypedDelegate;
import app.holder.ObjectHolder;
import app.flags2.ValueHolder;
import app.dispatch.BundleDispatcher;

import connection.ConnectionState;
import bundles.BundleHandler;
import cache.CacheConfig;
import cache.CacheScope;
import modes.Mode;
import factory.StringLookup;
import factory.LazyProvider;
import config.ValueSupplier;
import inject.Provider;
import stores.Store;
import stores.CompositeStore;
import sql.SimpleSQLiteQuery;
import files.FileStore;
import cipher.CipherKey;
import cipher.KeySpec;
import prefs.PrefsReader;
import secure.Base64Codec;
import secure.PrefsSource;
import crypto.KeyParams;
import sources.SourceHolder;
import pairs.IntegerPair;
import entries.TreeEntry;
import nodes.KeyHolder;
import sets.EntrySet;
import formats.ImageFormat;
import formats.ImageFormats;
import headers.ImageHeaderParser;
import errors.ErrorLogger;
import registry.ImageRegistry;
import refs.CloseableRef;
import images.DecodedImage;
import images.ImageMetadata;
import images.ScaleType;
import images.SyncCallback;
import images.DecodeOptions;
import decoding.DecodeContext;

import com.facebook.imagepipeline.producers.z_2;
import com.google.android.gms.internal.measurement.n4_2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.strings.StringDecoder;

/**
 * Each interface method works only on an instance whose slots hold what that method casts them to;
 * for example, fetch needs a DataSource in primary and a Callback in secondary.
 */
public class VersatileHolder implements StringLookup, ValueSupplier, DataSource, DecoderFactory {
    /**
     * Set once at construction. Only get() and toString() branch on it; every other method relies
     * on the caller choosing a matching instance.
     */
    public final int kind;
    public Object primary;
    public Object secondary;

    /**
     * The parameter order is the reverse of the field names: new VersatileHolder(k, a, b) stores a
     * in secondary and b in primary.
     */
    public VersatileHolder(int kind, Object secondary, Object primary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    public VersatileHolder(int kind) {
        this.kind = kind;
    }

    // Same as the three-argument form, but the values are stored in the given order.
    public VersatileHolder(int kind, Object primary, Object secondary, boolean primaryFirst) {
        // This form puts the second argument in primary and the third in secondary.
        // acquireFileLock uses it so that the channel lands in primary and the lock in secondary,
        // which is the layout releaseLock casts to.
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Kind 7 holds two views of the same entries, one ordered by key and one by level. hasEntry
     * searches the key-ordered set, selectPrefix and removeBelow scan the level-ordered one, and
     * removeBelow removes from both so the views stay matched.
     */
    public VersatileHolder() {
        this.kind = 7;
        List empty = Collections.EMPTY_LIST;
        this.primary = new EntrySet(empty, TreeEntry.KEY_ORDER);
        this.secondary = new EntrySet(empty, TreeEntry.LEVEL_ORDER);
    }

    /**
     * Kind 11: primary is the decrypted-value cache that getString reads, and secondary holds a
     * PrefsSource whose mode picks the decryption path. Mode 1 is chosen only when the stored
     * value exists, decodes from Base64 as UTF-8 to a non-empty string, and the device runs API 26
     * or later; every other case gets mode 0.
     */
    public VersatileHolder(Context context, String prefName) {
        this.kind = 11;
        this.primary = new ConcurrentHashMap();
        SourceHolder holder = new SourceHolder();
        String cached = PrefsReader.readPref(context, prefName, StringDecoder.decode("vQFO7"), StringDecoder.decode("vQFOl"));
        String keyPart = null;
        if (cached != null) {
            try {
                keyPart = new String(Base64Codec.decodeBase64(cached), "utf-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                String msg = new StringBuilder(StringDecoder.decode("vQFO8")).append(e.getMessage()).toString();
                Log.e(StringDecoder.decode("vQFOG"), msg);
            }
            // A decoding failure above leaves keyPart null, so construction still succeeds and
            // falls back to mode 0.
            if (TextUtils.isEmpty(keyPart) || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                holder.source = new PrefsSource(context, prefName, 0);
            } else {
                holder.source = new PrefsSource(context, prefName, 1);
            }
            this.secondary = holder;
        } else {
            holder.source = new PrefsSource(context, prefName, 0);
            this.secondary = holder;
        }
    }

    /**
     * Reads the format from the stream header only when none is known yet, then hands decoding to
     * the TypedDelegate in secondary, so this works only on a kind-19 instance.
     */
    @Override
    public DecodedImage create(SyncCallback syncCallback, int qualityDelta, DecodeOptions decodeOptions, DecodeContext decodeContext) {
        syncCallback.prepare();
        if (syncCallback.format == null || syncCallback.format == ImageFormat.UNKNOWN) {
            InputStream stream = syncCallback.openStream();
            // A null stream leaves the format unknown, and decoding still goes ahead.
            if (stream != null) {
                Object knownFormats = ImageFormats.UNKNOWN;
                ImageFormat detectedFormat;
                try {
                    detectedFormat = ImageHeaderParser.parseHeader(stream);
                } catch (IOException error) {
                    ErrorLogger.logError(error);
                    throw null;
                }
                syncCallback.format = detectedFormat;
            }
        }
        return ((TypedDelegate) this.secondary).decode(syncCallback, qualityDelta, decodeOptions, decodeContext);
    }

    /**
     * Kind 2 builds a LifecycleHandler from the context in primary and the AppContext supplied by
     * secondary. Every other kind is treated as a pair of store providers, so calling this on,
     * say, kind 11 throws ClassCastException.
     */
    @Override
    public Object get() {
        switch (this.kind) {
            case 2:
                Context context = (Context) ((ObjectHolder) this.primary).value;
                AppContext appContext = (AppContext) ((Provider) this.secondary).get();
                return new LifecycleHandler(context, appContext);
            default:
                Store primaryStore = (Store) ((Provider) this.primary).get();
                Store secondaryStore = (Store) ((LazyProvider) this.secondary).get();
                return new CompositeStore(primaryStore, secondaryStore);
        }
    }

    /**
     * Checks the cache first, and a hit skips decryption entirely. On a miss, the source mode
     * decides how the cipher is built; the cipher is created once and kept on the source for later
     * calls. Only non-null results are cached, so a missing key is looked up again on every call
     * and returns defaultValue each time.
     */
    @Override
    public String getString(String key, String defaultValue) {
        ConcurrentHashMap<String, String> cache = (ConcurrentHashMap) this.primary;
        String cached = cache.get(key);
        if (cached != null) {
            return cached;
        }
        PrefsSource prefsSource = (PrefsSource) ((SourceHolder) this.secondary).source;
        String decrypted;
        switch (prefsSource.kind) {
            // Mode 0 builds key parameters from four separately stored values, with a fixed
            // algorithm name and 5000 iterations.
            case 0:
                String name = prefsSource.name;
                Context context = prefsSource.context;
                String prefFile = StringDecoder.decode("vQF6x");
                if (prefsSource.cipher == null) {
                    String rx = PrefsReader.readPref(context, name, prefFile, StringDecoder.decode("vQF6p"));
                    String ry = PrefsReader.readPref(context, name, prefFile, StringDecoder.decode("vQF6i"));
                    String rz = PrefsReader.readPref(context, name, prefFile, StringDecoder.decode("vQF6h"));
                    String salt = PrefsReader.readPref(context, name, prefFile, StringDecoder.decode("vQF6T"));
                    KeyParams keyParams = new KeyParams(rx, ry, rz, salt, StringDecoder.decode("vQF6q"), 5000);
                    prefsSource.cipher = new n4_2(keyParams);
                }
                decrypted = prefsSource.cipher.j(PrefsReader.readPref(context, name, prefFile, key), defaultValue);
                break;
            default:
                String name2 = prefsSource.name;
                Context context2 = prefsSource.context;
                // Mode 1 expects one Base64 JSON blob with rx, ry, rz, salt, iterationCount and
                // algorithm. All six keys are required, because getString and getInt throw
                // JSONException when a key is missing.
                if (prefsSource.cipher == null) {
                    String prefFile2 = StringDecoder.decode("vQF6Q");
                    String rawKeyParams = PrefsReader.readPref(context2, name2, prefFile2, StringDecoder.decode("vQF6v"));
                    n4_2 cipher2 = null;
                    if (rawKeyParams != null) {
                        try {
                            String decoded = new String(Base64Codec.decodeBase64(rawKeyParams), "utf-8");
                            JSONObject json = new JSONObject(decoded);
                            String rx2 = json.getString("rx");
                            String ry2 = json.getString("ry");
                            String rz2 = json.getString("rz");
                            String salt2 = json.getString("salt");
                            int iterationCount = json.getInt("iterationCount");
                            String algorithm = json.getString("algorithm");
                            KeyParams keyParams2 = new KeyParams(rx2, ry2, rz2, salt2, algorithm, iterationCount);
                            n4_2 tmp = new n4_2(keyParams2);
                            cipher2 = tmp;
                        } catch (UnsupportedEncodingException | JSONException | IllegalArgumentException e) {
                            String msg = new StringBuilder(StringDecoder.decode("vQF6O")).append(e.getMessage()).toString();
                            Log.e(StringDecoder.decode("vQF64"), msg);
                        }
                        prefsSource.cipher = cipher2;
                    }
                }
                // Fallback when no usable JSON parameters exist: four values are read from another
                // preference file, with a fixed algorithm and 5000 iterations, so mode 1 always
                // ends with a non-null cipher.
                if (prefsSource.cipher == null) {
                    Log.w(StringDecoder.decode("vQF64"), StringDecoder.decode("vQF66"));
                    Log.d(StringDecoder.decode("vQF6t"), StringDecoder.decode("vQF6K"));
                    String[] args = new String[5];
                    String prefs = StringDecoder.decode("vQF6w");
                    args[0] = PrefsReader.readPref(context2, name2, prefs, StringDecoder.decode("vQF62"));
                    args[1] = PrefsReader.readPref(context2, name2, prefs, StringDecoder.decode("vQF63"));
                    args[2] = PrefsReader.readPref(context2, name2, prefs, StringDecoder.decode("vQF6F"));
                    args[3] = PrefsReader.readPref(context2, name2, prefs, StringDecoder.decode("vQF6V"));
                    args[4] = StringDecoder.decode("vQF6A");
                    KeyParams fallbackParams = new KeyParams(args[0], args[1], args[2], args[3], args[4], 5000);
                    prefsSource.cipher = new n4_2(fallbackParams);
                }
                // The encrypted value comes from the same preference file as the JSON blob, not
                // from the fallback file.
                String stored = PrefsReader.readPref(context2, name2, StringDecoder.decode("vQF6Q"), key);
                decrypted = prefsSource.cipher.j(stored, defaultValue);
                break;
        }
        if (decrypted == null) {
            return defaultValue;
        }
        cache.put(key, decrypted);
        return decrypted;
    }

    /**
     * Kind 6: secondary holds the required name, and primary an editor on the named preference
     * file, or on the default preferences when prefName is null. A null name throws
     * IllegalArgumentException before any preferences are opened.
     */
    public VersatileHolder(Context context, String name, String prefName) {
        this.kind = 6;
        if (name == null) {
            throw new IllegalArgumentException(StringDecoder.decode("vQFOy"));
        }
        this.secondary = name;
        Context appContext = context.getApplicationContext();
        if (prefName == null) {
            SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(appContext);
            this.primary = defaultPrefs.edit();
        } else {
            SharedPreferences namedPrefs = appContext.getSharedPreferences(prefName, 0);
            this.primary = namedPrefs.edit();
        }
    }

    /**
     * Both parts must be set first: the size through setKeySize and the spec in secondary. If
     * either is missing, this throws GeneralSecurityException.
     */
    public CipherKey buildCipherKey() throws GeneralSecurityException {
        Integer keySize = (Integer) this.primary;
        if (keySize == null) {
            throw new GeneralSecurityException(StringDecoder.decode("vQFOe"));
        }
        if ((KeySpec) this.secondary == null) {
            throw new GeneralSecurityException(StringDecoder.decode("vQFOP"));
        }
        return new CipherKey(keySize, (KeySpec) this.secondary);
    }

    @Override
    public CloseableRef prefetch(Object key, CloseableRef ref) {
        ((Callback) this.secondary).onPrefetchStart(key);
        // The callback is notified before the delegate runs, so the start is reported even if the
        // prefetch then throws.
        return ((DataSource) this.primary).prefetch(key, ref);
    }

    /**
     * Reports onMiss when the wrapped source returns null and onHit otherwise, and passes the
     * result through unchanged.
     */
    @Override
    public CloseableRef fetch(ValueHolder key) {
        Callback callback = (Callback) this.secondary;
        CloseableRef result = ((DataSource) this.primary).fetch(key);
        if (result == null) {
            callback.onMiss(key);
            return null;
        }
        callback.onHit(key);
        return result;
    }

    /**
     * Builds a probe entry at level 0 for the key and takes the first entry the key-ordered set
     * yields from it. The result is true only if that entry's key equals the probe key, so an
     * empty set or a neighbouring key gives false.
     */
    public boolean hasEntry(KeyHolder key) {
        TreeEntry entry = new TreeEntry(key, 0);
        ElementIterator iterator = ((EntrySet) this.primary).iterateFrom(entry);
        if (!((Iterator) iterator.iterator).hasNext()) {
            return false;
        }
        TreeEntry found = (TreeEntry) iterator.next();
        return found.key.equals(key);
    }

    /**
     * Kind 8 keeps the color space in primary. A value of -1 in either number means unset and
     * leaves secondary null; for example, (80, -1) gives null, while (80, 1024) gives the pair.
     */
    public VersatileHolder(int quality, int maxDimension, ColorSpace colorSpace) {
        this.kind = 8;
        this.primary = colorSpace;
        if (quality != -1 && maxDimension != -1) {
            Integer w = Integer.valueOf(quality);
            Integer h = Integer.valueOf(maxDimension);
            this.secondary = new IntegerPair(w, h);
        } else {
            this.secondary = null;
        }
    }

    /**
     * Kind 19: the delegate receives this holder, so create() forwards to a TypedDelegate that can
     * call back into this instance. The registry is kept for createDecodedImage.
     */
    public VersatileHolder(ImageRegistry imageRegistry) {
        this.kind = 19;
        TypedDelegate delegate = new TypedDelegate(this, 21);
        this.secondary = delegate;
        this.primary = imageRegistry;
    }

    /**
     * The reference from the registry is closed on every path: on failure through closeSafely
     * followed by a rethrow, and on success once the metadata has been built from it. The
     * is_rounded extra is set to false only when that key is known.
     */
    public ImageMetadata createDecodedImage(SyncCallback image, DecodeContext decodeContext) {
        ImageRegistry registry = (ImageRegistry) this.primary;
        CloseableRef ref = registry.decodeImage(image, decodeContext.sampleSize);
        ImageMetadata decodedImage;
        try {
            ScaleType transform = ScaleType.DEFAULT;
            image.prepare();
            int width = image.width;
            image.prepare();
            int height = image.height;
            int position = ImageMetadata.DEFAULT_FLAGS;
            Boolean value = Boolean.valueOf(false);
            decodedImage = new ImageMetadata(ref, transform, width, height);
            if (ImageMetadata.KNOWN_KEYS.contains("is_rounded")) {
                decodedImage.extras.put("is_rounded", value);
            }
        } catch (Throwable error) {
            CloseableRef.closeSafely(ref);
            throw error;
        }
        ref.close();
        return decodedImage;
    }

    /**
     * Takes a blocking exclusive lock on a file in the app's files directory. On success it
     * returns a kind-15 holder for releaseLock. Any failure, including a lock this process already
     * holds (OverlappingFileLockException), releases whatever was acquired and returns null, so
     * callers must check for null.
     */
    public static VersatileHolder acquireFileLock(Context context) {
        String lockName = StringDecoder.decode("vQFOd");
        FileChannel channel = null;
        FileLock lock = null;
        String logTag;
        try {
            File lockFile = new File(context.getFilesDir(), lockName);
            RandomAccessFile writer = new RandomAccessFile(lockFile, "rw");
            channel = writer.getChannel();
            lock = channel.lock();
            return new VersatileHolder(15, channel, lock, false);
        } catch (IOException | Error | OverlappingFileLockException error) {
            logTag = StringDecoder.decode("vQFOm");
            Log.e(logTag, StringDecoder.decode("vQFOX"), error);
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException ignored) {
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }

    /**
     * Kind 12 keeps the context and a CacheConfig seeded with the app's APK path, and
     * buildPipeline hands both to its producers.
     */
    public VersatileHolder(Context context) {
        this.kind = 12;
        this.primary = context;
        CacheConfig config = new CacheConfig(6, (byte) 0);
        this.secondary = config;
        String source = context.getApplicationInfo().sourceDir;
        config.addPath(source);
    }

    /**
     * Binds the table argument to placeholder 1, using SQL NULL when it is null, and collects
     * column 0 of every row with null cells kept as null. The finally block closes the cursor and
     * releases the query even if reading throws.
     */
    public ArrayList queryStrings(String table) {
        WorkDatabase database = (WorkDatabase_Impl) this.primary;
        String sql = StringDecoder.decode("vQF6R");
        SimpleSQLiteQuery query = SimpleSQLiteQuery.acquire(1, sql);
        if (table == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, table);
        }
        database.b();
        Cursor cursor = database.m(query);
        try {
            ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String value = null;
                if (!cursor.isNull(0)) {
                    value = cursor.getString(0);
                }
                result.add(value);
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Kind 0: primary is the database and secondary a binding created on it, which queryStrings
     * relies on for its cast.
     */
    public VersatileHolder(WorkDatabase_Impl database) {
        this.kind = 0;
        this.primary = database;
        WorkBinding binding = new WorkBinding(database, 6);
        this.secondary = binding;
        int code = 16;
        new ConnectionWatcher(database, code);
    }

    /**
     * Logs the bundle only when verbose logging is enabled, and dispatches only bundles that carry
     * an action. Missing extras become an empty bundle. A target equal to one fixed value goes to
     * the dispatcher in primary; any other target, null included, goes to the connection state in
     * secondary, and a null handler drops the bundle.
     */
    public void onBundleReceived(int type, Bundle bundle) {
        Locale locale = Locale.US;
        String logMsg = new StringBuilder(StringDecoder.decode("vQF6L")).append(type).append(StringDecoder.decode("vQF6E")).append(bundle).toString();
        String tag = StringDecoder.decode("vQF6C");
        if (Log.isLoggable(tag, 2)) {
            Log.v(tag, logMsg, null);
        }
        String action = bundle.getString(StringDecoder.decode("vQF6u"));
        if (action != null) {
            Bundle extras = bundle.getBundle(StringDecoder.decode("vQF6r"));
            extras = (extras != null) ? extras : new Bundle();
            String target = extras.getString(StringDecoder.decode("vQF6c"));
            String primaryTarget = StringDecoder.decode("vQF6U");
            BundleHandler handler;
            if (primaryTarget.equals(target)) {
                handler = (BundleDispatcher) this.primary;
            } else {
                handler = (ConnectionState) this.secondary;
            }
            if (handler != null) {
                handler.dispatchBundle(extras, action);
            }
        }
    }

    /**
     * Creates an empty file named by primary inside the store's directory. An existing file is
     * left as it is, and an I/O error is logged, not thrown.
     */
    public void createMarkerFile() {
        String name = (String) this.primary;
        try {
            FileStore store = (FileStore) this.secondary;
            File dir = new File((File) store.directory, name);
            dir.createNewFile();
        } catch (IOException error) {
            String msg = StringDecoder.decode("vQFOW").concat(name);
            String tag = StringDecoder.decode("vQFOj");
            Log.e(tag, msg, error);
        }
    }

    /**
     * Starting from a root-key probe at the given level, collects the keys of the run of entries
     * at exactly that level and stops at the first entry of another level. add returns the set to
     * keep, which is why result is reassigned.
     */
    public EntrySet selectPrefix(int level) {
        KeyHolder root = KeyHolder.createRoot();
        TreeEntry boundary = new TreeEntry(root, level);
        ElementIterator iter = ((EntrySet) this.secondary).iterateFrom(boundary);
        EntrySet result = KeyHolder.EMPTY;
        while (((Iterator) iter.iterator).hasNext()) {
            TreeEntry entry = (TreeEntry) iter.next();
            if (entry.level != level) {
                break;
            }
            KeyHolder key = entry.key;
            result = result.add(key);
        }
        return result;
    }

    /**
     * Releases the lock, then closes the channel. An IOException from either call is logged, not
     * thrown.
     */
    public void releaseLock() {
        try {
            ((FileLock) this.secondary).release();
            ((FileChannel) this.primary).close();
        } catch (IOException error) {
            String tag = StringDecoder.decode("vQF6f");
            Log.e(tag, StringDecoder.decode("vQF6Y"), error);
        }
    }

    /**
     * Does the same scan as selectPrefix, but also removes each matched entry from both sets. Both
     * fields are reassigned because remove returns the set to keep, which keeps the key and level
     * views in step.
     */
    public EntrySet removeBelow(int level) {
        KeyHolder root = KeyHolder.createRoot();
        TreeEntry boundary = new TreeEntry(root, level);
        ElementIterator iter = ((EntrySet) this.secondary).iterateFrom(boundary);
        EntrySet result = KeyHolder.EMPTY;
        while (((Iterator) iter.iterator).hasNext()) {
            TreeEntry entry = (TreeEntry) iter.next();
            if (entry.level != level) {
                break;
            }
            KeyHolder key = entry.key;
            result = result.add(key);
            EntrySet primarySet = (EntrySet) this.primary;
            this.primary = primarySet.remove(entry);
            EntrySet secondarySet = (EntrySet) this.secondary;
            this.secondary = secondarySet.remove(entry);
        }
        return result;
    }

    /**
     * Accepts only 32, 48 or 64. For example, 40 throws InvalidAlgorithmParameterException with
     * the size formatted into the message, and a valid size replaces any earlier one.
     */
    public void setKeySize(int keySize) throws InvalidAlgorithmParameterException {
        if (keySize == 32 || keySize == 48 || keySize == 64) {
            Integer key = Integer.valueOf(keySize);
            this.primary = key;
            return;
        }
        Object[] args = new Object[1];
        args[0] = keySize;
        String format = String.format(StringDecoder.decode("vQF6N"), args);
        throw new InvalidAlgorithmParameterException(format);
    }

    /**
     * Builds six load handlers in a fixed order, and that order is the array order passed to the
     * new CacheConfig. z_2 and CacheProducer both receive the context and CacheConfig from the
     * kind-12 constructor.
     */
    public CacheConfig buildPipeline() {
        FlagProvider p1 = new FlagProvider(15);
        Context context = (Context) this.primary;
        CacheConfig secondary = (CacheConfig) this.secondary;
        z_2 p2 = new z_2(context, secondary);
        int flags1 = 15;
        CacheScope p3 = new CacheScope(flags1);
        Mode p4 = new Mode(flags1);
        FlagProvider p5 = new FlagProvider(flags1);
        Context context2 = (Context) this.primary;
        CacheConfig secondary2 = (CacheConfig) this.secondary;
        CacheProducer p6 = new CacheProducer(10, context2, secondary2);
        return new CacheConfig(new NativeLibraryLoadHandler[]{p1, p2, p3, p4, p5, p6}, 7);
    }

    @Override
    public String toString() {
        // Only kind 11 has its own string; every other kind uses Object's default.
        switch (this.kind) {
            case 11:
                return StringDecoder.decode("vQF6n");
            default:
        }
        return super.toString();
    }
}
