/*
 * Bundles several unrelated roles in one class: the constructor that is called sets [kind] and
 * fills five untyped slots, and every later method casts those slots to the types its own role
 * expects. The roles are thread pools, component setup, choosing saved and target cipher
 * algorithms, a string queue loaded from preferences, sharing files through a chooser intent,
 * secure-storage migration callbacks, a paged task continuation, event sending and
 * dependency-provider objects built by get. A method only works on an instance built for its role.
 * On any other instance its casts throw ClassCastException, or NullPointerException where a slot
 * was left null.
 */
package app.share

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.core.content.FileProvider
import backends.BackendRegistry
import ciphers.DefaultStorageCipher
import ciphers.KeyAlgorithm
import ciphers.KeyCipher
import ciphers.KeystoreKeyCipher
import ciphers.StorageAlgorithm
import ciphers.StorageCipher
import com.google.android.gms.internal.measurement.m5_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import components.SharedComponent
import coroutines.DispatcherContext
import defaults.SharedCache
import defaults.SharedRegistry
import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import encryptedprefs.FallbackPreferences
import engine.Callbacks
import engine.CopyFailure
import eventstore.EventStore
import fileops.FileCopyException
import firebasecore.AppHandle
import globals.SharedState
import injection.InstanceFactory
import injection.InstanceSource
import installations.InstallationsApi
import instances.InstanceHolder
import options.EngineOptions
import provision.InstanceProvider
import runnables.TaskRunnable
import scheduling.EventScheduler
import scheduling.WorkSchedulerProvider
import securestorage.MigrationCallback
import securestorage.ResultCallback
import securestorage.SecureStorage
import securestorage.StorageOptions
import app.strings.StringDecoder
import sessions.AppInfo
import sessions.DeferredValue
import sessions.SessionGenerator
import sessions.SessionPublisher
import sessions.TimeSource
import sessionsettings.RemoteSettings
import sessionsettings.SettingsFetcher
import sessionsettings.SettingsRepository
import sessionsettings.SettingsStore
import sharing.ShareResultHandler
import synchronization.SyncGuard
import textutil.TextConcat
import app.concurrent.NamedThreadFactory
import transportapi.Event
import transportapi.PayloadEncoding
import transportapi.PayloadTransformer
import transportapi.ScheduleCallback
import transportevents.EventBuilder
import transportinject.ComponentFactory
import transportruntime.Destination
import transportruntime.EncodedPayload
import transportruntime.RuntimeCore
import values.ConstantValue
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.util.ArrayDeque
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledThreadPoolExecutor
import javax.crypto.Cipher

// Multi-purpose holder: [kind] selects which role the five slots play.
class ShareTask : InstanceFactory,
    Continuation<Any?, Task<Any?>>,
    ComponentFactory, MigrationCallback {

    /**
     * Set once by each constructor: 8, 0, 1, 14, 2 and 4 by the dedicated ones, or any value
     * through the two generic ones. toString checks for 9, and get checks for 3 and 6 and treats
     * every other value alike.
     */
    val kind: Int
    /**
     * In kind 14 it holds the Context, in kind 2 the saved KeyAlgorithm, in kind 4 the
     * SharedPreferences, in kind 1 the Callbacks and in kind 0 a two-thread pool. The migration
     * callbacks read it as FallbackPreferences.
     */
    var outError: Any? = null
    /**
     * In kind 14 it is the optional Activity, left null by that constructor. In kind 2 it is the
     * saved StorageAlgorithm and in kind 4 the preference key of the queue. The migration
     * callbacks read it as the target SharedPreferences.
     */
    var errors: Any? = null
    /**
     * In kind 14 it is the ShareResultHandler, in kind 2 the target KeyAlgorithm after the SDK
     * check and in kind 4 the item separator. onSuccess uses it as the preferences that receive
     * the migration flag, and then uses it as the executor for the next request.
     */
    var errorCallback: Any? = null
    /**
     * In kind 14 it is a Lazy that yields the FileProvider authority, in kind 2 the target
     * StorageAlgorithm and in kind 4 the ArrayDeque queue. The migration callbacks and then use it
     * as their result sink.
     */
    var fileProviderAuthority: Any? = null
    /**
     * In kind 14 it is a Lazy whose number is OR-ed into the PendingIntent flags. In kind 2 it is
     * the StorageOptions passed to each key cipher factory, in kind 4 the scheduled executor and
     * in kind 1 the Context.
     */
    var holder: Any? = null

    /**
     * Kind 8 leaves all five slots null, so only methods that read no slot can be used on it.
     */
    constructor() {
        this.kind = 8
    }

    /**
     * Kind 0 fills every slot with an executor: a fixed pool of 2 threads, two fixed pools of
     * threadCount threads, a single-thread pool and a scheduled pool of threadCount threads.
     */
    constructor(threadCount: Int) {
        this.kind = 0
        outError = Executors.newFixedThreadPool(2, NamedThreadFactory(StringDecoder.decode("v2wJ"), 1))
        errors = Executors.newFixedThreadPool(threadCount, NamedThreadFactory(StringDecoder.decode("v2wI"), 1))
        // One thread name is shared by the third fixed pool and the scheduled pool, so their
        // threads cannot be told apart by name.
        val sharedName = StringDecoder.decode("v2wk")
        errorCallback = Executors.newFixedThreadPool(threadCount, NamedThreadFactory(sharedName, 1))
        fileProviderAuthority = Executors.newFixedThreadPool(1, NamedThreadFactory(StringDecoder.decode("v2w9"), 1))
        holder = Executors.newScheduledThreadPool(threadCount, NamedThreadFactory(sharedName, 1))
    }

    /**
     * Kind 1 pulls the context, callbacks and settings from the component and makes sure three
     * process-wide singletons exist.
     */
    constructor(component: SharedComponent) {
        this.kind = 1
        val context = component.context as Context?
        holder = context
        val callbacks = component.callbacks as Callbacks?
        if (callbacks == null && context == null) {
            throw IllegalStateException(StringDecoder.decode("v2wB"))
        }
        // When only a context is given, a Callbacks owned by this instance is created and written
        // back into the component. That write is what lets the non-null cast on the next read
        // succeed.
        if (callbacks == null && context != null) {
            val created = Callbacks()
            created.owner = this
            component.callbacks = created
        }
        outError = component.callbacks as Callbacks
        errors = component.settings as EngineOptions?
        errorCallback = synchronized(SharedRegistry::class.java) {
            if (SharedRegistry.instance == null) {
                SharedRegistry.instance = SharedRegistry(0)
            }
            SharedRegistry.instance
        }
        fileProviderAuthority = synchronized(SharedCache::class.java) {
            if (SharedCache.instance == null) {
                SharedCache.instance = SharedCache(0)
            }
            SharedCache.instance
        }
        // SharedState is only made to exist here. It is not kept in any slot.
        synchronized(SharedState::class.java) {
            if (SharedState.instance == null) {
                SharedState.instance = SharedState(0)
            }
        }
    }

    /**
     * Kind 14 is the layout shareFiles expects. errors starts as null, so sharing runs from the
     * plain Context and takes the non-Activity branch.
     */
    constructor(context: Context, resultHandler: ShareResultHandler) {
        this.kind = 14
        outError = context
        errors = null
        errorCallback = resultHandler
        // Both slots are read later through Lazy.value: the authority string when each URI is
        // built, and the flag number when the PendingIntent is created.
        fileProviderAuthority = m5_2.o(DeferredValue(this, 4))
        holder = m5_2.o(ConstantValue(10))
    }

    /**
     * Kind 2 keeps the saved algorithms (outError, errors) next to the target ones (errorCallback,
     * fileProviderAuthority), so hasChanged and the create methods can compare or build both
     * sides.
     */
    constructor(
        preferences: SharedPreferences,
        keyAlgorithmName: String?,
        storageAlgorithmName: String?,
        options: StorageOptions
    ) {
        this.kind = 2
        holder = options
        // The saved algorithms are used only when both names are present. If either one is
        // missing, both saved sides fall back.
        val savedKeyName = preferences.getString(StringDecoder.decode("v2w0"), null)
        val savedStorageName = preferences.getString(StringDecoder.decode("v2wz"), null)
        var storageAlgorithm = StorageAlgorithm.RECOMMENDED
        var keyAlgorithm = KeyAlgorithm.RECOMMENDED
        val defaultName = StringDecoder.decode("v2ws")
        val fallbackStorage = StorageAlgorithm.FALLBACK
        val fallbackKey = KeyAlgorithm.FALLBACK
        // A saved name equal to defaultName maps to RECOMMENDED, and any other name goes through
        // valueOf, which throws IllegalArgumentException on a name that is not a constant.
        if (savedKeyName != null && savedStorageName != null) {
            outError = if (defaultName == savedKeyName) keyAlgorithm else KeyAlgorithm.valueOf(savedKeyName)
            errors = if (defaultName == savedStorageName) storageAlgorithm else StorageAlgorithm.valueOf(savedStorageName)
        } else {
            // With no saved names, the stored data is treated as written with the FALLBACK key and
            // storage algorithms.
            outError = fallbackKey
            errors = fallbackStorage
        }
        // A requested name other than defaultName must be non-null and the name of a constant.
        // Otherwise the !! or valueOf call throws.
        if (defaultName != storageAlgorithmName) {
            storageAlgorithm = StorageAlgorithm.valueOf(storageAlgorithmName!!)
        }
        val sdk = Build.VERSION.SDK_INT
        // A target is kept only when the device SDK is at least its minSdk. For example, an
        // algorithm with minSdk 23 on a device at SDK 21 becomes FALLBACK.
        fileProviderAuthority = if (storageAlgorithm.minSdk <= sdk) storageAlgorithm else fallbackStorage
        if (defaultName != keyAlgorithmName) {
            keyAlgorithm = KeyAlgorithm.valueOf(keyAlgorithmName!!)
        }
        errorCallback = if (keyAlgorithm.minSdk <= sdk) keyAlgorithm else fallbackKey
        // Only the target names are written, and only on the first run without saved names. The
        // saved slots keep FALLBACK for this instance.
        if (savedKeyName == null || savedStorageName == null) {
            val editor = preferences.edit()
            saveCipherNames(editor)
            editor.apply()
        }
    }

    /**
     * Kind 4 sets up an empty queue together with the preference key and separator used to read
     * it. createQueue fills the queue.
     */
    constructor(preferences: SharedPreferences, executor: ScheduledThreadPoolExecutor) {
        this.kind = 4
        fileProviderAuthority = ArrayDeque<String>()
        outError = preferences
        errors = StringDecoder.decode("v2wM")
        errorCallback = StringDecoder.decode("v2wH")
        holder = executor
    }

    /**
     * Slots are filled in declaration order, first argument to outError. This serves get and
     * sendRequest, whose slot layouts match this order.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, kind: Int) {
        this.kind = kind
        this.outError = first
        this.errors = second
        this.errorCallback = third
        this.fileProviderAuthority = fourth
        this.holder = fifth
    }

    // Same as above, but the first argument goes to [holder].
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, kind: Int, holderFirst: Boolean) {
        this.kind = kind
        this.holder = first
        this.outError = second
        this.errors = third
        this.errorCallback = fourth
        this.fileProviderAuthority = fifth
    }

    /**
     * Only kind 9 prints its five slots, each after a label and followed by a closing brace. Every
     * other kind uses the default identity string.
     */
    override fun toString(): String =
        when (kind) {
            9 -> StringBuilder(StringDecoder.decode("v2wQL")).append(outError)
                .append(StringDecoder.decode("v2wQE")).append(errors)
                .append(StringDecoder.decode("v2wQC")).append(errorCallback)
                .append(StringDecoder.decode("v2wQu")).append(fileProviderAuthority)
                .append(StringDecoder.decode("v2wQr")).append(holder)
                .append('}').toString()
            else -> super.toString()
        }

    /**
     * The migration failed, so the storage keeps the fallback preferences. The result callback
     * still gets onSuccess(null), so the caller goes on with the old storage instead of seeing an
     * error.
     */
    override fun onFailure(e: Exception) {
        Log.e(StringDecoder.decode("v2wl"), StringDecoder.decode("v2w8"), e)
        val preferences = outError as FallbackPreferences
        val storage = holder as SecureStorage
        storage.preferences = preferences
        (fileProviderAuthority as ResultCallback).onSuccess(null)
    }

    /**
     * Builds a cipher from the target pair: the key algorithm in errorCallback and the storage
     * algorithm in fileProviderAuthority. It needs the kind 2 layout.
     */
    @Throws(Exception::class)
    fun createTargetStorageCipher(context: Context, cipher: Cipher): StorageCipher {
        return createCipherStorage(
            context,
            (errorCallback as KeyAlgorithm).keyCipherFactory.create(context, holder as StorageOptions),
            cipher,
            fileProviderAuthority as StorageAlgorithm
        )
    }

    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class,
        UnrecoverableKeyException::class,
        CertificateException::class
    )
    /**
     * Builds only the key cipher of the saved key algorithm, with the StorageOptions from holder.
     */
    fun createSavedKeyCipher(context: Context): KeyCipher {
        return (outError as KeyAlgorithm).keyCipherFactory.create(context, holder as StorageOptions)
    }

    /**
     * Same as createTargetStorageCipher, but for the saved pair in outError and errors. Data
     * written under the old algorithms is read back through this cipher.
     */
    @Throws(Exception::class)
    fun createSavedStorageCipher(context: Context, cipher: Cipher): StorageCipher {
        return createCipherStorage(
            context,
            (outError as KeyAlgorithm).keyCipherFactory.create(context, holder as StorageOptions),
            cipher,
            errors as StorageAlgorithm
        )
    }

    /**
     * Every call asks each slot's provider again, so each result is a new object built from fresh
     * lookups. Kind 3 builds a SessionPublisher, kind 6 a RemoteSettings, and every other kind an
     * EventScheduler. In each case the slots must match the constructor parameters in order.
     */
    override fun get(): Any? = when (kind) {
        3 -> SessionPublisher(
            (outError as InstanceHolder).instance as AppHandle,
            (errors as InstanceProvider).get() as InstallationsApi,
            (errorCallback as InstanceProvider).get() as SettingsRepository,
            (fileProviderAuthority as InstanceSource).get() as SessionGenerator,
            (holder as InstanceProvider).get() as DispatcherContext,
        )

        6 -> RemoteSettings(
            (outError as InstanceProvider).get() as TimeSource,
            (errors as InstanceProvider).get() as InstallationsApi,
            (errorCallback as InstanceProvider).get() as AppInfo,
            (fileProviderAuthority as InstanceProvider).get() as SettingsFetcher,
            (holder as InstanceSource).get() as SettingsStore,
        )

        else -> EventScheduler(
            (outError as InstanceProvider).get() as Executor,
            (errors as InstanceProvider).get() as BackendRegistry,
            (errorCallback as WorkSchedulerProvider).get() as SharedComponent,
            (fileProviderAuthority as InstanceProvider).get() as EventStore,
            (holder as InstanceProvider).get() as SyncGuard,
        )
    }

    /**
     * Works out the share directory under the Activity's cache directory when an Activity is set,
     * otherwise under the Context's. It builds a new File on every call.
     */
    fun cacheDirectory(): File =
        File((this.errors as Activity? ?: this.outError as Context).cacheDir, StringDecoder.decode("v2wG"))

    /**
     * Compares the saved algorithms with the target ones by reference, which for enum constants is
     * the same as equality. Example: saved FALLBACK and target RECOMMENDED gives true, which means
     * stored data must be moved to the new ciphers.
     */
    fun hasChanged(): Boolean = (outError !== errorCallback || errors !== fileProviderAuthority)

    /**
     * Turns one event into a built request and hands it to the scheduler's executor. The response
     * callback is therefore called later on that executor, not before this method returns.
     */
    fun sendRequest(report: Event, response: ScheduleCallback) {
        val settings = holder as RuntimeCore
        val session = outError as Destination
        val enc = errors as String
        // A missing transformer fails with NullPointerException before any event is built.
        val keyValues = fileProviderAuthority as PayloadTransformer?
            ?: throw NullPointerException(StringDecoder.decode("v2wy"))
        val lists = errorCallback as PayloadEncoding
        val transportDriver = settings.scheduler

        // The destination is derived from the event's priority, so events with different
        // priorities can be scheduled differently.
        val cipher = session.withPriority(report.priority)

        val rawData = keyValues.apply(report.payload)
        val ret = EventBuilder()
        ret.metadata = HashMap<String, String>()
        // The event time and the uptime come from two separate clocks of the runtime core.
        ret.eventMillis = settings.eventClock.currentTime()
        ret.uptimeMillis = settings.uptimeClock.currentTime()
        ret.transportName = enc
        // The transformer must return a ByteArray, or this cast throws.
        ret.encodedPayload = EncodedPayload(lists, rawData as ByteArray)
        val params = report.productData
        // code is always cleared. productId is copied only when the event carries product data.
        ret.code = null
        if (params != null) {
            ret.productId = params.productId
        }
        val request = ret.build()

        // The runtime's scheduler must be an EventScheduler. The runnable captures the scheduler,
        // the destination, the callback and the request.
        val scheduler = transportDriver as EventScheduler
        scheduler.executor.execute(TaskRunnable(scheduler, cipher, response, request, 13))
    }

    @Throws(IOException::class)
    fun shareFiles(p: Map<String, Any?>) {
        // Needs the kind 14 layout: outError is the Context, errors the optional Activity,
        // errorCallback the result handler, and two Lazy slots for the authority and the flags.
        val context = outError as Context

        // Clean up old temporary files
        val targetDirectory = cacheDirectory()
        // Clears what a previous share left behind before copying, so copies from earlier shares
        // do not pile up and reused file names are free.
        val existingFiles = targetDirectory.listFiles()
        if (targetDirectory.exists() && existingFiles != null && existingFiles.isNotEmpty()) {
            for (file in existingFiles) {
                file.delete()
            }
            targetDirectory.delete()
        }

        // Each argument is read by key from the map. The list arguments drop any element that is
        // not a String without reporting it.
        val subject = p[StringDecoder.decode("v2wd")] as String?
        val sourceActionType = p[StringDecoder.decode("v2wm")] as String?
        val text = p[StringDecoder.decode("v2wX")] as String?
        val actionType = p[StringDecoder.decode("v2wP")] as String?
        val extraPaths = p[StringDecoder.decode("v2we")] as List<*>?
        val paths = extraPaths?.filterIsInstance<String>()
        val mimeTypes = p[StringDecoder.decode("v2wW")] as List<*>?
        val mutableListOfStrings = mimeTypes?.filterIsInstance<String>()

        // A null path list means a text-only share, and the uriList == null branch below depends
        // on this.
        val uriList: ArrayList<Uri>?
        if (paths != null) {
            uriList = ArrayList<Uri>(paths.size)
            for (s in paths) {
                val sourcePathString = s
                val sourceFile = File(sourcePathString)

                // Files inside the temporary share directory itself may not be shared.
                val isUnsafePath = fun(path: String): Boolean {
                    val sourcePath = try {
                        sourceFile.canonicalPath
                    } catch (e: IOException) {
                        return false
                    }
                    val tempPath = try {
                        cacheDirectory().canonicalPath
                    } catch (e: IOException) {
                        return false
                    }
                    return sourcePath.startsWith(tempPath)
                }(sourcePathString)
                // A source inside the share directory is rejected with an IOException naming that
                // directory, because the cleanup above may already have deleted it.
                if (isUnsafePath) {
                    val tempPath = cacheDirectory().canonicalPath
                    val errorMessage = TextConcat.concat(
                        StringDecoder.decode("v2wQv"),
                        tempPath,
                        StringDecoder.decode("v2wQO")
                    )
                    throw IOException(errorMessage)
                }

                // Ensure the target cache directory exists.
                targetDirectory.mkdirs()

                // Only the base name is kept. Two sources with the same name therefore end up at
                // one destination: the second deletes the first copy, and both URIs point to the
                // second file.
                val fileName = sourceFile.getName()

                val destinationFile = File(targetDirectory, fileName)

                // Copy the file or directory to the target location
                if (!sourceFile.exists()) {
                    throw FileCopyException(
                        sourceFile,
                        null,
                        StringDecoder.decode("v2wQQ")
                    )
                }
                // An existing destination must be deletable, otherwise the copy stops with
                // FileCopyException.
                if (destinationFile.exists()) {
                    if (!destinationFile.delete()) {
                        throw FileCopyException(
                            sourceFile,
                            destinationFile,
                            StringDecoder.decode("v2wj")
                        )
                    }
                }

                // use closes both streams even when the copy throws.
                if (!(sourceFile.isDirectory())) {
                    // It's a file, just copy it.
                    destinationFile.getParentFile()?.mkdirs()
                    FileInputStream(sourceFile).use { `in` ->
                        FileOutputStream(destinationFile).use { out ->
                            `in`.copyTo(out)
                        }
                    }
                } else {
                    // It's a directory: only the directory itself is created.
                    if (!destinationFile.mkdirs()) {
                        // mkdirs returns false if the directory could not be created, and the
                        // share then stops.
                        throw CopyFailure(
                            sourceFile,
                            destinationFile,
                            StringDecoder.decode("v2wQ4")
                        )
                    }
                }

                val uri: Uri?
                val context = errors as Activity? ?: this.outError as Context
                uri = FileProvider.getUriForFile(
                    context,
                    (this.fileProviderAuthority as Lazy<*>).value as String,
                    destinationFile
                )

                uriList.add(uri)
            }
        } else {
            uriList = null
        }

        val shareIntent = Intent()
        val tertiaryExtraKey = StringDecoder.decode("v2wQ6")
        val secondaryExtraKey = StringDecoder.decode("v2wQt")
        val primaryExtraKey = StringDecoder.decode("v2wQK")
        val singleItemAction = StringDecoder.decode("v2wQ2")
        // Text-only share: the primary extra gets sourceActionType and falls back to subject only
        // when it is null. Text and actionType are added only when they are not blank.
        if (uriList == null) {
            shareIntent.action = singleItemAction
            shareIntent.type = StringDecoder.decode("v2wQw")
            shareIntent.putExtra(primaryExtraKey, sourceActionType ?: subject)
            if (text != null && !text.isBlank()) {
                shareIntent.putExtra(secondaryExtraKey, text)
            }
            if (actionType != null && !actionType.isBlank()) {
                shareIntent.putExtra(tertiaryExtraKey, actionType)
            }
        } else {
            // A path list that is present but held no strings gives an empty uriList and fails
            // here.
            if (uriList.isEmpty()) {
                throw IOException(StringDecoder.decode("v2wQi"))
            }
            val size = uriList.size
            val uriExtraKey = StringDecoder.decode("v2wQ3")
            val fallbackMimeType = StringDecoder.decode("v2wQF")
            // With one file, the first MIME type given is used, or the fallback type when none was
            // given.
            if (size == 1) {
                val mimeType: String = if (!(mutableListOfStrings.isNullOrEmpty())) {
                    mutableListOfStrings.first()
                } else {
                    fallbackMimeType
                }
                shareIntent.action = singleItemAction
                shareIntent.type = mimeType
                shareIntent.putExtra(uriExtraKey, uriList.first())
            } else {
                // With several files, the MIME types are narrowed. Equal types are skipped. Types
                // with the same part before the separator become that part plus a suffix.
                // Different parts give the fallback type and end the loop. Example: [A/x, A/y,
                // B/z] gives A plus the suffix after the second type, and the fallback after the
                // third.
                shareIntent.action = StringDecoder.decode("v2wQV")
                var mimeType: String
                if ((mutableListOfStrings != null && !(mutableListOfStrings.isEmpty()))) {
                    if (mutableListOfStrings.size == 1) {
                        mimeType = mutableListOfStrings.first()
                    } else {
                        mimeType = mutableListOfStrings.first()
                        for (i in 1..mutableListOfStrings.lastIndex) {
                            // Narrow to the prefix all types share, otherwise fall back to the generic type.
                            if (mimeType == mutableListOfStrings[i]) {
                                continue
                            } else if (stripSuffix(mimeType) == stripSuffix(mutableListOfStrings[i])) {
                                // Later types are compared through stripSuffix(mimeType), which
                                // still gives the shared part. Types without a separator all map
                                // to stripSuffix's default, so they count as sharing a part.
                                mimeType = stripSuffix(mutableListOfStrings[i]) + StringDecoder.decode("v2wQA")
                            } else {
                                mimeType = fallbackMimeType
                                break
                            }
                        }
                    }
                } else {
                    mimeType = fallbackMimeType
                }
                shareIntent.type = mimeType
                shareIntent.putParcelableArrayListExtra(uriExtraKey, uriList)
            }
            // Unlike the text-only branch, the primary extra here takes only subject, and only
            // when it is not blank.
            if ((subject != null && !(subject.isBlank()))) {
                shareIntent.putExtra(primaryExtraKey, subject)
            }
            if ((text != null && !(text.isBlank()))) {
                shareIntent.putExtra(secondaryExtraKey, text)
            }
            if ((actionType != null && !(actionType.isBlank()))) {
                shareIntent.putExtra(tertiaryExtraKey, actionType)
            }
            // Receivers of the intent get read access to every content URI it carries.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        // The chooser reports the picked target by sending this broadcast to
        // SharePlusPendingIntent. FLAG_UPDATE_CURRENT makes a pending intent that already exists
        // take the new extras.
        val broadcast = PendingIntent.getBroadcast(
            context,
            0,
            Intent(context,
                            SharePlusPendingIntent::class.java),
            ((this.holder as Lazy<*>).value as Number).toInt() or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // actionType becomes the chooser's title, and null is allowed.
        val chooserIntent = Intent.createChooser(
            shareIntent, actionType, broadcast.getIntentSender()
        )

        // Each activity that can handle the chooser intent gets read and write grants on every
        // URI, through the Activity when there is one, otherwise through the Context.
        if (uriList != null) {
            val resolveInfoList = (this.errors as Activity? ?: context).packageManager
                .queryIntentActivities(chooserIntent, PackageManager.MATCH_DEFAULT_ONLY)
            for (resInfo in resolveInfoList) {
                val packageName = resInfo.activityInfo.packageName
                val activity = this.errors as Activity?
                if (activity != null) {
                    for (uri in uriList) {
                        activity.grantUriPermission(
                            packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                    }
                } else {
                    for (uri in uriList) {
                        context.grantUriPermission(
                            packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                    }
                }
            }
        }

        // With an Activity, the outcome arrives as an activity result under request code 22643.
        val _Activity = this.errors as Activity?
        if (_Activity != null) {
            _Activity.startActivityForResult(chooserIntent, /* SHARE_REQUEST_CODE */ 22643)
        } else {
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val eventsHandler = this.errorCallback as ShareResultHandler
            // No activity result will come without an Activity, so the pending result is answered
            // at once. compareAndSet makes sure it is answered once even when calls race.
            if (eventsHandler.resultSent.compareAndSet(false, true)) {
                val result = eventsHandler.pendingResult
                if (result != null) {
                    result.success(StringDecoder.decode("v2wQp"))
                    eventsHandler.pendingResult = null
                }
            }
            context.startActivity(chooserIntent)
        }
    }

    // saves cipher names as persisted data
    fun saveCipherNames(editor: SharedPreferences.Editor) {
        val primaryCipherName: String = (this.errorCallback as KeyAlgorithm).name
        editor.putString(StringDecoder.decode("v2wQh"), primaryCipherName)

        val conversionCipherName = (this.fileProviderAuthority as StorageAlgorithm).name
        editor.putString(StringDecoder.decode("v2wQT"), conversionCipherName)
    }

    /**
     * Moves the data from the fallback preferences into the target preferences, switches the
     * storage to the target, records the migration flag and then reports success.
     */
    override fun onSuccess(aVoid: Any?) {
        val callback = fileProviderAuthority as ResultCallback
        val tag = StringDecoder.decode("v2wQq")
        val sharedPrefs = errors as SharedPreferences
        val fallbackPrefs = outError as FallbackPreferences
        val migrationHelper = holder as SecureStorage
        try {
            SecureStorage.migrate(migrationHelper, fallbackPrefs, sharedPrefs)
            migrationHelper.preferences = sharedPrefs

            Log.i(tag, "Migration completed successfully. Now using custom cipher storage.")

            // Mark migration as complete
            val editor = (this.errorCallback as SharedPreferences).edit()
            editor.putBoolean("ENCRYPTED_PREFERENCES_MIGRATED", true)
            // commit writes the flag synchronously, so it is on disk before the callback runs.
            // After a failure the flag stays unset and the migration can run again.
            editor.commit()

            callback.onSuccess(null)
        } catch (e: Exception) {
            Log.e(tag, StringDecoder.decode("v2wQR"), e)
            // On any failure the storage goes back to the fallback preferences, and success is
            // still reported so the caller keeps working.
            migrationHelper.preferences = fallbackPrefs
            callback.onSuccess(null)
        }
    }

    /**
     * Appends the result's first two lists to outError and errors. While its third value is
     * non-null, it asks holder for the next task and chains this same continuation on it through
     * the errorCallback executor. The final combined result, or the first failure, goes to the
     * TaskCompletionSource.
     */
    override fun then(task: Task<Any?>): Task<Any?> {
        val taskValue = fileProviderAuthority as TaskCompletionSource<Any?>
        val items = errors as ArrayList<Any?>
        val urls = outError as ArrayList<Any?>

        if (task.isSuccessful) {
            val listResult = task.result as com.google.firebase.storage.i_2
            urls.addAll(listResult.a)
            items.addAll(listResult.b)
            val pTok = listResult.c
            if (pTok != null) {
                ((holder as com.google.firebase.storage.p_2).c(null, pTok) as Task<Any?>)
                    .continueWithTask(errorCallback as Executor, this)
            } else {
                taskValue.setResult(com.google.firebase.storage.i_2(urls, items, null))
            }
        } else {
            // The failure ends the whole sequence, and the lists gathered so far are dropped.
            taskValue.setException(task.exception!!)
        }
        // The returned task is always an already completed null. Callers must wait on the
        // TaskCompletionSource's task instead.
        return Tasks.forResult(null)
    }

    companion object {

        /**
         * Loads the queue while holding its lock. If the stored string is empty or has no
         * separator at all, the queue stays empty. Example: "a" + sep + "b" + sep splits into a, b
         * and an empty string, and only a and b are added.
         */
        @JvmStatic
        fun createQueue(preferences: SharedPreferences, executor: ScheduledThreadPoolExecutor): ShareTask {
            val task = ShareTask(preferences, executor)
            val queue = task.fileProviderAuthority as ArrayDeque<String>
            synchronized(queue) {
                queue.clear()
                val stored = (task.outError as SharedPreferences).getString(task.errors as String, "")
                val separator = task.errorCallback as String
                if (TextUtils.isEmpty(stored) || !stored!!.contains(separator)) {
                    return task
                }
                // The separator is used as a regular expression, so characters special in regex
                // change how the string is split.
                val items = stored.split(Regex(separator))
                if (items.isEmpty()) {
                    Log.e(
                        "FirebaseMessaging",
                        "Corrupted queue. Please check the queue contents and item separator provided"
                    )
                }
                for (item in items) {
                    if (!TextUtils.isEmpty(item)) {
                        queue.add(item)
                    }
                }
            }
            return task
        }

        @JvmStatic
        @Throws(Exception::class)
        fun createCipherStorage(
            context: Context?,
            keyCipher: KeyCipher,
            cipher: Cipher,
            algorithm: StorageAlgorithm
        ): StorageCipher {
            // RECOMMENDED with a KeystoreKeyCipher builds a SharedComponent, and RECOMMENDED with
            // any other key cipher builds DefaultStorageCipher mode 1. Other algorithms need a
            // non-null storageCipherFactory and get mode 0. Without one, an Exception naming the
            // algorithm is thrown.
            return if (algorithm == StorageAlgorithm.RECOMMENDED) {
                if (keyCipher is KeystoreKeyCipher) {
                    SharedComponent(context, cipher)
                } else {
                    DefaultStorageCipher(context, keyCipher, 1)
                }
            } else if (algorithm.storageCipherFactory != null) {
                DefaultStorageCipher(context, keyCipher, 0)
            } else {
                throw Exception(StringBuilder(StringDecoder.decode("v2wS")).append(algorithm.name).toString())
            }
        }

        // Returns the part before the separator, or a default value when there is none.
        @JvmStatic
        fun stripSuffix(s: String?): String {
            if (s != null) {
                val separator = StringDecoder.decode("v2wb")
                if (s.contains(separator)) {
                    return s.substring(0, s.indexOf(separator))
                }
            }
            return StringDecoder.decode("v2w7")
        }
    }
}
